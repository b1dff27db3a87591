/*
 * Shows a timetable screen with three tabs (today, tomorrow, weekly) and one child fragment below
 * them. Clicking a tab row colours its label with the primary colour and the other two with the
 * header colour. It also makes only that tab's indicator view visible and replaces the child
 * fragment in the container with a new TodayFragment, TomorrowFragment or WeeklyFragment. The view
 * setup selects today by default. The host must implement OnFragmentInteractionListener, and on
 * destroy the fragment asks the host to run checkFragments.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

/**
 * A single click handler serves all three tab rows, because the fragment registers itself as their
 * listener.
 */
public class TimeTableFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These are filled from the arguments in onCreate and stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The frame whose ID every tab method targets when it swaps the child fragment.
     */
    private FrameLayout condainer;
    private RelativeLayout rlToday, rlTomorrow, rlWeekly;
    /**
     * These are the tab indicators; after any tab method runs, exactly one of them is VISIBLE and
     * the other two are INVISIBLE.
     */
    private View today, tomorrow, weekly;
    private GilroyTextViewMedium tvToday, tvTomorrow, tvWeekly;
    /**
     * The host set in onAttach; it is null again after onDetach, so callers must check it.
     */
    private OnFragmentInteractionListener mListener;

    public TimeTableFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TimeTableFragment.
     */
    public static TimeTableFragment newInstance(String param1, String param2) {
        // Passing values through the arguments Bundle rather than constructor fields lets the
        // framework re-create the fragment with the same values.
        TimeTableFragment fragment = new TimeTableFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor has no arguments, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_time_table, container, false);
        // View binding also selects the default tab, so a child fragment is requested before the
        // view is returned.
        initializeViews(view);
        return view;
    }

    /**
     * Forwards the Uri to the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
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

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the stored rows, so clicks from any other view
        // fall through and do nothing.
        if (view == rlToday) {
            today();
        } else if (view == rlTomorrow) {
            tomorrow();
        } else if (view == rlWeekly) {
            weekly();
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroy() {
        // The framework requires super.onDestroy to be called; after it, the host is asked to
        // re-check its fragments.
        super.onDestroy();
        // If the host is not a HomeActivity or is already gone, the cast or the call throws, and
        // the exception is only printed.
        try{
            ((HomeActivity)getActivity()).checkFragments();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binding must finish before today() runs, because today() uses the label and indicator fields
     * set here.
     */
    private void initializeViews(View view) {
        rlToday = (RelativeLayout) view.findViewById(R.id.rl_today);
        rlTomorrow = (RelativeLayout) view.findViewById(R.id.rl_tomorrow);
        rlWeekly = (RelativeLayout) view.findViewById(R.id.rl_weekly);

        tvToday = (GilroyTextViewMedium) view.findViewById(R.id.tv_today);
        tvTomorrow = (GilroyTextViewMedium) view.findViewById(R.id.tv_tomorrow);
        tvWeekly = (GilroyTextViewMedium) view.findViewById(R.id.tv_weekly);

        condainer = (FrameLayout) view.findViewById(R.id.condainer);

        today = view.findViewById(R.id.today);
        tomorrow = view.findViewById(R.id.tomorrow);
        weekly = view.findViewById(R.id.weekly);

        // All three rows share this fragment's onClick, which tells them apart by reference.
        rlToday.setOnClickListener(this);
        rlTomorrow.setOnClickListener(this);
        rlWeekly.setOnClickListener(this);

        // Today is the tab selected by default each time the view is created.
        today();
    }

    /**
     * Selects the today tab: it sets the label colours and indicator visibility, then swaps in a
     * fresh TodayFragment.
     */
    private void today() {
        tvToday.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvTomorrow.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        tvWeekly.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));

        tomorrow.setVisibility(View.INVISIBLE);
        weekly.setVisibility(View.INVISIBLE);
        today.setVisibility(View.VISIBLE);

        // A new instance is built on every call, so clicking the already-selected tab still
        // rebuilds its content.
        TodayFragment fragment = new TodayFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace removes whatever child is in the container, so only one tab's fragment is
        // attached at a time.
        ft.replace(R.id.condainer, fragment);
        // The commit is scheduled rather than run immediately; the swap happens on a later pass of
        // the main thread.
        ft.commit();
    }

    /**
     * Same steps as today() but for the tomorrow tab and TomorrowFragment.
     */
    private void tomorrow() {
        tvToday.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        tvTomorrow.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvWeekly.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));

        tomorrow.setVisibility(View.VISIBLE);
        weekly.setVisibility(View.INVISIBLE);
        today.setVisibility(View.INVISIBLE);

        TomorrowFragment fragment = new TomorrowFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.condainer, fragment);
        ft.commit();
    }

    /**
     * Same steps as today() but for the weekly tab and WeeklyFragment.
     */
    private void weekly() {
        tvToday.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        tvTomorrow.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        tvWeekly.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        tomorrow.setVisibility(View.INVISIBLE);
        weekly.setVisibility(View.VISIBLE);
        today.setVisibility(View.INVISIBLE);

        WeeklyFragment fragment = new WeeklyFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.condainer, fragment);
        ft.commit();

    }
}
