/*
 * Exercises the driver's bus trips and a parent following the bus under Robolectric, against a
 * school server started in setUp with fine location granted. A driver session begins with
 * driverOnRoute, which logs in and scans a code. Trip screens are fragments in the driver home's
 * framelayout, so click, top and studentList look there first. Marks made on rows are posted to
 * the server and checked through trip and line, which read today's trip of a kind, and a student's
 * line in it, from the server's bus_trips. Scans are simulated by answering the scanner's
 * start-for-result with a result intent, and rows are read after a fixed 1080 by 1920 layout.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.activities.DriverHomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.TrackingActivity;
import cyvarex.akiraplc.com.smartschool.bottomsheetfragments.CalendarBottomsheet;
import cyvarex.akiraplc.com.smartschool.fragments.DriverDropStudentListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.DriverPickUpStudentListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.DriverPickandDropFragment;
import cyvarex.akiraplc.com.smartschool.fragments.EndDropTripFragment;
import cyvarex.akiraplc.com.smartschool.fragments.NewTrackingFragment;
import cyvarex.akiraplc.com.smartschool.services.MyLocationService;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import schoolserver.SchoolServer;

/**
 * The driver's pick-up and drop trips (route 1: Aarav Nair at Vellayambalam, then Meenakshi Iyer
 * at Sasthamangalam), the bus's position, and a parent following the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /** What the QR code in route 1's bus holds: the route id, then its name. */
    private static final String ROUTE_QR = "1||Route 1 - Kowdiar";
    /**
     * A student's code. Scanned on a pick-up list it marks that student, and scanned as a route
     * code it is refused.
     */
    private static final String AARAV_QR = "DPS/2019/014";

    private SchoolServer server;

    @Before
    public void setUp() {
        server = TestSchool.startServer();
        // Granted up front so that no test meets a location permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void pickUpTripFromScanToEnd() {
        DriverHomeActivity home = driverOnRoute(ROUTE_QR);
        click(home, R.id.cardPickUp);
        RecyclerView list = studentList(home, DriverPickUpStudentListFragment.class);

        // Scanning the student code from the list's QR button marks student 1, whose stop is in
        // row 0.
        scan(home, () -> click(home, R.id.iv_qr), AARAV_QR);
        // Row 1 is the second stop. It is marked present, then the swipe and Edit take the mark
        // back, and cancel marks it absent, which the server later stores as a.
        row(home, list, 1).findViewById(R.id.iv_check).performClick();
        // a wrong mark: the row slides aside to show Edit, which takes the mark back
        View swipe = row(home, list, 1).findViewById(R.id.swipe_layout);
        swipeLeft(swipe);
        // Child 1 of the swipe layout has moved left, so the Edit action behind it is now showing.
        assertTrue(((ViewGroup) swipe).getChildAt(1).getTranslationX() < 0);
        row(home, list, 1).findViewById(R.id.ll_edit).performClick();
        assertEquals(View.VISIBLE, row(home, list, 1).findViewById(R.id.ll_select).getVisibility());
        row(home, list, 1).findViewById(R.id.iv_cancel).performClick();

        // Each stop is submitted separately. Afterwards the server holds p for the scanned student
        // 1 and a for student 4.
        submitStop(home, list, 0);
        submitStop(home, list, 1);
        assertEquals("p", line("picking", 1, "present"));
        assertEquals("a", line("picking", 4, "present"));

        click(home, R.id.btn_end_trip);
        // Ending the trip finishes the activity once the server answers. The stored state and the
        // servicestatus preference both show that the trip has ended.
        TestSchool.waitUntil("the trip's end", home::isFinishing);
        assertEquals("done", trip("picking").get("state").getAsString());
        assertEquals("stopped", Utils.getDefaults("servicestatus", home));
    }

    @Test
    public void dropTripThroughToItsEnd() {
        DriverHomeActivity home = driverOnRoute(ROUTE_QR);
        click(home, R.id.cardDrop);
        RecyclerView onBoard = studentList(home, DriverDropStudentListFragment.class);
        // On the drop trip's boarding list, row 0 is marked on board and row 1 is not; ending it
        // opens the drop list.
        row(home, onBoard, 0).findViewById(R.id.iv_check).performClick();
        row(home, onBoard, 1).findViewById(R.id.iv_cancel).performClick();
        click(home, R.id.btn_end_trip);

        RecyclerView drop = studentList(home, EndDropTripFragment.class);
        // The before field records who boarded: p for student 1, and a for student 4, whose row
        // shows the absent label.
        assertEquals("p", line("dropping", 1, "before"));
        assertEquals("a", line("dropping", 4, "before"));
        assertEquals(View.VISIBLE, row(home, drop, 1).findViewById(R.id.ll_absent).getVisibility());
        // Drop marks row 0 as dropped once the server answers, and sets present to p for student
        // 1.
        row(home, drop, 0).findViewById(R.id.tv_drop).performClick();
        TestSchool.waitUntil("Aarav dropped", () -> row(home, drop, 0).findViewById(R.id.tv_dropped).getVisibility() == View.VISIBLE);
        assertEquals("p", line("dropping", 1, "present"));

        click(home, R.id.btn_end_trip);
        TestSchool.waitUntil("the trip's end", home::isFinishing);
        assertEquals("done", trip("dropping").get("state").getAsString());
    }

    @Test
    public void editOfADropTheServerHasKeepsTheRowUnmarked() {
        DriverHomeActivity home = driverOnRoute(ROUTE_QR);
        click(home, R.id.cardDrop);
        RecyclerView onBoard = studentList(home, DriverDropStudentListFragment.class);
        row(home, onBoard, 0).findViewById(R.id.iv_check).performClick();
        row(home, onBoard, 0).findViewById(1).performClick(); // the stop's submit button takes Aarav's id
        TestSchool.waitUntil("the stop's tick", () -> row(home, onBoard, 0).findViewById(R.id.iv_done).getVisibility() == View.VISIBLE);
        // Back asks before leaving, and confirming returns to the trip choice. Reopening the drop
        // list reloads it from the server, which shows the submitted row as checked.
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(home, R.id.cardDrop);
        RecyclerView again = studentList(home, DriverDropStudentListFragment.class);
        assertEquals(View.VISIBLE, row(home, again, 0).findViewById(R.id.ll_check).getVisibility());

        // Edit switches the row to selection, and binding it again must keep that state instead of
        // restoring the check from the loaded data.
        row(home, again, 0).findViewById(R.id.ll_edit).performClick();
        again.getAdapter().notifyItemChanged(0); // bound again, as when it scrolls back into view
        assertEquals(View.VISIBLE, row(home, again, 0).findViewById(R.id.ll_select).getVisibility());
    }

    @Test
    public void parentFollowsTheBusTheDriverRuns() {
        // the driver picks Aarav up, and the GPS gives the bus's position to the location service
        DriverHomeActivity driver = driverOnRoute(ROUTE_QR);
        click(driver, R.id.cardPickUp);
        RecyclerView list = studentList(driver, DriverPickUpStudentListFragment.class);
        scan(driver, () -> click(driver, R.id.iv_qr), AARAV_QR);
        submitStop(driver, list, 0);

        // Submitting a pick-up stop starts the location service. Robolectric only records the
        // start, so the test builds the service from that intent and starts it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyLocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyLocationService.class, started).create().startCommand(0, 1);
        // A GPS fix fed through the shadow location manager; the service must store it on the
        // server as exactly one bus_locations entry.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(8.51234);
        gps.setLongitude(76.95678);
        gps.setTime(System.currentTimeMillis());
        shadowOf(driver.getSystemService(LocationManager.class)).simulateLocation(gps);
        TestSchool.waitUntil("the bus's position", () -> server.school().list("bus_locations").size() == 1);

        // the driver leaves the list and logs out from the trip choice
        click(driver, R.id.iv_back);
        // Leaving the list asks for confirmation; the logout after it asks again and must open the
        // login screen and clear is_logged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(driver, R.id.iv_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking leaves the intent queued for the assertion on the next line.
        TestSchool.waitUntil("the login screen", () -> shadowOf(driver).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(driver).getNextStartedActivity().getComponent().getClassName());
        assertNull(Utils.getDefaults("is_logged", driver));

        // the parent opens the bus tile of the dashboard
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        TestSchool.waitUntil("the tracking tile", () -> home.findViewById(R.id.rl_tracking).getVisibility() == View.VISIBLE);
        click(home, R.id.rl_tracking);
        // The pick-up card appears once today's trip loads. Its boarding time is the stored line
        // time run through the app's own convertTime, and with no drop yet the drop time reads
        // 00:00.
        TestSchool.waitUntil("the pick-up card", () -> visible(home, R.id.card_activated_picking));
        assertEquals("Aarav Nair", text(home, R.id.txt_student_name_picking));
        assertEquals("Vellayambalam", text(home, R.id.txt_student_place_picking));
        assertEquals(Utils.convertTime(line("picking", 1, "time")), text(home, R.id.txt_boarding_time_picking));
        assertEquals("00:00", text(home, R.id.txt_dropped_time_picking));
        // With no drop trip today, neither drop card is shown.
        assertTrue(!visible(home, R.id.card_activated_dropping) && !visible(home, R.id.card_no_trip_dropping));

        click(home, R.id.rl_live_track_picking);
        Intent live = shadowOf(home).getNextStartedActivity();
        TrackingActivity tracking = Robolectric.buildActivity(TrackingActivity.class, live).setup().get();
        // Tracking must show the fix exactly as it was fed, as latitude, a comma and longitude,
        // and the bus's number.
        TestSchool.waitUntil("the bus's position", () -> text(tracking, R.id.tv_position).equals("8.51234, 76.95678"));
        assertTrue(text(tracking, R.id.tv_bus).contains("KL-01-AB-1234"));

        // another day of the calendar sheet: no trip that day
        click(home, R.id.icon_calendar);
        // The calendar sheet is found among the home's fragments by its type.
        CalendarBottomsheet sheet = (CalendarBottomsheet) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CalendarBottomsheet).findFirst().get();
        // Day 1 of this month, or day 2 when today is the 1st, so the chosen day is never today.
        int day = LocalDate.now().getDayOfMonth() == 1 ? 2 : 1;
        dayCell((CalendarView) sheet.getView().findViewById(R.id.calenderView), day).performClick();
        sheet.getView().findViewById(R.id.ok).performClick();
        // Picking another day reloads the card and shows the no-trip state; the date label shows
        // that day as dd/MM/yyyy.
        TestSchool.waitUntil("the no-trip card", () -> visible(home, R.id.card_no_trip_picking));
        assertTrue(!visible(home, R.id.card_activated_picking));
        assertEquals(LocalDate.now().withDayOfMonth(day).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(home, R.id.date_txt));
    }

    @Test
    public void scanOfACodeTheSeedDoesNotKnow() {
        // a student's code is no route code
        DriverHomeActivity home = driverOnRoute(AARAV_QR);
        // A code without the route form is refused with this dialog, and no route id is stored and
        // no trip screen is shown.
        assertEquals("Invalid QR Code!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Utils.getDefaults("route_id", home));
        assertNull(top(home));

        // a route the school does not have: the trip does not start
        scan(home, () -> click(home, R.id.start), "99||Route 99");
        click(home, R.id.cardPickUp);
        TestSchool.waitUntil("the server's answer", () -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(top(home) instanceof DriverPickandDropFragment);
        assertEquals(0, server.school().list("bus_trips").size());
    }

    // ---- helpers ----

    /** Logs the driver in and scans a code with the start button. */
    private DriverHomeActivity driverOnRoute(String code) {
        DriverHomeActivity home = TestSchool.logInAndStart(DriverHomeActivity.class, "driver", "driver123");
        scan(home, () -> click(home, R.id.start), code);
        return home;
    }

    /** Starts the scanner and hands its result back as the camera app would. */
    private static void scan(Activity activity, Runnable start, String contents) {
        start.run();
        // Advances the looper by 600 ms so that a delayed start of the scanner has run before its
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pops one more recorded start, so it does not turn up in later getNextStartedActivity
        // calls.
        shadowOf(activity).getNextStartedActivity();
        // The result carries the scanned text under the scanner's RESULT extra.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        idle();
    }

    /** Waits for the list of the screen on top, of the given kind, to show both of route 1's students. */
    private static RecyclerView studentList(AppCompatActivity home, Class<? extends Fragment> kind) {
        TestSchool.waitUntil("the students", () -> {
            Fragment top = top(home);
            RecyclerView list = top == null ? null : top.getView().findViewById(R.id.recycler_view);
            // Only counts once the top fragment is of the wanted kind and its adapter holds two
            // rows, so a screen of another kind still on top is not accepted.
            return kind.isInstance(top) && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        return top(home).getView().findViewById(R.id.recycler_view);
    }

    private static Fragment top(AppCompatActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Submits the marks of the stop whose header is on this row, and waits for the stop's tick. */
    private static void submitStop(Activity home, RecyclerView list, int position) {
        row(home, list, position).findViewById(R.id.btn_submit).performClick();
        // The tick appears only after the server answers, so it is polled.
        TestSchool.waitUntil("the stop's tick", () -> row(home, list, position).findViewById(R.id.iv_done).getVisibility() == View.VISIBLE);
    }

    /** The row view at this position, after laying the screen out. */
    private static View row(Activity activity, RecyclerView list, int position) {
        idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, hence the
        // layout first. The idle runs only before the layout, so callers must idle again to see
        // later async changes.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void swipeLeft(View view) {
        long t = System.currentTimeMillis();
        // A horizontal drag from x 900 to 500 at a constant height over 100 ms; the 300 ms idle
        // lets the slide settle.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 600, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Clicks a view of the screen on top (a trip screen over the driver's home, else the activity's). */
    private static void click(AppCompatActivity activity, int id) {
        // Only the driver home hosts trip fragments. There, an id found in the top fragment wins
        // over the same id elsewhere in the activity.
        Fragment top = activity instanceof DriverHomeActivity ? top(activity) : null;
        View view = top != null && top.getView().findViewById(id) != null ? top.getView().findViewById(id)
                : activity.findViewById(id);
        view.performClick();
        idle();
    }

    private static View dayCell(CalendarView calendar, int day) {
        for (View v : descendants(calendar)) {
            // Returns the first clickable TextView whose text is the day number, in parents-first
            // depth-first order.
            if (v instanceof TextView && v.isClickable() && String.valueOf(day).equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static List<View> descendants(View view) {
        List<View> out = new java.util.ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            // Collects the view and all of its descendants, each parent before its children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(descendants(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today's trip of route 1 of this kind, as the stand-in keeps it. */
    private JsonObject trip(String kind) {
        for (JsonObject t : server.school().all("bus_trips")) {
            // LocalDate.toString gives yyyy-MM-dd, which the stored date must equal exactly.
            if (kind.equals(t.get("kind").getAsString()) && LocalDate.now().toString().equals(t.get("date").getAsString())) {
                return t;
            }
        }
        throw new AssertionError("no " + kind + " trip");
    }

    /** A field of the student's line on today's trip of this kind, or null. */
    private String line(String kind, int studentId, String field) {
        for (com.google.gson.JsonElement e : trip(kind).getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("student_id").getAsInt() == studentId) {
                // A JSON null value gives null. A student without a line also gives null, but a
                // field missing from an existing line throws.
                return l.get(field).isJsonNull() ? null : l.get(field).getAsString();
            }
        }
        return null;
    }
}
