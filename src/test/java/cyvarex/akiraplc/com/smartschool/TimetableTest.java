/*
 * Covers the timetable and lesson-planner screens for three roles. Each test logs in against a
 * school server started in setUp and opens one drawer item. The student checks today's, tomorrow's
 * and the weekly timetable. The teacher picks a class, division and subject and walks the
 * planner's tabs. The admin filters planner requests and switches the timetable between its
 * student and teacher views. Lists are read through list, which lays the home window out at 1080
 * by 1920 so that rows exist. Expected dates are built from the device clock, so they match
 * whatever day the tests run.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import cyvarex.akiraplc.com.smartschool.activities.AddLessonPlannerActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.adapter.SchedulePlannerAdapter;
import cyvarex.akiraplc.com.smartschool.fragments.admin.AdminTimetableMainFragment;
import cyvarex.akiraplc.com.smartschool.fragments.admin.RequestListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.admin.TeacherListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.MyClassFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.LessonPlannerFragment;

/** Timetable (student), lesson planner (teacher), planner requests (admin): content filled in code. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * Set by openFromDrawer; every helper reads from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // The server handle is not kept, because these tests only read the screens.
        TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void todayTomorrowAndWeeklyTimetablesShow() {
        openFromDrawer("parent", "parent123", R.id.timetable);
        // The date label shows today in the pattern that day uses: full weekday, two-digit day,
        // short month and four-digit year.
        assertEquals(day(0), text(R.id.tv_date));
        RecyclerView periods = list(R.id.rv_timetable);
        // Seven periods a day. Rows 0 and 5 show that times keep their server form, with a colon
        // in one and a dot in the other.
        assertEquals(7, periods.getAdapter().getItemCount());
        assertEquals("09:30 AM", ((TextView) periods.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("English", ((TextView) periods.getChildAt(0).findViewById(R.id.subject)).getText().toString());
        assertEquals("02.30 PM", ((TextView) periods.getChildAt(5).findViewById(R.id.time)).getText().toString());

        TestSchool.click(home, R.id.rl_tomorrow);
        assertEquals(day(1), text(R.id.tv_date));
        assertEquals(7, list(R.id.rv_timetable).getAdapter().getItemCount());

        TestSchool.click(home, R.id.rl_weekly);
        // The weekly tab fills one list for each weekday from Monday to Saturday, each with seven
        // periods; weekly rows show short subject codes such as ENG.
        for (int id : new int[]{R.id.rv_monday, R.id.rv_tue, R.id.rv_wed, R.id.rv_thursday, R.id.rv_fri, R.id.rv_sat}) {
            assertEquals(7, list(id).getAdapter().getItemCount());
        }
        assertEquals("ENG", ((TextView) list(R.id.rv_tue).getChildAt(0).findViewById(R.id.subject)).getText().toString());
    }

    @Test
    public void teacherChoosesAClassAndOpensADayOfTheWeeklyPlanner() {
        openFromDrawer("teacher", "teacher123", R.id.lesson_planner);
        ((Spinner) home.findViewById(R.id.classroom)).setSelection(2);
        ((Spinner) home.findViewById(R.id.division)).setSelection(2);
        ((Spinner) home.findViewById(R.id.subject)).setSelection(3);
        TestSchool.click(home, R.id.search);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LessonPlannerFragment);

        TestSchool.click(home, R.id.rl_weekly);
        RecyclerView days = list(R.id.weekly_list);
        assertEquals(7, days.getAdapter().getItemCount());
        // The row index also counts days from today, as date(row) assumes: row 0 is today, and on
        // a Sunday the test takes row 1, which is tomorrow.
        int row = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1 : 0;
        days.getChildAt(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        AddLessonPlannerActivity planner = Robolectric.buildActivity(AddLessonPlannerActivity.class, intent).setup().get();
        // The planner screen must show the tapped day's date in the same pattern as day.
        assertEquals(new SimpleDateFormat("EEEE, dd MMM yyyy").format(date(row)),
                ((TextView) planner.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void eachPlannerTabShowsItsList() {
        openFromDrawer("teacher", "teacher123", R.id.lesson_planner);
        TestSchool.click(home, R.id.search);
        assertTrue(list(R.id.planner_list).getAdapter() instanceof SchedulePlannerAdapter);
        // The default tab lists ten planner entries.
        assertEquals(10, list(R.id.planner_list).getAdapter().getItemCount());

        TestSchool.click(home, R.id.rl_monthly);
        LocalDate today = LocalDate.now();
        // The monthly tab has one row per day from today up to the same date next month.
        // plusMonths clamps, so starting on the 31st of a month followed by a 30-day month ends on
        // the 30th and gives 30 rows.
        assertEquals(ChronoUnit.DAYS.between(today, today.plusMonths(1)), list(R.id.weekly_list).getAdapter().getItemCount());

        TestSchool.click(home, R.id.rl_pending);
        // statusIcon compares drawable resource ids: pending rows show orange_round, and approved
        // rows show ex_red.
        assertEquals(R.drawable.orange_round, statusIcon(list(R.id.planner_list).getChildAt(0)));
        TestSchool.click(home, R.id.rl_approved);
        assertEquals(10, list(R.id.planner_list).getAdapter().getItemCount());
        assertEquals(R.drawable.ex_red, statusIcon(list(R.id.planner_list).getChildAt(0)));
    }

    @Test
    public void adminFiltersThePlannerRequestsByStatus() {
        openFromDrawer("admin", "admin123", R.id.teachers_planner);
        // Teachers load from the server, so the list is polled until a row exists.
        TestSchool.waitUntil("the teachers", () -> list(R.id.rv_teachers).getChildCount() > 0);
        list(R.id.rv_teachers).getChildAt(0).performClick();
        // The tap replaces the fragment; the looper is drained so the request list is committed
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RequestListFragment);

        ((Spinner) home.findViewById(R.id.filter)).setSelection(1);
        RecyclerView requests = list(R.id.rv_list);
        for (int i = 0; i < requests.getChildCount(); i++) {
            assertEquals(View.GONE, requests.getChildAt(i).findViewById(R.id.checkbox).getVisibility());
            assertEquals(R.drawable.ic_green_tickcircle, statusIcon(requests.getChildAt(i)));
        }
        assertEquals(View.GONE, home.findViewById(R.id.ll_footer).getVisibility());

        ((Spinner) home.findViewById(R.id.filter)).setSelection(2);
        requests = list(R.id.rv_list);
        for (int i = 0; i < requests.getChildCount(); i++) {
            assertEquals(View.VISIBLE, requests.getChildAt(i).findViewById(R.id.checkbox).getVisibility());
            assertEquals(View.GONE, requests.getChildAt(i).findViewById(R.id.iv_status).getVisibility());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_footer).getVisibility());
    }

    @Test
    public void adminSwitchesBetweenTheStudentsAndTeachersViews() {
        // The admin's timetable item opens a tab fragment whose child fragment manager hosts the
        // student or teacher view in condainer.
        openFromDrawer("admin", "admin123", R.id.timetable);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AdminTimetableMainFragment);
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Child fragments commit on the looper, so it is drained before the child is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildFragmentManager().findFragmentById(R.id.condainer) instanceof MyClassFragment);
        View classes = tabs.getChildFragmentManager().findFragmentById(R.id.condainer).getView().findViewById(R.id.classroom);
        // The class spinner gets its adapter only once the classes arrive from the server.
        TestSchool.waitUntil("the classes", () -> ((Spinner) classes).getAdapter() != null);
        TestSchool.click(home, R.id.rl_teacher);
        assertTrue(tabs.getChildFragmentManager().findFragmentById(R.id.condainer) instanceof TeacherListFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.teacher).getVisibility());
        TestSchool.waitUntil("the teachers", () -> list(R.id.rv_teachers).getChildCount() > 0);
        // The seed holds a single teacher.
        assertEquals(1, list(R.id.rv_teachers).getAdapter().getItemCount());
        assertEquals("Meera Pillai", ((TextView) list(R.id.rv_teachers).getChildAt(0).findViewById(R.id.name)).getText().toString());
        TestSchool.click(home, R.id.rl_student);
        assertTrue(tabs.getChildFragmentManager().findFragmentById(R.id.condainer) instanceof MyClassFragment);
    }

    private void openFromDrawer(String login, String password, int item) {
        home = TestSchool.logInAndStart(HomeActivity.class, login, password);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Checking visibility first makes sure this role's drawer actually offers the item.
        assertTrue(drawer.getMenu().findItem(item).isVisible());
        // The menu action is triggered directly, and the looper is drained so the chosen fragment
        // commits.
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list, laid out so that its first rows exist. */
    private RecyclerView list(int id) {
        // Idles before and after the fixed-size layout, so pending updates reach the list and the
        // rows it creates get bound.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(id);
    }

    private String text(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int statusIcon(View row) {
        // Reads the resource id the status drawable was created from, so it can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    private static java.util.Date date(int daysFromToday) {
        // Adds the days to today's date with the default calendar, which rolls over months and
        // years; for example, 1 on the last day of a month gives the 1st of the next month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, daysFromToday);
        return cal.getTime();
    }

    private static String day(int daysFromToday) {
        // Uses the same pattern that the screens' date labels are checked against.
        return new SimpleDateFormat("EEEE, dd MMM yyyy").format(date(daysFromToday));
    }
}
