package cyvarex.akiraplc.com.smartschool.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cyvarex.akiraplc.com.smartschool.model.driver.DriverLocationUpdate;

/**
 * Runs while a driver's trip is on: started with the trip's "RouteUpdate" extra.
 */
public class MyLocationService extends Service {

    private DriverLocationUpdate routeUpdate;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("RouteUpdate") != null) {
            routeUpdate = (DriverLocationUpdate) intent.getSerializableExtra("RouteUpdate");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
