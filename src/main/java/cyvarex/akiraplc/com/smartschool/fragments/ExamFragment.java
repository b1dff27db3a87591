/*
 * Lets the user pick an exam term and a subject from two horizontal lists loaded from the server,
 * then passes both choices and mParam1 to SelectStudentFragment.newInstance and asks HomeActivity
 * to show STUDENTS_EXAM. onCreateView binds the views and starts fetchTerm, and also fetchSubjects
 * when a "standard_id" is stored. Each request fills its RecyclerView with an adapter whose click
 * callback stores the chosen item in termData or subjectData and drives the isClick or
 * isSubjectClick flag that onClick requires before it navigates. Both fetches share one progress
 * bar and one empty-state text view, so whichever response arrives first hides the spinner.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.adapter.ExamSubjectAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.TermsAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectListData;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectListModel;
import cyvarex.akiraplc.com.smartschool.model.academic.TermData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermDataModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class ExamFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so every instance shares it. It holds the param1 from the most recent newInstance
     * call and is not restored from the arguments bundle. onClick forwards mParam1, not this value.
     */
    private static String param;
    private String mParam1;
    private String mParam2;
    private RecyclerView rvTerms, rvSubject;
    public FrameLayout notifications;
    private ApiCalls apiCalls;
    private GilroyButtonBold btProceed;
    /**
     * termData and subjectData hold the last item reported by each list's click callback. That
     * includes the first callback, which stores the item but does not set the matching flag.
     */
    private TermData termData;
    private SubjectListData subjectData;
    /**
     * Set to true by the term and subject click callbacks, but only from the second callback
     * onward. The first callback of each list only flips firstLoading or firstLoadingSub to false.
     * onClick navigates only when both flags are true.
     */
    private boolean isClick = false, isSubjectClick = false;
    private boolean firstLoading = true, firstLoadingSub = true;
    private ProgressBar progressBar;
    private GilroySemiBoldTextView tvNoData;

    private LinearLayout llSubject;

    public static ExamFragment newInstance(String param1, String param2) {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        param = param1;
        return fragment;
    }

    public ExamFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built with the constructor instead of newInstance there are no
        // arguments, so mParam1 stays null and onClick forwards null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        apiCalls = new ApiCalls();
        init(view);

        btProceed.setOnClickListener(this);

        // The constructor's reverse flag of true is overridden at once by setReverseLayout(false),
        // so terms run from the start edge in list order, with no stacking from the end.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        mLayoutManager.setReverseLayout(false);
        mLayoutManager.setStackFromEnd(false);
        rvTerms.setLayoutManager(mLayoutManager);
        // Only the term request is gated on connectivity here. The subject container is made
        // visible only in the online case and is left untouched otherwise.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchTerm();
            llSubject.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        // The standard id is read from stored defaults as a string. When none is stored, no
        // subject request is made and the user is told to contact an admin.
        Integer stdId = null;

        if (Utils.getDefaults("standard_id", getActivity()) != null) {
            stdId = Integer.parseInt(Utils.getDefaults("standard_id", getActivity()));
        }
        if (stdId != null) {
            if (Utils.hasInternetAccess(getActivity())) {
                fetchSubjects(stdId);
            } else {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "Unable to get standard id, Please contact admin", Toast.LENGTH_SHORT).show();
        }

        // Same horizontal, non-reversed setup as the term list. It is applied after fetchSubjects
        // starts, which is before any response can arrive on the UI thread.
        LinearLayoutManager mLayoutManagers = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        mLayoutManagers.setReverseLayout(false);
        mLayoutManagers.setStackFromEnd(false);
        rvSubject.setLayoutManager(mLayoutManagers);
        return view;
    }

    private void init(View view) {
        this.rvTerms = view.findViewById(R.id.rv_terms);
        this.rvSubject = view.findViewById(R.id.rv_subject);

        this.llSubject = view.findViewById(R.id.ll_subject);

        this.btProceed = view.findViewById(R.id.proceed);
        this.progressBar = view.findViewById(R.id.progress);

        this.tvNoData = view.findViewById(R.id.tv_empty);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        if (view == btProceed) {
            // Navigation needs both flags. With either one missing the user gets a dialog whose OK
            // does nothing further, and the selections stay as they are.
            if (isClick && isSubjectClick) {
                // The fragment returned by newInstance is discarded; showFragment receives only
                // the enum value.
                if (termData != null && subjectData != null) {
                    SelectStudentFragment.newInstance(termData, subjectData, mParam1);
                    ((HomeActivity) getActivity()).showFragment(FragmentEnum.STUDENTS_EXAM);

                }
                // This admin check does not depend on the null check above, so for an admin with
                // both items set the newInstance and showFragment pair runs twice.
                if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                    SelectStudentFragment.newInstance(termData, subjectData, mParam1);
                    ((HomeActivity) getActivity()).showFragment(FragmentEnum.STUDENTS_EXAM);
                }
            } else {
                Utils.showDialog(getActivity(), "Please select Term and Subject", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            }
        }
    }

    public void onButtonPressed(Uri uri) {
    }

    /**
     * Posts to base_url plus the term-list path. On a non-empty result it installs a TermsAdapter
     * whose clicks save the chosen term's id under "term_id" in defaults and keep the TermData. An
     * empty list shows "No data". A null model or null result list only hides the progress bar.
     * Parse errors and request failures show the generic error text.
     */
    private void fetchTerm() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/getTermList";
            JSONObject object = new JSONObject();
            // org.json's put removes the key when the value is null, so the posted body is an
            // empty JSON object.
            object.put("", null);
            apiCalls.postStringRequestApi(getActivity(), url, object, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        final TermDataModel termDataModel = gson.fromJson(response, TermDataModel.class);
                        if (termDataModel != null && termDataModel.getResult() != null) {
                            if (termDataModel.getResult().size() > 0) {
                                // The click callback indexes termDataModel's result, captured as
                                // final, so listingPosition must refer to the same list the
                                // adapter was given.
                                TermsAdapter mAdapterReceiver = new TermsAdapter(getActivity(), termDataModel.getResult(), new RecyclerViewAdapterListener() {
                                    @Override
                                    public void onItemClick(View view, int listingPosition, Object object) {
                                        Utils.setDefaults("term_id", String.valueOf(termDataModel.getResult().get(listingPosition).getId()), getActivity());
                                        termData = termDataModel.getResult().get(listingPosition);
                                        if (!firstLoading) {
                                            isClick = true;
                                        } else {
                                            firstLoading = false;
                                        }
                                    }

                                    @Override
                                    public void emptyView(boolean isEmpty) {

                                    }
                                });
                                rvTerms.setAdapter(mAdapterReceiver);
                            } else {
                                tvNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText("No data");

                            }
                        }
                    } catch (Exception e) {
                        // Gson or adapter errors inside onSuccess land here; the progress bar was
                        // already hidden at the top of the callback.
                        e.printStackTrace();
                        tvNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.something_went_wrong);
                }
            });

        } catch (Exception e) {
            // Covers exceptions thrown while building or sending the request. No callback runs in
            // that case, so the progress bar is hidden here.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(R.string.something_went_wrong);
        }
    }

    /**
     * Same flow as fetchTerm, but for the subjects of one standard, posted as
     * {"params":{"standard_id":stdId}}. Clicks store only subjectData and write nothing to
     * defaults.
     */
    private void fetchSubjects(Integer stdId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/SubjectListbyStandard";
            JSONObject object = new JSONObject();
            // This local param shadows the static field of the same name, which is left unchanged.
            JSONObject param = new JSONObject();
            param.put("standard_id", stdId);

            object.put("params", param);
            apiCalls.postStringRequestApi(getActivity(), url, object, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        final SubjectListModel subjectListModel = gson.fromJson(response, SubjectListModel.class);
                        if (subjectListModel != null && subjectListModel.getResult() != null) {
                            if (subjectListModel.getResult().size() > 0) {

                                ExamSubjectAdapter mAdapterReceiver = new ExamSubjectAdapter(getActivity(), subjectListModel.getResult(), new RecyclerViewAdapterListener() {
                                    @Override
                                    public void onItemClick(View view, int listingPosition, Object object) {

                                        subjectData = subjectListModel.getResult().get(listingPosition);
                                        if (!firstLoadingSub) {
                                            isSubjectClick = true;
                                        } else {
                                            firstLoadingSub = false;
                                        }
                                    }

                                    @Override
                                    public void emptyView(boolean isEmpty) {

                                    }
                                });

                                rvSubject.setAdapter(mAdapterReceiver);

                            } else {
                                tvNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText("No data");

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.something_went_wrong);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(R.string.something_went_wrong);
        }
    }
}
