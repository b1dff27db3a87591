/*
 * Shows a lesson planner screen with five tabs (schedule, weekly, monthly, pending and approved)
 * and hosts the chosen tab's content as a child fragment. onCreateView wires the five tab layouts
 * to onClick and then opens the schedule tab as the default. Each tab method recolours all five
 * icon and label pairs through changeColor so that exactly one pair is highlighted. It then
 * replaces whatever child sits in the condainer view with a new instance of that tab's fragment.
 * onDestroy notifies HomeActivity through checkFragments.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;

/**
 * This fragment is the single click listener for all five tab layouts and dispatches on view
 * identity.
 */
public class LessonPlannerFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RelativeLayout rlWeekly;
    private RelativeLayout rlMonthly;
    private RelativeLayout rlPending;
    private RelativeLayout rlApproved;
    private RelativeLayout rlSchedule;
    private GilroySemiBoldTextView tvSchedule;
    private GilroySemiBoldTextView tvApproved;
    private GilroySemiBoldTextView tvMonthly;
    private GilroySemiBoldTextView tvWeekly;
    private GilroySemiBoldTextView tvPending;
    private ImageView ivApproved;
    private ImageView ivPending;
    private ImageView ivSchedule;
    private ImageView ivWeekly;
    private ImageView ivMonthly;

    public LessonPlannerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LessonPlannerFragment.
     */
    public static LessonPlannerFragment newInstance(String param1, String param2) {
        LessonPlannerFragment fragment = new LessonPlannerFragment();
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
        View view = inflater.inflate(R.layout.fragment_lesson_planner, container, false);
        // Each tab is clickable as a whole RelativeLayout. The icon and label looked up further
        // down are only needed so they can be recoloured.
        rlWeekly = (RelativeLayout) view.findViewById(R.id.rl_weekly);
        rlWeekly.setOnClickListener(this);
        rlMonthly = (RelativeLayout) view.findViewById(R.id.rl_monthly);
        rlMonthly.setOnClickListener(this);
        rlPending = (RelativeLayout) view.findViewById(R.id.rl_pending);
        rlPending.setOnClickListener(this);
        rlApproved = (RelativeLayout) view.findViewById(R.id.rl_approved);
        rlApproved.setOnClickListener(this);
        rlSchedule = (RelativeLayout) view.findViewById(R.id.rl_schedule);
        rlSchedule.setOnClickListener(this);

        tvSchedule = (GilroySemiBoldTextView) view.findViewById(R.id.tv_schedule);
        tvApproved = (GilroySemiBoldTextView) view.findViewById(R.id.tv_approved);
        tvMonthly = (GilroySemiBoldTextView) view.findViewById(R.id.tv_monthly);
        tvWeekly = (GilroySemiBoldTextView) view.findViewById(R.id.tv_weekly);
        tvPending = (GilroySemiBoldTextView) view.findViewById(R.id.tv_pending);
        ivApproved = (ImageView) view.findViewById(R.id.iv_approved);
        ivPending = (ImageView) view.findViewById(R.id.iv_pending);
        ivSchedule = (ImageView) view.findViewById(R.id.iv_schedule);
        ivWeekly = (ImageView) view.findViewById(R.id.iv_weekly);
        ivMonthly = (ImageView) view.findViewById(R.id.iv_monthly);

        // This call must come after every lookup, because changeColor touches all ten icon and
        // label fields and would hit null views if called earlier. The child transaction is
        // committed asynchronously, so the condainer view from this layout already exists when the
        // transaction runs.
        schedule();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null activity, or a host other than HomeActivity, makes this line throw. The exception
        // is caught and printed so that destruction finishes.
        try{
            ((HomeActivity)getActivity()).checkFragments();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // A view that is not one of the five tabs falls through every branch, and nothing happens.
        if(view == rlWeekly){
            weekly();
        }else if(view == rlMonthly){
            monthly();
        }else if(view == rlPending){
            pending();
        }else if(view == rlApproved){
            approved();
        }else if(view == rlSchedule){
            schedule();
        }
    }

    /**
     * Highlights only the schedule pair and shows SchedulePlannerFragment. The other four tab
     * methods follow the same two steps, with the true flag and the child fragment changed.
     */
    private void schedule() {
        changeColor(ivSchedule, tvSchedule, true);
        changeColor(ivApproved, tvApproved, false);
        changeColor(ivMonthly, tvMonthly, false);
        changeColor(ivWeekly, tvWeekly, false);
        changeColor(ivPending, tvPending, false);
        SchedulePlannerFragment scheduleClassRoomFragment = new SchedulePlannerFragment();
        // replace removes any child currently in condainer before adding the new one. Tapping the
        // active tab again therefore still builds a fresh instance and drops the previous
        // instance's state.
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, scheduleClassRoomFragment).commit();
    }

    /**
     * Weekly tab: only ivWeekly and tvWeekly get the true flag, and WeeklyPlannerFragment becomes
     * the child.
     */
    private void weekly() {
        changeColor(ivSchedule, tvSchedule, false);
        changeColor(ivApproved, tvApproved, false);
        changeColor(ivMonthly, tvMonthly, false);
        changeColor(ivWeekly, tvWeekly, true);
        changeColor(ivPending, tvPending, false);
        WeeklyPlannerFragment weeklyPlannerFragment = new WeeklyPlannerFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, weeklyPlannerFragment).commit();
    }

    /**
     * Monthly tab: only the monthly pair is highlighted, and MonthlyPlannerFragment replaces the
     * current child.
     */
    private void monthly() {
        changeColor(ivSchedule, tvSchedule, false);
        changeColor(ivApproved, tvApproved, false);
        changeColor(ivMonthly, tvMonthly, true);
        changeColor(ivWeekly, tvWeekly, false);
        changeColor(ivPending, tvPending, false);
        MonthlyPlannerFragment monthlyPlannerFragment = new MonthlyPlannerFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, monthlyPlannerFragment).commit();
    }

    /**
     * Pending tab: only the pending pair is highlighted, and PendingPlannerFragment replaces the
     * current child.
     */
    private void pending() {
        changeColor(ivSchedule, tvSchedule, false);
        changeColor(ivApproved, tvApproved, false);
        changeColor(ivMonthly, tvMonthly, false);
        changeColor(ivWeekly, tvWeekly, false);
        changeColor(ivPending, tvPending, true);
        PendingPlannerFragment pendingPlannerFragment = new PendingPlannerFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, pendingPlannerFragment).commit();
    }

    /**
     * Approved tab: only the approved pair is highlighted, and ApprovedPlannerFragment replaces
     * the current child.
     */
    private void approved() {
        changeColor(ivSchedule, tvSchedule, false);
        changeColor(ivApproved, tvApproved, true);
        changeColor(ivMonthly, tvMonthly, false);
        changeColor(ivWeekly, tvWeekly, false);
        changeColor(ivPending, tvPending, false);
        ApprovedPlannerFragment approvedPlannerFragment = new ApprovedPlannerFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, approvedPlannerFragment).commit();
    }

    /**
     * Applies one of two colours to both the icon tint and the label text: colorPrimary when
     * selected and colorMessageHeader otherwise. getActivity() must be non-null, so this works
     * only while the fragment is attached.
     */
    private void changeColor(ImageView icon,GilroySemiBoldTextView  text,boolean isSelected){
        if(isSelected){
            // ContextCompat.getColor resolves the colour resource to an int on every API level,
            // and setColorFilter tints the icon's drawable with that colour.
            icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        }else{
            icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
            text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        }
    }

    public void onButtonPressed(Uri uri) {
    }
}
