/*
 * Shows the driver's student list for the evening drop run and records who was handed over before
 * the trip is marked started. The view setup checks connectivity and calls getStudentsList, which
 * posts the route id, the "dropping" state and the current time. It parses the reply into
 * listDrops and either passes control to the end-trip screen or binds the adapter. Students are
 * marked through adapter selection or through CheckId, which takes a scanned admission number. The
 * End button copies the selections into the host's parallel studentList and IDList, which
 * setAttendenceBeforeDropping then posts before asking the host to update the trip status.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.DriverHomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.adapter.DriverDropStudentListAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendeeListDrop;
import cyvarex.akiraplc.com.smartschool.model.driver_new.DropAttendenceListMainModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * One onClick handler serves the back icon, the QR icon and the retry button; the End button gets
 * its own listener only after a non-empty list loads.
 */
public class DriverDropStudentListFragment extends Fragment implements View.OnClickListener {

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    /**
     * The single list instance handed to the adapter, so later loads must clear and refill it
     * rather than replace it, or the adapter would keep showing the old list.
     */
    private List<AttendeeListDrop> listDrops = new ArrayList<>();
    private DriverHomeActivity parentActivity;
    private GilroyButtonBold btEnd;
    private ImageView ivBack;
    private ImageView ivQR;
    private DriverDropStudentListAdapter adapter;
    private IntentIntegrator qrScan;
    private ApiCalls apiCalls;
    /**
     * Sheet id from the last successful fetch, kept as text and parsed back to an int when
     * attendance is posted; it stays empty until a fetch succeeds.
     */
    private String SheetId = "";
    private GilroyTextViewBold tvRetryTitle;
    private GilroyButtonBold btnRetry;
    private RelativeLayout rlRetry;
    private GilroyTextViewRegular tvNoMessage;


    public DriverDropStudentListFragment() {
        // Required empty public constructor
    }

    public static DriverDropStudentListFragment newInstance(String param1, String param2) {
        DriverDropStudentListFragment fragment = new DriverDropStudentListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_driver_drop_student_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        btEnd = view.findViewById(R.id.btn_end_trip);
        // The host must be a DriverHomeActivity; any other host fails this cast with a
        // ClassCastException.
        parentActivity = (DriverHomeActivity) getActivity();
        qrScan = new IntentIntegrator(getActivity());
        ivBack = view.findViewById(R.id.iv_back);
        ivQR = view.findViewById(R.id.iv_qr);
        tvRetryTitle = view.findViewById(R.id.tv_title_retry);
        btnRetry = view.findViewById(R.id.btn_retry);
        rlRetry = view.findViewById(R.id.rl_retry);
        tvNoMessage = view.findViewById(R.id.txt_no_student_msg);

        parentActivity.isOnce = true;

        apiCalls = new ApiCalls();
        if (Utils.hasInternetAccess(getActivity())) {
            rlRetry.setVisibility(View.GONE);
            ivQR.setVisibility(View.VISIBLE);
            tvNoMessage.setVisibility(View.GONE);
            btEnd.setVisibility(View.VISIBLE);
            // Fields survive when the view is recreated from the back stack, and onSuccess appends
            // with addAll, so clearing here stops a reload from listing every student twice.
            if (listDrops.size() > 0) {
                listDrops.clear();
            }

            // Prevents a second overlapping request; the flag is cleared in onSuccess, in its
            // catch block and in onFailure.
            if (!isApiInProgress) {
                getStudentsList();
            }

        }


        else {
            btEnd.setVisibility(View.GONE);
            tvNoMessage.setVisibility(View.GONE);
            rlRetry.setVisibility(View.VISIBLE);
            ivQR.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        ivQR.setOnClickListener(this);
        return view;
    }


    private boolean isApiInProgress = false;

    /**
     * Posts a body such as {"params":{"route_id":12,"state":"dropping","time":"17:07"}} and
     * handles the reply on the callback.
     */
    private void getStudentsList() {

        isApiInProgress = true;
        Utils.showLoader(getActivity(), "Fetching Students list");

        String url = Utils.getDefaults("base_url", getActivity()) + "mobile/driver/getAttendanceSheet";
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();

        // Time is formatted as 24-hour HH:mm in the default locale, so 5:07 PM is sent as "17:07".
        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(currentTime);

        try {
            // A missing or non-numeric route_id makes Integer.valueOf throw NumberFormatException,
            // which the JSONException catch below does not handle.
            jsonObject1.put("route_id", Integer.valueOf(Utils.getDefaults("route_id", getActivity())));
            jsonObject1.put("state", "dropping");
            jsonObject1.put("time", time);  // 24 hours format
            jsonObject.put("params", jsonObject1);

        } catch (JSONException e) {
            // The request below is still sent after this, with whatever fields were already put.
            Utils.hideLoader();
            e.printStackTrace();

        }

        apiCalls.postStringRequestApi(getActivity(), url, jsonObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(final String response) {

                isApiInProgress = false;

                tvNoMessage.setVisibility(View.GONE);
                Utils.hideLoader();
                try {
                    Gson gson = new Gson();
                    // A reply with no result or no attendee list throws a NullPointerException
                    // here, which lands in the catch below and shows the retry panel.
                    DropAttendenceListMainModel dropAttendenceListMainModel = gson.fromJson(response, DropAttendenceListMainModel.class);
                    listDrops.addAll(dropAttendenceListMainModel.getResult().getAttendeeList());

                    SheetId = String.valueOf(dropAttendenceListMainModel.getResult().getSheetId());


                    if (listDrops != null) {
                        if (listDrops.size() > 0) {
                            tvNoMessage.setVisibility(View.GONE);

                            Boolean getData = false;
                            // If any attendee has a non-null before-dropping attendance, the list
                            // is not worked on here; the fragment is popped and the
                            // end-evening-trip screen is shown instead.
                            for (int i = 0; i < listDrops.size(); i++) {

                                if (listDrops.get(i).getBeforeDroppingAttendance() != null) {
                                    getData = true;
                                }
                            }

                            if (getData) {

                                // The back press happens before the new fragment is requested, and
                                // the adapter binding below still runs for this instance.
                                getActivity().onBackPressed();
                                ((DriverHomeActivity) getActivity()).showfragment(FragmentEnum.END_EVENING_TRIP_FRAGMENT);

                            }

                            // The adapter is built only on the first successful load; later loads
                            // refill listDrops, attach it to a recreated list view, and notify it.
                            if (adapter == null) {
                                // The adapter keeps a reference to listDrops and the SheetId of
                                // this first load; later loads reuse this adapter, so a changed
                                // sheet id is not passed to it.
                                adapter = new DriverDropStudentListAdapter(getActivity(), listDrops, SheetId);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            } else {
                                if (recyclerView.getAdapter() != adapter) {
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                }
                                adapter.notifyDataSetChanged();
                            }

                            btEnd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Without location permission nothing is collected or sent;
                                    // the host is asked to request the permission instead.
                                    if (parentActivity.isLocationPermissionGranted()) {
                                        // Both host lists are cleared first so repeated taps
                                        // rebuild them from the current selections instead of
                                        // appending.
                                        parentActivity.studentList.clear();
                                        parentActivity.IDList.clear();

                                        // Builds two parallel lists for selected students only,
                                        // "p" for present and "a" otherwise; with three students
                                        // where the first two are selected, one present and one
                                        // absent, studentList becomes ["p","a"] and IDList
                                        // [id1,id2].
                                        for (int i = 0; i < listDrops.size(); i++) {
                                            try {
                                                if (listDrops.get(i).isSelected()) {
                                                    if (listDrops.get(i).isPresent()) {

                                                        parentActivity.studentList.add("p");


                                                    } else {
                                                        parentActivity.studentList.add("a");

                                                    }
                                                    parentActivity.IDList.add(listDrops.get(i).getStudentId());

                                                }
                                            } catch (Exception e) {

                                                // A failure on one student hides the loader and
                                                // skips that student, so the two lists stay the same
                                                // length.
                                                Utils.hideLoader();


                                            }
                                        }

                                        // When no student is selected both lists are empty and the
                                        // tap does nothing, not even a dialog.
                                        if (parentActivity.studentList.size() != 0 && parentActivity.IDList.size() != 0) {

                                            // Only a full selection is sent: with 2 of 3 selected
                                            // the sizes differ (2 vs 3) and the "select all
                                            // students" dialog appears.
                                            if (parentActivity.studentList.size() == listDrops.size()) {

                                                if (Utils.hasInternetAccess(getActivity())) {
                                                    setAttendenceBeforeDropping();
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

                                        }

                                    } else {
                                        parentActivity.checkLocationPermission();
                                    }
                                }
                            });
                        } else {
                            tvNoMessage.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (final Exception e) {

                    // Any parse or binding failure switches the screen to the retry panel and then
                    // tries to show the server's error message.
                    isApiInProgress = false;

                    e.printStackTrace();
                    Utils.hideLoader();
                    tvNoMessage.setVisibility(View.GONE);
                    rlRetry.setVisibility(View.VISIBLE);
                    ivQR.setVisibility(View.GONE);
                    btEnd.setVisibility(View.GONE);


                    tvRetryTitle.setText("Oops! Something went wrong");

                    try {
                        // Expects a body shaped like {"error":{"message":"..."}}; any other shape
                        // throws and is handled by the inner catch.
                        JSONObject err = new JSONObject(response);

                        JSONObject arr = err.getJSONObject("error");

                        String message = arr.getString("message");

                        Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                // Only the session-expired message (compared ignoring case) clears
                                // the login flag and restarts LoginActivity; NEW_TASK with
                                // CLEAR_TASK drops the whole back stack, so Back cannot return
                                // here.
                                if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                    Utils.removeDefaults("is_logged", getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }


                            }
                        });


                    } catch (Exception e2) {
                        e.printStackTrace();
                        Utils.hideLoader();

                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {

                isApiInProgress = false;

                tvNoMessage.setVisibility(View.GONE);
                rlRetry.setVisibility(View.VISIBLE);
                ivQR.setVisibility(View.GONE);
                btEnd.setVisibility(View.GONE);
                tvRetryTitle.setText(getString(R.string.network_issue));

                Utils.hideLoader();


            }
        });

    }

    /**
     * Marks every attendee whose admission number matches the scanned text, ignoring case; the
     * loop has no break, so duplicate numbers are all marked.
     */
    public void CheckId(String admissionNumber) {

        boolean isValidQRCode = false;

        for (int i = 0; i < listDrops.size(); i++) {

            try {
                // An attendee with a null admission number throws here; the outer catch refreshes
                // the adapter and the loop moves on to the next student.
                if (listDrops.get(i).getAdmissionNo().equalsIgnoreCase(admissionNumber)) {
                    try {

                        listDrops.get(i).setPresent("p");
                        listDrops.get(i).setAbsent(false);
                        // The adapter's check and cancel state is keyed by list position, so the
                        // same index i is used to set the check mark and drop the cancel mark.
                        adapter.sparseArrayCancel.delete(i);
                        adapter.sparseArrayCheck.put(i, true);

                        Date currentTime = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        String time = dateFormat.format(currentTime);

                        // Records the scan time in HH:mm, for example "17:07", as the student's
                        // drop time.
                        listDrops.get(i).setDroppingTime(time);
                        isValidQRCode = true;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                adapter.notifyDataSetChanged();
                e.printStackTrace();
            }


        }
        // With no match, including when the list is still empty, the toast reports an invalid code
        // and nothing is changed.
        if (!isValidQRCode)
            Toast.makeText(parentActivity, "Invalid QR Code", Toast.LENGTH_LONG).show();
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    /**
     * Posts
     * {"params":{"sheet_id":42,"time":"17:07","attendees_list":[{"student_id":..,"present":"p"},...]}},
     * pairing entry i of the host's studentList with entry i of IDList.
     */
    private void setAttendenceBeforeDropping() {

        Utils.showLoader(getActivity(), "");

        String url = Utils.getDefaults("base_url", getActivity()) + "mobile/driver/AttendanceBeforeDropping";
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(currentTime);

        for (int i = 0; i < parentActivity.studentList.size(); i++) {
            try {
                JSONObject jsonObject1 = new JSONObject();

                jsonObject1.put("student_id", parentActivity.IDList.get(i));
                jsonObject1.put("present", parentActivity.studentList.get(i));
                jsonArray.put(jsonObject1);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.hideLoader();


            }
        }

        try {
            // An empty or non-numeric SheetId makes parseInt throw NumberFormatException, which
            // the JSONException catch does not handle.
            jsonObject.put("sheet_id", Integer.parseInt(SheetId));
            jsonObject.put("time", time);  // 24 hours format
            jsonObject.put("attendees_list", jsonArray);
            jsonObjectMain.put("params", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();

        }

        apiCalls.postStringRequestApi(getActivity(), url, jsonObjectMain, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {

                Utils.hideLoader();

                parentActivity.from = "evening";
                parentActivity.updateTripStatus(String.valueOf(Utils.getDefaults("route_id", getActivity())), "drop", "started");

            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                error.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();


            }
        });
    }


    /**
     * Forwards the uri only when a listener is set; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the old host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity, and each check is a separate if, so each click runs only
        // the branch for the view it came from.
        if (v == ivBack) {
            getActivity().onBackPressed();

        }
        if (v == ivQR) {
            qrCodeCapture();
        }
        // Retry repeats the startup check; when still offline it keeps the panel visible and
        // changes its title to ask for a connection.
        if (v == btnRetry) {

            if (Utils.hasInternetAccess(getActivity())) {
                rlRetry.setVisibility(View.GONE);
                tvNoMessage.setVisibility(View.GONE);
                btEnd.setVisibility(View.VISIBLE);
                ivQR.setVisibility(View.VISIBLE);
                if (listDrops.size() > 0) {
                    listDrops.clear();
                }

                if (!isApiInProgress) {
                    getStudentsList();
                }
            } else {
                btEnd.setVisibility(View.GONE);
                tvNoMessage.setVisibility(View.GONE);
                rlRetry.setVisibility(View.VISIBLE);
                ivQR.setVisibility(View.GONE);
                tvRetryTitle.setText("Please connect to the internet and try again");
            }
        }

    }

    /**
     * The scan is started from the host activity with request code 2, so the result goes to the
     * activity's onActivityResult rather than to this fragment's; any launch error is only logged.
     */
    public void qrCodeCapture() {
        try {
            getActivity().startActivityForResult(qrScan.createScanIntent(), 2);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EEE", e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
        ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION");
    }
}
