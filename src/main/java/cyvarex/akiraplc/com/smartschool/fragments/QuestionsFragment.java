/*
 * Fills the shared topic-list tab with QuestionsAdapter rows. It requires its host activity to
 * implement OnFragmentInteractionListener and holds that host only between attach and detach.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import cyvarex.akiraplc.com.smartschool.adapter.QuestionsAdapter;

/**
 * The topic's questions.
 */
public class QuestionsFragment extends TopicListFragment {

    private OnFragmentInteractionListener mListener;

    public QuestionsFragment() {
        // Required empty public constructor
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // TopicListFragment.onCreateView calls this, so each new view gets a fresh adapter bound
        // to the current activity.
        return new QuestionsAdapter(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails at once with a RuntimeException naming
        // the host.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
