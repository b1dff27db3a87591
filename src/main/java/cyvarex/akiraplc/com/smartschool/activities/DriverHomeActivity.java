/*
 * Runs a driver's bus trip screen: the driver scans a route QR code, then picks a pickup or drop
 * trip in fragments stacked into one container. Each trip start or stop is posted to the server
 * and mirrored by starting or stopping MyLocationService with a DriverLocationUpdate built from
 * stored driver details. The route id parsed from the scan is kept in routeId and the "route_id"
 * preference, and every status post and service intent reuses it. Scanner results return to
 * onActivityResult, which opens the trip chooser (request 1) or hands the scanned text to CheckId
 * on the fragment at the top of the container (requests 2 to 4). updateTripStatus chooses the next
 * screen from the status and the public from field, so from must be "evening" before an evening
 * start is posted. Startup also checks location permission, GPS and the app version, and the menu
 * offers logout, which unlinks the device and then logs out.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonSemiBold;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.fragments.DriverDropStudentListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.DriverPickUpStudentListFragment;
import cyvarex.akiraplc.com.smartschool.fragments.DriverPickandDropFragment;
import cyvarex.akiraplc.com.smartschool.fragments.EndDropTripFragment;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.driver.DriverLocationUpdate;
import cyvarex.akiraplc.com.smartschool.services.MyLocationService;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Implements View.OnClickListener so the start gif and the two trip buttons all route clicks
 * through onClick, which tells them apart by object identity.
 */
public class DriverHomeActivity extends AppCompatActivity implements View.OnClickListener {
    private GifTextView gifStart, gifRunning, gifStartButton;
    /**
     * Static value sent as the session field of every trip status post; this class only reads it,
     * so its content comes from whoever assigns it.
     */
    public static String session = "";
    private ApiCalls apiCalls;
    private GilroyButtonSemiBold btPicking, btDropping;
    private Toolbar tbDriver;
    private IntentIntegrator qrScan;
    private Intent mServiceIntent;
    /**
     * When it equals "evening", a successful "started" status opens the end-of-drop-trip screen
     * instead of the pickup student list; updateTripStatus sets it back to "" after using it.
     */
    public String from = "";
    /**
     * Route id parsed from the first part of the route QR code; it stays 0 until a scan succeeds
     * and is sent with every status post and location service intent.
     */
    public int routeId = 0;
    public List<String> studentList = new ArrayList<>();
    public List<Integer> IDList = new ArrayList<>();
    /**
     * These public flags, with isOnce and isFromPickUp below, steer onBackPressed: isFromPickUp
     * makes back ask for confirmation, and isDroppingTripStarted with isOnce decide whether one or
     * two fragments are popped.
     */
    public boolean isDroppingTripStarted = false;
    public boolean isOnce = false;
    public boolean isFromPickUp = false;
    private ProgressBar progressBar;
    /**
     * Keeps updateTripStatus to one request in flight; every success, failure and exception path
     * clears it so that later calls are accepted again.
     */
    private boolean isApiInProgress = false;
    /**
     * True for the 4 seconds after a back press on an empty back stack; a second press inside that
     * window closes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private boolean isQR = false;
    private LocationManager locationManager;
    /**
     * Installed versionCode, compared against the server's current_version in checkAppVersion.
     */
    private int versionNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_home);
        apiCalls = new ApiCalls();
        // Scanner helper bound to this activity; qrCodeCapture starts its scan intent with request
        // code 1.
        qrScan = new IntentIntegrator(this);
        gifStart = (GifTextView) findViewById(R.id.bus_gif);
        gifRunning = (GifTextView) findViewById(R.id.gif_running);
        gifStartButton = (GifTextView) findViewById(R.id.start);
        btPicking = (GilroyButtonSemiBold) findViewById(R.id.bt_picking);
        btDropping = (GilroyButtonSemiBold) findViewById(R.id.bt_dropping);
        tbDriver = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        btPicking.setOnClickListener(this);
        btDropping.setOnClickListener(this);
        gifStartButton.setOnClickListener(this);
        // Initial state shows only the bus animation and start button; the running gif and both
        // trip buttons stay hidden.
        gifStart.setVisibility(View.VISIBLE);
        gifRunning.setVisibility(View.GONE);
        btPicking.setVisibility(View.GONE);
        btDropping.setVisibility(View.GONE);
        setSupportActionBar(tbDriver);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The location permission and GPS checks run first; findVersion then starts an
        // asynchronous version request whose answer arrives later.
        locationFetch();
        findVersion();
    }

    /**
     * Reads the installed versionCode from PackageManager, then asks the server for the current
     * version.
     */
    private void findVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionNumber = pInfo.versionCode;
        checkAppVersion();
    }

    private void checkAppVersion() {
        try {
            // Posts an empty JSON body; the reply is read as {"result":{"current_version":"N"}}.
            String url = Utils.getDefaults("base_url", this) + "mobile/appVersion ";
            JSONObject obj = new JSONObject();
            apiCalls.postStringRequestApi(this, url, obj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        JSONObject jsonObject = new JSONObject(jsonobject.getJSONObject("result").toString());
                        // current_version arrives as a string and is parsed to int; for example,
                        // server "12" against versionCode 11 gives 12 > 11 and the update prompt,
                        // while an equal or lower number does nothing.
                        int versionFromServer = Integer.parseInt(jsonObject.getString("current_version"));
                        if (versionFromServer > versionNumber) {
                            promptUpdate();
                        }
                    } catch (Exception e) {
                        // A malformed reply or a non-numeric version is only logged, so the app
                        // keeps running without a prompt.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog cannot be cancelled; its OK opens this package's store listing.
     */
    private void promptUpdate() {
        Utils.showDialogNotCancelable(DriverHomeActivity.this, "To continue using this app, please update the app to latest version", new ConfirmationCallBck() {
            @Override
            public void OK() {
                String appPackageName = getPackageName();
                try {
                    // The market: scheme needs a store app to handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // When no activity handles market:, ActivityNotFoundException falls through to
                    // the web store page, which opens in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    private void setStarting(View view) {
        // Waits 500 ms on the main thread before launching the scanner; the view argument is not
        // read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qrCodeCapture();

            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        if (view == gifStartButton) {
            // Starting a trip requires fine location permission.
            if (isLocationPermissionGranted()) {
                setStarting(gifStart);
            } else {
                // When isLocationPermissionGranted returns false it has already asked for the
                // permission, so this call only re-reads the state, and its result is discarded.
                checkLocationPermission();
            }
        } else if (view == btDropping) {
            // The drop button toggles on its label: "Drop" (any case) starts the service in the
            // drop session and posts "started"; any other label stops the service and posts
            // "stopped".
            if (btDropping.getText().toString().equalsIgnoreCase("Drop")) {
                // Records the service state in preferences before the service starts.
                Utils.setDefaults("servicestatus", "running", this);
                DriverLocationUpdate driverLocationUpdate = new DriverLocationUpdate();
                driverLocationUpdate.setSession("drop");
                driverLocationUpdate.setDriverName(Utils.getDefaults("driver_name", DriverHomeActivity.this));
                driverLocationUpdate.setRouteId(routeId);
                driverLocationUpdate.setDriverPhone(Utils.getDefaults("driver_phone", DriverHomeActivity.this));
                // The service instance is used only for its class to build the explicit intent;
                // the DriverLocationUpdate travels as the "RouteUpdate" extra.
                MyLocationService service = new MyLocationService();
                mServiceIntent = new Intent(this, service.getClass());
                mServiceIntent.putExtra("RouteUpdate", driverLocationUpdate);
                startService(mServiceIntent);
                // The next screen is chosen only after the server answers, inside
                // updateTripStatus.
                updateTripStatus("" + routeId, session, "started");

            } else {

                stopService(new Intent(this, MyLocationService.class));
                Utils.setDefaults("servicestatus", "stopped", this);
                updateTripStatus("" + routeId, session, "stopped");
            }


        } else if (view == btPicking) {
            // Pickup always starts the service in the pickup session and posts "started"; on
            // success updateTripStatus shows the student list unless from is "evening".
            DriverLocationUpdate driverLocationUpdate = new DriverLocationUpdate();
            driverLocationUpdate.setSession("pickup");
            driverLocationUpdate.setDriverName(Utils.getDefaults("driver_name", DriverHomeActivity.this));
            driverLocationUpdate.setRouteId(routeId);
            driverLocationUpdate.setDriverPhone(Utils.getDefaults("driver_phone", DriverHomeActivity.this));
            MyLocationService service = new MyLocationService();
            mServiceIntent = new Intent(this, service.getClass());
            mServiceIntent.putExtra("RouteUpdate", driverLocationUpdate);
            startService(mServiceIntent);
            updateTripStatus("" + routeId, session, "started");
        } else {
            // Only the three views above register this listener here, so this branch runs only if
            // onClick receives another view; it resets the buttons to the pickup state and stops
            // tracking.
            btPicking.setVisibility(View.VISIBLE);
            gifRunning.setVisibility(View.GONE);
            btDropping.setText("Pickup");
            stopService(new Intent(this, MyLocationService.class));
            Utils.setDefaults("servicestatus", "stopped", this);
            updateTripStatus("" + routeId, session, "stopped");
        }

    }

    /**
     * Writes the service state preference, builds a DriverLocationUpdate for the given session
     * from the stored driver name and phone and the current routeId, and sends it to
     * MyLocationService through startService; updateTripStatus calls it after each successful
     * reply.
     */
    public void driverLocationUpdate(String session, String servicestatus) {
        Utils.setDefaults("servicestatus", servicestatus, this);
        DriverLocationUpdate driverLocationUpdate = new DriverLocationUpdate();
        driverLocationUpdate.setSession(session);
        driverLocationUpdate.setDriverName(Utils.getDefaults("driver_name", DriverHomeActivity.this));
        driverLocationUpdate.setRouteId(routeId);
        driverLocationUpdate.setDriverPhone(Utils.getDefaults("driver_phone", DriverHomeActivity.this));
        MyLocationService service = new MyLocationService();
        mServiceIntent = new Intent(this, service.getClass());
        mServiceIntent.putExtra("RouteUpdate", driverLocationUpdate);
        startService(mServiceIntent);
    }


    /**
     * Launches the zxing scan activity with request code 1, whose result onActivityResult treats
     * as a route QR code.
     */
    public void qrCodeCapture() {
        try {
            isQR = true;
            startActivityForResult(qrScan.createScanIntent(), 1);
        } catch (Exception e) {
            // A failed launch is only logged and leaves the screen as it was.
            e.printStackTrace();
            Log.e("EEE", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the route scan from qrCodeCapture; codes 2, 3 and 4 forward the
        // scanned text to the drop list, pickup list and end-of-drop fragments.
        if (requestCode == 1) {
            // Parsing uses the library's own REQUEST_CODE rather than requestCode, so the same
            // parser accepts results for all four codes.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intent);
            // Null contents means the scan was cancelled; the start controls are shown again so
            // the driver can retry.
            if (scanResult.getContents() == null) {
                gifStart.setVisibility(View.VISIBLE);

                gifStartButton.setVisibility(View.VISIBLE);
                Log.d("MainActivity", "Cancelled scan");
            } else {
                String result = scanResult.getContents();
                // Route codes are split on the literal "||"; only the first part becomes the route
                // id.
                String[] results = result.split("\\|\\|");
                // The check is on the length of the whole text, not the part count: "12||AM" has 6
                // characters, passes, and sets routeId to 12, while "1234" fails and shows the
                // error without restoring the start controls.
                if (result.length() > 4) {
                    try {
                        // A non-numeric first part such as "ab||c" throws NumberFormatException,
                        // caught below to show "Invalid QR Code!" and restore the start controls.
                        routeId = Integer.parseInt(results[0]);
                        // The trip chooser is added before the id is saved to the "route_id"
                        // preference.
                        showfragment(FragmentEnum.SELECT_TRIP);
                        Utils.setDefaults("route_id", routeId + "", this);
                    } catch (Exception e) {
                        Utils.showDialog(this, "Invalid QR Code!", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                        gifStart.setVisibility(View.VISIBLE);
                        gifStartButton.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                } else {
                    Utils.showDialog(this, "Invalid QR Code!", new ConfirmationCallBck() {
                        @Override
                        public void OK() {

                        }
                    });
                }

            }
        } else if (requestCode == 2) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intent);
            if (scanResult.getContents() == null) {
                gifStart.setVisibility(View.VISIBLE);
                gifStartButton.setVisibility(View.VISIBLE);
                Log.d("MainActivity", "Cancelled scan");
            } else {
                String result = scanResult.getContents();
                if (result != null) {
                    try {
                        // Casts whatever fragment sits on top of the container; if it is not a
                        // DriverDropStudentListFragment, the ClassCastException lands in the catch
                        // and the driver sees "Invalid QR Code!".
                        DriverDropStudentListFragment fragment = (DriverDropStudentListFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.framelayout);
                        fragment.CheckId(result);

                    } catch (Exception e) {
                        Utils.showDialog(this, "Invalid QR Code!", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                        gifStart.setVisibility(View.VISIBLE);
                        gifStartButton.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 3) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intent);
            if (scanResult.getContents() == null) {
                gifStart.setVisibility(View.VISIBLE);
                gifStartButton.setVisibility(View.VISIBLE);
                Log.d("MainActivity", "Cancelled scan");

            } else {
                String result = scanResult.getContents();
                if (result != null) {
                    try {
                        // Request 3 expects the pickup student list on top; a type mismatch or an
                        // exception thrown inside CheckId is reported as an invalid code.
                        DriverPickUpStudentListFragment fragment = (DriverPickUpStudentListFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.framelayout);
                        fragment.CheckId(result);
                    } catch (Exception e) {
                        Utils.showDialog(this, "Invalid QR Code!", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                        gifStart.setVisibility(View.VISIBLE);
                        gifStartButton.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 4) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intent);
            if (scanResult.getContents() == null) {
                gifStart.setVisibility(View.VISIBLE);
                gifStartButton.setVisibility(View.VISIBLE);
                Log.d("MainActivity", "Cancelled scan");

            } else {
                String result = scanResult.getContents();
                if (result != null) {
                    try {
                        // Request 4 hands the text to the end-of-drop screen, with the same
                        // invalid-code handling.
                        EndDropTripFragment fragment = (EndDropTripFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.framelayout);
                        fragment.CheckId(result);
                    } catch (Exception e) {
                        Utils.showDialog(this, "Invalid QR Code!", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                        gifStart.setVisibility(View.VISIBLE);
                        gifStartButton.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Every case uses add with addToBackStack, so screens pile up in R.id.framelayout and back
     * removes them one at a time; findFragmentById on that container returns the most recently
     * added one, which onActivityResult and updateTripStatus depend on.
     */
    public void showfragment(FragmentEnum fe) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (fe) {
            case SELECT_TRIP:
                DriverPickandDropFragment pickandDropFragment = new DriverPickandDropFragment();
                transaction.add(R.id.framelayout, pickandDropFragment, "Driver Pick Fragment").addToBackStack(null);
                // commit schedules the transaction, so the fragment is attached after this method
                // returns rather than during it.
                transaction.commit();
                break;
            case SELECT_STUDENT_LIST:
                DriverPickUpStudentListFragment driverStudents = new DriverPickUpStudentListFragment();
                driverStudents.getTag();
                transaction.add(R.id.framelayout, driverStudents, "Driver Students Fragment").addToBackStack(null);
                transaction.commit();
                break;
            case SELECT_DROP_STUDENT_LIST:
                DriverDropStudentListFragment driverDropStudents = new DriverDropStudentListFragment();
                driverDropStudents.getTag();
                transaction.add(R.id.framelayout, driverDropStudents, "Driver Drop Students Fragment").addToBackStack(null);
                transaction.commit();
                break;
            case END_EVENING_TRIP_FRAGMENT:
                EndDropTripFragment eveningFragment = new EndDropTripFragment();
                eveningFragment.getTag();
                transaction.add(R.id.framelayout, eveningFragment, "End Driver Drop Fragment").addToBackStack(null);
                transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_logout) {
            // Logout asks for confirmation first, and it needs connectivity because the device
            // unlink must reach the server before logging out.
            Utils.showConfirmDialog(DriverHomeActivity.this, getResources().getString(R.string.alert_logout), new ConfirmationCallBck() {
                @Override
                public void OK() {
                    if (Utils.hasInternetAccess(DriverHomeActivity.this)) {
                        removeDeviceID();
                    } else {
                        Utils.showDialog(DriverHomeActivity.this, DriverHomeActivity.this.getResources().getString(R.string.no_internet), new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                            }
                        });

                    }
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Remove the device Id if the user logs out
     */
    private void removeDeviceID() {
        // On success this loader stays up until logoutTask's reply hides it.
        Utils.showLoader(DriverHomeActivity.this, "");
        String url = Utils.getDefaults("base_url", this) + "mobile/FCM/UnlinkDetails";
        JSONObject obj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // The device id read from preferences is wrapped as {"params":{"device_id":...}}.
            params.put("device_id", Utils.getDefaults("", this));
            obj.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiCalls.postStringRequestApi(DriverHomeActivity.this, url, obj, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                logoutTask();
            }

            @Override
            public void onFailure(VolleyError error) {

                Utils.hideLoader();
                // A failed unlink still goes on to log out and also shows an error dialog.
                logoutTask();
                error.printStackTrace();
                Utils.showDialog(DriverHomeActivity.this, "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                    }
                });

            }
        });
    }

    /**
     * Log the driver out of the app
     */
    private void logoutTask() {
        // Posts to the logout endpoint; only a result.status of "Success" (any case), or a reply
        // that cannot be parsed, clears is_logged and opens LoginActivity.
        try {
            String url = Utils.getDefaults("base_url", this) + "mobile/logout";
            JSONObject obj = new JSONObject();
            apiCalls.postStringRequestApi(this, url, obj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Log.e("DashboardResult", response);
                    Utils.hideLoader();
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        JSONObject jsonObject = new JSONObject(jsonobject.getJSONObject("result").toString());
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            Utils.removeDefaults("is_logged", DriverHomeActivity.this);
                            Intent i = new Intent(DriverHomeActivity.this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this activity and
                            // everything under it, so back from the login screen cannot return
                            // here.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        // An unparseable reply is treated like success, and the driver is logged
                        // out locally anyway.
                        Utils.removeDefaults("is_logged", DriverHomeActivity.this);
                        Intent i = new Intent(DriverHomeActivity.this, LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        Utils.hideLoader();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure only hides the loader and leaves the driver logged in on
                    // this screen.
                    Utils.hideLoader();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.hideLoader();
        }
    }

    /**
     * Update the trip status for the route and session
     *
     * @param routeId
     * @param session
     * @param status
     */
    public void updateTripStatus(final String routeId, final String session, final String status) {
        // A call made while a request is pending is dropped without notice, for example a second
        // tap on Pickup before the first reply arrives.
        if (isApiInProgress == false) {
            isApiInProgress = true;
            // Both the inline progress bar and the shared loader dialog stay visible until a reply
            // or an exception.
            progressBar.setVisibility(View.VISIBLE);
            try {
                Utils.showLoader(DriverHomeActivity.this, "");
                String url = Utils.getDefaults("base_url", this) + "api_v2/update_tracking_status";
                JSONObject obj = new JSONObject();
                // Values go as strings; routeId 12 arrives as "12".
                obj.put("route_id", routeId);
                obj.put("session", session);
                obj.put("status", status);
                apiCalls.postStringRequestApi(this, url, obj, new ResponseCallbackCustom() {
                    @Override
                    public void onSuccess(String response) {
                        progressBar.setVisibility(View.GONE);
                        isApiInProgress = false;
                        Utils.hideLoader();
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            // throws when the response has no "result"
                            jsonobject.getString("result");
                            // A "stopped" reply assumes the pickup student list is the top
                            // fragment and ends its trip there.
                            if (status.equalsIgnoreCase("stopped")) {
                                DriverPickUpStudentListFragment driverPickUpStudentListFragment = (DriverPickUpStudentListFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
                                driverPickUpStudentListFragment.endTrip();
                                // driverLocationUpdate writes "stopped" and sends one more pickup
                                // update to the service, and stopService right after ends the
                                // service.
                                driverLocationUpdate("pickup", "stopped");
                                stopService(new Intent(DriverHomeActivity.this, MyLocationService.class));

                            } else if (from.equalsIgnoreCase("evening")) {
                                // An evening start marks started_evening_trip, opens the
                                // end-of-drop screen and tracks in the drop session; clearing from
                                // makes the next start fall back to the pickup list.
                                Utils.setDefaults("started_evening_trip", "true", DriverHomeActivity.this);
                                showfragment(FragmentEnum.END_EVENING_TRIP_FRAGMENT);
                                driverLocationUpdate("drop", "running");
                                from = "";

                            } else {
                                // Any other start opens the pickup student list and tracks in the
                                // pickup session.
                                showfragment(FragmentEnum.SELECT_STUDENT_LIST);
                                driverLocationUpdate("pickup", "running");
                            }
                        } catch (Exception e) {
                            // A reply without "result" only resets the progress UI; no screen
                            // changes and tracking is not updated.
                            isApiInProgress = false;
                            e.printStackTrace();
                            Utils.hideLoader();
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // The guard is released before the retry dialog, so its OK can call
                        // updateTripStatus again with the same captured arguments; without
                        // internet the retry only shows a toast.
                        isApiInProgress = false;
                        Utils.showConfirmationDialogTryAgain(DriverHomeActivity.this, DriverHomeActivity.this.getString(R.string.network_issue), new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                if (Utils.hasInternetAccess(DriverHomeActivity.this)) {
                                    updateTripStatus(routeId, session, status);
                                } else {
                                    Toast.makeText(DriverHomeActivity.this, "Internet connection not available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        progressBar.setVisibility(View.GONE);
                        Utils.hideLoader();

                    }
                });
            } catch (Exception e) {
                isApiInProgress = false;
                e.printStackTrace();
                Utils.hideLoader();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /***
     * Method to check the location permission and the gps connectivity
     */
    private void locationFetch() {
        // Runtime permission checks apply from API 23; below that the manifest permission is
        // granted at install, and only GPS is checked.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkLocationPermission()) {

                /**
                 * Check for gps connectivity
                 */
                checkGPSConnectivity();

            } else {
                // Used for its side effect of requesting ACCESS_FINE_LOCATION with request code
                // 24; the result is ignored, and the GPS check does not run on this path.
                isLocationPermissionGranted();
            }
        } else {
            /**
             * Check for gps connectivity
             */
            checkGPSConnectivity();
        }
    }

    /**
     * Method to check location permission
     *
     * @return boolean
     */
    public boolean checkLocationPermission() {
        // Only reports whether fine location is granted; unlike isLocationPermissionGranted, it
        // never asks the user.
        if (checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }

    }

    public boolean isLocationPermissionGranted() {
        // Returns true below API 23; from 23 on, a missing permission opens the system request and
        // returns false at once, before the user answers.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 24);
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Method to check gps connectivity
     */
    private void checkGPSConnectivity() {
        // Only the GPS provider's state decides whether the settings prompt appears.
        locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        boolean gps_enabled = false;

        try {
            // A provider check that throws leaves gps_enabled false, so the driver is prompted.
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        try {
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        if (!gps_enabled) {
            // When GPS is off, the driver is offered the system location settings screen or
            // Cancel.
            AlertDialog.Builder dialog = new AlertDialog.Builder(DriverHomeActivity.this);
            dialog.setTitle(getResources().getString(R.string.lable_gps_network)).setMessage(getResources().getString(R.string.lable_network_settings))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.lable_open), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            DriverHomeActivity.this.startActivity(intent);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.lable_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int paramInt) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = dialog.create();
            // Setting this on the built dialog overrides the builder's setCancelable(false), so
            // the back key can dismiss it.
            alert.setCancelable(true);
            alert.show();
        }

    }

    @Override
    public void onBackPressed() {
        // During a pickup flow, back asks for confirmation before discarding anything.
        if (isFromPickUp) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            getSupportFragmentManager().popBackStack();
                            break;

                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(DriverHomeActivity.this);
            // Yes pops according to the flags: with a drop trip started and isOnce set, it queues
            // two pops and clears all three flags; with only the drop flag, it pops one and clears
            // two; otherwise it pops one and clears isFromPickUp. No leaves the stack unchanged.
            builder.setMessage("Are you sure? All unsaved data will be lost").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (isDroppingTripStarted) {
                        if (isOnce) {
                            getSupportFragmentManager().popBackStack();
                            getSupportFragmentManager().popBackStack();
                            isDroppingTripStarted = false;
                            isFromPickUp = false;
                            isOnce = false;
                        } else {
                            getSupportFragmentManager().popBackStack();
                            isDroppingTripStarted = false;
                            isFromPickUp = false;
                        }
                    } else {
                        getSupportFragmentManager().popBackStack();
                        isFromPickUp = false;
                    }


                }
            }).setNegativeButton("No", dialogClickListener).show();


        } else {
            // Outside a pickup flow, back pops one stacked fragment while any remain.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                // The first press on the bare screen arms exit and shows a hint.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
                // The flag resets after 4000 ms, so two presses 5 seconds apart each only show the
                // hint.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 4000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Utils.progressDialog is a shared static; dismissing it here keeps a loader from staying
        // attached to the destroyed activity's window.
        if (Utils.progressDialog != null) {
            Utils.progressDialog.dismiss();
        }
    }
}
