/*
 * Robolectric tests of login: which home screen each user kind reaches, what the app stores on
 * success, and what it shows and withholds on failure. Each test runs against a freshly started
 * school server. Results are read from the returned intent, stored preferences, the local student
 * database and the server's sessions.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cyvarex.akiraplc.com.smartschool.activities.DriverHomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.database.DBHelper;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
     * Reads a stored preference through Utils.getDefaults with the application context; the tests
     * treat null as the key never having been set.
     */
    private static String pref(String key) {
        return Utils.getDefaults(key, MyApp.get());
    }

    @Test
    public void parentLogsInWithBothChildrenStored() {
        Intent home = TestSchool.logIn("demo", "parent", "parent123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("student", pref("user_type"));
        // Both of the parent's children are written to the local database at login.
        assertEquals(2, new DBHelper(MyApp.get()).getStudents().size());
        assertTrue(pref("session_id").length() > 0);
    }

    /**
     * Clears preferences first so each call logs in from a clean phone instead of reusing the
     * earlier login.
     */
    private static void assertHome(Class<?> home, String userType, String login, String password) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.get()).edit().clear().commit();
        assertEquals(home.getName(), TestSchool.logIn("demo", login, password).getComponent().getClassName());
        assertEquals(userType, pref("user_type"));
    }

    @Test
    public void eachStaffKindReachesItsHome() {
        assertHome(HomeActivity.class, "teacher", "teacher", "teacher123");
        assertHome(HomeActivity.class, "admin", "admin", "admin123");
        // Teachers and admins share HomeActivity; only the driver gets DriverHomeActivity.
        assertHome(DriverHomeActivity.class, "driver", "driver", "driver123");
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        LoginActivity activity = TestSchool.startLogin();
        TestSchool.type(activity, R.id.code, "demo");
        TestSchool.type(activity, R.id.username, "parent");
        TestSchool.type(activity, R.id.password, "nope");
        TestSchool.click(activity, R.id.loading_btn);
        TextView error = activity.findViewById(R.id.error);
        // The error appears after the server answers, so the check waits for it to become visible.
        TestSchool.waitUntil("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("The userid or password you entered is incorrect", error.getText().toString());
        // No screen is started and is_logged stays unset after the refused login.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(pref("is_logged"));
    }

    @Test
    public void emptyFieldsShowFieldErrorsAndSendNothing() {
        LoginActivity activity = TestSchool.startLogin();
        TestSchool.type(activity, R.id.code, "demo");
        // Only the school code is filled, so the first click flags the user id field.
        TestSchool.click(activity, R.id.loading_btn);
        assertEquals("Enter User id", ((EditText) activity.findViewById(R.id.username)).getError().toString());
        TestSchool.type(activity, R.id.username, "parent");
        TestSchool.click(activity, R.id.loading_btn);
        assertEquals("Enter password", ((EditText) activity.findViewById(R.id.password)).getError().toString());
        // No server session exists and no db_code is stored after both empty-field clicks.
        assertEquals(0, server.school().sessions().size());
        assertNull(pref("db_code"));
    }

    @Test
    public void loggedInStartGoesStraightHome() {
        // The first login's stored state is left in place, so opening the login screen again goes
        // straight to HomeActivity.
        TestSchool.logIn("demo", "teacher", "teacher123");
        LoginActivity again = TestSchool.startLogin();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
