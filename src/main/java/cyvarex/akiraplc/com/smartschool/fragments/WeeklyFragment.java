package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.WeeklyTimetableAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WeeklyFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WeeklyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WeeklyFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView rvSaturday,rvFriday,rvThursday,rvWednesday,rvTuesday,rvMonday;

    /**
     * Fragments are re-created by the framework through this no-argument constructor when state is
     * restored, so anything the fragment needs must come through the arguments Bundle.
     */
    public WeeklyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WeeklyFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static WeeklyFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than fields, so they survive re-creation
        // and are read back in onCreate.
        WeeklyFragment fragment = new WeeklyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_weekly, container, false);

        rvMonday = (RecyclerView) v.findViewById(R.id.rv_monday);
        rvTuesday = (RecyclerView) v.findViewById(R.id.rv_tue);
        rvWednesday = (RecyclerView) v.findViewById(R.id.rv_wed);
        rvThursday = (RecyclerView) v.findViewById(R.id.rv_thursday);
        rvFriday = (RecyclerView) v.findViewById(R.id.rv_fri);
        rvSaturday = (RecyclerView) v.findViewById(R.id.rv_sat);

        // The true third argument asks for reversed order, but the setReverseLayout(false) that
        // follows overrides it, so items run from the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, true);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);
        // Each RecyclerView gets its own LinearLayoutManager because one manager can be attached
        // to only one RecyclerView at a time.
        rvMonday.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, true);
        layoutManager2.setReverseLayout(false);
        layoutManager2.setStackFromEnd(false);
        rvTuesday.setLayoutManager(layoutManager2);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, true);
        layoutManager3.setReverseLayout(false);
        layoutManager3.setStackFromEnd(false);
        rvWednesday.setLayoutManager(layoutManager3);


        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, true);
        layoutManager4.setReverseLayout(false);
        layoutManager4.setStackFromEnd(false);
        rvThursday.setLayoutManager(layoutManager4);

        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, true);
        layoutManager5.setReverseLayout(false);
        layoutManager5.setStackFromEnd(false);
        rvFriday.setLayoutManager(layoutManager5);

        LinearLayoutManager layoutManager6 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, true);
        layoutManager6.setReverseLayout(false);
        layoutManager6.setStackFromEnd(false);
        rvSaturday.setLayoutManager(layoutManager6);

        // Seven entries per day, in display order; repeated subjects such as MAT are kept as
        // separate entries.
        List<String> subjects = new ArrayList<>();
        subjects.add("MAT");
        subjects.add("HIN");
        subjects.add("MAL");
        subjects.add("SCI");
        subjects.add("MAT");
        subjects.add("MAT");
        subjects.add("ENG");

        List<String> subjects2 = new ArrayList<>();
        subjects2.add("SCI");
        subjects2.add("MAT");
        subjects2.add("MAL");
        subjects2.add("SCI");
        subjects2.add("SCI");
        subjects2.add("MAT");
        subjects2.add("ENG");

        List<String> subjects7 = new ArrayList<>();
        subjects7.add("ENG");
        subjects7.add("SCI");
        subjects7.add("MAL");
        subjects7.add("ENG");
        subjects7.add("SCI");
        subjects7.add("MAT");
        subjects7.add("SCI");


        WeeklyTimetableAdapter weeklyTimetableAdapter = new WeeklyTimetableAdapter(getActivity(),subjects);
        WeeklyTimetableAdapter weeklyTimetableAdapter2 = new WeeklyTimetableAdapter(getActivity(),subjects2);
        WeeklyTimetableAdapter weeklyTimetableAdapter7 = new WeeklyTimetableAdapter(getActivity(),subjects7);

        // Monday, Wednesday, Thursday, Friday and Saturday share one adapter instance, so a change
        // to its data shows in all five rows; Tuesday alone shows subjects7.
        rvSaturday.setAdapter(weeklyTimetableAdapter);
        rvFriday.setAdapter(weeklyTimetableAdapter);
        rvThursday.setAdapter(weeklyTimetableAdapter);
        rvWednesday.setAdapter(weeklyTimetableAdapter);
        rvTuesday.setAdapter(weeklyTimetableAdapter7);
        rvMonday.setAdapter(weeklyTimetableAdapter);

        return v;
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        // mListener is null between onDetach and the next onAttach; presses in that window are
        // dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here at attach time, not later on
        // first interaction.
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
        // Cleared so the detached fragment no longer holds a reference to the activity.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * With the default centre pivot, -270 degrees ends at the same angle as a +90 degree clockwise
     * turn; rotation does not change the layout's measured bounds.
     */
    private void rotateLayout(View view){
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.main);
        int w = layout.getWidth();
        int h = layout.getHeight();

        // Set the rotation to -270 degrees
        layout.setRotation(-270);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }
}
