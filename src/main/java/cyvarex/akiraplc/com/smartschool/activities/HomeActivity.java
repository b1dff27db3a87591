/*
 * Hosts the main screens for students, teachers and admins. onCreate wires the toolbar, drawer and
 * floating menu, and shows drawer entries according to the stored "user_type". It then shows the
 * dashboard and handles a push message that may have launched the activity. Drawer taps and push
 * messages (onNewIntent) both go through onMenuItem, which either starts another activity or calls
 * showFragment. showFragment swaps the container, keeps the back stack and stores each screen's
 * title, and checkFragments restores that title as screens change. Choosing a child writes std_id,
 * course_id and related defaults that other screens read. Logout makes two server calls in a row
 * before clearing local data.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.MenuUserAdapter;
import cyvarex.akiraplc.com.smartschool.database.DBHelper;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.fragments.AttendanceFragment;
import cyvarex.akiraplc.com.smartschool.fragments.AcademicFragment;
import cyvarex.akiraplc.com.smartschool.fragments.AcademicMainFragment;
import cyvarex.akiraplc.com.smartschool.fragments.AssignmentFragment;
import cyvarex.akiraplc.com.smartschool.fragments.DashboardFragment;
import cyvarex.akiraplc.com.smartschool.fragments.NewTrackingFragment;
import cyvarex.akiraplc.com.smartschool.fragments.MessageMainFragment;
import cyvarex.akiraplc.com.smartschool.fragments.MessagesFragment;
import cyvarex.akiraplc.com.smartschool.fragments.ProfileFragment;
import cyvarex.akiraplc.com.smartschool.fragments.TimeLineFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.AttendanceMarkFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.MultipleMessageFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.MyClassFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.StudentsAttendanceListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.DuePaymentFragment;
import cyvarex.akiraplc.com.smartschool.fragments.ElearningFragment;
import cyvarex.akiraplc.com.smartschool.fragments.PaidPaymentFragment;
import cyvarex.akiraplc.com.smartschool.fragments.PaymentFragment;
import cyvarex.akiraplc.com.smartschool.fragments.ProfileFragment;
import cyvarex.akiraplc.com.smartschool.fragments.TimeTableFragment;
import cyvarex.akiraplc.com.smartschool.fragments.UpcomingPaymentFragment;
import cyvarex.akiraplc.com.smartschool.fragments.WeeklyFragment;
import cyvarex.akiraplc.com.smartschool.fragments.admin.AdminTimetableMainFragment;
import cyvarex.akiraplc.com.smartschool.fragments.admin.RequestListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.admin.TeacherListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.LessonPlannerChooseFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.LessonPlannerFragment;
import cyvarex.akiraplc.com.smartschool.fragments.TodoCompletedFragment;
import cyvarex.akiraplc.com.smartschool.fragments.TodoMainFragment;
import cyvarex.akiraplc.com.smartschool.fragments.TodoPendingFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.ToDoFragment;
import cyvarex.akiraplc.com.smartschool.fragments.SelectStudentFragment;
import cyvarex.akiraplc.com.smartschool.fragments.ViewStudentMarkDetailFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.TeacherAcademicFragment;
import cyvarex.akiraplc.com.smartschool.fragments.teacher.TeacherAcademicTabFragment;
import cyvarex.akiraplc.com.smartschool.fragments.StudentAssignmentFragment;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.login.StudentManualLoginModel;
import cyvarex.akiraplc.com.smartschool.newcode.attentance.AttentanceRegisterActivity;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Home of students, teachers and admins: one screen at a time (showFragment) under the toolbar,
 * the drawer menu with the parent's children, and the floating menu of the staff's actions.
 */
public class HomeActivity extends AppCompatActivity implements
        DashboardFragment.OnFragmentInteractionListener,
        ProfileFragment.OnFragmentInteractionListener,
        TimeLineFragment.OnFragmentInteractionListener,
        NewTrackingFragment.OnFragmentInteractionListener,
        AttendanceFragment.OnFragmentInteractionListener,
        MyClassFragment.OnFragmentInteractionListener,
        PaymentFragment.OnFragmentInteractionListener,
        DuePaymentFragment.OnFragmentInteractionListener,
        UpcomingPaymentFragment.OnFragmentInteractionListener,
        PaidPaymentFragment.OnFragmentInteractionListener,
        TimeTableFragment.OnFragmentInteractionListener,
        WeeklyFragment.OnFragmentInteractionListener,
        TodoMainFragment.OnFragmentInteractionListener,
        TodoPendingFragment.OnFragmentInteractionListener,
        TodoCompletedFragment.OnFragmentInteractionListener,
        ToDoFragment.OnFragmentInteractionListener,
        AcademicFragment.OnFragmentInteractionListener,
        StudentAssignmentFragment.OnFragmentInteractionListener,
        AssignmentFragment.OnFragmentInteractionListener,
        MessagesFragment.OnFragmentInteractionListener,
        MessageMainFragment.OnFragmentInteractionListener {

    /**
     * Set by the assignment screens when an answer was submitted.
     */
    public static boolean submitted = false;
    /**
     * Whether the teacher's class screen opens the timetable rather than the student list.
     */
    public static boolean isTimeTableView = false;

    /**
     * Request code for FilterStudentActivity, checked in onActivityResult.
     */
    private static final int AUDIO_RECIPIENTS = 11;

    /**
     * The drawer's menu, whose entries the dashboard shows or hides by the school's modules.
     */
    public Menu menu;
    public FrameLayout flNotifications;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FloatingActionMenu floatingMenu;
    /**
     * Registered by setStudentDashboard. It is null until then, so it is checked before each use.
     */
    private CallDashboardData callDashboardData;
    private TextView tvUserName;

    /**
     * The screen a push message of each type opens (the types are the screens' FragmentEnum tags),
     * as the drawer entry of that screen opens it for the user's kind.
     */
    private static final Map<String, Integer> NOTIFICATION_SCREENS = new HashMap<>();

    static {
        NOTIFICATION_SCREENS.put("messages", R.id.messages);
        NOTIFICATION_SCREENS.put("todo", R.id.todo);
        NOTIFICATION_SCREENS.put("assignment", R.id.assignment);
        NOTIFICATION_SCREENS.put("attendance", R.id.attendance);
        NOTIFICATION_SCREENS.put("payment", R.id.payments);
        NOTIFICATION_SCREENS.put("timeline", R.id.timeline);
        NOTIFICATION_SCREENS.put("academic", R.id.academic);
    }

    public interface CallDashboardData {
        void callDashboard(String studentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Copied from the stored defaults on every create. post() builds the logout URLs from it.
        Constants.BASE_URL = Utils.getDefaults("base_url", this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_menu, R.string.close_menu);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is open.
        toggle.syncState();
        flNotifications = findViewById(R.id.notification);
        floatingMenu = findViewById(R.id.floating_menu);
        setUpFloatingMenu();

        NavigationView navigationView = findViewById(R.id.nav_view);
        menu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawerLayout.closeDrawer(GravityCompat.START);
                onMenuItem(item.getItemId());
                return true;
            }
        });
        View header = navigationView.getHeaderView(0);
        tvUserName = header.findViewById(R.id.tv_user_name);
        tvUserName.setText(Utils.getDefaults("user_name", this));
        String userType = Utils.getDefaults("user_type", this);
        // Both comparisons ignore case. A missing or unknown user type is neither student nor
        // admin, so it gets the teacher's entries except the lesson planner, which needs "teacher"
        // exactly.
        boolean student = "student".equalsIgnoreCase(userType);
        boolean admin = "admin".equalsIgnoreCase(userType);
        // Only students get the children list in the drawer header. setUpChildren also picks the
        // first child when none is stored.
        if (student) {
            setUpChildren((RecyclerView) header.findViewById(R.id.rv_users));
        }
        // The drawer's entries by kind of user: fees are a student's, homework is set by teachers
        // and done by students, the class registers and planners are the staff's.
        menu.findItem(R.id.payments).setVisible(student);
        menu.findItem(R.id.todo).setVisible(!admin);
        menu.findItem(R.id.attendance_register).setVisible(!student);
        menu.findItem(R.id.lesson_planner).setVisible("teacher".equalsIgnoreCase(userType));
        menu.findItem(R.id.teachers).setVisible(admin);
        menu.findItem(R.id.teachers_planner).setVisible(admin);
        menu.findItem(R.id.visitors).setVisible(admin);

        // Only on a fresh start. After recreation the FragmentManager restores the shown screens
        // and back stack, so adding the dashboard again would duplicate it, and a launching push
        // message is not handled twice.
        if (savedInstanceState == null) {
            showFragment(FragmentEnum.DASHBOARD);
            // Handles a notificationType in the launch intent the same way as a later one. The
            // chosen screen goes on top of the dashboard, so Back returns to the dashboard.
            onNewIntent(getIntent());
        }
    }

    /**
     * The staff's floating menu: compose a message to courses, classes, divisions or students,
     * or record an audio message for the students picked in FilterStudentActivity.
     */
    private void setUpFloatingMenu() {
        findViewById(R.id.fab_compose_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu without animation before leaving the screen.
                floatingMenu.close(false);
                startActivity(new Intent(HomeActivity.this, NewComposeMessageActivity.class));
            }
        });
        findViewById(R.id.fab_audio_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(false);
                startActivityForResult(new Intent(HomeActivity.this, FilterStudentActivity.class), AUDIO_RECIPIENTS);
            }
        });
    }

    /**
     * FilterStudentActivity returns one student ("name", and "id", the student's partner id) or
     * the whole division (id 0); the course, class and division it was filtered by are in the
     * "course_ids", "standard_id" and "division_id" defaults it wrote. AudioRecordActivity then
     * records the audio, uploads it and sends it to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUDIO_RECIPIENTS && resultCode == Activity.RESULT_OK && data != null) {
            // An id of 0 means the whole division, so the student list stays empty.
            int partnerId = data.getIntExtra("id", 0);
            String name = data.getStringExtra("name");
            ArrayList<Integer> students = new ArrayList<>();
            if (partnerId != 0) {
                students.add(partnerId);
            }
            Intent intent = new Intent(this, AudioRecordActivity.class);
            intent.putIntegerArrayListExtra("courseID", idOf("course_ids"));
            intent.putIntegerArrayListExtra("classID", idOf("standard_id"));
            intent.putIntegerArrayListExtra("divID", idOf("division_id"));
            intent.putIntegerArrayListExtra("studentID", students);
            // A blank name is shown as the "all students" label.
            intent.putExtra("nameAudio", name == null || name.isEmpty() ? getString(R.string.msg_all_students) : name);
            intent.putExtra("partnerId", String.valueOf(partnerId));
            // The picker's "list" extra is passed on unchanged.
            intent.putExtra("persons_list", data.getSerializableExtra("list"));
            intent.putExtra("subject_audio", getString(R.string.msg_audio));
            startActivity(intent);
        }
    }

    /**
     * Wraps one stored id in a list. For example "12" gives [12], while a missing value or the
     * text "null" gives an empty list.
     */
    private ArrayList<Integer> idOf(String key) {
        ArrayList<Integer> ids = new ArrayList<>();
        String id = Utils.getDefaults(key, this);
        if (id != null && !id.equals("null")) {
            ids.add(Integer.parseInt(id));
        }
        return ids;
    }

    /**
     * A parent's children, listed in the drawer; the first is chosen until another is tapped.
     */
    private void setUpChildren(RecyclerView recyclerView) {
        // With no children in the local database, there is no list and no child is chosen.
        final List<StudentManualLoginModel> students = new DBHelper(this).getStudents();
        if (students.isEmpty()) {
            return;
        }
        // The first child is chosen only when no std_id is stored yet, so an earlier choice
        // survives a restart.
        if (Utils.getDefaults("std_id", this) == null) {
            chooseStudent(students.get(0));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MenuUserAdapter(this, students, new AdapterCallBack<StudentManualLoginModel>() {
            @Override
            public void callback(StudentManualLoginModel student, int position, View view, boolean isClick) {
                // The tap stores the child's defaults, then asks the registered dashboard to
                // reload for that child's std id.
                chooseStudent(student);
                drawerLayout.closeDrawer(GravityCompat.START);
                if (callDashboardData != null) {
                    callDashboardData.callDashboard(String.valueOf(student.getStdId()));
                }
            }
        }));
    }

    private void chooseStudent(StudentManualLoginModel student) {
        String stdId = String.valueOf(student.getStdId());
        // std_id and course_id are the defaults AcademicDetailsActivity reads to fetch a student's
        // results.
        Utils.setDefaults("std_id", stdId, this);
        Utils.setDefaults("student_name", student.getStdName(), this);
        Utils.setDefaults("user_name", student.getStdName(), this);
        Utils.setDefaults("user_image", student.getPhoto(), this);
        tvUserName.setText(student.getStdName());
        // The course of each child is kept under "login_course_id" plus its std id; std id 15, for
        // example, gives "login_course_id15". When that key is missing, the previous course_id is
        // kept.
        String courseId = Utils.getDefaults("login_course_id" + stdId, this);
        if (courseId != null) {
            Utils.setDefaults("course_id", courseId, this);
        }
        if (student.getBusBoolean() != null) {
            // Written only when the child has a bus flag. commit() writes synchronously.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("bus_status", student.getBusBoolean()).commit();
        }
    }

    /**
     * The dashboard registers here, and the last registration wins.
     */
    public void setStudentDashboard(CallDashboardData callDashboardData) {
        this.callDashboardData = callDashboardData;
    }

    /**
     * Shared by drawer taps and push messages, so a push message opens the same screen the
     * matching drawer entry would.
     */
    private void onMenuItem(int id) {
        if (id == R.id.dashboard) {
            showFragment(FragmentEnum.DASHBOARD);
        } else if (id == R.id.profile) {
            showFragment(FragmentEnum.PROFILE);
        } else if (id == R.id.timeline) {
            showFragment(FragmentEnum.TIMELINE);
        } else if (id == R.id.attendance) {
            // As the dashboard's attendance tile: a student's attendance, the staff's classes.
            if ("student".equalsIgnoreCase(Utils.getDefaults("user_type", this))) {
                showFragment(FragmentEnum.ATTENDANCE);
            } else {
                showFragment(FragmentEnum.MYCLASS);
            }
        } else if (id == R.id.attendance_register) {
            startActivity(new Intent(this, AttentanceRegisterActivity.class));
        } else if (id == R.id.payments) {
            showFragment(FragmentEnum.PAYMENTS);
        } else if (id == R.id.timetable) {
            // An admin's timetable starts from the classes and teachers of the school.
            if ("admin".equalsIgnoreCase(Utils.getDefaults("user_type", this))) {
                showFragment(FragmentEnum.ADMIN_TIMETABLE_VIEW);
            } else {
                showFragment(FragmentEnum.TIMETABLE);
            }
        } else if (id == R.id.lesson_planner) {
            showFragment(FragmentEnum.PLANNER_CHOOSE);
        } else if (id == R.id.teachers) {
            showFragment(FragmentEnum.TEACHERS_LIST);
        } else if (id == R.id.teachers_planner) {
            showFragment(FragmentEnum.TEACHERS_PLANNER_LIST);
        } else if (id == R.id.todo) {
            // The homework of the user's kind, as the dashboard's homework tile opens it.
            if ("student".equalsIgnoreCase(Utils.getDefaults("user_type", this))) {
                showFragment(FragmentEnum.TODO);
            } else if ("teacher".equalsIgnoreCase(Utils.getDefaults("user_type", this))) {
                showFragment(FragmentEnum.TEACHER_TODO);
            }
        } else if (id == R.id.academic) {
            // As the dashboard's academic tile: results for students, mark entry for staff.
            showFragment("student".equalsIgnoreCase(Utils.getDefaults("user_type", this))
                    ? FragmentEnum.ACADEMIC : FragmentEnum.TEACHERS_ACADEMIC);
        } else if (id == R.id.assignment) {
            showFragment("student".equalsIgnoreCase(Utils.getDefaults("user_type", this))
                    ? FragmentEnum.ASSIGNMENT : FragmentEnum.TEACHER_ASSIGNMENT);
        } else if (id == R.id.messages) {
            showFragment(FragmentEnum.MESSAGES);
        } else if (id == R.id.conversations) {
            // The conversations screen has no FragmentEnum of its own: it goes on the back stack
            // as showFragment puts the others.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MessageMainFragment(),
                    "CONVERSATIONS").addToBackStack("CONVERSATIONS")
                    .setBreadCrumbTitle(getString(R.string.msg_conversations)).commit();
            // Set directly, since showFragment is not used. The breadcrumb title stored above lets
            // checkFragments restore it after Back.
            toolbar.setTitle(getString(R.string.msg_conversations));
        } else if (id == R.id.visitors) {
            showFragment(FragmentEnum.VISITORS);
        } else if (id == R.id.logout) {
            // Logout runs only after the user confirms.
            Utils.showConfirmDialog(this, getString(R.string.alert_logout), new ConfirmationCallBck() {
                @Override
                public void OK() {
                    logout();
                }
            });
        }
    }

    /**
     * Shows the screen of the given kind in the container; every screen but the dashboard goes
     * on the back stack, so Back returns to the dashboard.
     */
    public void showFragment(FragmentEnum fragmentEnum) {
        // The app name is the title unless a case below sets another.
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        switch (fragmentEnum) {
            case DASHBOARD:
                fragment = new DashboardFragment();
                break;
            case VISITORS:
                // the visitor log is a screen of its own
                startActivity(new Intent(this, VisitorActivity.class));
                break;
            case PROFILE:
                fragment = new ProfileFragment();
                title = getString(R.string.profile);
                break;
            case TIMELINE:
                fragment = new TimeLineFragment();
                title = getString(R.string.timeline);
                break;
            case STUDENT_TRACKING:
                fragment = new NewTrackingFragment();
                title = getString(R.string.student_tracking);
                break;
            case ATTENDANCE:
                fragment = new AttendanceFragment();
                title = getString(R.string.title_attendance);
                break;
            case MYCLASS:
                // an admin's class opens its student list
                isTimeTableView = false;
                fragment = new MyClassFragment();
                title = getString(R.string.title_my_class);
                break;
            case ADMIN_TIMETABLE_VIEW:
                // a class or a teacher opens its timetable
                isTimeTableView = true;
                fragment = new AdminTimetableMainFragment();
                title = getString(R.string.title_timetable);
                break;
            case ADMIN_STUDENTSLIST:
                fragment = new StudentsAttendanceListFragment();
                title = getString(R.string.title_class_attendance);
                break;
            case ATTENDANCE_MARK:
                fragment = new AttendanceMarkFragment();
                title = getString(R.string.title_attendance_mark);
                break;
            case MULTIPLE_MESSAGE:
                fragment = new MultipleMessageFragment();
                title = getString(R.string.title_multiple_message);
                break;
            case PAYMENTS:
                fragment = new PaymentFragment();
                title = getString(R.string.title_payments);
                break;
            case ELEARNING:
                fragment = new ElearningFragment();
                title = getString(R.string.title_elearning);
                break;
            case TIMETABLE:
                fragment = new TimeTableFragment();
                title = getString(R.string.title_timetable);
                break;
            case PLANNER_CHOOSE:
                fragment = new LessonPlannerChooseFragment();
                title = getString(R.string.title_lesson_planner);
                break;
            case LESSON_PLANNER:
                fragment = new LessonPlannerFragment();
                title = getString(R.string.title_lesson_planner);
                break;
            case TEACHERS_LIST:
                // a teacher opens the timetable
                isTimeTableView = true;
                fragment = new TeacherListFragment();
                title = getString(R.string.title_teachers);
                break;
            case TEACHERS_PLANNER_LIST:
                // a teacher opens the planner requests
                isTimeTableView = false;
                fragment = new TeacherListFragment();
                title = getString(R.string.title_teachers_planner);
                break;
            case PLANNER_STATUS:
                fragment = new RequestListFragment();
                title = getString(R.string.title_planner_requests);
                break;
            case TODO:
                fragment = new TodoMainFragment();
                title = getString(R.string.homework);
                break;
            case TEACHER_TODO:
                fragment = new ToDoFragment();
                title = getString(R.string.homework);
                break;
            case ACADEMIC:
                fragment = new AcademicMainFragment();
                title = getString(R.string.academic);
                break;
            case TEACHERS_ACADEMIC:
                fragment = new TeacherAcademicFragment();
                title = getString(R.string.academic);
                break;
            case TEACHERS_ACADEMIC_TAB:
                fragment = new TeacherAcademicTabFragment();
                title = getString(R.string.academic);
                break;
            case STUDENTS_EXAM:
                // SelectStudentFragment.newInstance(term, subject, mode) has set what it shows.
                fragment = new SelectStudentFragment();
                title = getString(R.string.academic_marks);
                break;
            case VIEW_MARK:
                // ViewStudentMarkDetailFragment.newInstance(row) has set the student shown.
                fragment = new ViewStudentMarkDetailFragment();
                title = getString(R.string.academic_student_marks);
                break;
            case ASSIGNMENT:
                fragment = new StudentAssignmentFragment();
                title = getString(R.string.assignments);
                break;
            case TEACHER_ASSIGNMENT:
                fragment = new AssignmentFragment();
                title = getString(R.string.assignments);
                break;
            case MESSAGES:
                fragment = new MessagesFragment();
                title = getString(R.string.msg_messages);
                break;
            default:
                break;
        }
        // Reached for VISITORS and for any enum value not listed above.
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (fragmentEnum == FragmentEnum.DASHBOARD) {
            // Popping with a null name and INCLUSIVE removes every entry. The Immediate variant
            // runs the pops before the replace, so the dashboard ends up alone with an empty back
            // stack.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.beginTransaction().replace(R.id.frame_container, fragment, fragmentEnum.name()).commit();
        } else {
            // The enum name is both the tag and the back-stack name. The stored breadcrumb title
            // lets checkFragments restore the title after Back. For example, going Dashboard, then
            // Profile, then Timeline, Back from Timeline leaves PROFILE on top, and the title
            // becomes the profile title.
            manager.beginTransaction().replace(R.id.frame_container, fragment, fragmentEnum.name())
                    .addToBackStack(fragmentEnum.name()).setBreadCrumbTitle(title).commit();
        }
        // Through the activity: AppCompat sets the toolbar to the activity's title once onCreate
        // is over, which would undo the title of a screen opened from a push message.
        setTitle(title);
    }

    /**
     * Called by the screens as they come and go: the toolbar shows the current screen's title,
     * and the floating menu is closed.
     */
    public void checkFragments() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = manager.findFragmentById(R.id.frame_container);
        int count = manager.getBackStackEntryCount();
        // The dashboard or an empty container shows the app name. Any other screen with an empty
        // back stack keeps its current title.
        if (current instanceof DashboardFragment || current == null) {
            toolbar.setTitle(getString(R.string.app_name));
        } else if (count > 0 && manager.getBackStackEntryAt(count - 1).getBreadCrumbTitle() != null) {
            toolbar.setTitle(manager.getBackStackEntryAt(count - 1).getBreadCrumbTitle());
        }
        if (floatingMenu != null) {
            floatingMenu.close(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a notificationType, including a plain launch, are ignored.
        if (intent == null || intent.getStringExtra("notificationType") == null) {
            return;
        }
        // setIntent makes getIntent return this newest intent.
        setIntent(intent);
        // An unknown type maps to null and opens nothing.
        Integer item = NOTIFICATION_SCREENS.get(intent.getStringExtra("notificationType").toLowerCase());
        if (item != null) {
            onMenuItem(item);
        }
    }

    /**
     * Screens that ask for a permission through the activity (ActivityCompat.requestPermissions)
     * get the answer here: it is handed on to every screen shown, nested ones included.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handOnPermissionsResult(getSupportFragmentManager(), requestCode, permissions, grantResults);
    }

    private void handOnPermissionsResult(FragmentManager manager, int requestCode, String[] permissions, int[] grantResults) {
        // Depth first: each added screen gets the result, then the screens nested in it.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                handOnPermissionsResult(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and does nothing else.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Otherwise Back pops one screen, or leaves the activity once the back stack is empty.
            super.onBackPressed();
        }
    }

    /**
     * Unlinks this device from the push service, ends the session on the server, then forgets it
     * here and returns to the login screen; a failed call does not stop the logout.
     */
    private void logout() {
        // The loader stays up until the second call has ended.
        Utils.showLoader(this, "");
        // The unlink call always comes first, and the logout call follows whether unlinking
        // succeeded or failed.
        post("mobile/FCM/UnlinkDetails", new Runnable() {
            @Override
            public void run() {
                post("mobile/logout", new Runnable() {
                    @Override
                    public void run() {
                        Utils.hideLoader();
                        // Clears the default shared preferences, which hold at least the
                        // bus_status written in chooseStudent.
                        PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().clear().commit();
                        // The children table is emptied so that the next login starts with a fresh
                        // list.
                        new DBHelper(HomeActivity.this).dropStudents();
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        // Clearing the task keeps Back on the login screen from returning here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Sends {"params":{"user_id":…}} and runs then exactly once, in each of three cases: success,
     * failure, or an exception while building the request.
     */
    private void post(String path, final Runnable then) {
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", Utils.getDefaults("user_id", this));
            JSONObject body = new JSONObject();
            body.put("params", params);
            new ApiCalls().postStringRequestApi(this, Constants.BASE_URL + path, body, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    then.run();
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    then.run();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            then.run();
        }
    }

    /**
     * Required by the fragment listener interfaces; this screen does nothing with the Uri.
     */
    @Override
    public void onFragmentInteraction(android.net.Uri uri) {
    }
}
