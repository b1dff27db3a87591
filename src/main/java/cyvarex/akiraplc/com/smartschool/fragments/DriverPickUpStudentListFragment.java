/*
 * Runs the driver's pick-up screen. It posts the route id, the state "picking" and the current
 * time to the attendance-sheet endpoint, fills attendenceLists from the reply and shows the rows
 * through NewDriverStudentListAdapter. Scanned QR codes are matched against admission numbers in
 * CheckId, which marks matching rows present in both the model and the adapter's sparse arrays.
 * End Trip runs validate, which stops the trip only when every row is selected and confirmed;
 * endTrip posts the sheet id kept from the load. The list, the adapter and SheetId are shared
 * state, so a sheet must be loaded before a scan or trip end has anything to act on.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.DriverHomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.adapter.NewDriverStudentListAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendenceList;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendenceListMainModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Must be hosted by DriverHomeActivity: several methods cast getActivity() to it and would throw
 * ClassCastException under any other host.
 */
public class DriverPickUpStudentListFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ApiCalls apiCalls;
    private IntentIntegrator qrScan;
    private SwipeRefreshLayout pullToRefresh;
    private OnFragmentInteractionListener mListener;
    private GilroyButtonBold btEndtrip;
    private RecyclerView recyclerView;
    private GilroyTextViewRegular tvStudentsNo;
    private GilroyTextViewBold tvRetryTitle;
    /**
     * Set while the end-trip request is in flight so repeated taps or retries don't post it twice;
     * both callbacks of endTrip reset it.
     */
    private boolean isApiInProgress = false;
    private NewDriverStudentListAdapter adapter;
    private GilroyButtonBold btnRetry;
    private RelativeLayout rlRetry;

    private ImageView ivBack, ivQR;


    /**
     * Rows of the loaded sheet. getStudentList appends with addAll, so callers clear it first, and
     * this list is what the adapter is built with.
     */
    private List<AttendenceList> attendenceLists = new ArrayList<>();
    /**
     * Sheet id from the last successful load, kept as text; it stays empty until a load succeeds,
     * and endTrip sends whatever it holds.
     */
    private String SheetId = "";
    private DriverHomeActivity parentactivity;


    public DriverPickUpStudentListFragment() {
        // Required empty public constructor
    }


    // New instance accepts the fragment parameters and return the instance
    public static DriverPickUpStudentListFragment newInstance(String param1, String param2) {
        DriverPickUpStudentListFragment fragment = new DriverPickUpStudentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_driver_pick_up_student_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btEndtrip = (GilroyButtonBold) view.findViewById(R.id.btn_end_trip);
        tvStudentsNo = (GilroyTextViewRegular) view.findViewById(R.id.txt_no_student_msg);

        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivQR = (ImageView) view.findViewById(R.id.iv_qr);
        tvRetryTitle = (GilroyTextViewBold) view.findViewById(R.id.tv_title_retry);
        btnRetry = (GilroyButtonBold) view.findViewById(R.id.btn_retry);
        rlRetry = (RelativeLayout) view.findViewById(R.id.rl_retry);


        // The cast throws ClassCastException unless the host is DriverHomeActivity; the reference
        // is kept for validate and for CheckId's toast.
        parentactivity = (DriverHomeActivity) getActivity();
        parentactivity.isFromPickUp = true;

        qrScan = new IntentIntegrator(getActivity());
        apiCalls = new ApiCalls();


        // Without location permission the list is not fetched at all; the host is only asked to
        // check permission, and the click listeners below are still attached.
        if (((DriverHomeActivity) getActivity()).isLocationPermissionGranted()) {
            if (Utils.hasInternetAccess(getActivity())) {

                rlRetry.setVisibility(View.GONE);
                ivQR.setVisibility(View.VISIBLE);
                tvStudentsNo.setVisibility(View.GONE);
                btEndtrip.setVisibility(View.VISIBLE);


                // Cleared before loading because getStudentList appends, so a rebuilt view would
                // otherwise list each student twice.
                if(attendenceLists.size()>0){
                    attendenceLists.clear();
                }
                ///Get Students list Api call
                getStudentList();
            } else {
                // Offline: hides the trip controls and shows the retry panel, leaving its title as
                // the layout sets it.
                btEndtrip.setVisibility(View.GONE);
                tvStudentsNo.setVisibility(View.GONE);
                rlRetry.setVisibility(View.VISIBLE);
                ivQR.setVisibility(View.GONE);

            }
        } else {
            ((DriverHomeActivity) getActivity()).checkLocationPermission();
        }


        ivBack.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        btEndtrip.setOnClickListener(this);
        ivQR.setOnClickListener(this);
        return view;


    }


    public void getStudentList() {
        // The loader is hidden again in every callback path below.
        Utils.showLoader(getActivity(), "Fetching Students attendenceLists");
        String url = Utils.getDefaults("base_url", getActivity()) + "mobile/driver/getAttendanceSheet";
        JSONObject dataObj = new JSONObject();

        JSONObject object = new JSONObject();


        Date date = new Date();
        // HH:mm is a 24-hour format in the device's default time zone, so 2:05 PM is sent as
        // "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(date);

        try {
            // The route id is stored as text and sent as a number, e.g. "12" becomes 12.
            object.put("route_id", Integer.valueOf(Utils.getDefaults("route_id", getActivity())));
            object.put("state", "picking");
            object.put("time", time);
            dataObj.put("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();
        }
        apiCalls.postStringRequestApi(getActivity(), url, dataObj, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                Utils.hideLoader();
                try {
                    btEndtrip.setVisibility(View.VISIBLE);
                    tvStudentsNo.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    // Reading result.state first means a reply without a result object throws here
                    // and drops into the catch that shows the retry panel and the server's
                    // message.
                    String state = jsonObject.getJSONObject("result").getString("state");

                    ///New state for attendance sheet
                    if (state.equalsIgnoreCase("validate")){
                        btEndtrip.setEnabled(true);
                        btEndtrip.setAlpha(1.0f);
                        ivQR.setEnabled(true);
                        ivQR.setAlpha(1.0f);
                        Utils.setDefaults("tripstatus", "running", getActivity());
                    } else {
                        btEndtrip.setEnabled(false);
                        btEndtrip.setAlpha(0.3f);
                        ivQR.setEnabled(false);
                        ivQR.setAlpha(0.3f);
                    }


                    // The same reply is parsed a second time with Gson, this time into the model
                    // that supplies the rows, the sheet id and the state given to the adapter.
                    AttendenceListMainModel responseModel = gson.fromJson(response, AttendenceListMainModel.class);
                    attendenceLists.addAll(responseModel.getResult().getAttendeeList());

                    String state1 = responseModel.getResult().getState();


                    SheetId = String.valueOf(responseModel.getResult().getSheetId());
                    //Recycler View adapter to update the items
                    if (attendenceLists.size() > 0) {
                        // The adapter is built once, with the sheet id and state of that first
                        // load; later loads only call notifyDataSetChanged, so the adapter keeps
                        // its construction-time values.
                        if (adapter == null) {
                            adapter = new NewDriverStudentListAdapter(getActivity(), attendenceLists, SheetId, state1);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The no-student message shows only when the sheet has no rows; the trip
                        // controls stay visible.
                        tvStudentsNo.setVisibility(View.VISIBLE);
                    }
                    // A second refresh is posted to the view's message queue so it runs on a later
                    // pass of the main thread; it is skipped while no adapter exists.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

                } catch (Exception e1) {
                    // Any exception while handling the reply lands here, including a missing
                    // result object: the screen switches to the retry panel, then the reply is
                    // read again for error.message to show in a dialog.
                    tvStudentsNo.setVisibility(View.GONE);
                    rlRetry.setVisibility(View.VISIBLE);
                    ivQR.setVisibility(View.GONE);
                    btEndtrip.setVisibility(View.GONE);
                    tvRetryTitle.setText("Oops! Something went wrong");
                    e1.printStackTrace();
                    Utils.hideLoader();
                    try {
                        JSONObject jsonObject2 = new JSONObject(response);
                        final String message = jsonObject2.getJSONObject("error").getString("message");

                        Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                // Only the exact session-expired text, in any case, logs the
                                // driver out: is_logged is removed and LoginActivity starts in a
                                // cleared task, so Back cannot return here.
                                if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                    Utils.removeDefaults("is_logged", getActivity());
                                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent1);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A reply with neither a usable result nor error.message is only logged;
                        // no dialog is shown.
                        e1.printStackTrace();
                        Utils.hideLoader();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {

                // Network-level failure: the same retry panel as offline, titled with the
                // network_issue string.
                Utils.hideLoader();
                btEndtrip.setVisibility(View.GONE);
                rlRetry.setVisibility(View.VISIBLE);
                ivQR.setVisibility(View.GONE);

                tvRetryTitle.setText(getString(R.string.network_issue));
                tvStudentsNo.setVisibility(View.GONE);





            }
        });

    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // The view checks are separate ifs rather than else-ifs; a click matches at most one of
        // them because each compares against a distinct view.
        if (v == btEndtrip) {
            // Ending a trip also needs location permission; without it validate is not reached and
            // the host is asked to check permission.
            if (((DriverHomeActivity) getActivity()).isLocationPermissionGranted()) {
               validate();
            } else {
                ((DriverHomeActivity) getActivity()).checkLocationPermission();
            }

        }
        if (v == ivBack) {
            getActivity().onBackPressed();
        }
        if (v == ivQR) {
            qrCodeCapture();
        }
        // Retry repeats the onCreateView load path, but when still offline it also sets its own
        // title on the retry panel.
        if (v == btnRetry) {
            if (((DriverHomeActivity) getActivity()).isLocationPermissionGranted()) {
                if (Utils.hasInternetAccess(getActivity())) {
                    rlRetry.setVisibility(View.GONE);
                    ivQR.setVisibility(View.VISIBLE);
                    tvStudentsNo.setVisibility(View.GONE);
                    btEndtrip.setVisibility(View.VISIBLE);
                    if(attendenceLists.size()>0){
                        attendenceLists.clear();
                    }

                    ///Get Students list Api call
                    getStudentList();
                } else {
                    btEndtrip.setVisibility(View.GONE);
                    tvStudentsNo.setVisibility(View.GONE);
                    rlRetry.setVisibility(View.VISIBLE);
                    ivQR.setVisibility(View.GONE);
                    tvRetryTitle.setText("Please connect to the internet and try again");

                }
            } else {
                ((DriverHomeActivity) getActivity()).checkLocationPermission();
            }


        }
    }

    ///Stops the trip once every student is selected and confirmed
    private void validate() {
        List<String> list = new ArrayList<>();
        // Counts rows that are both selected and confirmed; a selected but unconfirmed row, or a
        // confirmed one that is not selected, is left out.
        for (int i = 0; i < attendenceLists.size(); i++) {
            if (attendenceLists.get(i).isSelected()) {
                if (attendenceLists.get(i).isConfirmed()){
                    list.add(attendenceLists.get(i).getStudentName());
                }

            }
        }
        // The trip stops only when that count equals the list size: with 3 rows of which 2
        // qualify, 2 != 3 and the dialog is shown. An empty list gives 0 == 0 and proceeds.
        if (attendenceLists.size()==list.size()) {
            // started_evening_trip is set to false before the connectivity check, so it is already
            // false even when the offline toast follows.
            Utils.setDefaults("started_evening_trip", "false", getActivity());
            if (Utils.hasInternetAccess(getActivity())) {
                parentactivity.updateTripStatus("" + Utils.getDefaults("route_id", getActivity()), "pickup", "stopped");
            } else {
                Toast.makeText(getActivity(), "Internet connection not available", Toast.LENGTH_SHORT).show();
            }
        } else {
            Utils.showDialog(getActivity(),"Please confirm status of all students to continue", new ConfirmationCallBck() {
                @Override
                public void OK() {

                }
            });

        }
    }


    /// Method to capture QR Code
    public void qrCodeCapture() {
        try {
            // Launched from the host activity with request code 3, so Android delivers the scan
            // result to the activity's onActivityResult rather than this fragment's. A failure to
            // launch is only logged.
            getActivity().startActivityForResult(qrScan.createScanIntent(), 3);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /// Marks the student whose admission number matches the scanned QR code as present
    public void CheckId(String studentId) {

        boolean isValidIDFound = false;
        // The loop does not stop at the first match, so every row with that admission number is
        // marked; matching ignores case, so "ab12" matches "AB12".
        for (int i = 0; i < attendenceLists.size(); i++) {
            try {

                // A row whose admission number is null throws here; the outer catch refreshes the
                // list and the loop moves on to the next row.
                if (attendenceLists.get(i).getAdmissionNo().equalsIgnoreCase(studentId)) {

                    try {
                        // Model flags and the adapter's sparse arrays are updated together by row
                        // position: the row leaves the absent set and enters the present and
                        // prefix sets.
                        attendenceLists.get(i).setAbsent(false);
                        attendenceLists.get(i).setSelected(true);
                        adapter.sparseArrayAbsent.delete(i);
                        adapter.sparseArrayPresent.put(i, true);
                        attendenceLists.get(i).setPresent(true);
                        adapter.sparseArrayPrefix.put(i, true);

                        Date date1 = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        String time = sdf.format(date1);
                        // The pick time is the scan time in HH:mm, e.g. "07:42".
                        attendenceLists.get(i).setPickingTime(time);

                        // Set last, so a row whose update throws midway does not count as found,
                        // though the steps before the throw stay applied.
                        isValidIDFound = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            } catch (Exception e) {
                adapter.notifyDataSetChanged();
                e.printStackTrace();
            }

        }
        if (!isValidIDFound) {
            Toast.makeText(parentactivity, "Invalid QR Code", Toast.LENGTH_LONG).show();
        }
        // One refresh after the whole loop covers every row changed above.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    ///End trip api call
    public void endTrip() {
        // A call made while a request is pending returns without doing anything.
        if (!isApiInProgress) {
            isApiInProgress = true;
            Utils.showLoader(getActivity(), "");
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/driver/PickingEndTrip";
            JSONObject dataObj = new JSONObject();

            JSONObject object = new JSONObject();


            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(date);

            try {
                // Sends the sheet id from the last load, as text, plus the current HH:mm time.
                object.put("sheet_id", SheetId);
                object.put("time", time);
                dataObj.put("params", object);

            } catch (JSONException e) {
                e.printStackTrace();
                Utils.hideLoader();
            }
            apiCalls.postStringRequestApi(getActivity(), url, dataObj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Utils.hideLoader();
                    isApiInProgress = false;
                    try {
                        new Gson();
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a "success" key inside "result" counts as ending the trip. A
                        // response without "result" shows an error toast; one without "success"
                        // is ignored, and the screen stays as it is.
                        if (jsonObject.getJSONObject("result").has("success")) {

                            // The activity is captured before finish() so the delayed runnable
                            // still has it after the fragment detaches; DriverHomeActivity starts
                            // 100 ms after the current activity is told to finish.
                            final FragmentActivity activity = getActivity();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(activity, DriverHomeActivity.class);
                                    activity.startActivity(intent);
                                }
                            }, 100);
                            activity.finish();

                        }

                    } catch (Exception e1) {

                        e1.printStackTrace();
                        Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // The flag is cleared before the dialog so that its OK path can pass the guard
                    // when it calls endTrip again.
                    isApiInProgress = false;
                    Utils.hideLoader();

                    Utils.showConfirmationDialogTryAgain(getActivity(), getString(R.string.network_issue), new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                            // Retrying checks connectivity first; when offline, only a toast is
                            // shown and no request is made.
                            if (Utils.hasInternetAccess(getActivity())) {
                                endTrip();
                            } else {
                                Toast.makeText(getActivity(), "Internet connection not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                }
            });

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DriverHomeActivity) getActivity()).isLocationPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        switch (requestCode) {

            case 1:
                //Displaying a toast
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
