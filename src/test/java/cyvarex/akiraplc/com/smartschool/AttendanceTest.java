/*
 * Drives the attendance screens under Robolectric against a school server that is started before
 * each test and stopped after it. The parent side covers the seeded counts, the leave summary and
 * applying for leave; the staff side covers marking a class, registers, adding a dated sheet and
 * messaging students. Each test clicks views or drawer entries, then builds whichever activity the
 * previous one started from its intent, because Robolectric does not launch it. Asynchronous loads
 * are awaited with waitUntil, and screens are measured and laid out by hand so lists create rows.
 * Assertions check the screen and also the records the server stored.
 */
package cyvarex.akiraplc.com.smartschool;

import static cyvarex.akiraplc.com.smartschool.TestSchool.click;
import static cyvarex.akiraplc.com.smartschool.TestSchool.logInAndStart;
import static cyvarex.akiraplc.com.smartschool.TestSchool.type;
import static cyvarex.akiraplc.com.smartschool.TestSchool.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.activities.AttendanceMainActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.newcode.attentance.AddNewAttendanceSheetActivity;
import cyvarex.akiraplc.com.smartschool.newcode.attentance.AttendanceRegisterDetailsActivity;
import cyvarex.akiraplc.com.smartschool.newcode.attentance.AttentanceRegisterActivity;
import schoolserver.Call;
import schoolserver.Json;
import schoolserver.SchoolServer;

/** A student's attendance and leave (as the parent), the teacher's registers. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Set in setUp for each test; used to read stored records such as leave_requests and
     * attendance, and to add routes.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        // The app talks to this server; tearDown stops it so no state carries into the next test.
        server = TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    // ---- student (parent's login, first child Aarav Nair) ----

    @Test
    public void seededCountsAndLeaveListShow() {
        HomeActivity home = parentAttendance();
        // The counts arrive asynchronously, so the first one is awaited before the rest are read;
        // the seeded numbers add up to the working days, 9 + 4 + 203 = 216.
        waitUntil("the counts", () -> "9".equals(text(home, R.id.tv_prsent_count)));
        assertEquals("4", text(home, R.id.tv_absent_count));
        assertEquals("203", text(home, R.id.tv_left_count));
        assertEquals("216 Days", text(home, R.id.no_working_days));

        // open clicks the tile, then builds and sets up the activity that the click started.
        AttendanceMainActivity summary = open(home, R.id.rl_summary, AttendanceMainActivity.class);
        waitUntil("the total", () -> "4".equals(text(summary, R.id.tv_total_count)));
        // Without layout the RecyclerView has created no children, and getChildAt(0) would return
        // null.
        RecyclerView list = layout(summary).findViewById(R.id.rv_summary);
        assertEquals(2, list.getAdapter().getItemCount());
        // The range puts a line break between its two dates; 21 to 23 October counted inclusively
        // gives the 3 days asserted below.
        assertEquals("21/10/2024 - \n23/10/2024", text(list.getChildAt(0), R.id.date));
        assertEquals("Family function", text(list.getChildAt(0), R.id.reason));
        assertEquals("3", text(list.getChildAt(0), R.id.days));
    }

    @Test
    public void twoDaysLeaveIsStoredAndShowsInSummaryAndStatus() {
        HomeActivity home = parentAttendance();
        AttendanceMainActivity apply = open(home, R.id.rl_applyleave, AttendanceMainActivity.class);
        View calendar = apply.findViewById(R.id.calendarView);
        // Moving to next month keeps the chosen days in the future; clickView matches by text or
        // content description.
        clickView(calendar, "Next month");
        clickView(calendar, "10");
        clickView(calendar, "11");
        // Advances the main looper clock by 300 ms so that delayed work posted by the calendar
        // runs before the day count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Days 10 and 11 counted inclusively give 2.
        assertEquals("2", text(apply, R.id.tv_nodays));
        type(apply, R.id.et_reason, "Cousin's wedding");
        click(apply, R.id.apply);

        // statusRows returns 0 until the status list exists, so this waits for the screen to
        // switch after applying.
        waitUntil("the status screen", () -> statusRows(apply) > 0);
        // Recomputes the first chosen day the same way the calendar reached it: one month ahead,
        // day 10.
        LocalDate from = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        // student_id 1 is the parent's first child.
        JsonObject request = last(server.school().all("leave_requests"));
        assertEquals(Integer.valueOf(1), Json.integer(request, "student_id"));
        assertEquals(from.toString(), Json.str(request, "date_from"));
        assertEquals(from.plusDays(1).toString(), Json.str(request, "date_to"));
        assertEquals("Cousin's wedding", Json.str(request, "remark"));
        View row = ((ViewGroup) apply.findViewById(R.id.ll_status_list)).getChildAt(0);
        assertEquals("Waiting for approval", text(row, R.id.tv_status));
        assertEquals("Cousin's wedding", text(row, R.id.tv_reason));

        // Adding two days moves the total from the seeded 4 to 6 and the list from 2 rows to 3.
        AttendanceMainActivity summary = open(home, R.id.rl_summary, AttendanceMainActivity.class);
        waitUntil("the new total", () -> "6".equals(text(summary, R.id.tv_total_count)));
        assertEquals(3, ((RecyclerView) summary.findViewById(R.id.rv_summary)).getAdapter().getItemCount());
    }

    @Test
    public void applyingWithNoDayChosenSendsNothing() {
        HomeActivity home = parentAttendance();
        AttendanceMainActivity apply = open(home, R.id.rl_applyleave, AttendanceMainActivity.class);
        type(apply, R.id.et_reason, "Fever");
        click(apply, R.id.apply);
        // The dialog is shown synchronously by the click, so it can be read without waiting.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select a date", shadowOf(dialog).getMessage().toString());
        // Gives any request a second to arrive; the count must still be the seeded 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, server.school().all("leave_requests").size());
    }

    // ---- teacher (Meera Pillai: Grade 5 A, Aarav Nair and Kabir Menon) ----

    @Test
    public void teacherMarksOneAbsentAndTheSheetShowsInTheRegister() {
        // staffClass logs in and has already picked the class, so Search can load its students.
        HomeActivity home = staffClass("teacher", "teacher123");
        click(home, R.id.search);
        // adapterCount returns -1 until the list and its adapter exist, so this waits for exactly
        // the two students.
        waitUntil("the students", () -> adapterCount(home, R.id.rv_attendance) == 2);
        Spinner session = home.findViewById(R.id.sp_time);
        // Index 0 is the default that the no-session test shows counts as no session chosen; index
        // 1 is stored as "daily" below.
        session.setSelection(1);
        RecyclerView students = layout(home).findViewById(R.id.rv_attendance);
        // Tapping the second student marks them absent and brings up a popup that asks for a
        // reason.
        students.getChildAt(1).performClick();
        // popup takes the most recently added window, which is the reason popup shown by the tap.
        View reason = popup();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("Sick");
        reason.findViewById(R.id.btn_ok).performClick();
        // Submitting shows a confirmation popup whose ok button sends the sheet.
        click(home, R.id.bt_paynow);
        popup().findViewById(R.id.ok).performClick();
        waitUntil("the confirmation", () -> "Attendance Marked Successfully".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject sheet = last(server.school().all("attendance"));
        assertEquals(LocalDate.now().toString(), Json.str(sheet, "date"));
        assertEquals("daily", Json.str(sheet, "session"));
        JsonObject kabir = sheet.getAsJsonArray("lines").get(1).getAsJsonObject();
        assertEquals(Integer.valueOf(3), Json.integer(kabir, "student_id"));
        assertFalse(Json.bool(kabir, "present"));
        assertEquals("Sick", Json.str(kabir, "remark"));

        // Reopened, today's sheet counts Kabir absent; tapping him marks him present again.
        chooseClass(home);
        // Searching again reloads the class with today's stored sheet applied.
        click(home, R.id.search);
        waitUntil("the students", () -> adapterCount(home, R.id.rv_attendance) == 2);
        assertEquals("ABSENT 1", text(home, R.id.absent));
        assertEquals("PRESENT 1", text(home, R.id.present));
        ((RecyclerView) layout(home).findViewById(R.id.rv_attendance)).getChildAt(1).performClick();
        assertEquals("ABSENT 0", text(layout(home), R.id.absent));
        assertEquals("PRESENT 2", text(home, R.id.present));

        // The first register's first sheet row shows today's date, one absent student and that
        // student's name.
        RecyclerView sheets = layout(openRegister(home, 0)).findViewById(R.id.rv_list);
        assertEquals(LocalDate.now().toString(), text(sheets.getChildAt(0), R.id.tv_one));
        assertEquals("1", text(sheets.getChildAt(0), R.id.tv_four));
        assertEquals("Kabir Menon", text(sheets.getChildAt(0), R.id.tv_five));
    }

    @Test
    public void newSheetForAChosenDateIsLoadedSubmittedAndListed() {
        // No class is chosen here, because this test reaches the registers from the drawer.
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        ActivityController<AttendanceRegisterDetailsActivity> details = registerDetails(home, 0);
        AddNewAttendanceSheetActivity sheet = newSheet(details);
        click(sheet, R.id.btn_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 8 is September.
        picker.updateDate(2024, 8, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the date label and the two loaded rows must be ready before the spinners are
        // touched.
        waitUntil("the 16 September sheet", () -> "16 September 2024".equals(text(sheet, R.id.btn_date))
                && adapterCount(sheet, R.id.rv_list) == 2);
        RecyclerView rows = layout(sheet).findViewById(R.id.rv_list);
        // Aarav is left unmarked: his row shows Present, which the adapter writes back.
        assertEquals("Present", ((Spinner) rows.getChildAt(0).findViewById(R.id.spinner)).getSelectedItem());
        ((Spinner) rows.getChildAt(1).findViewById(R.id.spinner)).setSelection(1);
        // Laying out and idling lets the spinner deliver its selection change to the row before
        // Done is pressed.
        layout(sheet);
        shadowOf(sheet).clickMenuItem(R.id.menu_done);
        // Done submits the sheet, and the activity finishes once the save has gone through.
        waitUntil("the sheet to close", sheet::isFinishing);

        JsonObject saved = last(server.school().all("attendance"));
        assertEquals("2024-09-16", Json.str(saved, "date"));
        assertTrue(Json.bool(saved.getAsJsonArray("lines").get(0).getAsJsonObject(), "present"));
        assertFalse(Json.bool(saved.getAsJsonArray("lines").get(1).getAsJsonObject(), "present"));
        // Resuming the paused details screen makes it load its sheets again.
        details.resume();
        // text finds the first tv_one in the layout, so the new sheet has to be listed in the
        // first row.
        waitUntil("the new sheet listed", () -> "2024-09-16".equals(text(layout(details.get()), R.id.tv_one)));
        assertEquals("Kabir Menon", text(details.get(), R.id.tv_five));
    }

    @Test
    public void submittingWithNoSessionChosenShowsTheErrorAndSendsNothing() {
        HomeActivity home = staffClass("teacher", "teacher123");
        click(home, R.id.search);
        waitUntil("the students", () -> adapterCount(home, R.id.rv_attendance) == 2);
        click(home, R.id.bt_paynow);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_error_session).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 18 is the seeded number of attendance sheets, so nothing was stored.
        assertEquals(18, server.school().all("attendance").size());
    }

    @Test
    public void adminMessagesTheChosenStudentsOfTheClass() {
        List<JsonObject> sent = new ArrayList<>();
        // Answers the send-message endpoint with a success status and records each request's
        // params for the checks below.
        server.route("mobile/announcement/sendMessage", c -> {
            sent.add(c.params);
            return Call.status("Success", "Message sent");
        });
        HomeActivity home = staffClass("admin", "admin123");
        click(home, R.id.search);
        // Search opens the attendance tab first; the message tab is opened next.
        waitUntil("the attendance tab", () -> adapterCount(home, R.id.rv_attendance) == 2);
        click(home, R.id.rl_message);
        waitUntil("the students", () -> adapterCount(home, R.id.rv_students) == 2);
        RecyclerView students = layout(home).findViewById(R.id.rv_students);
        // Ticking only the second student should send student_ids [3]; division_ids [1] is the
        // chosen class.
        students.getChildAt(1).findViewById(R.id.cb_student).performClick();
        type(home, R.id.et_subject, "Absence");
        type(home, R.id.et_message, "Please send a leave letter.");
        click(home, R.id.bt_send);
        waitUntil("the message", () -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[3]", sent.get(0).get("student_ids").toString());
        assertEquals("[1]", sent.get(0).get("division_ids").toString());
        assertEquals("Please send a leave letter.", Json.str(sent.get(0).getAsJsonObject("message"), "body"));
    }

    // ---- helpers ----

    /** Logs in as the parent and opens Attendance from the dashboard tile. */
    private static HomeActivity parentAttendance() {
        // parent123 logs in the parent account, whose first child is id 1 in the assertions above.
        HomeActivity home = logInAndStart(HomeActivity.class, "parent", "parent123");
        click(home, R.id.rl_attendance);
        return home;
    }

    /** Logs in as a teacher or an admin, opens My Class from the drawer and picks Grade 5 A. */
    private static HomeActivity staffClass(String login, String password) {
        // The same helper serves both the teacher and the admin logins.
        HomeActivity home = logInAndStart(HomeActivity.class, login, password);
        chooseClass(home);
        return home;
    }

    /** Opens My Class from the drawer and picks Grade 5 A. */
    private static void chooseClass(HomeActivity home) {
        // The classroom spinner gets its adapter only after the registers have loaded, so it is
        // awaited before selecting.
        drawer(home, R.id.attendance);
        waitUntil("the registers", () -> ((Spinner) home.findViewById(R.id.classroom)).getAdapter() != null);
        ((Spinner) home.findViewById(R.id.classroom)).setSelection(1);
        // Layout plus idle runs the spinner's selection callback, so the class is applied before
        // Search.
        layout(home);
    }

    /** Opens Attendance Registers from the drawer and the register at this row. */
    private static ActivityController<AttendanceRegisterDetailsActivity> registerDetails(HomeActivity home, int row) {
        // Id 0 makes open use the drawer's Attendance Registers entry.
        AttentanceRegisterActivity registers = open(home, 0, AttentanceRegisterActivity.class);
        // Waits until the list has more rows than the index, so the row asked for exists.
        waitUntil("the registers", () -> adapterCount(registers, R.id.rv_list) > row);
        ((RecyclerView) layout(registers).findViewById(R.id.rv_list)).getChildAt(row).performClick();
        ActivityController<AttendanceRegisterDetailsActivity> details = Robolectric.buildActivity(
                AttendanceRegisterDetailsActivity.class, shadowOf(registers).getNextStartedActivity()).setup();
        // setup runs the full create, start and resume cycle; the sheets then load asynchronously.
        waitUntil("the sheets", () -> adapterCount(details.get(), R.id.rv_list) > 0);
        return details;
    }

    /**
     * Returns only the activity, dropping the controller, so callers cannot pause or resume it
     * later.
     */
    private static AttendanceRegisterDetailsActivity openRegister(HomeActivity home, int row) {
        return registerDetails(home, row).get();
    }

    /** Taps Add on a register's sheets; the register screen goes to the background. */
    private static AddNewAttendanceSheetActivity newSheet(ActivityController<AttendanceRegisterDetailsActivity> details) {
        // Add starts the new-sheet activity; its intent is taken from the details screen below.
        shadowOf(details.get()).clickMenuItem(R.id.action_add);
        // Pausing puts the details screen where the platform would, so resume() later triggers a
        // reload.
        details.pause();
        return Robolectric.buildActivity(AddNewAttendanceSheetActivity.class,
                shadowOf(details.get()).getNextStartedActivity()).setup().get();
    }

    /** Clicks a view (id != 0) or a drawer entry (id == 0: Attendance Registers), opens what it starts. */
    private static <T extends Activity> T open(HomeActivity home, int id, Class<T> cls) {
        // Id 0 works as a marker because generated resource ids are never 0.
        if (id == 0) {
            drawer(home, R.id.attendance_register);
        } else {
            click(home, id);
        }
        // getNextStartedActivity consumes the intent, so each started activity is built once.
        return Robolectric.buildActivity(cls, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Runs the navigation work that the menu action posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        // Relies on the most recently shown popup being the last window added.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    private static int statusRows(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.ll_status_list);
        // Returns 0 before the status list is part of the screen.
        return list == null ? 0 : list.getChildCount();
    }

    private static int adapterCount(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Returning -1 tells an unready list apart from a loaded but empty one.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Measures and lays out the screen, so that lists make their rows. */
    private static <T extends Activity> T layout(T activity) {
        // A fixed 1080 x 2400 size gives lists room to create several rows.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2400);
        // Idling afterwards runs any work posted during layout, such as adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the enabled view under root whose text or description is this. */
    private static void clickView(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so "1" would also find "10"; the
        // check below keeps exact matches only.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) {
            boolean exact = text.contentEquals(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription());
            // Disabled views are skipped and the first enabled exact match is clicked.
            if (exact && v.isEnabled()) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no enabled exact match exists, instead of silently doing nothing.
        throw new AssertionError("nothing to click: " + text);
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, including views outside the content area.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing view fails as an assertion rather than a NullPointerException.
        assertNotNull(view);
        return view.getText().toString();
    }

    private static JsonObject last(List<JsonObject> records) {
        // Takes the last stored record, which the tests treat as the one just written.
        return records.get(records.size() - 1);
    }
}
