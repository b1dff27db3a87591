/*
 * Shows a three-tab assignment screen (all, today, tomorrow) whose content is a child fragment
 * placed in the condainer area. Each row's handler gives its label colorPrimary and the other two
 * colorMessageHeader, and shows only its own underline. It then replaces the child with a new
 * AllAssignmentFragment, TodayAssignmentFragment or TomorrowAssignmentFragment. onCreateView wires
 * the views through initializeViews before selecting the all tab. onAttach requires the host
 * context to implement OnFragmentInteractionListener, and onDestroy asks HomeActivity to re-check
 * its fragments.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

public class AssignmentFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RelativeLayout rlAll,rlToday,rlTomorrow;
    private GilroyTextViewMedium tvAll,tvToday,tvTomorrow;
    private View viewAll,viewToday,viewTomorrow;

    private String mParam1;
    private String mParam2;

    /**
     * Host callback, set in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    public AssignmentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AssignmentFragment.
     */
    public static AssignmentFragment newInstance(String param1, String param2) {
        // Arguments are stored in a Bundle because the system rebuilds fragments through the empty
        // constructor and restores only this Bundle.
        AssignmentFragment fragment = new AssignmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when created with the plain constructor; the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_assignment, container, false);

        // Must run before all(), which uses the label and underline fields assigned in
        // initializeViews; swapping the two calls throws a NullPointerException.
        initializeViews(view);

        // The all tab is selected on every view creation, including when the view is rebuilt.
        all();

        return view;
    }

    public void onButtonPressed(Uri uri) {
        // Skips the callback when detached instead of failing on a null host.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach: a host that doesn't implement the interface gets a
        // RuntimeException naming it, so mListener is never silently null while attached.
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
        // Drops the host reference so the detached fragment no longer points to the activity.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-HomeActivity host or a null activity raises an exception that is printed and
        // swallowed, so destruction still completes.
        try{
            ((HomeActivity)getActivity()).checkFragments();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Compares by reference; a click from any view other than the three rows matches no branch
        // and does nothing.
        if (view == rlAll){
            all();
        }else if (view == rlToday){
            today();
        }else if (view == rlTomorrow){
            tomorrow();
        }
    }

    private void initializeViews(View view){
        // These ids must exist in fragment_assignment, or the later field uses throw a
        // NullPointerException.
        rlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
        rlToday = (RelativeLayout) view.findViewById(R.id.rl_today);
        rlTomorrow = (RelativeLayout) view.findViewById(R.id.rl_tomorrow);

        tvAll = (GilroyTextViewMedium) view.findViewById(R.id.tv_all);
        tvToday = (GilroyTextViewMedium) view.findViewById(R.id.tv_today);
        tvTomorrow = (GilroyTextViewMedium) view.findViewById(R.id.tv_tomorrow);

        viewAll = view.findViewById(R.id.all);
        viewToday = view.findViewById(R.id.today);
        viewTomorrow = view.findViewById(R.id.tomorrow);


        // All three rows share this fragment as listener, and onClick dispatches on which row was
        // tapped.
        rlAll.setOnClickListener(this);
        rlToday.setOnClickListener(this);
        rlTomorrow.setOnClickListener(this);
    }

    private void all(){
        // For example, tapping rlAll colours tvAll colorPrimary, colours tvToday and tvTomorrow
        // colorMessageHeader, shows only viewAll and loads AllAssignmentFragment.
        tvAll.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tvToday.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvTomorrow.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));

        // Hidden underlines use INVISIBLE rather than GONE, so they keep their layout space and
        // the tab row doesn't shift between selections.
        viewTomorrow.setVisibility(View.INVISIBLE);
        viewToday.setVisibility(View.INVISIBLE);
        viewAll.setVisibility(View.VISIBLE);

        // Each selection builds a new child. replace removes the previous one from condainer, so
        // one child is shown at a time. commit() schedules the change rather than running it at
        // once.
        AllAssignmentFragment fragment = new AllAssignmentFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.condainer, fragment).commit();
    }

    /**
     * Same pattern as all(), with the today label, underline and child selected.
     */
    private void today(){
        tvAll.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvToday.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tvTomorrow.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));

        viewTomorrow.setVisibility(View.INVISIBLE);
        viewToday.setVisibility(View.VISIBLE);
        viewAll.setVisibility(View.INVISIBLE);

        TodayAssignmentFragment fragment = new TodayAssignmentFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.condainer, fragment).commit();
    }

    /**
     * Same pattern as all(), with the tomorrow label, underline and child selected.
     */
    private void tomorrow(){
        tvAll.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvToday.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));
        tvTomorrow.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));


        viewTomorrow.setVisibility(View.VISIBLE);
        viewToday.setVisibility(View.INVISIBLE);
        viewAll.setVisibility(View.INVISIBLE);

        TomorrowAssignmentFragment fragment = new TomorrowAssignmentFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.condainer, fragment).commit();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Invoked by onButtonPressed with the Uri it receives; the attached host supplies the
         * implementation.
         */
        void onFragmentInteraction(Uri uri);
    }
}
