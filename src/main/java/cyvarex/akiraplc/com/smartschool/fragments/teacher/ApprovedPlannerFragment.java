/*
 * Lists approved lesson plans in a vertical RecyclerView, using the fragment_planner_list layout
 * and the PendingPlannerAdapter class that the pending tab also uses.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.PendingPlannerAdapter;

/**
 * The planner's approved tab: lesson plans approved by the school.
 */
public class ApprovedPlannerFragment extends Fragment {

    public ApprovedPlannerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_planner_list, container, false);
        RecyclerView plannerList = (RecyclerView) rootView.findViewById(R.id.planner_list);
        plannerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The false flag is the only difference from PendingPlannerFragment, which passes true to
        // the same adapter with the same layout.
        plannerList.setAdapter(new PendingPlannerAdapter(getActivity(), false));
        return rootView;
    }
}
