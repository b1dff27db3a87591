package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void parentLogsInToHome() {
        Intent home = TestSchool.logIn("demo", "parent", "parent123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("student", Utils.getDefaults("user_type", MyApp.get()));
    }
}
