/*
 * Drives the academic screens under Robolectric against a school server started fresh for each
 * test, logging in as a parent, teacher or admin and reading marks back from the server's stored
 * records. The helpers select spinner rows, tap list rows and act on toolbar or drawer items. Each
 * of these actions is followed by a forced layout and an idle of the main looper, so queued work
 * and server answers are handled before the next step. Results are checked by polling the visible
 * texts of a list until an expected run of texts appears, and each user logs out before the next
 * one logs in.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.activities.AcademicDetailsActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.adapter.ResultsAdapter;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.fragments.ViewStudentMarkDetailFragment;
import cyvarex.akiraplc.com.smartschool.model.academic.ExamAttendenceData;
import schoolserver.Json;
import schoolserver.SchoolServer;

/** Results for students; mark entry for teachers; marks for admins. */
@RunWith(RobolectricTestRunner.class)
public class AcademicTest {
    /**
     * Server for the current test, kept so that marks saved by the app can be read from its
     * records.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        // A new server per test, so marks written in one test never show in another.
        server = TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    /**
     * Checks a parent's exam results and the class tests before and after the term spinner moves
     * to its second row. It also checks the per-subject details screen and the status text of a
     * result row built directly.
     */
    @Test
    public void studentSeesTermResultsExamMarksAndClassTests() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        TestSchool.click(home, R.id.rl_academic);
        assertRows(home, R.id.rv_exam, "English", "Grade : A2", "Total Mark : 105.0", "Maximum Mark : 125.0",
                "Theory : 105.0", "Unit Test 1 : 21", "Half Yearly Exam : 84", "Mathematics");

        TestSchool.click(home, R.id.rl_classtest);
        assertRows(home, R.id.rv_class_test, "Mathematics - Class Test 1", "17.0", "English - Class Test 1", "18.0");
        pick(home, R.id.terms, 1);
        assertRows(home, R.id.rv_class_test, "Mathematics - Class Test 2", "15.0");

        // As ResultsAdapter opens it: the first term's results, subject by subject.
        Activity details = Robolectric.buildActivity(AcademicDetailsActivity.class,
                new Intent(home, AcademicDetailsActivity.class).putExtra("key", "0")).setup().get();
        // The details screen started with key "0" shows the subject, grade and percentage rows.
        assertRows(details, R.id.rv_score, "English", "GRADE : A2", "84.0 %");
        // A result row is built outside any list: the holder is created with a bare FrameLayout as
        // parent and view type 0, then filled for adapter position 2, whose status must read
        // UPCOMING.
        ResultsAdapter results = new ResultsAdapter(home);
        ResultsAdapter.ViewHolder upcoming = results.createViewHolder(new FrameLayout(home), 0);
        results.bindViewHolder(upcoming, 2);
        assertEquals("UPCOMING", ((TextView) upcoming.itemView.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Covers marks a teacher enters for the second exam of the list being stored per student and
     * subject, then read back by two different parents.
     */
    @Test
    public void teacherEntersExamMarksThatEachStudentSees() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        TestSchool.click(home, R.id.rl_academic);
        chooseGrade5A(home);
        chooseTermAndSubject(home, 1);
        // The first exam of the list is shown on arrival, with marks for both students.
        assertRows(home, R.id.rv_selected_student, "Aarav Nair", "DPS/2019/014", "Mark", "23.0", "Kabir Menon", "DPS/2019/021", "Mark", "17.0");
        // The screen asks twice for the first exam: the list holds steady first, so a late answer
        // for it cannot overwrite the second exam's marks.
        settle(home, R.id.sp_course_list);
        pick(home, R.id.sp_course_list, 1);
        // The second exam shows a mark for the first student only; the second student's mark text
        // is empty.
        assertRows(home, R.id.rv_selected_student, "Aarav Nair", "DPS/2019/014", "Mark", "91.0", "Kabir Menon", "DPS/2019/021", "Mark", "");
        menu(home, R.id.menu_edit);
        // Rows 0 and 1 are the two students in the order listed above; each mark goes through the
        // popup's OK.
        enterMark(home, 0, "95");
        enterMark(home, 1, "62.5");
        menu(home, R.id.menu_done);
        // Waits on the second student's record (exam 2, student 3, subject 2), which is null until
        // the save reaches the server, before both stored values are read.
        TestSchool.waitUntil("the marks saved", () -> mark("marks", "exam_id", 2, 3, 2) != null);
        // Marks are stored as the typed text, "95" and "62.5", not in the screen's "95.0" form.
        assertEquals("95", Json.str(mark("marks", "exam_id", 2, 1, 2), "mark"));
        assertEquals("62.5", Json.str(mark("marks", "exam_id", 2, 3, 2), "mark"));

        logOut(home);
        home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        TestSchool.click(home, R.id.rl_academic);
        // The total 118.0 is the unit test mark 23 shown for this student earlier plus the new
        // half-yearly mark 95.
        assertRows(home, R.id.rv_exam, "Mathematics", "Grade : A1", "Total Mark : 118.0");
        assertRows(home, R.id.rv_exam, "Half Yearly Exam : 95");
        logOut(home);
        // The second parent's password is set directly in the server's user record so that the
        // login below can use it.
        server.school().userByLogin("newparent").addProperty("password", "new123");
        home = TestSchool.logInAndStart(HomeActivity.class, "newparent", "new123");
        TestSchool.click(home, R.id.rl_academic);
        // The total 79.5 is the unit test mark 17 plus the half-yearly mark 62.5 just entered.
        assertRows(home, R.id.rv_exam, "Mathematics", "Grade : B2", "Total Mark : 79.5", "Maximum Mark : 125.0",
                "Theory : 79.5", "Unit Test 1 : 17", "Half Yearly Exam : 62.5");
    }

    /**
     * Covers class test marks: values the popup refuses leave the stored mark unchanged after
     * Done, an accepted value replaces it, and an admin then sees it.
     */
    @Test
    public void refusedClassTestMarksAreNotSentAndTheAdminSeesTheNewOne() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        TestSchool.click(home, R.id.rl_academic);
        chooseGrade5A(home);
        TestSchool.click(home, R.id.rl_classtest);
        chooseTermAndSubject(home, 1);
        assertRows(home, R.id.rv_selected_student, "Aarav Nair", "DPS/2019/014", "Mark", "17.0", "Kabir Menon", "DPS/2019/021", "Mark", "14.0");
        menu(home, R.id.menu_edit);
        // Both "21" and a lone space keep the popup open with its error text; Cancel then closes
        // it without a change.
        for (String refused : new String[]{"21", " "}) {
            PopupWindow popup = enterMark(home, 0, refused);
            assertTrue(popup.isShowing());
            assertEquals("Enter valid mark", ((TextView) popup.getContentView().findViewById(R.id.tv_error)).getText().toString());
            popup.getContentView().findViewById(R.id.cancel).performClick();
        }
        menu(home, R.id.menu_done);
        // Done is pressed with no accepted change; once the progress view is hidden, the stored
        // mark must still be "17".
        TestSchool.waitUntil("the submit", () -> false == home.findViewById(R.id.progress).isShown());
        assertEquals("17", Json.str(mark("class_test_marks", "class_test_id", 1, 1, null), "mark"));
        // An accepted mark closes the popup at once, before Done sends it.
        assertFalse(enterMark(home, 0, "19").isShowing());
        menu(home, R.id.menu_done);
        TestSchool.waitUntil("the mark saved", () -> "19".equals(Json.str(mark("class_test_marks", "class_test_id", 1, 1, null), "mark")));

        logOut(home);
        HomeActivity admin = TestSchool.logInAndStart(HomeActivity.class, "admin", "admin123");
        drawer(admin, R.id.academic);
        chooseGrade5A(admin);
        TestSchool.click(admin, R.id.rl_classtest);
        // The admin reaches the same class test at subject position 0, as the marks 19.0 and 14.0
        // below show.
        chooseTermAndSubject(admin, 0);
        assertRows(admin, R.id.rv_selected_student, "Aarav Nair", "DPS/2019/014", "Mark", "19.0", "Kabir Menon", "DPS/2019/021", "Mark", "14.0");
    }

    /**
     * Checks the admin's exam marks list and one student's marks screen.
     */
    @Test
    public void adminSeesExamMarks() {
        HomeActivity admin = TestSchool.logInAndStart(HomeActivity.class, "admin", "admin123");
        drawer(admin, R.id.academic);
        chooseGrade5A(admin);
        chooseTermAndSubject(admin, 2);
        assertRows(admin, R.id.rv_selected_student, "Aarav Nair", "DPS/2019/014", "Mark", "19.0", "Kabir Menon", "DPS/2019/021", "Mark", "16.0");

        // One student's exam attendance row, on the student's marks screen.
        ExamAttendenceData attended = new ExamAttendenceData();
        attended.setName("Aarav Nair");
        attended.setTotal(114);
        // The returned fragment is not used; the assertions below check that the screen
        // showFragment opens for VIEW_MARK shows the name and total set here.
        ViewStudentMarkDetailFragment.newInstance(attended);
        admin.showFragment(FragmentEnum.VIEW_MARK);
        // Idling runs the fragment transaction, so the container holds the new fragment's view.
        shadowOf(Looper.getMainLooper()).idle();
        View marks = admin.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals("Aarav Nair", ((TextView) marks.findViewById(R.id.tv_name)).getText().toString());
        // The total is set as the int 114 and must read "114", with no decimals.
        assertEquals("114", ((TextView) marks.findViewById(R.id.tv_total_mark)).getText().toString());
    }

    // ---- driving the screens ----

    /** The course (the only one) is chosen by itself; picks Grade 5, division A and searches. */
    private static void chooseGrade5A(HomeActivity home) {
        // Each spinner is left to settle before its pick, so the pick lands on the final list
        // rather than one about to be cleared and reloaded.
        settle(home, R.id.classroom);
        pick(home, R.id.classroom, 1);
        settle(home, R.id.division);
        pick(home, R.id.division, 1);
        TestSchool.click(home, R.id.search);
    }

    /** Taps the first term and the subject at this position, then Proceed. */
    private static void chooseTermAndSubject(HomeActivity home, int subject) {
        RecyclerView terms = home.findViewById(R.id.rv_terms);
        RecyclerView subjects = home.findViewById(R.id.rv_subject);
        // Both adapters are set only after the server answers; tapping earlier would find no rows.
        TestSchool.waitUntil("the terms and subjects", () -> terms.getAdapter() != null && subjects.getAdapter() != null);
        // Layout attaches the rows, so findViewHolderForAdapterPosition in tap returns a holder.
        layout(home);
        tap(home, terms, 0);
        tap(home, subjects, subject);
        TestSchool.click(home, R.id.proceed);
    }

    /** Taps a student's row and enters the mark in the popup; returns the popup. */
    private static PopupWindow enterMark(HomeActivity home, int row, String mark) {
        tap(home, home.findViewById(R.id.rv_selected_student), row);
        // The popup is taken from the application shadow as the latest one shown, so it must be
        // the one this tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_mark)).setText(mark);
        // A refused mark leaves the popup showing with an error; callers check isShowing on the
        // returned popup.
        popup.getContentView().findViewById(R.id.ok).performClick();
        return popup;
    }

    /**
     * Runs the action through the toolbar's menu rather than a click on a view, then idles the
     * looper so the handler and any request it posts run.
     */
    private static void menu(HomeActivity home, int id) {
        layout(home);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drawer(HomeActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void logOut(HomeActivity home) {
        // Logout is confirmed through the positive button of the alert dialog that the drawer item
        // opens.
        drawer(home, R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ends once the activity has started another one; getNextStartedActivity also takes that
        // intent off the shadow's queue.
        TestSchool.waitUntil("the logout", () -> shadowOf(home).getNextStartedActivity() != null);
    }

    /**
     * Waits until the spinner's rows have stayed loaded for a while: each choice above it clears
     * and reloads its list, and the screens may choose more than once while they start.
     */
    private static void settle(HomeActivity home, int spinner) {
        Spinner list = home.findViewById(spinner);
        // A one-element array lets the lambda keep its count across polls.
        int[] stable = {0};
        TestSchool.waitUntil("the list", () -> {
            layout(home);
            // More than one row counts as loaded; an empty list or one with a single row resets
            // the count to zero.
            boolean loaded = list.getAdapter() != null && list.getAdapter().getCount() > 1;
            stable[0] = loaded ? stable[0] + 1 : 0;
            // Eleven loaded checks in a row are needed, so a list cleared and reloaded between
            // checks starts the count again.
            return stable[0] > 10;
        });
    }

    private static void pick(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Layout and an idled looper follow the selection, so the screen's reaction to it, and any
        // request that reaction posts, run before the next step.
        layout(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, RecyclerView list, int position) {
        layout(activity);
        // Only attached rows have a holder; a position outside the laid-out rows gives null here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows these texts in a row (Volley answers as the looper idles). */
    private static void assertRows(Activity activity, int id, String... expected) {
        List<String> shown = List.of();
        // Polls for up to ten seconds, idling the looper each round so pending answers reach the
        // screen, and sleeping 20 ms between rounds.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            layout(activity);
            shown = texts(activity.findViewById(id));
            // The expected texts must appear next to each other and in order; for example
            // ["Mathematics - Class Test 2", "15.0"] matches only if "15.0" is the very next shown
            // text after that title.
            if (Collections.indexOfSubList(shown, List.of(expected)) >= 0) return;
            sleep();
        }
        // The failure lists the texts last seen, to show what the screen held when time ran out.
        fail("expected " + List.of(expected) + " in " + shown);
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact 1080 by 1920 measure specs give the window a fixed size, so lists lay out their
        // rows without a real display.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception and fails the test.
            throw new IllegalStateException(e);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only TextViews that are shown count, so hidden views and views under hidden parents add
        // nothing; texts are collected depth first, in child order.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        // The loop runs only for ViewGroups; for any other view it ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The stand-in's mark record of this exam or class test, student and (for exams) subject. */
    private JsonObject mark(String section, String field, int id, int student, Integer subject) {
        for (JsonObject o : server.school().where(section, field, id)) {
            // A null subject matches a record of any subject, as class test lookups pass; exam
            // lookups pass the subject id.
            if (Json.integer(o, "student_id") == student && (subject == null || subject.equals(Json.integer(o, "subject_id")))) {
                return o;
            }
        }
        // Null means no such record yet, which waitUntil callers treat as not yet saved.
        return null;
    }
}
