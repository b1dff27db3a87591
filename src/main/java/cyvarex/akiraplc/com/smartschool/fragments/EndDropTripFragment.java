/*
 * Shows the driver's drop-trip attendance sheet for the current route, lets students be marked by
 * QR scan, and ends the trip on the server once the dropped count matches the present count.
 * onCreateView sets flags on the host activity, then either loads the sheet through getStudenLists
 * or shows the retry panel when offline; btnRetry repeats that same choice. A successful load
 * fills the shared listDrops, SheetId and isValid fields, builds or refreshes the adapter, and
 * only then wires btnEnd to the location-permission check, checkStatus and endTrip. CheckId takes
 * a scanned text and marks the matching students on that same list and adapter.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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
import cyvarex.akiraplc.com.smartschool.adapter.NewEndDropTripAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendeeListDrop;
import cyvarex.akiraplc.com.smartschool.model.driver_new.DropAttendenceListMainModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class EndDropTripFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private GilroyButtonBold btnEnd;
    private ImageView ivBack, ivQR;
    private ApiCalls apiCalls;
    private DriverHomeActivity parentActivity;
    private NewEndDropTripAdapter adapter;
    /**
     * Shared with the adapter by reference, so reloads clear and refill this list instead of
     * replacing it; otherwise the adapter would keep showing the old list.
     */
    private List<AttendeeListDrop> listDrops = new ArrayList<>();
    private GilroyTextViewRegular tvNoStudents;
    private GilroyTextViewBold tvRetryTitle;
    private GilroyButtonBold btnRetry;
    private RelativeLayout rlRetry;
    private IntentIntegrator qrScan;
    /**
     * Text form of the sheet id from the last successful load; endTrip parses it back to an int,
     * so it must hold numeric text by then.
     */
    private String SheetId = "";
    /**
     * True only when the last load's result state was "validate"; it is passed to the adapter
     * once, when the adapter is first built.
     */
    private boolean isValid = false;

    private String mParam1;
    private String mParam2;

    public EndDropTripFragment() {
        // Required empty public constructor
    }

    /**
     * Standard factory: the two strings travel in the arguments bundle so they survive fragment
     * recreation and are read back in onCreate.
     */
    public static EndDropTripFragment newInstance(String param1, String param2) {
        EndDropTripFragment fragment = new EndDropTripFragment();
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
        View view = inflater.inflate(R.layout.fragment_end_drop_trip, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btnEnd = (GilroyButtonBold) view.findViewById(R.id.btn_end_trip);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivQR = (ImageView) view.findViewById(R.id.iv_qr);
        tvNoStudents = (GilroyTextViewRegular) view.findViewById(R.id.txt_no_student_msg);
        tvRetryTitle = (GilroyTextViewBold) view.findViewById(R.id.tv_title_retry);
        btnRetry = (GilroyButtonBold) view.findViewById(R.id.btn_retry);
        rlRetry = (RelativeLayout) view.findViewById(R.id.rl_retry);
        qrScan = new IntentIntegrator(getActivity());
        apiCalls = new ApiCalls();
        // The fragment's fields can outlive its view, so the adapter is reset here; a rebuilt view
        // then gets a fresh adapter attached to its new RecyclerView rather than notifying one
        // bound to the old view.
        adapter = null;
        // The host must be a DriverHomeActivity, or this cast throws; its routeId and permission
        // helpers are used later.
        parentActivity = ((DriverHomeActivity) getActivity());
        parentActivity.isFromPickUp = true;
        parentActivity.isDroppingTripStarted = true;
        if (Utils.hasInternetAccess(getActivity())) {
            rlRetry.setVisibility(View.GONE);
            tvNoStudents.setVisibility(View.GONE);
            ivQR.setVisibility(View.VISIBLE);
            btnEnd.setVisibility(View.VISIBLE);
            // listDrops survives view recreation and getStudenLists appends to it, so without this
            // clear each reload would duplicate every student.
            if (listDrops.size() > 0) {
                listDrops.clear();
            }
            getStudenLists();
        } else {
            btnEnd.setVisibility(View.GONE);
            tvNoStudents.setVisibility(View.GONE);
            rlRetry.setVisibility(View.VISIBLE);
            ivQR.setVisibility(View.GONE);
        }
        // btnEnd starts with this listener, but onClick has no branch for it, so the button does
        // nothing until a successful load replaces its listener.
        ivBack.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        ivQR.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        return view;
    }

    /**
     * Posts {"params":{"route_id":…,"state":"dropping","time":…}} to the sheet endpoint, where
     * time is 24-hour "HH:mm"; for example 2:05 pm is sent as "14:05".
     */
    private void getStudenLists() {
        Utils.showLoader(getActivity(), "Fetching Students list");
        String url = Utils.getDefaults("base_url", getActivity()) + "mobile/driver/getAttendanceSheet";
        JSONObject mainParam = new JSONObject();
        Date today_date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(today_date);
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("route_id", parentActivity.routeId);
            paramObject.put("state", "dropping");
            paramObject.put("time", time);
            mainParam.put("params", paramObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();
        }
        apiCalls.postStringRequestApi(getActivity(), url, mainParam, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(final String result) {
                Utils.hideLoader();
                try {
                    tvNoStudents.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resObject = jsonObject.getJSONObject("result");
                    String state = resObject.getString("state");
                    // Case is ignored, so "Validate" also enables the buttons; any other state
                    // disables btnEnd and the QR icon and dims them to 30% opacity.
                    if (state.equalsIgnoreCase("validate")) {
                        btnEnd.setEnabled(true);
                        btnEnd.setAlpha(1.0f);
                        ivQR.setEnabled(true);
                        ivQR.setAlpha(1.0f);
                        isValid = true;
                    } else {
                        btnEnd.setEnabled(false);
                        btnEnd.setAlpha(0.3f);
                        ivQR.setEnabled(false);
                        ivQR.setAlpha(0.3f);
                        isValid = false;
                    }
                    DropAttendenceListMainModel dropList = gson.fromJson(result, DropAttendenceListMainModel.class);
                    // Appends to the list, which the callers have already cleared; a null attendee
                    // list makes addAll throw and sends the flow to the catch block.
                    listDrops.addAll(dropList.getResult().getAttendeeList());
                    SheetId = String.valueOf(dropList.getResult().getSheetId());
                    if (listDrops != null) {
                        if (listDrops.size() > 0) {
                            // The adapter is built once per view around listDrops. Later loads refill that
                            // same list, so a notifyDataSetChanged call is enough.
                            if (adapter == null) {
                                adapter = new NewEndDropTripAdapter(getActivity(), listDrops, SheetId, isValid);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty sheet still gets the end-trip listener below; checkStatus
                            // then finds 0 present and 0 dropped, so the trip can be ended at
                            // once.
                            tvNoStudents.setVisibility(View.VISIBLE);
                        }
                        // Replaces the fragment as btnEnd's listener. Without location permission,
                        // the tap only calls checkLocationPermission and does not end the trip, so
                        // the driver must tap again.
                        btnEnd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (parentActivity.isLocationPermissionGranted()) {
                                    checkStatus();
                                } else {
                                    parentActivity.checkLocationPermission();
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    tvNoStudents.setVisibility(View.GONE);
                    rlRetry.setVisibility(View.VISIBLE);
                    btnEnd.setVisibility(View.GONE);
                    ivQR.setVisibility(View.GONE);
                    tvRetryTitle.setText("Oops! Something went wrong");
                    Utils.hideLoader();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        final String message = jsonObjectError.getString("message");
                        Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                // For the session-expired message the stored login flag is removed
                                // and LoginActivity starts in a new, cleared task, so Back cannot
                                // return here.
                                if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                    Utils.removeDefaults("is_logged", getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e.printStackTrace();
                        Utils.hideLoader();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                tvNoStudents.setVisibility(View.GONE);
                rlRetry.setVisibility(View.VISIBLE);
                ivQR.setVisibility(View.GONE);
                btnEnd.setVisibility(View.GONE);
                tvRetryTitle.setText(getString(R.string.network_issue));
            }
        });
    }


    /**
     * Counts, in any case, students whose before-dropping attendance is "p" and, separately,
     * students flagged as dropped, then compares only the two counts; for example 3 present and 3
     * dropped ends the trip, while 3 and 2 shows the dialog. Any exception, such as a null
     * attendance value, is printed and nothing else happens.
     */
    private void checkStatus() {
        try {
            List<String> listTotalStud = new ArrayList<>();
            for (int i = 0; i < listDrops.size(); i++) {
                if (listDrops.get(i).getBeforeDroppingAttendance().equalsIgnoreCase("p")) {
                    listTotalStud.add(listDrops.get(i).getStudentName());
                }
            }
            List<String> listDroppedStuds = new ArrayList<>();
            for (int i = 0; i < listDrops.size(); i++) {
                if (listDrops.get(i).isDropped()) {
                    listDroppedStuds.add(listDrops.get(i).getStudentName());
                }
            }
            if (listTotalStud.size() == listDroppedStuds.size()) {
                // The connectivity check is repeated here, so going offline after the load shows a
                // toast instead of sending the request.
                if (Utils.hasInternetAccess(getActivity())) {
                    endTrip();
                } else {
                    Toast.makeText(getActivity(), "Internet connection not available", Toast.LENGTH_SHORT).show();
                }
            } else {
                Utils.showDialog(getActivity(), "Please select all students", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        // Dropping the listener on detach keeps this fragment from holding on to the old host
        // activity.
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            getActivity().onBackPressed();
        }
        if (v == ivQR) {
            // initiating the QR code scan
            qrCodeCapture();
        }
        // Same choice as onCreateView, except that the adapter is not reset, so a reload reuses
        // and notifies the existing adapter; when offline, the retry title is also changed.
        if (v == btnRetry) {
            if (Utils.hasInternetAccess(getActivity())) {
                rlRetry.setVisibility(View.GONE);
                tvNoStudents.setVisibility(View.GONE);
                ivQR.setVisibility(View.VISIBLE);
                btnEnd.setVisibility(View.VISIBLE);
                if (listDrops.size() > 0) {
                    listDrops.clear();
                }
                getStudenLists();
            } else {
                btnEnd.setVisibility(View.GONE);
                tvNoStudents.setVisibility(View.GONE);
                ivQR.setVisibility(View.GONE);
                rlRetry.setVisibility(View.VISIBLE);
                tvRetryTitle.setText("Please connect to the internet and try again");
            }
        }

    }

    /**
     * The scan starts on the host activity with request code 4, so the scan result goes to the
     * activity's onActivityResult, not to this fragment.
     */
    public void qrCodeCapture() {
        try {
            // initiate the scan
            getActivity().startActivityForResult(qrScan.createScanIntent(), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the scanned text, ignoring case, with every student's admission number and does not
     * stop at the first match, so all matching entries are marked present and flagged as
     * QR-scanned, with the current "HH:mm" as dropping time. Students with no admission number are
     * skipped.
     */
    public void CheckId(String result) {
        boolean isMatched = false;
        for (int i = 0; i < listDrops.size(); i++) {
            // A failure on one student is reported and the scan goes on with the next one
            try {
                if (listDrops.get(i).getAdmissionNo() != null) {
                    if (listDrops.get(i).getAdmissionNo().equalsIgnoreCase(result)) {
                        try {
                            listDrops.get(i).setPresent("p");
                            listDrops.get(i).setQrTrue(true);
                            // The adapter must exist: its position maps are updated before
                            // isMatched is set, so a failure here shows an error dialog and the
                            // code is also reported as invalid.
                            adapter.presentPosition.put(i, true);
                            adapter.absentPosition.delete(i);
                            isMatched = true;
                            Date today_date = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                            String time = dateFormat.format(today_date);
                            listDrops.get(i).setDroppingTime(time);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showDialogCallBack(getActivity(), "Something went wrong, Please try again.", new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Utils.showDialogCallBack(getActivity(), "Something went wrong, Please try again.", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
                e.printStackTrace();
            }
        }
        // Shown whenever no entry matched, including when the list is empty.
        if (!isMatched)
            Toast.makeText(parentActivity, "Invalid QR Code", Toast.LENGTH_LONG).show();

        // Final refresh so the list shows the updated students even when the inner refresh was
        // skipped.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Posts {"params":{"sheet_id":<int>,"time":"HH:mm"}}; if SheetId is not numeric, the
     * NumberFormatException is not caught here and reaches checkStatus's catch.
     */
    private void endTrip() {
        Utils.showLoader(getActivity(), "");
        String url = Utils.getDefaults("base_url", getActivity()) + "mobile/driver/DroppingEndTrip";
        JSONObject mainParam = new JSONObject();
        JSONObject paramObject = new JSONObject();
        Date today_date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(today_date);
        try {
            paramObject.put("sheet_id", Integer.parseInt(SheetId));
            paramObject.put("time", time);
            mainParam.put("params", paramObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();
        }
        apiCalls.postStringRequestApi(getActivity(), url, mainParam, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String result) {
                Utils.hideLoader();
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resObject = jsonObject.getJSONObject("result");
                    // Only a "success" key in the result counts as ended; a result without it is
                    // silently ignored, with the loader already hidden.
                    if (resObject.has("success")) {
                        // These two stored values record that the trip has stopped.
                        Utils.setDefaults("servicestatus", "stopped", getActivity());
                        Utils.setDefaults("started_evening_trip", "false", getActivity());
                        // The current activity finishes right away. The new DriverHomeActivity
                        // starts 100 ms later from the captured parentActivity reference, which
                        // outlives the fragment's getActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(parentActivity, DriverHomeActivity.class);
                                parentActivity.startActivity(intent);
                            }
                        }, 100);
                        getActivity().finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Same error handling as the sheet load: the server message is shown, and a
                    // session-expired message also sends the driver back to login.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        final String message = jsonObjectError.getString("message");
                        Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                    Utils.removeDefaults("is_logged", getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                Utils.showConfirmationDialogTryAgain(getActivity(), getString(R.string.network_issue), new ConfirmationCallBck() {
                    @Override
                    public void OK() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Utils.progressDialog != null) {
            Utils.hideLoader();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Host activities can implement this to receive the uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
