/*
 * Application subclass that turns on crash reporting at start-up, then exposes itself through a
 * static accessor along with one shared Volley request queue and the default shared preferences.
 * Network code can pass response headers to checkSessionCookie, which saves the session id, and
 * request headers to addSessionCookie, which sends it back. Together the two make a round trip
 * through the preference stored under the session_id key.
 */
package cyvarex.akiraplc.com.smartschool;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public class MyApp extends Application {

    private static final String SESSION_COOKIE = "session_id";
    private static final String COOKIE_KEY = "Cookie";
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private RequestQueue _requestQueue;
    private SharedPreferences _preferences;
    /**
     * Set in onCreate, so get() returns null until the application object has been created.
     */
    private static MyApp _instance;

    public static MyApp get() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // disabled(false) leaves crash reporting on, and Fabric is started before the other fields
        // are set up so that failures during the rest of start-up are captured.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());
        _instance = this;
        _preferences = PreferenceManager.getDefaultSharedPreferences(this);
        _requestQueue = Volley.newRequestQueue(this);
    }

    public RequestQueue getRequestQueue() {
        return _requestQueue;
    }

    //Stores the session id taken from a Set-Cookie header
    public final void checkSessionCookie(Map<String, String> headers) {
        if (headers.containsKey(SET_COOKIE_KEY)
                && headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {
            String cookie = headers.get(SET_COOKIE_KEY);
            if (cookie.length() > 0) {
                // Example: "session_id=abc; Path=/" splits on ";" to "session_id=abc", then on "="
                // to ["session_id","abc"], storing "abc". The limit of -1 keeps a trailing empty
                // value, so "session_id=" stores an empty string.
                String[] splitCookie = cookie.split(";");
                String[] splitSessionId = splitCookie[0].split("=", -1);
                cookie = splitSessionId[1];
                SharedPreferences.Editor prefEditor = _preferences.edit();
                prefEditor.putString(SESSION_COOKIE, cookie);
                // commit writes synchronously, so the id is already stored when the next
                // addSessionCookie call reads it.
                prefEditor.commit();
            }
        }
    }

    //Adds the stored session id to the Cookie header
    public final void addSessionCookie(Map<String, String> headers) {
        String sessionId = _preferences.getString(SESSION_COOKIE, "");
        // With nothing stored the headers are left unchanged. Otherwise any existing Cookie header
        // is kept after the session id: stored "abc" plus "lang=en" becomes "session_id=abc;
        // lang=en".
        if (sessionId.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(SESSION_COOKIE);
            builder.append("=");
            builder.append(sessionId);
            if (headers.containsKey(COOKIE_KEY)) {
                builder.append("; ");
                builder.append(headers.get(COOKIE_KEY));
            }
            headers.put(COOKIE_KEY, builder.toString());
        }
    }
}
