/*
 * Covers two flows under Robolectric against a new school server for each test. In the first, a
 * data message goes through the Firebase messaging service, which must send one local broadcast
 * and post a notification; the intent behind that notification must open the home screen on the
 * to-do fragment and keep it when recreated. In the second, the admin's visitor form refuses to
 * save without a photo, then accepts a camera result written to its file, confirms and closes.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.VisitorActivity;
import cyvarex.akiraplc.com.smartschool.firebase.MyFirebaseMessagingService;
import cyvarex.akiraplc.com.smartschool.fragments.TodoMainFragment;

@RunWith(RobolectricTestRunner.class)
public class PushAndVisitorTest {

    @Before
    public void setUp() {
        TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void pushedMessageShowsItsNotificationThatOpensTheScreenOfItsType() {
        // Logging in through the real screen comes first; the home intent it returns is ignored,
        // because the notification supplies the intent that is used later.
        TestSchool.logIn("demo", "parent", "parent123");
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver count the broadcasts it gets.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("notification"));
        Map<String, String> data = new HashMap<>();
        data.put("title", "Homework");
        data.put("body", "Maths homework is due tomorrow");
        data.put("type", "todo");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("school", data));
        // Idling delivers the local broadcast and the other work posted to the main thread before
        // the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, broadcasts[0]);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read back under id 1, the id the service posts it with.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Homework", shadowOf(notification).getContentTitle().toString());
        assertEquals("Maths homework is due tomorrow", shadowOf(notification).getContentText().toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());

        // The pending intent's saved intent is the one the notification would fire when tapped.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tapped.getComponent().getClassName());
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, tapped).setup();
        HomeActivity home = controller.get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TodoMainFragment);
        assertEquals("Homework", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());

        // Recreated (the phone turned), it keeps the one screen the message opened.
        home = controller.recreate().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TodoMainFragment);
        // A single back stack entry after recreation shows that the fragment was not added a
        // second time.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void visitorFormAsksForAPhotoThenConfirmsAndCloses() throws Exception {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "admin", "admin123");
        TestSchool.clickMenu(home, R.id.visitors);
        Intent opened = shadowOf(home).getNextStartedActivity();
        VisitorActivity visitor = Robolectric.buildActivity(VisitorActivity.class, opened).setup().get();

        // Saving without a photo must bring up the alert and not save.
        TestSchool.click(visitor, R.id.ok);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please capture visitor image", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ((Spinner) visitor.findViewById(R.id.whom)).setSelection(1);
        TestSchool.click(visitor, R.id.rl_camera);
        // The started intent is kept and passed back with the result, so the activity sees the
        // answer to its own request.
        Intent camera = shadowOf(visitor).getNextStartedActivityForResult().intent;
        // The camera writes its picture to the file the activity keeps for it, then reports back.
        File photo = new File(new File(Environment.getExternalStorageDirectory(), visitor.getPackageName()), "image.tmp");
        // A 40x30 PNG is written where the activity reads its camera picture, standing in for the
        // camera's output.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result data is null because the picture travels through the file, not through the
        // intent.
        shadowOf(visitor).receiveResult(camera, Activity.RESULT_OK, null);
        TestSchool.click(visitor, R.id.ok);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Successfully updated visitor informations", shadowOf(dialog).getMessage().toString());
        // The person picked at index 1 of the spinner stays selected after the save.
        assertEquals("Teacher", ((Spinner) visitor.findViewById(R.id.whom)).getSelectedItem());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the dialog's positive button runs the finish that the dialog triggers.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visitor.isFinishing());
    }
}
