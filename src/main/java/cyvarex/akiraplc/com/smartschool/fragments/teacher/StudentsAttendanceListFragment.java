/*
 * A two-tab container that swaps its child container between AttendanceMarkFragment and
 * MultipleMessageFragment when a tab header is tapped. The active tab shows its indicator view and
 * primary-coloured label, and the other tab gets the message-header colour. onCreateView opens the
 * attendance tab first. Every switch creates a new child fragment, so child state is not kept
 * across tab changes.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

public class StudentsAttendanceListFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RelativeLayout rlAttendance;
    private RelativeLayout rlMessage;
    private GilroyTextViewMedium tvAttendance;
    private GilroyTextViewMedium tvMessage;
    /**
     * Indicator views under the two tabs. attendance() and messages() always leave exactly one of
     * them visible.
     */
    private View attendance;
    private View message;

    public StudentsAttendanceListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StudentsAttendanceListFragment.
     */
    public static StudentsAttendanceListFragment newInstance(String param1, String param2) {
        StudentsAttendanceListFragment fragment = new StudentsAttendanceListFragment();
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
        View view = inflater.inflate(R.layout.fragment_students_attendance_list, container, false);

        rlAttendance = (RelativeLayout) view.findViewById(R.id.rl_attendance);
        rlMessage = (RelativeLayout) view.findViewById(R.id.rl_message);

        tvAttendance = (GilroyTextViewMedium) view.findViewById(R.id.tv_attendance);
        tvMessage = (GilroyTextViewMedium)view.findViewById(R.id.tv_tomorrow);

        attendance = view.findViewById(R.id.attendance);
        message = view.findViewById(R.id.message);


        rlAttendance.setOnClickListener(this);
        rlMessage.setOnClickListener(this);

        // The attendance tab is the default each time the view is created.
        attendance();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Uses the child fragment manager, so the tab content is nested in this fragment's lifecycle
     * and removed with it. replace drops whichever child was in R.id.container.
     */
    private void attendance() {
        attendance.setVisibility(View.VISIBLE);
        message.setVisibility(View.INVISIBLE);

        tvAttendance.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tvMessage.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));


        AttendanceMarkFragment mAttendanceMarkFragment = new AttendanceMarkFragment();
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.container, mAttendanceMarkFragment);
        mTransaction.commit();
    }



    /**
     * Mirror of attendance(): it swaps the indicator, the label colours and the child fragment to
     * the message tab.
     */
    private void messages() {
        attendance.setVisibility(View.INVISIBLE);
        message.setVisibility(View.VISIBLE);

        tvAttendance.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvMessage.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));

        MultipleMessageFragment mMessageFragment = new MultipleMessageFragment();
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.container, mMessageFragment);
        mTransaction.commit();
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the views bound in onCreateView. Tapping the tab that is
        // already active rebuilds its child fragment.
        if(v == rlAttendance) {
            attendance();

        } else if(v == rlMessage) {
            messages();
        }
    }

}
