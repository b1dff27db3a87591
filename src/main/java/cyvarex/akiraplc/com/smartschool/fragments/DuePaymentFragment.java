/*
 * Lists the stored student's unpaid fees, lets the user pick some and hands the picks to
 * PaymentConfirmationActivity. fetchPayment posts the student id read from preferences, parses the
 * reply with Gson into PaymentModel, drops every entry whose status is not "Due" and binds the
 * rest to a PaymentAdapter. The adapter's callback adds or removes entries in paymentRequestsList
 * and recomputes the selected count and total each time, and the pay button sends that list as an
 * intent extra. The first fetch runs from onCreateView, and every later onResume clears the
 * selection and fetches again. The host must implement OnFragmentInteractionListener or onAttach
 * throws.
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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DuePaymentFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DuePaymentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DuePaymentFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private RecyclerView rvDuePayment;
    private ProgressBar progressBar;
    private GilroyButtonBold btPayNow;
    private ApiCalls apiCalls;
    private PaymentAdapter paymentAdapter;
    private GilroyTextViewMedium tvError, tvCount;
    private GilroyTextViewBold tvTotal;
    /**
     * False during the first onResume so it does not repeat the fetch already started by
     * onCreateView; true afterwards, so returning to this screen, e.g. from the confirmation
     * activity, reloads the list.
     */
    private boolean isResume = false;
    private LinearLayout llProceed;
    /**
     * The current selection, shared by the adapter callback, the pay button and onResume.
     * Selecting appends without checking for an existing entry, while deselecting removes every
     * entry with the same invoice id.
     */
    private List<FeesList> paymentRequestsList = new ArrayList<>();

    /**
     * Replaced by each fetch with the parsed list, which is then filtered in place.
     */
    private List<FeesList> feedsList = new ArrayList<>();

    public DuePaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DuePaymentFragment.
     */
    public static DuePaymentFragment newInstance(String param1, String param2) {
        // Arguments go into the bundle so they survive recreation and are read back in onCreate.
        DuePaymentFragment fragment = new DuePaymentFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_due_payment, container, false);
        apiCalls = new ApiCalls();
        initializeViews(view);

        // When offline, no request is sent and no message is shown from here.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchPayment();
        }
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
        // Failing fast here makes a missing interface on the host show up when the fragment is
        // attached rather than later.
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

    @Override
    public void onClick(View v) {
        if (v == btPayNow) {
            Intent i = new Intent(getActivity(), PaymentConfirmationActivity.class);
            // The cast holds because the field is an ArrayList; every FeesList in it must itself
            // be serializable for the extra to be written.
            i.putExtra("due_confirm", (Serializable) paymentRequestsList);
            startActivity(i);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Must run before fetchPayment, whose code and callbacks use progressBar, tvError, llProceed,
     * tvCount and tvTotal.
     */
    private void initializeViews(View view) {
        rvDuePayment = (RecyclerView) view.findViewById(R.id.rv_due);
        btPayNow = (GilroyButtonBold) view.findViewById(R.id.bt_paynow);
        tvError = (GilroyTextViewMedium) view.findViewById(R.id.tv_error);
        llProceed = (LinearLayout) view.findViewById(R.id.ll_proceed);
        tvCount = (GilroyTextViewMedium) view.findViewById(R.id.count);
        tvTotal = (GilroyTextViewBold) view.findViewById(R.id.total);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        btPayNow.setOnClickListener(this);
        rvDuePayment.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void fetchPayment() {
        progressBar.setVisibility(View.VISIBLE);
        String apiUrl = "";
        try {
            apiUrl = Utils.getDefaults("base_url", getActivity()) + "mobile/student/getFeeList";
            JSONObject jsonParam = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            // A missing or non-numeric "std_id" makes parseInt throw, which the outer catch turns
            // into the error message with the progress bar hidden.
            jsonParam.put("student_id", Integer.parseInt(Utils.getDefaults("std_id", getActivity())));
            jsonObject.put("params", jsonParam);
            Log.e("Due URL", apiUrl);
            Log.e("Due Param", jsonObject.toString());
            apiCalls.postStringRequestApi(getActivity(), apiUrl, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // Progress and error are hidden before parsing, and the branches below show
                    // the error again where needed.
                    progressBar.setVisibility(View.GONE);
                    tvError.setVisibility(View.GONE);
                    try {
                        PaymentModel paymentModel = new Gson().fromJson(response, PaymentModel.class);
                        if (paymentModel != null) {
                            // When result is null none of the branches runs, so the list and error
                            // view keep whatever state they already had.
                            if (paymentModel.getResult() != null) {
                                if (paymentModel.getResult().getFeesList() != null) {
                                    feedsList = paymentModel.getResult().getFeesList();
                                    // Removing through the iterator filters the list in place;
                                    // e.g. statuses Due, Paid, due leave two entries because the
                                    // match ignores case. An entry with no status throws and ends
                                    // in the catch below.
                                    Iterator<FeesList> it = feedsList.iterator();
                                    while (it.hasNext()) {
                                        FeesList date = it.next();
                                        if (!date.getStatus().equalsIgnoreCase("Due")) {
                                            it.remove();
                                        }
                                    }

                                    // An empty list after filtering shows the error text, but the
                                    // empty adapter is still bound below, so the old rows are
                                    // replaced.
                                    if (feedsList.size() > 0) {
                                        tvError.setVisibility(View.GONE);
                                    } else {
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                    // A fresh adapter is built per fetch; its callback reports the
                                    // tapped FeesList and whether it is now selected.
                                    paymentAdapter = new PaymentAdapter(getActivity(), feedsList, false, new AdapterCallBack() {
                                        @Override
                                        public void callback(Object object, int pos, View v, boolean selectedStatus) {
                                            FeesList modelPaymentList = (FeesList) object;
                                            if (modelPaymentList != null) {
                                                // The invoice id is kept so deselection can match
                                                // entries by id value instead of by object.
                                                Integer id = modelPaymentList.getInvoiceId();

                                                Float amt = new Float(modelPaymentList.getDueAmount().intValue());
                                                // The model's checked flag is kept in step with the
                                                // selection so a rebound row shows the right state.
                                                if (selectedStatus) {
                                                    paymentRequestsList.add(modelPaymentList);
                                                    if (modelPaymentList != null && !modelPaymentList.getChecked())
                                                        modelPaymentList.setChecked(selectedStatus);
                                                } else {
                                                    // Every entry with an equal invoice id is removed,
                                                    // with a null id matching only null ids.
                                                    Iterator<FeesList> it = paymentRequestsList.iterator();
                                                    while (it.hasNext()) {
                                                        FeesList date = it.next();
                                                        // compare invoice ids by value, not by reference
                                                        if (id == null ? date.getInvoiceId() == null : id.equals(date.getInvoiceId())) {
                                                            it.remove();
                                                        }
                                                    }
                                                    if (modelPaymentList != null && modelPaymentList.getChecked())
                                                        modelPaymentList.setChecked(selectedStatus);
                                                }
                                            }

                                            // Count and total are rebuilt from the whole selection
                                            // after each change, e.g. due amounts 1500.5 and 200
                                            // give "2 Selected" and " ₹ 1700.5".
                                            if (paymentRequestsList.size() > 0) {
                                                llProceed.setVisibility(View.VISIBLE);
                                                tvCount.setText(paymentRequestsList.size() + " Selected");
                                                Float total = 0f;
                                                for (int i = 0; i < paymentRequestsList.size(); i++) {
                                                    // Each amount is added with its fractional part
                                                    // kept.
                                                    total += paymentRequestsList.get(i).getDueAmount().floatValue();
                                                }
                                                tvTotal.setText(" ₹ " + total);
                                            } else {
                                                // With nothing selected the proceed bar is hidden,
                                                // so its count and total are not shown.
                                                llProceed.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    rvDuePayment.setAdapter(paymentAdapter);
                                } else {
                                    // A result without a fee list shows the error but keeps the
                                    // previously bound adapter.
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A null parse result unbinds the adapter so no stale rows remain
                            // under the error text.
                            rvDuePayment.setAdapter(null);
                            tvError.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any parsing or binding failure shows the generic error text in place of
                        // the list.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure hides progress and shows the generic error; the adapter
                    // and selection stay as they were.
                    progressBar.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            // Catches failures while building the request, such as a bad student id, so the
            // progress bar does not stay visible.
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
                // The selection and its summary are reset before the refetch because the refetch
                // binds a new adapter built from freshly parsed entries.
                paymentRequestsList.clear();
                tvTotal.setText("");

                tvCount.setText("0 Selected");
                llProceed.setVisibility(View.GONE);
                fetchPayment();
            } else {
                // Offline on resume only warns; the list and current selection stay unchanged.
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        }
        // Set after the check so only resumes after the first one trigger a reload.
        isResume = true;
    }
}
