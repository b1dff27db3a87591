/*
 * Shows a student's leave summary. When the view is created and the device has internet access, it
 * posts the stored student id to the getLeaveList endpoint, parses the reply with Gson into a
 * LeaveListModel, and turns each leave's start and end dates into an inclusive day count. The
 * counts are summed into totalLeaves, which decides whether the total row and leave details or the
 * no-leaves message is shown, and the raw result list is handed to AttendanceSummaryAdapter for
 * the RecyclerView. Failures at any stage hide the progress bar and put a generic error text in
 * the no-leaves view.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.AttendanceSummaryAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.attendance.LeaveListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class AttendanceSummaryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private ProgressBar progressBar;
    private GilroyTextviewThin tvNoLeaves,tvError;
    private LinearLayout llLeaveDetails;
    private GilroyTextViewMedium totalCount;
    private RecyclerView rvSummary;
    private RelativeLayout rlTotalLeaves;
    /**
     * Running sum of leave days, rebuilt from both day lists on each successful response.
     */
    private int totalLeaves = 0;
    private ApiCalls apiCalls;
    /*Number of days of each leave, from its start date to its end date*/

    ArrayList<Integer> isSameDayList = new ArrayList<>();
    /**
     * One-day leaves go to isSameDayList and multi-day leaves here; both hold inclusive day counts
     * and are only summed, so the split does not change the total.
     */
    ArrayList<Integer> differenceDaysList = new ArrayList<>();

    public AttendanceSummaryFragment() {
        // Mandatory empty constructor
    }

    /**
     * Puts both strings in the arguments bundle so they survive the fragment being recreated by
     * the system; onCreate reads them back.
     */
    public static AttendanceSummaryFragment newInstance(String param1, String param2) {
        AttendanceSummaryFragment fragment = new AttendanceSummaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance_summary, container, false);
        // Must be created before fetchLeaveList runs, since that method posts through it.
        apiCalls = new ApiCalls();
        rvSummary = view.findViewById(R.id.rv_summary);
        progressBar = view.findViewById(R.id.progress);
        totalCount = view.findViewById(R.id.tv_total_count);
        llLeaveDetails = view.findViewById(R.id.ll_leave_details);
        rlTotalLeaves = view.findViewById(R.id.rl_total_leaves);
        tvNoLeaves = view.findViewById(R.id.tv_no_leaves_msg);
        rvSummary.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSummary.setNestedScrollingEnabled(false);
        // Without access only a toast is shown; the progress bar stays hidden and no list or total
        // is filled in.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchLeaveList();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Starts the network call and shows the progress bar; every path out, through onSuccess,
     * onFailure or the catch, hides it again.
     */
    private void fetchLeaveList() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // If the stored id is not a number, parseInt throws NumberFormatException, which the
            // outer catch turns into the error message without any request being sent.
            Integer studentId = Integer.parseInt(Utils.getDefaults("std_id", getActivity()));
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/student/getLeaveList";
            JSONObject paramObject = new JSONObject();
            JSONObject studentObject = new JSONObject();
            studentObject.put("student_id", studentId);
            paramObject.put("params", studentObject);
            Log.e("REQUEST", paramObject.toString());
            apiCalls.postStringRequestApi(getActivity(), url, paramObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("msg grp det", response);
                    try {
                        // A malformed reply makes Gson throw, and the catch below shows the error
                        // text in place of the no-leaves message.
                        LeaveListModel leaveList = new Gson().fromJson(response, LeaveListModel.class);

                        if (leaveList != null) {
                            if (leaveList.getResult() != null) {
                                tvNoLeaves.setVisibility(View.GONE);
                                // Each fetch counts its leaves afresh.
                                totalLeaves = 0;
                                isSameDayList.clear();
                                differenceDaysList.clear();

                                for (int i = 0; i < leaveList.getResult().size(); i++) {

                                    // The server's yyyy-MM-dd dates are rewritten as dd/MM/yyyy
                                    // and then parsed back with that same pattern.
                                    String dateStart = Utils.formatDate(leaveList.getResult().get(i).getDateFrom(), "yyyy-MM-dd", "dd/MM/yyyy");
                                    String dateStop = Utils.formatDate(leaveList.getResult().get(i).getDateTo(), "yyyy-MM-dd", "dd/MM/yyyy");
                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                    // In UTC no day is 23 hours long, so a daylight-saving change
                                    // can't make the truncating division below come out one day
                                    // short.
                                    format.setTimeZone(TimeZone.getTimeZone("UTC"));

                                    try {
                                        Date d1 = format.parse(dateStart);
                                        //in milliseconds
                                        long diff = format.parse(dateStop).getTime() - d1.getTime();
                                        // One day is 86,400,000 ms. A leave from day 3 to day 5
                                        // gives diff 172,800,000, so dayCount is 2 and 3 is
                                        // stored; a leave that starts and ends on the same day
                                        // gives 0, stored as 1.
                                        int dayCount = (int) (diff / (1000 * 60 * 60 * 24));

                                        // Both dates count as leave days
                                        if (dayCount == 0) {
                                            isSameDayList.add(dayCount + 1);
                                        } else {
                                            differenceDaysList.add(dayCount + 1);
                                        }
                                    } catch (ParseException e) {
                                        // A leave whose dates can't be parsed adds nothing to the
                                        // total, though it is still listed by the adapter below.
                                        e.printStackTrace();
                                    }
                                }

                                if (isSameDayList != null || differenceDaysList != null) {
                                    // Adds every stored day count, first from one-day leaves, then
                                    // from multi-day leaves, onto totalLeaves, which was reset to
                                    // zero above.
                                    if (isSameDayList.size() > 0 || differenceDaysList.size() > 0) {
                                        for (int i = 0; i < isSameDayList.size(); i++) {
                                            totalLeaves = totalLeaves + isSameDayList.get(i);
                                        }

                                        for (int i = 0; i < differenceDaysList.size(); i++) {
                                            totalLeaves = totalLeaves + differenceDaysList.get(i);
                                        }
                                    }
                                }

                                // Zero also results from an empty result list or from every leave
                                // failing to parse; the total row and details are then hidden and
                                // the no-leaves text shown.
                                if (totalLeaves != 0) {
                                    rlTotalLeaves.setVisibility(View.VISIBLE);
                                    totalCount.setText(String.valueOf(totalLeaves));
                                    llLeaveDetails.setVisibility(View.VISIBLE);
                                    tvNoLeaves.setVisibility(View.GONE);
                                } else {
                                    totalCount.setText("0");
                                    rlTotalLeaves.setVisibility(View.GONE);
                                    llLeaveDetails.setVisibility(View.GONE);
                                    tvNoLeaves.setVisibility(View.VISIBLE);
                                }

                                // The adapter gets the full result list from the reply, not the
                                // day counts; its listener callbacks do nothing here.
                                AttendanceSummaryAdapter summaryAdapter = new AttendanceSummaryAdapter(getActivity(), leaveList.getResult(), new RecyclerViewAdapterListener() {
                                    @Override
                                    public void emptyView(boolean isEmpty) {

                                    }

                                    @Override
                                    public void onItemClick(View view, int position, Object object) {

                                    }
                                });

                                rvSummary.setAdapter(summaryAdapter);
                            } else {
                                // A reply without a result list shows only the no-leaves text; the
                                // total and any earlier adapter are left as they were.
                                tvNoLeaves.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvNoLeaves.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        tvNoLeaves.setVisibility(View.VISIBLE);
                        tvNoLeaves.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvNoLeaves.setVisibility(View.VISIBLE);
                    tvNoLeaves.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvNoLeaves.setVisibility(View.VISIBLE);
            tvNoLeaves.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the URI only while attached, since onDetach nulls the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; attaching to any other
        // context throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so it isn't held after the fragment leaves it.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
