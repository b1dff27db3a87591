/*
 * Shows a student's attendance counts and a three-part bar of present, absent and remaining
 * working days, and links to the summary and leave screens. When the view is created, it hides the
 * host activity's floating menu and binds the views. If there is internet access, it posts the
 * stored student id to the leave-count endpoint. The response handler stores the counts in fields,
 * fills the labels, gives each bar a width weight from its percentage of working days, and then
 * grows the bar row. The host must be a HomeActivity that implements
 * OnFragmentInteractionListener, or onAttach or onCreateView fails.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.AttendanceMainActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.attendance.StudentLeaveModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class AttendanceFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from the arguments in onCreate and not read anywhere else in this class.
     */
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private FloatingActionMenu mFAM;
    private RelativeLayout rlApplyLeave, rlSummary, rlPresent, rlAbsent, rlLeft;
    private GilroyTextViewBold tvPresentCount, tvAbsentCount, tv_LeftCount;
    private GilroyTextViewMedium tvNoWorkingDays, tvNoPresentDays, tvNoAbsentDays, tvNoWorkingDayLeft;
    private LinearLayout llPresent, llAbsent, llWorkingDays, llHorizontelGraph;
    private ApiCalls apiCalls;
    private ProgressBar progressBar;

    /**
     * These four counts start at 0 and stay set across responses, because the bar-weight steps
     * read them after the label updates.
     */
    private int WorkingDays;
    private int Present;
    private int Absent;
    private int workingdaysLeft;

    public AttendanceFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are kept in a Bundle so the Fragment framework can restore them when it recreates
     * the fragment, which the constructor itself cannot do.
     */
    public static AttendanceFragment newInstance(String param1, String param2) {
        AttendanceFragment fragment = new AttendanceFragment();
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


    /**
     * The floating menu belongs to the activity, so it is hidden on every resume and not only when
     * the view is first built.
     */
    @Override
    public void onResume() {
        super.onResume();
        mFAM.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        // The cast to HomeActivity throws if another activity hosts this fragment.
        mFAM = (FloatingActionMenu) ((HomeActivity) getActivity()).findViewById(R.id.floating_menu);
        llHorizontelGraph = (LinearLayout) view.findViewById(R.id.horizontel_graph);
        llPresent = (LinearLayout) view.findViewById(R.id.ll_present);
        llAbsent = (LinearLayout) view.findViewById(R.id.ll_absent);
        llWorkingDays = (LinearLayout) view.findViewById(R.id.ll_workingdays);

        mFAM.setVisibility(View.GONE);

        apiCalls = new ApiCalls();
        init(view);

        // Without internet no request is made, so the labels keep their layout defaults and the
        // progress bar is never shown.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchAttendance();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        return view;
    }

    /**
     * Only the summary and apply-leave tiles take clicks; the present, absent and left tiles just
     * get the shake animation.
     */
    private void init(View view) {
        rlApplyLeave = (RelativeLayout) view.findViewById(R.id.rl_applyleave);
        rlSummary = (RelativeLayout) view.findViewById(R.id.rl_summary);
        rlPresent = (RelativeLayout) view.findViewById(R.id.rl_present);
        rlAbsent = (RelativeLayout) view.findViewById(R.id.rl_absent);
        rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        tvPresentCount = (GilroyTextViewBold) view.findViewById(R.id.tv_prsent_count);
        tvAbsentCount = (GilroyTextViewBold) view.findViewById(R.id.tv_absent_count);
        tv_LeftCount = (GilroyTextViewBold) view.findViewById(R.id.tv_left_count);
        tvNoWorkingDays = (GilroyTextViewMedium) view.findViewById(R.id.no_working_days);
        tvNoPresentDays = (GilroyTextViewMedium) view.findViewById(R.id.no_present_days);
        tvNoAbsentDays = (GilroyTextViewMedium) view.findViewById(R.id.no_absent_days);
        tvNoWorkingDayLeft = (GilroyTextViewMedium) view.findViewById(R.id.no_working_days_left);

        rlApplyLeave.setOnClickListener(this);
        rlSummary.setOnClickListener(this);

        onShakeImage(rlPresent);
        onShakeImage(rlAbsent);
        onShakeImage(rlLeft);

    }

    /**
     * The scale runs on X only and pivots at the left edge (0 relative to self), so the view grows
     * rightward from nothing over one second; fillAfter keeps the final scale instead of snapping
     * back.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                1f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(1000);
        v.startAnimation(anim);
    }

    /**
     * Posts a body of the form {"params":{"student_id":N}} to the stored base URL plus the
     * leave-count path, and shows the progress bar until a callback or an exception hides it.
     */
    private void fetchAttendance() {
        progressBar.setVisibility(View.VISIBLE);

        try {
            // If the stored id does not parse as an integer, parseInt throws, no request is sent,
            // and the outer catch hides the progress bar.
            Integer std_id = Integer.parseInt(Utils.getDefaults("std_id", getActivity()));

            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/student/getLeaveCount";
            JSONObject req = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("student_id", std_id);
            req.put("params", param);

            Log.e("REQUEST", req.toString());

            apiCalls.postStringRequestApi(getActivity(), url, req, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("msg grp det", response);
                    try {
                        // Any exception from here down, including a Gson parse error, sends
                        // control to the catch below, which treats the response as an error
                        // object.
                        StudentLeaveModel arr = new Gson().fromJson(response, StudentLeaveModel.class);
                        if (arr != null && arr.getResult() != null) {
                            // The braceless nesting binds the else to the inner if, so a null
                            // count changes neither the labels nor the Present field; zero or less
                            // shows "0" without the " Days" suffix.
                            if (arr.getResult().getPresentDays() != null)
                                if (arr.getResult().getPresentDays() > 0) {
                                    tvPresentCount.setText(String.valueOf(arr.getResult().getPresentDays()));
                                    tvNoPresentDays.setText(arr.getResult().getPresentDays() + " Days");
                                    Present = arr.getResult().getPresentDays();
                                } else {
                                    tvPresentCount.setText("0");
                                    tvNoPresentDays.setText("0");
                                    Present = 0;
                                }

                            if (arr.getResult().getAbsentDays() != null)
                                if (arr.getResult().getAbsentDays() > 0) {
                                    tvAbsentCount.setText(String.valueOf(arr.getResult().getAbsentDays()));
                                    tvNoAbsentDays.setText(arr.getResult().getAbsentDays() + " Days");
                                    Absent = arr.getResult().getAbsentDays();
                                } else {
                                    tvAbsentCount.setText("0");
                                    tvNoAbsentDays.setText("0");
                                    Absent = 0;
                                }

                            if (arr.getResult().getWorkingDays() != null)
                                if (arr.getResult().getWorkingDays() > 0) {
                                    tvNoWorkingDays.setText(arr.getResult().getWorkingDays() + " Days");
                                    WorkingDays = arr.getResult().getWorkingDays();
                                }else{
                                    tvNoWorkingDays.setText("0");
                                    WorkingDays = 0;
                                }



                            // The stored counts are used here, so a null count keeps its previous
                            // value. Example: 20 working, 12 present, 5 absent gives 3 days left.
                            workingdaysLeft = WorkingDays - (Present + Absent);

                            tv_LeftCount.setText(String.valueOf(workingdaysLeft));
                            tvNoWorkingDayLeft.setText(String.valueOf(workingdaysLeft) + " Days");

                        }

                        // A weight is set only when both counts are non-zero, which also avoids
                        // dividing by zero working days.
                        if (Present == 0 || WorkingDays == 0) {
                        } else {
                            // The integer division truncates before the cast: 12 present of 20
                            // working gives 1200/20 = 60, so the string is "60.0f", and
                            // Float.parseFloat accepts the trailing f to give weight 60.0.
                            String strWeight = (float) ((Present * 100) / WorkingDays) + "f";
                            // With a width of 0 and a weight, a LinearLayout parent sizes the bar
                            // from its share of the total weight instead of from its content.
                            llPresent.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(strWeight)));
                        }


                        if (Absent == 0 || WorkingDays == 0) {

                        } else {
                            // Same percentage as for present days; for example, 5 absent of 20
                            // working gives 500/20 = 25 and weight 25.0.
                            String strWeight = (float) ((Absent * 100) / WorkingDays) + "f";
                            llAbsent.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(strWeight)));
                        }


                        if (workingdaysLeft == 0 || WorkingDays == 0) {
                        } else {
                            // For 3 days left of 20, 300/20 = 15 gives weight 15.0. The string
                            // always ends in "f", so it is compared against "0" here only as
                            // written.
                            String strWeight = (float) ((workingdaysLeft * 100) / WorkingDays) + "f";
                            if (strWeight.equalsIgnoreCase("0")) {
                                llWorkingDays.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0f));
                            } else {
                                llWorkingDays.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(strWeight)));
                            }

                        }


                        // When every count is zero, the three bars get equal weights of 33.33 so
                        // the row is still split in thirds.
                        if (Present == 0 && Absent == 0 & WorkingDays == 0) {
                            llPresent.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 33.33f));
                            llAbsent.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 33.33f));
                            llWorkingDays.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 33.33f));

                        }

                        // The grow animation runs after the weights are set, whether or not the
                        // result was present.
                        scaleView(llHorizontelGraph, 0f, 1f);


                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        // Reads the response as {"error":{"message":...}} and shows the message in
                        // a dialog; if that shape is missing, the second catch only logs it.
                        try {
                            JSONObject ob = new JSONObject(response);
                            JSONObject errorOb = ob.getJSONObject("error");
                            final String message = errorOb.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only the session-expired message logs the user out. It
                                    // clears the stored login flag and starts the login screen as
                                    // a fresh task, with NEW_TASK plus CLEAR_TASK, so the back
                                    // stack is dropped.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }

                // A network failure only hides the progress bar; no message is shown and the
                // labels keep their earlier values.
                @Override
                public void onFailure(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the URI to the host only while it is attached, because onDetach clears the
     * listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host context must implement OnFragmentInteractionListener; otherwise attaching throws a
     * RuntimeException that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    /**
     * Lets the home activity re-check its fragments after this one goes away; any exception, such
     * as a null or different activity, is caught and logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ((HomeActivity) getActivity()).checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference. Both tiles open the same activity and differ only in the
        // "atnd_nav" extra, "summary" or "leave".
        if (v == rlSummary) {
            Intent in = new Intent(getActivity(), AttendanceMainActivity.class);
            in.putExtra("atnd_nav", "summary");
            startActivity(in);
        } else if (v == rlApplyLeave) {
            Intent in = new Intent(getActivity(), AttendanceMainActivity.class);
            in.putExtra("atnd_nav", "leave");
            startActivity(in);
        }
    }

    /**
     * Loads the shake animation resource fresh on each call and starts it on the given tile; init
     * calls this once for each of the three count tiles.
     */
    public void onShakeImage(RelativeLayout rlImage) {

        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        rlImage.startAnimation(shake);
    }

    /**
     * Declares the callback that onAttach requires the host to implement; onButtonPressed is the
     * only caller shown.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
