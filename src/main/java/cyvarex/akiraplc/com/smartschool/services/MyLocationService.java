/*
 * Reports the driver's GPS position for as long as a trip runs. onStartCommand keeps the trip's
 * DriverLocationUpdate and registers for GPS updates once. onLocationChanged then posts each fix,
 * with the route's fields, through ApiCalls, and onDestroy unregisters. The stored "servicestatus"
 * preference is checked both on each start and on each fix, so writing "stopped" ends the service
 * at whichever comes next.
 */
package cyvarex.akiraplc.com.smartschool.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.driver.DriverLocationUpdate;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Runs while a driver's trip is on: started with the trip's "RouteUpdate" extra, it sends each
 * position the GPS gives to the school's server for that route. It stops once the stored
 * "servicestatus" says the trip is over.
 */
public class MyLocationService extends Service implements LocationListener {

    /**
     * These are passed to requestLocationUpdates: fixes come at most about every 10 seconds, and
     * only after at least 10 metres of movement.
     */
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private DriverLocationUpdate routeUpdate;
    private LocationManager locationManager;
    private ApiCalls apiCalls;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart intent may lack the extra. In that case the route from an earlier start is
        // kept rather than cleared.
        if (intent != null && intent.getSerializableExtra("RouteUpdate") != null) {
            routeUpdate = (DriverLocationUpdate) intent.getSerializableExtra("RouteUpdate");
        }
        // This check comes before registering, so a start that arrives after the trip ended never
        // begins GPS tracking.
        if (isTripOver()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeated startService calls reuse the one registration instead of adding another
        // listener each time.
        if (locationManager == null) {
            apiCalls = new ApiCalls();
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this);
            } catch (SecurityException e) {
                // No location permission: there is nothing to report.
                e.printStackTrace();
                stopSelf();
            }
        }
        // If the system kills the process, it restarts the service with this last intent, so the
        // "RouteUpdate" extra comes back with it.
        return START_REDELIVER_INTENT;
    }

    private boolean isTripOver() {
        return "stopped".equalsIgnoreCase(Utils.getDefaults("servicestatus", this));
    }

    @Override
    public void onLocationChanged(Location location) {
        if (isTripOver()) {
            stopSelf();
            return;
        }
        // A fix that arrives before any route was received is dropped instead of being posted
        // without route fields.
        if (routeUpdate == null) {
            return;
        }
        try {
            // The base URL is read again on each fix, so a value stored at a later login is used.
            String url = Utils.getDefaults("base_url", this) + "mobile/driver/UpdateLocation";
            JSONObject params = new JSONObject();
            params.put("route_id", routeUpdate.getRouteId());
            params.put("session", routeUpdate.getSession());
            params.put("driver_name", routeUpdate.getDriverName());
            params.put("driver_phone", routeUpdate.getDriverPhone());
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
            // The fields are nested under "params", giving a body such as
            // {"params":{"route_id":…,"latitude":12.97,"longitude":77.59}}.
            JSONObject body = new JSONObject();
            body.put("params", params);
            // The post is asynchronous and this method returns at once. A new fix can therefore be
            // sent before earlier ones are answered.
            apiCalls.postStringRequestApi(this, url, body, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailure(VolleyError error) {
                    // The next position is sent anyway.
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            // JSONObject.put throws for NaN or infinite doubles. Any failure here skips only this
            // one fix.
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager stays null when onStartCommand stopped before registering, so
        // removeUpdates is only called once a registration was attempted.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing can bind; the service is driven only by start intents.
        return null;
    }
}
