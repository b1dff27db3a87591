/*
 * Inflates the topic's contents layout and, while attached, holds the host activity as its
 * listener. The host must implement OnFragmentInteractionListener or attaching throws.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;

/**
 * The topic's contents tab: its layout and the listener interface the topic screen implements.
 */
public class ContentsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public ContentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contents, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check runs on every attach, so a wrong host fails at once with a RuntimeException
        // that names the context.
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
        // Dropped on detach so the fragment does not keep a reference to the activity after it
        // goes away.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
