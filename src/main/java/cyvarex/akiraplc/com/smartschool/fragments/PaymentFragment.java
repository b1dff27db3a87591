/*
 * Shows a payments screen with three tabs (pending, completed, upcoming) and swaps a matching
 * child fragment into the condainer frame whenever a tab is chosen. onCreateView first finds the
 * views through initializeViews. It then opens the completed tab only when the "payment" argument
 * equals "payment" ignoring case, and the pending tab in every other case. Later taps reach
 * onClick, which routes to duePayment, paidPayment or upcomingPayment. Each of these recolours all
 * three tab labels and icons, shows one indicator view and hides the other two, so only the chosen
 * tab looks active. The host must implement OnFragmentInteractionListener, and destroying the
 * fragment asks HomeActivity to recheck its fragments.
 */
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
import android.widget.TextView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * Registered as the click listener of the three tab rows in initializeViews.
 */
public class PaymentFragment extends Fragment implements View.OnClickListener {
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View viewUpcoming;
    private View viewPaid;
    private RelativeLayout rlPending, rlCompleted;
    private View viewDues;
    private GilroyTextViewMedium tvPending, tvCompleted;
    private ImageView ivPending, ivCompleted;
    private OnFragmentInteractionListener mListener;
    ImageView ivUpcoming;
    TextView tvUpcoming;
    private String mParam1;
    private String mParam2;

    RelativeLayout rlUpcoming;
    private FrameLayout condainer;

    public PaymentFragment() {
    }

    /**
     * Puts both strings in the argument bundle. A fragment made this way carries no "payment" key,
     * so onCreateView opens the pending tab.
     */
    public static PaymentFragment newInstance(String param1, String param2) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor and no
        // setArguments call.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        // Must run before any tab method, because every one of them dereferences the views
        // assigned there.
        initializeViews(view);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Example: "Payment" or "PAYMENT" opens the completed tab, while null, "" or
                // "dues" all end in duePayment.
                String payment = bundle.getString("payment");
                if (payment != null && payment.length() > 0) {
                    if (payment.equalsIgnoreCase("payment")) {
                        paidPayment();
                    } else {
                        duePayment();
                    }
                } else {
                    duePayment();
                }
            } else {
                duePayment();
            }
        } else {
            duePayment();
        }

        return view;
    }

    /**
     * Forwards the Uri to the attached listener. Between onDetach and the next onAttach mListener
     * is null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException naming that context.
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
        // Cleared so the fragment keeps no reference to the context it has left.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception here, such as a failed cast to HomeActivity or a null host, is printed and
        // swallowed, so destruction still completes.
        try {
            ((HomeActivity) getActivity()).checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by reference against the three rows stored in initializeViews; clicks from any
        // other view are ignored.
        if (v == rlCompleted) {
            paidPayment();
        } else if (v == rlPending) {
            duePayment();
        } else if (v == rlUpcoming) {
            upcomingPayment();
        }
    }

    /**
     * Looks up every tab label, icon and indicator plus the child container, then wires the three
     * tab rows to onClick.
     */
    private void initializeViews(View view) {
        rlCompleted = (RelativeLayout) view.findViewById(R.id.rl_completed);
        rlPending = (RelativeLayout) view.findViewById(R.id.rl_pending);
        tvPending = (GilroyTextViewMedium) view.findViewById(R.id.tv_pending);
        tvCompleted = (GilroyTextViewMedium) view.findViewById(R.id.tv_completed);
        ivCompleted = (ImageView) view.findViewById(R.id.iv_completed);
        ivPending = (ImageView) view.findViewById(R.id.iv_pending);
        condainer = (FrameLayout) view.findViewById(R.id.condainer);
        viewPaid = view.findViewById(R.id.paid);
        viewDues = view.findViewById(R.id.dues);
        rlUpcoming = (RelativeLayout) view.findViewById(R.id.rl_upcoming);
        ivUpcoming = (ImageView) view.findViewById(R.id.iv_upcoming);
        tvUpcoming = (TextView) view.findViewById(R.id.tv_upcoming);
        viewUpcoming = view.findViewById(R.id.upcoming);


        rlPending.setOnClickListener(this);
        rlCompleted.setOnClickListener(this);
        rlUpcoming.setOnClickListener(this);

        // The upcoming tab is hidden only when the stored "version" string starts with the two
        // characters "10". For example, "10.2" hides it, while "9.1" or "11" shows it.
        if (Utils.getDefaults("version", getActivity()).substring(0, 2).equals("10")) {
            rlUpcoming.setVisibility(View.GONE);
        } else {
            rlUpcoming.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws pending in colorRed and the other two tabs in colorMessageHeader, leaving only the
     * dues indicator visible.
     */
    private void duePayment() {

        tvPending.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
        ivPending.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorRed));
        tvCompleted.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivCompleted.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));

        tvUpcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivUpcoming.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        viewPaid.setVisibility(View.INVISIBLE);
        viewUpcoming.setVisibility(View.INVISIBLE);
        viewDues.setVisibility(View.VISIBLE);
        // Creates a new child fragment on every call and replaces whatever the condainer frame
        // held. commit schedules the change rather than applying it at once.
        DuePaymentFragment duePaymentFragment = new DuePaymentFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, duePaymentFragment).commit();
    }

    /**
     * Works like duePayment but uses colorYellow on the upcoming tab. It is reached only by
     * tapping the upcoming row.
     */
    private void upcomingPayment() {
        tvPending.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivPending.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        tvCompleted.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivCompleted.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));

        tvUpcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
        ivUpcoming.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorYellow));

        viewPaid.setVisibility(View.INVISIBLE);
        viewUpcoming.setVisibility(View.VISIBLE);
        viewDues.setVisibility(View.INVISIBLE);
        UpcomingPaymentFragment upcomingPaymentFragment = new UpcomingPaymentFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, upcomingPaymentFragment).commit();
    }

    /**
     * Opened by a "payment" argument or by a tap on the completed row, and uses colorTextGreen for
     * the completed tab.
     */
    private void paidPayment() {
        tvPending.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivPending.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));

        tvUpcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));
        ivUpcoming.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorMessageHeader));


        tvCompleted.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextGreen));
        ivCompleted.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorTextGreen));
        viewPaid.setVisibility(View.VISIBLE);
        viewDues.setVisibility(View.INVISIBLE);
        viewUpcoming.setVisibility(View.INVISIBLE);

        PaidPaymentFragment paidPaymentFragment = new PaidPaymentFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.condainer, paidPaymentFragment).commit();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
