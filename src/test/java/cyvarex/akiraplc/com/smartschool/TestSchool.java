package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import schoolserver.SchoolServer;

/**
 * Shared by the tests: a fresh school server stand-in on a free loopback port, reached through
 * the JVM's proxy settings; waiting for Volley's answers; logging in through the real screen.
 */
public final class TestSchool {

    private static SchoolServer server;

    private TestSchool() {
    }

    /** Starts a new stand-in loaded from the seed, and points plain HTTP at it. */
    public static SchoolServer startServer() {
        stopServer();
        forgetFileProviderRoots();
        try {
            server = SchoolServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    /**
     * FileProvider keeps its roots in a static cache, while each test has its own storage
     * folders: a root cached by an earlier test would not hold this test's files.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /**
     * Waits until the spinner lists more than its placeholder and keeps the same list for half a
     * second: a screen may ask again for a list when an earlier choice of its settles.
     */
    public static void waitForSteadyList(Spinner spinner) {
        while (true) {
            waitUntil("the list", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
            Object adapter = spinner.getAdapter();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                sleep(25);
            }
            if (spinner.getAdapter() == adapter) {
                return;
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates a file on the device's storage, then picks it through the file browser. */
    public static void pickFile(Activity activity, String name, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        click(activity, R.id.ll_attach);
        Dialog browser = ShadowDialog.getLatestDialog();
        ListView files = browser.findViewById(R.id.folderFileListView);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            View row = files.getAdapter().getView(i, null, files);
            if (name.contentEquals(((TextView) row.findViewById(R.id.text)).getText())) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.isShowing());
    }

    /** Taps an entry of the home screen's drawer menu. */
    public static void clickMenu(HomeActivity home, int id) {
        home.menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the login screen as the launcher does. */
    public static LoginActivity startLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        return controller.get();
    }

    /** Logs in through the login screen and returns the intent of the home screen it opens. */
    public static Intent logIn(String school, String login, String password) {
        LoginActivity activity = startLogin();
        type(activity, R.id.code, school);
        type(activity, R.id.username, login);
        type(activity, R.id.password, password);
        click(activity, R.id.loading_btn);
        waitUntil("the home screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in and starts the home screen that the login opened. */
    public static <T extends Activity> T logInAndStart(Class<T> home, String login, String password) {
        Intent intent = logIn("demo", login, password);
        return Robolectric.buildActivity(home, intent).setup().get();
    }
}
