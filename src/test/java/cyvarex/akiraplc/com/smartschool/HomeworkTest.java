/*
 * Robolectric tests that drive the homework screens end to end for teachers and students, then
 * check both the screens and the school server's stored records. Before each test a fresh server
 * starts and storage read permission is granted so file picking works. Each test logs in through
 * openHomework, which clears stored preferences and keeps the HomeActivity controller in
 * homeController. Screens opened by a tap are built by start from the intent the previous activity
 * launched, so a flow proceeds screen by screen. Rows are found by laying the window out at a
 * fixed size and searching attached row views for matching text.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.NewToDoActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.HomeWorkView;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.StudentHomeWorkViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.SubmitHomeWorkActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.ViewSubmittedHomeWork;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.AddHomeWorkAnsKey;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.AddNewHomeWorkActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.HomeWorkEditActivity;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.HomeWorkStudentMarkListActivity;
import schoolserver.Json;
import schoolserver.School;
import schoolserver.SchoolServer;

/**
 * Homework: teachers set, change, key and mark it; students see it pending, submit an answer with
 * a file from the device's storage and see it completed with the teacher's mark.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    private SchoolServer server;
    /**
     * Replaced by each openHomework call, so pause().resume() always acts on the home screen
     * opened most recently.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() {
        server = TestSchool.startServer();
        // Granted on the application's shadow so the file pickers on the add, submit and
        // answer-key screens can read the chosen file.
        shadowOf(MyApp.get()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void teacherSetsHomeworkForADivisionAndItsStudentSeesItPending() throws Exception {
        HomeActivity home = openHomework("teacher", "teacher123");
        shadowOf(home).clickMenuItem(R.id.menu_add_new);
        // start consumes the intent the menu item launched and fails unless it targets
        // NewToDoActivity.
        NewToDoActivity chooser = start(home, NewToDoActivity.class);
        // Picks class position 1 and division position 1; the saved homework's division_id of 1 is
        // checked below.
        chooseClass(chooser, 1, 1);
        choose(chooser, R.id.subject, 1);
        TestSchool.click(chooser, R.id.search);

        AddNewHomeWorkActivity add = start(chooser, AddNewHomeWorkActivity.class);
        TestSchool.type(add, R.id.et_title, "Story writing");
        TestSchool.type(add, R.id.et_description, "Write a short story about rain.");
        // Tapping the due date opens a date picker, whose positive button then accepts its preset
        // date.
        TestSchool.click(add, R.id.tv_due_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSchool.pickFile(add, "story.pdf", "Once upon a time");
        TestSchool.click(add, R.id.ll_submit);
        // The add screen finishing is taken as the sign the save request returned.
        TestSchool.waitUntil("the homework saved", add::isFinishing);

        JsonObject hw = homework("Story writing");
        assertEquals("pending", Json.str(hw, "status"));
        assertEquals(Integer.valueOf(1), Json.integer(hw, "division_id"));
        assertEquals(Integer.valueOf(1), Json.integer(hw, "subject_id"));
        // Attached files are stored apart from the homework, keyed by home_work_id, with their
        // contents Base64-encoded in datas.
        JsonObject file = school().where("homework_files", "home_work_id", Json.integer(hw, "id")).get(0);
        assertEquals("story.pdf", Json.str(file, "name"));
        assertEquals("Once upon a time", new String(Base64.getDecoder().decode(Json.str(file, "datas")), StandardCharsets.UTF_8));

        // The school approves it in its office; then the division's student has it pending.
        hw.addProperty("status", "approved");
        // Logging in again as the parent clears stored preferences first, so nothing from the
        // teacher's session carries over.
        HomeActivity student = openHomework("parent", "parent123");
        TestSchool.waitUntil("the pending homework", () -> rowWith(student, R.id.rv_pending, "Story writing") != null);
        // The seeded Multiplication tables homework is listed too, so the new one sits beside
        // existing pending work.
        assertNotNull(rowWith(student, R.id.rv_pending, "Multiplication tables"));
    }

    @Test
    public void studentSubmitsAnAnswerWithAFileAndTheTeachersSheetShowsIt() throws Exception {
        HomeActivity student = openHomework("parent", "parent123");
        TestSchool.waitUntil("the pending homework", () -> rowWith(student, R.id.rv_pending, "Multiplication tables") != null);
        // On a student's row the tv_add_ans_key view opens the homework's detail screen.
        rowWith(student, R.id.rv_pending, "Multiplication tables").findViewById(R.id.tv_add_ans_key).performClick();
        StudentHomeWorkViewActivity view = start(student, StudentHomeWorkViewActivity.class);
        assertEquals("Mathematics", ((TextView) view.findViewById(R.id.tv_subject)).getText().toString());
        TestSchool.click(view, R.id.ll_submit);

        SubmitHomeWorkActivity submit = start(view, SubmitHomeWorkActivity.class);
        TestSchool.type(submit, R.id.et_answer, "6 x 7 = 42");
        TestSchool.pickFile(submit, "tables.jpg", "photo of my notebook");
        TestSchool.click(submit, R.id.ll_submit);
        TestSchool.waitUntil("the answer sent", submit::isFinishing);

        // Id 2 is the seeded Multiplication tables homework; its first submission is the one just
        // sent.
        JsonObject sub = school().where("homework_submissions", "home_work_id", 2).get(0);
        assertEquals("6 x 7 = 42", Json.str(sub, "answer"));
        JsonObject file = school().where("homework_files", "submission_id", Json.integer(sub, "id")).get(0);
        assertEquals("tables.jpg", Json.str(file, "name"));

        // Back on the list it has left the pending tab for the completed one.
        homeController.pause().resume();
        TestSchool.waitUntil("the pending list reloaded", () -> rowWith(student, R.id.rv_pending, "Multiplication tables") == null);
        TestSchool.click(student, R.id.rl_completed);
        TestSchool.waitUntil("the completed homework", () -> rowWith(student, R.id.rv_completed, "Multiplication tables") != null);

        // Opening the score sheet logs in again as the teacher and replaces homeController.
        HomeWorkStudentMarkListActivity sheet = openScoreSheet("Multiplication tables");
        TestSchool.waitUntil("the score sheet", () -> rowWith(sheet, R.id.rv_list, "Aarav Nair") != null);
        assertEquals("completed", text(rowWith(sheet, R.id.rv_list, "Aarav Nair"), R.id.tv_status));
        // Kabir Menon has sent nothing, so stays pending beside the student who submitted.
        assertEquals("pending", text(rowWith(sheet, R.id.rv_list, "Kabir Menon"), R.id.tv_status));
    }

    @Test
    public void teacherMarksAnAnswerAndTheStudentSeesTheMark() throws Exception {
        HomeWorkStudentMarkListActivity sheet = openScoreSheet("Grammar: nouns and verbs");
        TestSchool.waitUntil("the score sheet", () -> rowWith(sheet, R.id.rv_list, "Aarav Nair") != null);
        // Tapping a student's row opens the mark dialog that getLatestDialog returns below.
        rowWith(sheet, R.id.rv_list, "Aarav Nair").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_mark)).setText("8");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The mark is stored as the string "8" on student 1's submission, so the wait compares
        // text.
        TestSchool.waitUntil("the mark saved",
                () -> "8".equals(Json.str(school().where("homework_submissions", "student_id", 1).get(0), "mark")));
        // Both the row's presence and its validation status are awaited, since the list is rebuilt
        // after the save.
        TestSchool.waitUntil("the sheet reloaded", () -> rowWith(sheet, R.id.rv_list, "Aarav Nair") != null
                && "completed".equals(text(rowWith(sheet, R.id.rv_list, "Aarav Nair"), R.id.tv_validation_status)));

        HomeActivity student = openHomework("parent", "parent123");
        TestSchool.click(student, R.id.rl_completed);
        TestSchool.waitUntil("the completed homework", () -> rowWith(student, R.id.rv_completed, "Grammar: nouns and verbs") != null);
        View row = rowWith(student, R.id.rv_completed, "Grammar: nouns and verbs");
        assertEquals("completed", text(row, R.id.tv_status));
        row.findViewById(R.id.tv_add_ans_key).performClick();
        // The completed row's view opens the submitted answer, which shows the stored mark.
        ViewSubmittedHomeWork answer = start(student, ViewSubmittedHomeWork.class);
        assertEquals("Mark: 8", ((TextView) answer.findViewById(R.id.tv_mark)).getText().toString());

        // A valued answer cannot be sent again.
        Intent submit = new Intent(student, SubmitHomeWorkActivity.class)
                .putExtra("student_todo_data", answer.getIntent().getSerializableExtra("data"));
        // Built directly with the earlier homework data under student_todo_data, bypassing the
        // list, to try a second submission.
        SubmitHomeWorkActivity again = Robolectric.buildActivity(SubmitHomeWorkActivity.class, submit).setup().get();
        TestSchool.type(again, R.id.et_answer, "changed");
        TestSchool.click(again, R.id.ll_submit);
        // The refusal is recognised by an AlertDialog showing; the stored answer is then checked
        // to be unchanged.
        TestSchool.waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Nouns: boy, ball, park. Verbs: runs, kicks.",
                Json.str(school().where("homework_submissions", "student_id", 1).get(0), "answer"));
    }

    @Test
    public void teacherEditsAndDeletesHomework() {
        HomeActivity home = openHomework("teacher", "teacher123");
        TestSchool.waitUntil("the teacher's homework", () -> rowWith(home, R.id.rv_todo, "Leaf collection") != null);
        View pendingRow = rowWith(home, R.id.rv_todo, "Leaf collection");
        // The seeded Leaf collection row shows the edit control while the Map of India row hides
        // it.
        assertEquals(View.VISIBLE, pendingRow.findViewById(R.id.rl_edit).getVisibility());
        assertEquals(View.GONE, rowWith(home, R.id.rv_todo, "Map of India").findViewById(R.id.rl_edit).getVisibility());
        pendingRow.findViewById(R.id.rl_edit).performClick();

        HomeWorkEditActivity edit = start(home, HomeWorkEditActivity.class);
        TestSchool.type(edit, R.id.et_title, "Leaf and flower collection");
        TestSchool.click(edit, R.id.ll_submit);
        // Finishing the edit screen marks the save; the stored homework must then carry the new
        // title.
        TestSchool.waitUntil("the change saved", edit::isFinishing);
        assertNotNull(homework("Leaf and flower collection"));

        // Resuming home makes the teacher's list reload so the renamed row appears.
        homeController.pause().resume();
        TestSchool.waitUntil("the changed row", () -> rowWith(home, R.id.rv_todo, "Leaf and flower collection") != null);
        rowWith(home, R.id.rv_todo, "Map of India").findViewById(R.id.rl_view).performClick();
        HomeWorkView view = start(home, HomeWorkView.class);
        assertEquals("Map of India", ((TextView) view.findViewById(R.id.tv_subject)).getText().toString());

        // Delete asks first; the dialog's positive button confirms it.
        rowWith(home, R.id.rv_todo, "Map of India").findViewById(R.id.rl_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSchool.waitUntil("the row gone", () -> rowWith(home, R.id.rv_todo, "Map of India") == null);
        assertNull(homework("Map of India"));
        // No submissions remain for homework id 4 after the delete.
        assertTrue(school().where("homework_submissions", "home_work_id", 4).isEmpty());

        // After a search, the one row left opens its own homework.
        TestSchool.type(home, R.id.et_search, "tables");
        // Typing "tables" into the search must narrow the adapter to a single item.
        TestSchool.waitUntil("the search", () -> ((RecyclerView) home.findViewById(R.id.rv_todo)).getAdapter().getItemCount() == 1);
        rowWith(home, R.id.rv_todo, "Multiplication tables").findViewById(R.id.rl_view).performClick();
        view = start(home, HomeWorkView.class);
        assertEquals("Multiplication tables", ((TextView) view.findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void teacherAddsAnAnswerKeyThatTheStudentSees() throws Exception {
        HomeActivity home = openHomework("teacher", "teacher123");
        TestSchool.waitUntil("the teacher's homework", () -> rowWith(home, R.id.rv_todo, "Multiplication tables") != null);
        rowWith(home, R.id.rv_todo, "Multiplication tables").findViewById(R.id.tv_add_ans_key).performClick();
        AddHomeWorkAnsKey key = start(home, AddHomeWorkAnsKey.class);
        TestSchool.pickFile(key, "tables_key.pdf", "6 7 8");
        TestSchool.click(key, R.id.ll_submit);
        TestSchool.waitUntil("the key saved", key::isFinishing);

        HomeActivity student = openHomework("parent", "parent123");
        TestSchool.waitUntil("the pending homework", () -> rowWith(student, R.id.rv_pending, "Multiplication tables") != null);
        rowWith(student, R.id.rv_pending, "Multiplication tables").findViewById(R.id.tv_add_ans_key).performClick();
        StudentHomeWorkViewActivity view = start(student, StudentHomeWorkViewActivity.class);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_ans_key).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_images).getVisibility());
        // RecyclerView creates child views only during layout, so the window is laid out before
        // getChildAt(0) is read.
        layout(view.getWindow().getDecorView());
        View keyFile = ((RecyclerView) view.findViewById(R.id.rv_key)).getChildAt(0).findViewById(R.id.iv_photo);
        keyFile.performClick();
        // Tapping the key file must start an ACTION_VIEW intent whose data ends with the uploaded
        // file's name.
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/tables_key.pdf"));
    }

    @Test
    public void goingOnWithoutASubjectAsksForIt() {
        HomeActivity home = openHomework("teacher", "teacher123");
        shadowOf(home).clickMenuItem(R.id.menu_add_new);
        NewToDoActivity chooser = start(home, NewToDoActivity.class);
        chooseClass(chooser, 1, 1);
        TestSchool.click(chooser, R.id.search);
        // With no subject chosen, the error text appears and no further screen is started.
        assertEquals("Choose your subject", text(chooser.getWindow().getDecorView(), R.id.error_message));
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    // ---- helpers ----

    private School school() {
        return server.school();
    }

    /**
     * Linear scan of all homework records by exact name, returning the first match or null when
     * none matches, which the delete check relies on.
     */
    private JsonObject homework(String name) {
        for (JsonObject hw : school().all("homework")) {
            if (name.equals(Json.str(hw, "name"))) return hw;
        }
        return null;
    }

    /**
     * Logs in on a phone of its own (nothing stored yet) and opens homework: the teacher from the
     * dashboard's homework tile, the parent from the drawer.
     */
    private HomeActivity openHomework(String login, String password) {
        // commit writes synchronously, so the cleared state is in place before the login runs.
        PreferenceManager.getDefaultSharedPreferences(MyApp.get()).edit().clear().commit();
        // setup runs create, start and resume on HomeActivity with the intent logIn returned; the
        // controller is kept for later pause/resume.
        homeController = Robolectric.buildActivity(HomeActivity.class, TestSchool.logIn("demo", login, password)).setup();
        HomeActivity home = homeController.get();
        if (login.equals("teacher")) {
            TestSchool.click(home, R.id.rl_todo);
        } else {
            home.menu.performIdentifierAction(R.id.todo, 0);
        }
        // Runs pending main-thread work so the click's effects happen before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The teacher's score sheet of a homework, opened from its row. */
    private HomeWorkStudentMarkListActivity openScoreSheet(String name) {
        HomeActivity home = openHomework("teacher", "teacher123");
        TestSchool.waitUntil("the teacher's homework", () -> rowWith(home, R.id.rv_todo, name) != null);
        rowWith(home, R.id.rv_todo, name).findViewById(R.id.rl_score_sheet).performClick();
        // Returns the mark list started by the row's score-sheet control.
        return start(home, HomeWorkStudentMarkListActivity.class);
    }

    /** Starts the activity the given one started, checking its class. */
    private <T extends Activity> T start(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken once; a second call for the same tap gets null and the assertNotNull fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup drives the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Course is chosen by the screen (one course); picks the class, then the division. */
    private void chooseClass(NewToDoActivity chooser, int classPosition, int divisionPosition) {
        // The classroom spinner is filled from the server, so selection waits until its list stops
        // changing.
        TestSchool.waitForSteadyList((Spinner) chooser.findViewById(R.id.classroom));
        choose(chooser, R.id.classroom, classPosition);
        // Both spinners fill after a class is chosen; division needs more entries than
        // divisionPosition, e.g. position 1 needs at least 2, and subject more than one.
        TestSchool.waitUntil("the subjects and divisions",
                () -> count(chooser, R.id.subject) > 1 && count(chooser, R.id.division) > divisionPosition);
        choose(chooser, R.id.division, divisionPosition);
    }

    private int count(Activity activity, int spinner) {
        Spinner s = activity.findViewById(spinner);
        // A spinner with no adapter yet counts as empty.
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    private void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // A Spinner reports a new selection during layout, so the view tree is laid out before
        // idling.
        layout(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle(); // the spinner tells its listener
    }

    /** The shown row of a list whose text includes the given text, or null. */
    private View rowWith(Activity activity, int listId, String text) {
        // RecyclerView attaches rows during layout, so the window is laid out before its children
        // are read.
        layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(listId);
        // Only attached rows are searched; a missing list yields null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }


    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given text; a
     * partial match returns false.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void layout(View decor) {
        // Measures at exactly 1080 by 4000 pixels; the tall height lets long lists attach more
        // rows for rowWith to find.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        // Idles after layout so work posted during it, such as selection callbacks, runs before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
