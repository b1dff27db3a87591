/*
 * Robolectric tests of the dashboard and account screens against a school server that is started
 * before each test and stopped after it. Each test logs in through TestSchool and waits for the
 * screen it needs. It then checks shown text, view visibility, stored preferences or the server's
 * own records, such as sessions, OTPs and settings. A test can change the school's settings
 * through the server field before logging in, or inspect what the app sent.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.SignUpActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set in setUp from TestSchool.startServer; tests read and change its school() state directly,
     * so changes made before logIn shape what the app loads.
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
     * Reads a view's text by id; the cast fails if the id is not a TextView, and a missing view
     * gives a NullPointerException.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void parentDashboardShowsTheFirstChildsFigures() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        // Figures are read only once the container is visible, so the check does not run before
        // the dashboard has been filled.
        TestSchool.waitUntil("the dashboard", () -> home.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        // A stored std_id of "1" shows the first of the parent's children was picked for the
        // dashboard.
        assertEquals("1", Utils.getDefaults("std_id", home));
        assertEquals("\u20B9 15800.0", text(home, R.id.due_amount));
        assertEquals("333.0", text(home, R.id.tv_lastmark));
        assertEquals("83.25%", text(home, R.id.tv_percentage));
        // Only the leading "90" is checked, so the rest of the attendance text may vary.
        assertTrue(text(home, R.id.tv_attendance).startsWith("90"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tracking).getVisibility());
    }

    @Test
    public void eLearningModuleOffHidesOnlyELearning() {
        // Turning st_elearning off in the school's student_modules has to happen before logIn so
        // the app reads the changed settings.
        server.school().settings().getAsJsonObject("student_modules").addProperty("st_elearning", "0");
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        TestSchool.waitUntil("the dashboard", () -> home.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_e_lerning).getVisibility());
        // Homework staying visible shows that the switch hides only the e-learning tile.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_work).getVisibility());
    }

    @Test
    public void teacherDashboardShowsTheTeachersAssignments() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        TestSchool.waitUntil("the dashboard", () -> home.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.floating_menu).getVisibility());
        // Five is the assignment count the seeded data gives this teacher.
        assertEquals("5", text(home, R.id.tv_assignment_no));
    }

    @Test
    public void profileShowsTheSeededStudent() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        TestSchool.clickMenu(home, R.id.profile);
        // A non-empty username is taken as the sign the profile has loaded.
        TestSchool.waitUntil("the profile", () -> text(home, R.id.tv_username).length() > 0);
        assertEquals("Aarav Nair", text(home, R.id.tv_username));
        assertEquals("DPS/2019/014", text(home, R.id.tv_admission));
        assertEquals("2019", text(home, R.id.tv_joining_yr));
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        // Exactly one server session exists after the login, the baseline for the zero checked at
        // the end.
        assertEquals(1, server.school().sessions().size());
        TestSchool.clickMenu(home, R.id.logout);
        // Logout asks first; pressing the dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the started intent in place so getNextStartedActivity below can still read
        // it.
        TestSchool.waitUntil("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(Utils.getDefaults("is_logged", home));
        assertEquals(0, server.school().sessions().size());
    }

    @Test
    public void signUpSetsAPasswordThatLogsIn() {
        // The "signup" extra set to "Create Account" is what this test passes to open the
        // account-creation flow.
        Intent intent = new Intent(MyApp.get(), SignUpActivity.class).putExtra("signup", "Create Account");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        TestSchool.type(signUp, R.id.school_code, "demo");
        TestSchool.type(signUp, R.id.username, "newparent");
        TestSchool.click(signUp, R.id.btn_proceed);
        // Both conditions are needed: the OTP field on screen, and an OTP issued on the server for
        // newparent, which the test later reads to answer.
        TestSchool.waitUntil("the OTP screen", () -> signUp.findViewById(R.id.otp) != null && server.school().otp("newparent") != null);
        // Types an OTP certain to differ from the issued one: if the server issued "0000" it types
        // "1111", otherwise "0000", so this first verify must fail.
        TestSchool.type(signUp, R.id.otp, "0000".equals(server.school().otp("newparent")) ? "1111" : "0000");
        TestSchool.click(signUp, R.id.btn_verify);
        TestSchool.waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // After the wrong OTP an alert appears and no password field is shown, proving the code
        // was refused.
        assertNull(signUp.findViewById(R.id.new_password));
        TestSchool.type(signUp, R.id.otp, server.school().otp("newparent"));
        TestSchool.click(signUp, R.id.btn_verify);
        TestSchool.waitUntil("the password screen", () -> signUp.findViewById(R.id.new_password) != null);
        TestSchool.type(signUp, R.id.new_password, "kabir2024");
        TestSchool.type(signUp, R.id.re_enter_password, "kabir2024");
        TestSchool.click(signUp, R.id.btn_confirm);
        // The server's OTP for newparent turning null is taken as the sign the password was
        // stored.
        TestSchool.waitUntil("the password to be set", () -> server.school().otp("newparent") == null);
        // A fresh login with the new password must lead to HomeActivity.
        assertEquals(HomeActivity.class.getName(), TestSchool.logIn("demo", "newparent", "kabir2024").getComponent().getClassName());
    }
}
