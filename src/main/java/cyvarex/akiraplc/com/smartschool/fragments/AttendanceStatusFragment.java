/*
 * Fetches the logged-in student's leave requests each time the view is created and builds one
 * inflated row per request into a LinearLayout. A text view is shown when there are no requests or
 * when the call fails. The student id and base URL come from stored defaults. The host activity is
 * kept as the listener between onAttach and onDetach and is reached through onButtonPressed.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Shows the state of the student's leave requests, one row per request with its dates, reason and
 * state, fetched from the leave list when the view is created. The host activity must implement
 * OnFragmentInteractionListener.
 */
public class AttendanceStatusFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private ProgressBar progressBar;
    private LinearLayout llStatusList;
    private GilroyTextviewThin tvNoRequests;
    private ApiCalls apiCalls;

    public AttendanceStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_status, container, false);
        apiCalls = new ApiCalls();
        // The callback uses these views later, and the fetch starts in this same method, so they
        // must be looked up before it.
        progressBar = view.findViewById(R.id.progress);
        llStatusList = view.findViewById(R.id.ll_status_list);
        tvNoRequests = view.findViewById(R.id.tv_no_requests);
        // Without a connection nothing is fetched, and the list and empty text keep their layout
        // defaults.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchLeaveStatus(inflater);
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Posts {"params":{"student_id":<id>}} to the leave list endpoint and adds a row for each
     * leave, newest request first as the server lists them.
     */
    private void fetchLeaveStatus(final LayoutInflater inflater) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // Integer.parseInt throws NumberFormatException if std_id is missing or not a number;
            // the outer catch then shows the error text.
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
                    try {
                        // The body must carry a "result" array. Anything else throws into the
                        // catch, which shows the error text.
                        JSONArray leaves = new JSONObject(response).getJSONArray("result");
                        // Rows from an earlier response are removed first so no request is listed
                        // twice.
                        llStatusList.removeAllViews();
                        for (int i = 0; i < leaves.length(); i++) {
                            JSONObject leave = leaves.getJSONObject(i);
                            // Passing llStatusList as parent with attachToRoot false lets the
                            // row's layout params resolve against the LinearLayout; the addView
                            // call below attaches it.
                            View row = inflater.inflate(R.layout.adapter_leave_status, llStatusList, false);
                            // Dates arrive as yyyy-MM-dd and are shown as dd/MM/yyyy. getString
                            // throws if a date is missing, while remark and state use optString
                            // and default to empty text.
                            String from = Utils.formatDate(leave.getString("date_from"), "yyyy-MM-dd", "dd/MM/yyyy");
                            String to = Utils.formatDate(leave.getString("date_to"), "yyyy-MM-dd", "dd/MM/yyyy");
                            ((GilroyTextViewMedium) row.findViewById(R.id.tv_dates)).setText(from + " - " + to);
                            ((GilroyTextViewMedium) row.findViewById(R.id.tv_reason)).setText(leave.optString("remark", ""));
                            ((GilroyTextViewMedium) row.findViewById(R.id.tv_status)).setText(leave.optString("state", ""));
                            llStatusList.addView(row);
                        }
                        // Zero leaves shows the no-requests text, and any leaves hide it.
                        tvNoRequests.setVisibility(leaves.length() == 0 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        tvNoRequests.setVisibility(View.VISIBLE);
                        tvNoRequests.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed request hides the spinner and shows the error string in place of
                    // the empty-list text.
                    progressBar.setVisibility(View.GONE);
                    tvNoRequests.setVisibility(View.VISIBLE);
                    tvNoRequests.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvNoRequests.setVisibility(View.VISIBLE);
            tvNoRequests.setText(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Forwards the URI to the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attaching throw right away, instead
        // of failing on first use.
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
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
