/*
 * Polls mobile/transport/getBusLocation and shows one bus at a time. Each reply refills buses and
 * routeNames together in the same order, so spinner position i names buses.get(i), and showBus
 * renders whichever row the spinner points at. A successful or failed request schedules the next
 * one 15 seconds later through the handler. Polling ends when the server sends an error message or
 * when building the request throws. onDestroy sets destroyed and removes the pending runnable, so
 * no new round starts after the screen is gone.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.MarkerAdapter;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Shows where a school bus last reported being: a parent sees the bus of the chosen child, an
 * admin picks any route's bus from the spinner. The positions are fetched again every 15 seconds.
 */
public class TrackingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private Spinner spRoute;
    private TextView tvBus, tvPosition, tvUpdated;
    private MarkerAdapter markerAdapter;
    /**
     * Spinner labels, kept index-aligned with buses.
     */
    private final ArrayList<String> routeNames = new ArrayList<>();
    private final List<JSONObject> buses = new ArrayList<>();
    private final ApiCalls apiCalls = new ApiCalls();
    private final Handler handler = new Handler();
    /**
     * Set in onDestroy; a reply that arrives after that must not post another refresh, which
     * removeCallbacks alone cannot prevent.
     */
    private boolean destroyed;
    /**
     * One shared runnable, so the handler can cancel the pending refresh by identity.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadBuses();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        spRoute = findViewById(R.id.sp_route);
        tvBus = findViewById(R.id.tv_bus);
        tvPosition = findViewById(R.id.tv_position);
        tvUpdated = findViewById(R.id.tv_updated);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        markerAdapter = new MarkerAdapter(this, routeNames);
        spRoute.setAdapter(markerAdapter);
        spRoute.setOnItemSelectedListener(this);
        // First load; later loads come only from scheduleRefresh.
        loadBuses();
    }

    /**
     * The buses to show: a student's own bus (the stored std_id), else every route's.
     */
    private void loadBuses() {
        try {
            String url = Utils.getDefaults("base_url", this) + "mobile/transport/getBusLocation";
            JSONObject params = new JSONObject();
            // Non-students send empty params; the constant comes first, so a null user_type
            // compares false instead of throwing.
            if ("student".equalsIgnoreCase(Utils.getDefaults("user_type", this))) {
                params.put("student_id", Utils.getDefaults("std_id", this));
            }
            JSONObject body = new JSONObject();
            body.put("params", params);
            apiCalls.postStringRequestApi(this, url, body, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONArray result = new JSONObject(response).getJSONArray("result");
                        // Both lists are cleared and refilled in one loop so their indices stay
                        // matched.
                        buses.clear();
                        routeNames.clear();
                        for (int i = 0; i < result.length(); i++) {
                            buses.add(result.getJSONObject(i));
                            routeNames.add(result.getJSONObject(i).getString("route_name"));
                        }
                        markerAdapter.notifyDataSetChanged();
                        // Redisplays by the spinner's current index, so the chosen route stays
                        // shown across refreshes while the order is unchanged; -1, when nothing is
                        // selected, shows the no-bus message.
                        showBus(spRoute.getSelectedItemPosition());
                        scheduleRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The reply is not a bus list: if it holds an error message the dialog is
                        // shown and polling stops, otherwise the next attempt is scheduled.
                        if (!showError(response)) {
                            scheduleRefresh();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure keeps the last bus details, replaces only the position
                    // text, then retries.
                    tvPosition.setText(getString(R.string.network_issue));
                    scheduleRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleRefresh() {
        if (!destroyed) {
            handler.postDelayed(refresh, 15000);
        }
    }

    /**
     * Shows the server's error message, if the answer holds one, and says whether it did.
     */
    private boolean showError(String response) {
        try {
            // Expects {"error":{"message":...}}; any other shape throws and returns false.
            String message = new JSONObject(response).getJSONObject("error").getString("message");
            Utils.showDialog(this, message, new ConfirmationCallBck() {
                @Override
                public void OK() {
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showBus(int position) {
        // Guards the empty list and the spinner's -1 position.
        if (position < 0 || position >= buses.size()) {
            tvBus.setText("");
            tvPosition.setText(getString(R.string.tracking_no_bus));
            tvUpdated.setText("");
            return;
        }
        JSONObject bus = buses.get(position);
        tvBus.setText(getString(R.string.tracking_bus, bus.optString("vehicle"), bus.optString("driver_name"),
                bus.optString("driver_phone")));
        // A bus without coordinates stays listed but shows as not reported.
        if (bus.isNull("latitude") || bus.isNull("longitude")) {
            tvPosition.setText(getString(R.string.tracking_not_reported));
            tvUpdated.setText("");
        } else {
            // Locale.US keeps a dot as the decimal separator; 12.9716 and 77.5946 print as
            // 12.97160, 77.59460.
            tvPosition.setText(String.format(Locale.US, "%.5f, %.5f", bus.optDouble("latitude"), bus.optDouble("longitude")));
            // Only a session of drop, in any case, is labelled drop; any other value, or none,
            // counts as pickup.
            String trip = "drop".equalsIgnoreCase(bus.optString("session")) ? getString(R.string.tracking_drop) : getString(R.string.tracking_pickup);
            tvUpdated.setText(getString(R.string.tracking_updated, Utils.convertTime(bus.optString("time")), trip));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showBus(position);
    }

    /**
     * Leaves the last shown bus on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacks(refresh);
    }
}
