/*
 * Turns incoming Firebase Cloud Messaging data messages into a system notification that opens
 * HomeActivity. onMessageReceived logs the payload and passes its data map to postNotification.
 * That method sends a local "notification" broadcast, reads the title, body, type and sound keys,
 * and picks a sound and channel. It then builds the notification with icons and colours chosen by
 * the app_name resource and posts it under the fixed id 1, so each new message replaces the one
 * already shown. isActivityRunning is a separate check of whether a given activity tops a running
 * task.
 */
package cyvarex.akiraplc.com.smartschool.firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.media.AudioAttributes;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    private boolean isrestoreAlertSound = false;
    private boolean isrestoreAlertVibrate = false;
    private boolean isrestoreInvisible = false;
    private boolean isrestoreHideList = false;
    private boolean isrestoreautoPlay = false;
    private int notificationCount = 0;

    /**
     * Only logs the refreshed registration token; nothing here stores or sends it.
     */
    @Override
    public void onNewToken(String s){
        Log.e("NEW_TOKEN",s);
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message ConversationBody: " + remoteMessage.getData());

        Log.e("Push Notification", remoteMessage.getData().toString());

        postNotification(remoteMessage.getData());
    }

    protected void postNotification(Map<String, String> map) {
        Intent intent = new Intent("notification");
        // Sent before any notification work, so local listeners are told even if building the
        // notification fails later.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        String string_title = map.get("title");
        String string_body = map.get("body");
        String msgId = map.get("id");
        String string_type = map.get("type");
        String notificationSound = map.get("sound");
        Uri sound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.pow);
        // Only the value "red_alert.wav", in any letter case, switches the sound; any other or
        // missing value keeps the pow resource.
        if ("red_alert.wav".equalsIgnoreCase (notificationSound)) {
            sound = Uri.parse ("android.resource://" + this.getPackageName () + "/" + R.raw.redalert);
        }
        String CHANNEL_ID = getResources ().getString (R.string.default_notification_channel_id);
        // On Android O and later a channel's sound cannot change once the channel exists. The
        // alert sound therefore gets its own id, the default channel id with "_red_alert"
        // appended, rather than reusing the default channel.
        if ("red_alert.wav".equalsIgnoreCase (notificationSound)) {
            CHANNEL_ID = CHANNEL_ID + "_red_alert";
        }
        NotificationChannel channel = null;
        Context context = this.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. On older devices channel stays null, and the sound is
        // applied through the legacy notification.sound field further down.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationManager != null) {
            channel = new NotificationChannel (CHANNEL_ID, "Smart School channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound (sound, new AudioAttributes.Builder ()
                    .setUsage (AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType (AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build ());

        }

        Intent notificationIntent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already on top of the stack and hands it
        // the new extras instead of starting a second copy. NEW_TASK lets the activity start from
        // outside an activity context.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        notificationIntent.putExtra("shownotification", true);
        notificationIntent.putExtra("notificationType", string_type);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent and
        // overwrite its extras, so a tap always carries the newest notificationType.
        PendingIntent intent1 = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bm;

        Notification notification1;
        long when;
        Notification notification;
        // Any app name other than "Smart School Pro" gets the dps launcher icon and dps colour.
        // That exact name, in any letter case, takes the else branch with ic_notification and
        // colorPrimary.
        if (!getResources ().getString (R.string.app_name).equalsIgnoreCase ("Smart School Pro")) {
            bm = BitmapFactory.decodeResource (getResources (), R.mipmap.dps_launcher);
            when = System.currentTimeMillis ();
            notification = new NotificationCompat.Builder (context)
                    .setContentTitle (string_title)
                    .setContentText (string_body)
                    .setContentIntent (intent1)
                    .setColor (getResources ().getColor (R.color.colorPrimary_dps))
                    .setSmallIcon (R.mipmap.dps_launcher)
                    .setLargeIcon (bm)
                    .setWhen (when)
                    .setStyle (new NotificationCompat.BigTextStyle ().bigText (string_body).setBigContentTitle (string_title)).build ();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (notificationManager != null) {
                    // Rebuilt with the channel id because API 26 and later post notifications only
                    // through a channel. This version uses Color.BLUE instead of the resource
                    // colour.
                    notification1 = new NotificationCompat.Builder (context)
                            .setContentTitle (string_title)
                            .setContentText (string_body)
                            .setContentIntent (intent1)
                            .setColor (Color.BLUE)
                            .setSmallIcon (R.mipmap.dps_launcher)
                            .setLargeIcon (bm)
                            .setWhen (when)
                            .setChannelId (CHANNEL_ID)
                            .setStyle (new NotificationCompat.BigTextStyle ().bigText (string_body).setBigContentTitle (string_title)).build ();
                    // Creating a channel whose id already exists is allowed and keeps that
                    // channel's original sound.
                    notificationManager.createNotificationChannel (channel);
                    notification = notification1;
                }
            }
            notification.sound = sound;
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);
        } else {
            bm = BitmapFactory.decodeResource (getResources (), R.drawable.ic_notification);
            when = System.currentTimeMillis ();
            notification = new NotificationCompat.Builder (context)
                    .setContentTitle (string_title)
                    .setContentText (string_body)
                    .setContentIntent (intent1)
                    .setColor (getResources ().getColor (R.color.colorPrimary))
                    .setSmallIcon (R.drawable.ic_notification)
                    .setLargeIcon (bm)
                    .setWhen (when)
                    .setStyle (new NotificationCompat.BigTextStyle ().bigText (string_body).setBigContentTitle (string_title)).build ();
            // Same channel handling as the branch above, using the ic_notification icon.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (notificationManager != null) {
                    notification1 = new NotificationCompat.Builder (context)
                            .setContentTitle (string_title)
                            .setContentText (string_body)
                            .setContentIntent (intent1)
                            .setColor (Color.BLUE)
                            .setSmallIcon (R.drawable.ic_notification)
                            .setLargeIcon (bm)
                            .setWhen (when)
                            .setChannelId (CHANNEL_ID)
                            .setStyle (new NotificationCompat.BigTextStyle ().bigText (string_body).setBigContentTitle (string_title)).build ();
                    notificationManager.createNotificationChannel (channel);
                    notification = notification1;
                }
            }
            notification.sound = sound;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);

        }
    }


    /**
     * Compares names case-insensitively against each task's top activity only, so an activity
     * lower in a back stack counts as not running. On API 21 and later getRunningTasks reports
     * only the caller's own tasks.
     */
    protected Boolean isActivityRunning(Class activityClass) {

        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {

            if (activityClass.getCanonicalName().equalsIgnoreCase(task.topActivity.getClassName()))
                return true;

        }
        return false;

    }

}
