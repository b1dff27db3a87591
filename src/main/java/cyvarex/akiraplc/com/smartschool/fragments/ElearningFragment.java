/*
 * Shows the e-learning subjects as a two-column grid whose tiles come from SubjectAdapter, and
 * asks the home activity to re-check its fragments once this fragment is destroyed.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.adapter.SubjectAdapter;

/**
 * E-learning's subject tiles (SubjectAdapter), two to a row; a tile opens the subject's units.
 */
public class ElearningFragment extends Fragment {

    public ElearningFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elearning, container, false);
        RecyclerView rvSubjects = (RecyclerView) view.findViewById(R.id.rv_subjects);
        // GridLayoutManager with span count 2 puts two tiles in each row, so an odd number of
        // subjects leaves the last row half filled.
        rvSubjects.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvSubjects.setAdapter(new SubjectAdapter(getActivity()));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. If the host is not a HomeActivity or is already gone, the
        // cast or call throws and the exception is only printed, so destruction still completes.
        try {
            ((HomeActivity) getActivity()).checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
