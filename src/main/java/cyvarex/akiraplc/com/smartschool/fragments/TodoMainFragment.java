package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

public class TodoMainFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Boolean isPending = false;
    private Boolean isCompleted = isPending;
    private FrameLayout condainer;
    private RelativeLayout rlCompleted, rlPending;
    private GilroyTextViewMedium tvPending, tvCompleted;
    private ImageView ivCompleted, ivPending;
    private String mParam1;
    private String mParam2;
    private TodoMainFragment.OnFragmentInteractionListener mListener;

    public TodoMainFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle rather than in fields, so the framework restores
     * them when it recreates the fragment; onCreate reads them back.
     */
    public static TodoMainFragment newInstance(String param1, String param2) {
        TodoMainFragment fragment = new TodoMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the bare constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_todo_main, container, false);
        initializeViews(view);
        // Runs on every view creation, so the pending tab is always the default and its list is
        // added again after each view rebuild.
        pendingTodo();
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws, so this fragment can
        // only live in such an activity; onDetach clears the reference, which turns
        // onButtonPressed into a no-op.
        if (context instanceof TodoMainFragment.OnFragmentInteractionListener) {
            mListener = (TodoMainFragment.OnFragmentInteractionListener) context;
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
    public void onDestroy() {
        super.onDestroy();

        // Any failure here, such as a host that is not a HomeActivity or a null activity, is
        // caught and printed so the destroy still finishes.
        try {
            ((HomeActivity) getActivity()).checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Compares by reference against the rows found in initializeViews; clicks from any other
        // view do nothing.
        if (view == rlCompleted) {
            completedTodo();
        } else if (view == rlPending) {
            pendingTodo();
        }
    }

    private void initializeViews(View view) {
        rlCompleted = (RelativeLayout) view.findViewById(R.id.rl_completed);
        rlPending = (RelativeLayout) view.findViewById(R.id.rl_pending);
        tvPending = (GilroyTextViewMedium) view.findViewById(R.id.tv_pending);
        tvCompleted = (GilroyTextViewMedium) view.findViewById(R.id.tv_completed);
        ivCompleted = (ImageView) view.findViewById(R.id.iv_completed);
        ivPending = (ImageView) view.findViewById(R.id.iv_pending);
        condainer = (FrameLayout) view.findViewById(R.id.condainer);

        // Both rows route to this fragment's onClick, which picks the tab by comparing the clicked
        // view.
        rlPending.setOnClickListener(this);
        rlCompleted.setOnClickListener(this);
    }

    private void pendingTodo() {
        // The selected tab's label and icon turn green and the other tab gets the header colour;
        // completedTodo applies the same four calls with the colours swapped.
        tvPending.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextGreen));
        ivPending.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorTextGreen));
        tvCompleted.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivCompleted.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));

        // Show the pending list in the container
        TodoPendingFragment todoPendingFragment = new TodoPendingFragment();
        // The child fragment manager keeps the list inside this fragment's container, so it is
        // removed along with this fragment. A new instance is made on every tap, so choosing a tab
        // again starts that list over from its first page.
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, todoPendingFragment).commit();
    }

    private void completedTodo() {
        tvPending.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivPending.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        tvCompleted.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextGreen));
        ivCompleted.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorTextGreen));

        // Show the completed list in the container
        TodoCompletedFragment todoCompletedFragment = new TodoCompletedFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, todoCompletedFragment).commit();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
