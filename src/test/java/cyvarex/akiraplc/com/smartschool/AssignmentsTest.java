/*
 * Drives the assignment screens under Robolectric against a school server started fresh for each
 * test. A teacher creates, edits, marks, rejects and adds answer keys, and a parent's account sees
 * and answers the assignments. Each screen after the first is built by next from the intent the
 * previous one started, so steps must follow the order in which the app opens screens. Helpers
 * force a layout and idle the main looper before reading lists, and row waits until a laid-out
 * list row shows an exact text. Saved data is read from the server's records, which some tests
 * also edit directly, and every change of user goes through logOut.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.StudentSubmitAssignmentActivity;
import schoolserver.Json;
import schoolserver.SchoolServer;

/**
 * Assignments against the school server stand-in: a teacher creates, edits and marks them or sends
 * the work back and adds answer keys, a student sees them and answers with a picture from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignmentsTest {

    /**
     * Server for the current test; its records are read to check saves and edited where a step
     * happens outside the app.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        server = TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    /**
     * Creates an assignment due today, then checks the stored ids and date, the Today and All
     * tabs, and the status a student sees once the record is approved.
     */
    @Test
    public void teacherCreatesAssignmentDueTodayAndStudentOfDivisionSeesIt() {
        HomeActivity home = teacherAssignments();
        shadowOf(home).clickMenuItem(R.id.menu_add_new);
        Activity picker = next(home);
        // More than one course row means the courses have loaded.
        TestSchool.waitUntil("the courses", () -> ((Spinner) picker.findViewById(R.id.course)).getCount() > 1);
        // Each choice waits for the spinner it reloads to settle: the course loads classrooms, and
        // the classroom loads subjects.
        choose(picker, R.id.course, 1, R.id.classroom);
        choose(picker, R.id.classroom, 1, R.id.subject);
        // Division position 0 is chosen first and the division list itself is waited on; the later
        // choices pass 0 and do not wait.
        choose(picker, R.id.division, 0, R.id.division);
        choose(picker, R.id.division, 1, 0);
        choose(picker, R.id.subject, 2, 0);
        TestSchool.click(picker, R.id.search);
        Activity create = next(picker);
        TestSchool.type(create, R.id.et_title, "Shapes around us");
        TestSchool.type(create, R.id.et_description, "Draw five shapes you see at home.");
        TestSchool.type(create, R.id.et_mark, "10");
        TestSchool.click(create, R.id.tv_due_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSchool.click(create, R.id.btn_create);
        TestSchool.waitUntil("the assignment saved", create::isFinishing);

        // Division 1 and subject 2 are the ids stored for the rows picked above.
        JsonObject saved = assignment("Shapes around us");
        assertEquals(1, (int) Json.integer(saved, "division_id"));
        assertEquals(2, (int) Json.integer(saved, "subject_id"));
        assertEquals(today(), Json.str(saved, "due_date"));
        TestSchool.click(home, R.id.rl_today);
        assertNotNull(row(home, R.id.rv_assignment, "Shapes around us"));
        // The Today tab lists this new assignment and no other.
        assertEquals(1, count(home, R.id.rv_assignment));
        TestSchool.click(home, R.id.rl_all);
        assertEquals("Pending", text(row(home, R.id.rv_assignment, "Shapes around us"), R.id.tv_status));

        saved.addProperty("status", "approved"); // the school approves it on its web site
        logOut(home);
        HomeActivity student = studentAssignments();
        assertEquals("Pending", text(row(student, R.id.rv_std_aasignment, "Shapes around us"), R.id.tv_status));
    }

    /**
     * Covers a picture answer from the camera being sent and stored with one attachment, and the
     * teacher's score sheet then marking the student completed.
     */
    @Test
    public void studentSubmitsAnswerWithPictureAndTeacherScoreSheetListsIt() throws Exception {
        HomeActivity home = studentAssignments();
        row(home, R.id.rv_std_aasignment, "Rainwater harvesting poster").findViewById(R.id.rl_view).performClick();
        Activity view = next(home);
        TestSchool.click(view, R.id.ll_submit);
        StudentSubmitAssignmentActivity submit = (StudentSubmitAssignmentActivity) next(view);
        // Camera permission is granted before the tap, as the camera intent is expected next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSchool.click(submit, R.id.ll_camera);

        // The camera writes its picture to the file the intent names, then reports back.
        Intent camera = shadowOf(submit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("external_files", output.getPathSegments().get(0)); // provider_paths: external storage
        // The provider path maps onto external storage: for a URI path "/external_files/x/p.jpg"
        // the file is x/p.jpg under the external storage directory.
        File picture = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external_files/".length()));
        // An 8 by 8 black JPEG is written, so the file exists as a real image when the result
        // comes back.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // RESULT_OK with null data, as a camera that wrote to EXTRA_OUTPUT returns.
        shadowOf(submit).receiveResult(camera, Activity.RESULT_OK, null);
        TestSchool.click(submit, R.id.btn_submit);
        TestSchool.waitUntil("the answer sent", submit::isFinishing);
        logOut(home);

        // The answer is stored under assignment 5 for student 1, with the one picture as its only
        // attachment.
        JsonObject answer = server.school().where("assignment_submissions", "assignment_id", 5).get(0);
        assertEquals(1, (int) Json.integer(answer, "student_id"));
        assertEquals(1, answer.getAsJsonArray("attachments").size());
        Activity sheet = scoreSheet(teacherAssignments(), "Rainwater harvesting poster");
        assertEquals("completed", text(row(sheet, R.id.rv_list, "Aarav Nair"), R.id.tv_status));
    }

    /**
     * Checks that a mark above the maximum is refused, and that one within it shows to the student
     * together with the remark.
     */
    @Test
    public void teacherMarkUpToTheMaximumShowsInStudentsSubmission() {
        HomeActivity teacher = teacherAssignments();
        Activity mark = markEntry(teacher);
        TestSchool.type(mark, R.id.et_mark, "11");
        TestSchool.click(mark, R.id.btn_complete);
        // 11 is over the maximum of 10, so the maximum text turns red and the screen stays open.
        assertEquals(Color.RED, ((TextView) mark.findViewById(R.id.tv_max_mark)).getCurrentTextColor());
        assertFalse(mark.isFinishing());

        TestSchool.type(mark, R.id.et_mark, "8");
        TestSchool.type(mark, R.id.et_remarks, "Well labelled.");
        TestSchool.click(mark, R.id.btn_complete);
        TestSchool.waitUntil("the mark saved", mark::isFinishing);
        logOut(teacher);

        Activity submitted = submittedAssignment();
        // The student sees the mark over the maximum, 8 of 10.
        assertEquals("Mark Obtained: 8/10", text(submitted, R.id.tv_mark));
        assertEquals("Well labelled.", text(submitted, R.id.tv_review));
    }

    /**
     * A rejection with only a remark typed; the remark shows in the student's visible note field.
     */
    @Test
    public void rejectionNoteReachesStudent() {
        HomeActivity teacher = teacherAssignments();
        Activity mark = markEntry(teacher);
        TestSchool.type(mark, R.id.et_remarks, "Label the seed stage too.");
        TestSchool.click(mark, R.id.btn_reject);
        TestSchool.waitUntil("the work sent back", mark::isFinishing);
        logOut(teacher);

        Activity submitted = submittedAssignment();
        assertEquals("Label the seed stage too.", text(submitted, R.id.tv_reject_note));
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.tv_reject_note).getVisibility());
    }

    /**
     * The edit screen opens filled from the existing record; only the title changes, and the
     * record is approved in the server data before the student looks.
     */
    @Test
    public void editChangesWhatStudentSees() {
        HomeActivity home = teacherAssignments();
        row(home, R.id.rv_assignment, "Essay: My favourite festival").findViewById(R.id.rl_edit).performClick();
        Activity edit = next(home);
        assertEquals("Write 200 words about your favourite festival.", text(edit, R.id.et_description));
        TestSchool.type(edit, R.id.et_title, "Essay: A festival I love");
        TestSchool.click(edit, R.id.btn_create);
        TestSchool.waitUntil("the change saved", edit::isFinishing);
        assignment("Essay: A festival I love").addProperty("status", "approved"); // the school approves it on its web site
        logOut(home);

        HomeActivity student = studentAssignments();
        assertNotNull(row(student, R.id.rv_std_aasignment, "Essay: A festival I love"));
    }

    @Test
    public void answerKeyWithAFileShowsInTheAssignmentsView() throws Exception {
        // Read permission is granted before the key screen opens, so picking a file is allowed
        // there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = teacherAssignments();
        row(home, R.id.rv_assignment, "Rainwater harvesting poster").findViewById(R.id.tv_add_ans_key).performClick();
        Activity key = next(home);
        TestSchool.pickFile(key, "poster_key.pdf", "Roof, pipe, filter, tank");
        TestSchool.click(key, R.id.ll_submit);
        TestSchool.waitUntil("the key saved", key::isFinishing);

        TestSchool.click(home, R.id.rl_all); // the list again, as the server has it now
        row(home, R.id.rv_assignment, "Rainwater harvesting poster").findViewById(R.id.rl_view).performClick();
        Activity view = next(home);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_ans_key).getVisibility());
        // The key's one file shows as a single row.
        assertEquals(1, count(view, R.id.rv_key));
    }

    /**
     * Without a file, the key screen shows a toast and stays open.
     */
    @Test
    public void answerKeyWithoutAFileIsRefused() {
        HomeActivity home = teacherAssignments();
        row(home, R.id.rv_assignment, "Rainwater harvesting poster").findViewById(R.id.tv_add_ans_key).performClick();
        Activity key = next(home);
        TestSchool.click(key, R.id.ll_submit);
        assertEquals("Attach the answer key", ShadowToast.getTextOfLatestToast());
        assertFalse(key.isFinishing());
    }

    // ---- the way to each screen ----

    /** The teacher's assignments, from the dashboard tile. */
    private HomeActivity teacherAssignments() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        // Waits for the dashboard's count text before using the tile, so the dashboard has its
        // data.
        TestSchool.waitUntil("the dashboard", () -> !text(home, R.id.tv_assignment_no).isEmpty());
        TestSchool.click(home, R.id.rl_assignment);
        // count needs only an adapter with items, not laid-out rows.
        TestSchool.waitUntil("the teacher's assignments", () -> count(home, R.id.rv_assignment) > 0);
        return home;
    }

    /** The first child's assignments, from the drawer. */
    private HomeActivity studentAssignments() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.assignment, 0);
        TestSchool.waitUntil("the student's assignments", () -> count(home, R.id.rv_std_aasignment) > 0);
        return home;
    }

    /** The score sheet of one of the teacher's assignments. */
    private Activity scoreSheet(HomeActivity home, String assignment) {
        row(home, R.id.rv_assignment, assignment).findViewById(R.id.rl_score_sheet).performClick();
        Activity sheet = next(home);
        TestSchool.waitUntil("the score sheet", () -> count(sheet, R.id.rv_list) > 0);
        return sheet;
    }

    /** Mark entry for Aarav's answer to "Plant life cycle chart" (maximum 10, not yet marked). */
    private Activity markEntry(HomeActivity home) {
        Activity sheet = scoreSheet(home, "Plant life cycle chart");
        row(sheet, R.id.rv_list, "Aarav Nair").findViewById(R.id.ll_students).performClick();
        return next(sheet);
    }

    /** Aarav's own view of what he submitted for "Plant life cycle chart". */
    private Activity submittedAssignment() {
        HomeActivity home = studentAssignments();
        row(home, R.id.rv_std_aasignment, "Plant life cycle chart").findViewById(R.id.rl_score_sheet).performClick();
        return next(home);
    }

    /** Logs out from the drawer, as the next user must before logging in. */
    private static void logOut(HomeActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        // Idling shows the confirm dialog before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout finishes the home screen and starts the login screen, whose class the next
        // started intent must name.
        TestSchool.waitUntil("the logout", home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity started", intent);
        try {
            // The started class is loaded by name and built with setup, which takes it through
            // create, start and resume so that its views exist.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks a spinner row as a user does, then waits for the list the choice loads. */
    private static void choose(Activity activity, int spinner, int position, int loads) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        layout(activity);
        // A loads value of 0 means there is no list to wait for; resource ids are never 0.
        if (loads != 0) {
            TestSchool.waitForSteadyList((Spinner) activity.findViewById(loads));
            // Layout again after the wait, so the reloaded list is in place for the next choice.
            layout(activity);
        }
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A 2400-pixel height lays out more rows than a shorter screen would, and row searches
        // only laid-out rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2400);
        // Idling after each layout runs queued work, so every helper that lays out also handles
        // pending server answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        // Adapter item count, including rows not laid out; 0 while the list or its adapter is
        // missing.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The shown row of the list that has this text in it, once there is one. */
    private static View row(Activity activity, int list, String text) {
        // A one-element array lets the lambda hand the found row out.
        View[] found = new View[1];
        TestSchool.waitUntil("a row with " + text, () -> {
            layout(activity);
            RecyclerView rv = activity.findViewById(list);
            // Only the list's attached children are searched, so a row below the laid-out height
            // is never found.
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
                if (contains(rv.getChildAt(i), text)) {
                    // The whole child row is returned, so callers find its buttons and texts by
                    // id.
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            // Exact whole-text match, not a substring: part of a title does not match.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Null when the screen has no such view.
        return view == null ? null : view.getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject assignment(String name) {
        for (JsonObject a : server.school().all("assignments")) {
            if (name.equals(Json.str(a, "name"))) {
                return a;
            }
        }
        // Fails the test, naming the missing assignment.
        throw new AssertionError("no assignment " + name);
    }

    private static String today() {
        // English locale keeps the digits plain; the date is the current day in the default time
        // zone, compared with the stored due_date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }
}
