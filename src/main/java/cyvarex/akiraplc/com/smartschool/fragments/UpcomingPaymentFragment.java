/*
 * Loads the student's fee list from the server, keeps only entries whose status is "Upcoming" (any
 * letter case), and shows them in a list where the user can tick fees to pay. onCreateView builds
 * the views and calls fetchPayment when there is internet access. The adapter callback adds a
 * ticked FeesList to paymentRequestsList or removes an unticked one, then redraws the bar showing
 * the count and total. The pay button sends that selection to PaymentConfirmationActivity.
 * onResume skips its first call through isResume; on later returns it clears the selection and
 * fetches again.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.PaymentConfirmationActivity;
import cyvarex.akiraplc.com.smartschool.adapter.PaymentAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.payment.FeesList;
import cyvarex.akiraplc.com.smartschool.model.payment.PaymentModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class UpcomingPaymentFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView rvDuePayment;
    private PaymentAdapter paymentAdapter;
    private OnFragmentInteractionListener mListener;
    private GilroyButtonBold btPayNow;
    private LinearLayout llProceed;
    private GilroyTextViewBold tvTotal;
    private GilroyTextViewMedium tvCount, tvError;
    private ProgressBar progressBar;
    private ApiCalls apiCalls;
    /**
     * Starts false so the first onResume, which follows the fetch already made in onCreateView,
     * does not fetch a second time.
     */
    private boolean isResume = false;
    /**
     * The fees the user has ticked, in tick order; this is what the pay button sends. The field is
     * never reassigned, only added to, removed from or cleared.
     */
    private List<FeesList> paymentRequestsList = new ArrayList<>();
    /**
     * Replaced on each successful fetch by the parsed fee list, which is then filtered in place.
     */
    private List<FeesList> feedsList = new ArrayList<>();

    public UpcomingPaymentFragment() {
    }

    public static UpcomingPaymentFragment newInstance(String param1, String param2) {
        UpcomingPaymentFragment fragment = new UpcomingPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_due_payment, container, false);
        // Must exist before fetchPayment runs, because fetchPayment sends its request through it.
        apiCalls = new ApiCalls();
        initializeViews(view);
        // When offline no request is made here; later returns to the screen show a toast instead,
        // from onResume.
        if (Utils.hasInternetAccess(getActivity()))
            fetchPayment();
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
        // The host activity must implement the listener, otherwise attaching fails with a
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
        // Cleared so onButtonPressed does nothing once the fragment has left its activity.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (view == btPayNow) {
            Intent intent = new Intent(getActivity(), PaymentConfirmationActivity.class);
            // The cast holds because paymentRequestsList is always the ArrayList created at field
            // init, and ArrayList is Serializable.
            intent.putExtra("due_confirm", (Serializable) paymentRequestsList);
            startActivity(intent);
        }
    }

    private void initializeViews(View view) {
        rvDuePayment = view.findViewById(R.id.rv_due);
        btPayNow = view.findViewById(R.id.bt_paynow);
        tvError = view.findViewById(R.id.tv_error);
        llProceed = view.findViewById(R.id.ll_proceed);
        tvCount = view.findViewById(R.id.count);
        tvTotal = view.findViewById(R.id.total);
        progressBar = view.findViewById(R.id.progress);
        btPayNow.setOnClickListener(this);
        // Set once here; each fetch only swaps the adapter.
        rvDuePayment.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void fetchPayment() {
        // Hidden again in onSuccess, in onFailure, or in the outer catch when the request cannot
        // be built.
        progressBar.setVisibility(View.VISIBLE);
        try {
            String paymentUrl = Utils.getDefaults("base_url", getActivity()) + "mobile/student/getFeeList";
            JSONObject params = new JSONObject();
            JSONObject requestObject = new JSONObject();
            // The request body has the shape {"params":{"student_id":N}}. If std_id is missing or
            // not numeric, parseInt throws NumberFormatException, and the outer catch shows the
            // error text.
            params.put("student_id", Integer.parseInt(Utils.getDefaults("std_id", getActivity())));
            requestObject.put("params", params);
            Log.e( "Due URL",paymentUrl);
            Log.e( "Due Param",requestObject.toString());

            apiCalls.postStringRequestApi(getActivity(), paymentUrl, requestObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    tvError.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        // Malformed JSON throws here and lands in the catch below, which shows the
                        // error text.
                        PaymentModel paymentModel = gson.fromJson(response, PaymentModel.class);
                        if (paymentModel != null) {
                            if (paymentModel.getResult() != null) {
                                if (paymentModel.getResult().getFeesList() != null) {
                                    // feedsList now points at the model's own list, so the
                                    // removals below change that list directly.
                                    feedsList = paymentModel.getResult().getFeesList();
                                    // Iterator.remove is used because removing through the list
                                    // inside a for-each loop would throw
                                    // ConcurrentModificationException. For example, statuses Paid,
                                    // upcoming and Overdue leave only the "upcoming" entry.
                                    for (Iterator<FeesList> iterator = feedsList.iterator(); iterator.hasNext(); ) {
                                        FeesList feesList = iterator.next();
                                        if (!feesList.getStatus().equalsIgnoreCase("Upcoming")) {
                                            iterator.remove();
                                        }
                                    }
                                    if(feedsList.size()>0){
                                        tvError.setVisibility(View.GONE);
                                    }else {
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                    // A new adapter is built on each fetch, so the ticks shown
                                    // come only from the freshly parsed items.
                                    paymentAdapter = new PaymentAdapter(getActivity(), feedsList, false, new AdapterCallBack() {
                                        @Override
                                        public void callback(Object obj, int position, View view, boolean isDelete) {
                                            FeesList feesList = (FeesList) obj;
                                            if (feesList != null) {
                                                Integer invoice_id = feesList.getInvoiceId();
                                                Float due_amount = new Float(feesList.getDueAmount().intValue());
                                                if (isDelete) {
                                                    paymentRequestsList.add(feesList);
                                                    if (feesList != null) {
                                                        if (!feesList.getChecked()) {
                                                            feesList.setChecked(isDelete);
                                                        }
                                                    }
                                                } else {
                                                    // Removes every selected entry whose invoice id
                                                    // matches the tapped fee, so a fee that was added
                                                    // twice is dropped completely.
                                                    for (Iterator<FeesList> iterator = paymentRequestsList.iterator(); iterator.hasNext(); ) {
                                                        FeesList list = iterator.next();
                                                        if (list.getInvoiceId() == (invoice_id)) {
                                                            iterator.remove();
                                                        }
                                                    }
                                                    if (feesList != null) {
                                                        if (!feesList.getChecked()) {
                                                            feesList.setChecked(isDelete);
                                                        }
                                                    }

                                                }
                                            }
                                            // The bar appears only while at least one fee is
                                            // selected. With two fees it reads "2 Selected".
                                            if (paymentRequestsList.size() > 0) {
                                                llProceed.setVisibility(View.VISIBLE);
                                                tvCount.setText(paymentRequestsList.size() + " Selected");
                                                // The total restarts at zero on each callback and is
                                                // rebuilt from the whole selection, so it never
                                                // drifts when fees are unticked.
                                                Float total = 0f;
                                                for (int i = 0; i < paymentRequestsList.size(); i++) {
                                                    // Each due amount is added with its fraction, so
                                                    // dues of 150.75 and 99.50 show as ₹
                                                    // 250.25.
                                                    total = total + paymentRequestsList.get(i).getDueAmount().floatValue();
                                                }
                                                tvTotal.setText(" ₹ " + total);
                                            } else {
                                                llProceed.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    rvDuePayment.setAdapter(paymentAdapter);
                                } else {
                                    // The result is present but has no fee list: the error text
                                    // shows, and the list keeps whatever adapter it had.
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // An empty or null parse clears the list before the error text is
                            // shown.
                            rvDuePayment.setAdapter(null);
                            tvError.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            // Reached when building the request fails, for example from parseInt or a
            // JSONException, before any network call.
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResume) {
            if (Utils.hasInternetAccess(getActivity())) {
                // The old selection is cleared and the bar reset first, so the new list does not
                // start with a count and total left over from the items loaded before.
                paymentRequestsList.clear();
                tvTotal.setText("");
                tvCount.setText("0 Selected");
                llProceed.setVisibility(View.GONE);
                fetchPayment();
            } else {
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        }
        // Set only after the check, so the fetch in this method starts from the second resume.
        isResume = true;
    }

    /**
     * Must be implemented by any activity hosting this fragment, as onAttach enforces.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
