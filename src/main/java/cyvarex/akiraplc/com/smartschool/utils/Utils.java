/*
 * Static helpers shared by the screens. Preferences go through the default SharedPreferences and
 * are written with commit. There are two independent static loaders, each with its own show and
 * hide pair. Every dialog variant goes through one private builder. The date helpers parse with an
 * English locale, so month names and AM/PM match whatever the device language.
 */
package cyvarex.akiraplc.com.smartschool.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;

/**
 * Helpers every screen shares: the stored preferences, loaders and dialogs, dates, the keyboard.
 */
public class Utils {

    /**
     * The loader of showLoader; null while none is shown.
     */
    public static ProgressDialog progressDialog;
    /**
     * This is separate from progressDialog. cancelLoading never closes a loader shown by
     * showLoader, and hideLoader never closes this one.
     */
    private static ProgressDialog loadingDialog;

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})(?:[?&#/].*)?$");

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setDefaults(String key, String value, Context context) {
        // commit writes synchronously and returns only after the write finishes, so the value is
        // stored before the next line runs. On the main thread it blocks for that time.
        preferences(context).edit().putString(key, value).commit();
    }

    /**
     * The stored string, or null when nothing is stored under the key.
     */
    public static String getDefaults(String key, Context context) {
        // If the key holds a value of another type, such as a boolean, getString throws
        // ClassCastException.
        return preferences(context).getString(key, null);
    }

    public static void removeDefaults(String key, Context context) {
        preferences(context).edit().remove(key).commit();
    }

    /**
     * The stored flag, or null when nothing is stored under the key.
     */
    public static Boolean getBoolean(String key, Context context) {
        SharedPreferences preferences = preferences(context);
        // The contains check separates a key that was never stored (null) from a stored false,
        // which getBoolean alone cannot do.
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }

    public static boolean hasInternetAccess(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, and either null gives false.
        // isConnected reports the link, not whether a server can be reached.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showLoader(Context context, String message) {
        // Any earlier loader is closed first. Otherwise it would stay on screen with no reference
        // left to dismiss it.
        hideLoader();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideLoader() {
        if (progressDialog != null) {
            // dismiss can throw once the owning activity is gone. The reference is cleared either
            // way, so the next call starts fresh.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    public static void showLoadingDialog(Context context, String message) {
        cancelLoading();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void cancelLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * When cancel is null the dialog has one button. When cancelable is false, Back and taps
     * outside do not close it, so the button is the only way out.
     */
    private static void message(Context context, String message, boolean cancelable, String ok,
                                String cancel, final ConfirmationCallBck callBck) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(ok, (dialog, which) -> {
                    dialog.dismiss();
                    // With a null callback, OK only closes the dialog.
                    if (callBck != null) {
                        callBck.OK();
                    }
                });
        if (cancel != null) {
            // The negative button never calls the callback.
            builder.setNegativeButton(cancel, (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    /**
     * A message with OK; OK calls the callback.
     */
    public static void showDialog(Context context, String message, ConfirmationCallBck callBck) {
        message(context, message, true, "OK", null, callBck);
    }

    public static void showDialogCallBack(Context context, String message, ConfirmationCallBck callBck) {
        message(context, message, false, "OK", null, callBck);
    }

    public static void showDialogNotCancelable(Context context, String message, ConfirmationCallBck callBck) {
        message(context, message, false, "OK", null, callBck);
    }

    /**
     * Yes calls the callback, No only closes the dialog.
     */
    public static void showConfirmDialog(Context context, String message, ConfirmationCallBck callBck) {
        message(context, message, true, "Yes", "No", callBck);
    }

    public static void showConfirmationDialog(Context context, String message, ConfirmationCallBck callBck) {
        message(context, message, true, "Yes", "No", callBck);
    }

    public static void showDeleteConfirmDialog(Context context, String message, ConfirmationCallBck callBck) {
        message(context, message, true, "Delete", "Cancel", callBck);
    }

    public static void showConfirmationDialogTryAgain(Context context, String message, ConfirmationCallBck callBck) {
        message(context, message, false, "Try again", null, callBck);
    }

    /**
     * Rewrites a date from one pattern to another; a date that does not parse throws
     * IllegalArgumentException.
     */
    public static String formatDate(String date, String fromFormat, String toFormat) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field rolls over instead
            // of failing; with dd/MM/yyyy, day 32 of month 1 becomes day 1 of month 2.
            Date parsed = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String formatDates(String date, String fromFormat, String toFormat) {
        return formatDate(date, fromFormat, toFormat);
    }

    /**
     * "HH:mm" to "hh:mm a", e.g. 14:05 to 02:05 PM.
     */
    public static String convertTime(String time) {
        return formatDate(time, "HH:mm", "hh:mm a");
    }

    /**
     * How long ago a date was ("5 minutes ago", "Yesterday"), from "dd MMM yyyy hh:mm a" or
     * "dd/MM/yyyy".
     */
    public static String judoTimes(String date, Context context) {
        // A slash selects the day-only pattern. Any other text is parsed as "dd MMM yyyy hh:mm a"
        // and throws if it does not fit.
        String pattern = date.contains("/") ? "dd/MM/yyyy" : "dd MMM yyyy hh:mm a";
        long time;
        try {
            time = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        long now = System.currentTimeMillis();
        // "dd/MM/yyyy" is exactly 10 characters, so the pattern's length selects whole days as the
        // unit; the longer pattern gets minutes.
        long unit = pattern.length() == 10 ? DateUtils.DAY_IN_MILLIS : DateUtils.MINUTE_IN_MILLIS;
        // Anything younger than one unit returns a fixed word: for example, 30 seconds ago with
        // the minute pattern gives "Just now". A time in the future also gives a negative gap and
        // lands here.
        if (now - time < unit) {
            return unit == DateUtils.DAY_IN_MILLIS ? "Today" : "Just now";
        }
        // Otherwise Android words the gap in the chosen unit. For example, two days back with the
        // day pattern gives "2 days ago".
        return DateUtils.getRelativeTimeSpanString(time, now, unit).toString();
    }

    /**
     * Today as "dd/MM/yyyy".
     */
    public static String currentDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new View gives the next call a non-null view. That view is
            // in no window, so its token is null.
            view = new View(activity);
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float dpToPx(Context context, float dp) {
        // For example, 16 dp on a screen of density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void statusBarColor(Activity activity, int colorRes) {
        // setStatusBarColor only takes effect with this flag on. Both calls need API 21 or later.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * The 11-character video id of a YouTube link, or "" when the text is no YouTube link.
     */
    public static String getYoutubeVideoId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url == null ? "" : url.trim());
        return matcher.matches() ? matcher.group(1) : "";
    }

    /**
     * Decodes a base64 picture, scaled to the given size; null when it does not decode.
     */
    public static Bitmap convertBase64ToBitmap(String base64, int width, int height) {
        // Base64.decode throws IllegalArgumentException on malformed text. Only bytes that
        // BitmapFactory cannot read as an image lead to null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The bitmap is scaled to exactly width by height, ignoring its aspect ratio; the true
        // flag applies filtering while scaling.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
