/*
 * Hosts a two-tab screen whose content is a child fragment placed in the condainer area of its own
 * child fragment manager. Tapping either row recolours the two tab labels, shows the chosen tab's
 * underline view and hides the other, then replaces the child with a new AcademicFragment or
 * ClassTestFragment. The academic tab is selected on every view creation. The highlight colour
 * depends on whether the app_name string matches one fixed name, ignoring case. On destroy the
 * fragment asks the host HomeActivity to re-check its fragments.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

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

public class AcademicMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate; renaming one without the other leaves the
     * matching param null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RelativeLayout rlAcademic,rlClasstest;
    private GilroyTextViewMedium tvAcademic,tvClasstest;
    private View academic,classtest;

    public AcademicMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AcademicMainFragment.
     */
    public static AcademicMainFragment newInstance(String param1, String param2) {
        AcademicMainFragment fragment = new AcademicMainFragment();
        // Values go in the arguments Bundle rather than fields because the system recreates
        // fragments through the empty constructor and only the Bundle is restored.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor, so both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_academic_main, container, false);

        rlAcademic = (RelativeLayout) view.findViewById(R.id.rl_academic);
        rlClasstest = (RelativeLayout) view.findViewById(R.id.rl_classtest);

        tvAcademic = (GilroyTextViewMedium) view.findViewById(R.id.tv_academic);
        tvClasstest = (GilroyTextViewMedium) view.findViewById(R.id.tv_classtest);

        academic = view.findViewById(R.id.academic);
        classtest = view.findViewById(R.id.classtest);

        // Both rows share this fragment as their listener, and onClick tells them apart by
        // reference.
        rlClasstest.setOnClickListener(this);
        rlAcademic.setOnClickListener(this);

        // Runs on every onCreateView, so a rebuilt view always starts on the academic tab with a
        // fresh child.
        academic();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception here is printed and swallowed so destruction still completes. This
        // includes a ClassCastException from a host other than HomeActivity, or a
        // NullPointerException once getActivity() is null.
        try{
            ((HomeActivity)getActivity()).checkFragments();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void academic(){


        // Any app_name other than the fixed name uses the colorPrimary_dps colour; a match, even
        // with different case, uses colorPrimary.
        if (!getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
            tvAcademic.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary_dps));

            academic.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary_dps));
        }else {
            tvAcademic.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));

            academic.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        }

        // Only the unselected label is reset here; the selected label and underline colours were
        // set just above.
        tvClasstest.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));

        academic.setVisibility(View.VISIBLE);
        classtest.setVisibility(View.INVISIBLE);

        // A new child is built on each selection. replace removes whatever is in condainer, so
        // only one child is shown there. commit() schedules the change rather than applying it at
        // once.
        AcademicFragment fragment = new AcademicFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.condainer, fragment).commit();
    }

    private void classTest(){
        if (!getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
            tvClasstest.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary_dps));

            classtest.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary_dps));
        }else {
            tvClasstest.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));

            classtest.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        }
        tvAcademic.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));

        academic.setVisibility(View.INVISIBLE);
        classtest.setVisibility(View.VISIBLE);

        // The hidden academic underline is also reset to the header colour; academic() sets it
        // back to the primary colour on its next selection.
        academic.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorMessageHeader));

        ClassTestFragment fragment = new ClassTestFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.condainer, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        // Any click not from rlAcademic selects class test, so only the two rows may register this
        // listener.
        if (view == rlAcademic){
            academic();
        }else {
            classTest();
        }
    }
}
