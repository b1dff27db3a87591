/*
 * Shows a student's class-test results by term. On view creation, with internet access, it fetches
 * the term list and fills the terms spinner through TermsAdapter. Picking a term stores its id in
 * termId and calls fetchStudentClassTest, which posts the student and term ids to getResultByTerm,
 * refills the shared list and binds it to a new ClassTestResultAdapter. A failed or unparseable
 * reply shows tvError with a generic message, and failures while loading terms also hide the
 * header and the term row. init must run before fetchTerms, because the callbacks use the views
 * and the spinner listener it sets up.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.willowtreeapps.spruce.Spruce;
import com.willowtreeapps.spruce.animation.DefaultAnimations;
import com.willowtreeapps.spruce.sort.DefaultSort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.ClassTestResultAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermsData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermsModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class ClassTestFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Spinner terms;
    private RecyclerView rvClassTest;
    private GilroyTextViewMedium tvError;
    private ProgressBar progressBar;
    private RelativeLayout rlTerm;
    private LinearLayout llHeader;
    /**
     * The same list object is kept across fetches: it is cleared when each term is requested,
     * refilled from the reply and handed to each new result adapter.
     */
    private List<SubjectData.ClassTest> list = new ArrayList<>();
    private ApiCalls apiCalls;
    /**
     * Written both by onItemSelected and by TermsAdapter.getCustomView as rows are drawn.
     */
    private Integer termId;

    public ClassTestFragment() {
        // Required empty public constructor
    }

    public static ClassTestFragment newInstance(String param1, String param2) {
        ClassTestFragment fragment = new ClassTestFragment();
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
        View view = inflater.inflate(R.layout.fragment_class_test, container, false);
        apiCalls = new ApiCalls();
        init(view);
        if (Utils.hasInternetAccess(getActivity())) {
            fetchTerms();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    private void init(View view) {
        terms = view.findViewById(R.id.terms);
        rvClassTest = view.findViewById(R.id.rv_class_test);
        tvError = view.findViewById(R.id.tv_error);
        llHeader = view.findViewById(R.id.ll_sbjct_mark);
        rlTerm = view.findViewById(R.id.rl_terms);
        progressBar = view.findViewById(R.id.progress);
        // Kept hidden until the term list arrives; onSuccess in fetchTerms makes it visible.
        terms.setVisibility(View.INVISIBLE);

        terms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Taken when the listener is built, before any adapter is set, so it holds the text of
            // an empty selection; a selected item whose text matches it never triggers a fetch.
            String firstItem = String.valueOf(terms.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!firstItem.equals(String.valueOf(terms.getSelectedItem()))) {
                    // The cast holds because the spinner's only adapter is TermsAdapter, whose
                    // items are TermsData.
                    termId = ((TermsData) parent.getItemAtPosition(position)).getTermId();
                    fetchStudentClassTest(termId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rvClassTest.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void fetchTerms() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The term list is requested with an empty JSON object as the body.
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/getTermList";
            JSONObject paramObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            Log.e("REQUEST", jsonObject.toString());
            apiCalls.postStringRequestApi(getActivity(), url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // The spinner is shown on any successful reply, before the body is checked, so
                    // it appears even when no terms come back.
                    terms.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    response.equalsIgnoreCase("");
                    Log.e("terms", response);
                    try {
                        TermsModel termsModel = new Gson().fromJson(response, TermsModel.class);
                        if (termsModel != null && termsModel.getResults() != null) {
                            // An adapter is set only when there is at least one term; the spinner
                            // then selects its first item and reports it through onItemSelected,
                            // which requests that term's results. An empty list instead shows
                            // tvError and hides the header and term row.
                            if (termsModel.getResults().size() > 0) {
                                terms.setAdapter(new TermsAdapter(getActivity(), R.layout.spinner_item_class, termsModel.getResults()));
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                                llHeader.setVisibility(View.GONE);
                                rlTerm.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                        llHeader.setVisibility(View.GONE);
                        rlTerm.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                    progressBar.setVisibility(View.GONE);
                    llHeader.setVisibility(View.GONE);
                    rlTerm.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.something_went_wrong));
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            llHeader.setVisibility(View.GONE);
            rlTerm.setVisibility(View.GONE);
        }
    }

    /**
     * Spinner adapter over the fetched TermsData; termsdata is the same list passed to super, so
     * the rows it draws match the items the spinner selects.
     */
    public class TermsAdapter extends ArrayAdapter<TermsData> {
        private Context context;
        private List<TermsData> termsdata = new ArrayList<>();

        public TermsAdapter(Context context, int resource, List<TermsData> terms) {
            super(context, resource, terms);
            this.context = context;
            this.termsdata = terms;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Used for both the closed spinner and its drop-down. Each call inflates a new
         * spinner_item_class row rather than reusing convertView, and sets the term's name as the
         * row text.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_item_class, parent, false);

            GilroyTextviewThin itemText = row.findViewById(R.id.tv_title);
            // A row for a null entry or a null name keeps the layout's own text and leaves termId
            // unchanged.
            if (termsdata.size() > 0) {

                if (termsdata.get(position) != null && termsdata.get(position).getName() != null) {
                    itemText.setText(termsdata.get(position).getName());
                    // Every row drawn, in the closed spinner or its drop-down, overwrites termId,
                    // so onItemSelected resets it from the selected item before fetching.
                    termId = termsdata.get(position).getTermId();
                }

            }
            return row;
        }
    }

    /**
     * The term id comes in as an argument, so the request uses the value read from the selected
     * item even if drawing rows changes termId in the meantime.
     */
    private void fetchStudentClassTest(final Integer selectedTermId) {
        progressBar.setVisibility(View.VISIBLE);
        // The current adapter holds this same list, so it is notified right after the clear, and
        // the previous term's rows disappear while the new request runs.
        list.clear();
        if (rvClassTest.getAdapter() != null) {
            rvClassTest.getAdapter().notifyDataSetChanged();
        }
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/classtest/getResultByTerm";
            JSONObject paramObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // A non-numeric stored id makes parseInt throw; the outer catch then shows the error
            // before any request is sent.
            jsonObject.put("student_id", Integer.parseInt(Utils.getDefaults("std_id", getActivity())));
            jsonObject.put("term_id", selectedTermId);
            paramObject.put("params", jsonObject);
            Log.e("REQUEST", paramObject.toString());
            apiCalls.postStringRequestApi(getActivity(), url, paramObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("academic", response);
                    try {
                        SubjectData subjectData = new Gson().fromJson(response, SubjectData.class);
                        if (subjectData != null) {
                            if (subjectData.getResult() != null) {
                                if (subjectData.getResult().getClassTests() != null) {
                                    // Fills the list cleared at the start of the fetch; when the
                                    // reply has no class tests, the list stays empty.
                                    list.addAll(subjectData.getResult().getClassTests());
                                    // With no tests the header is hidden and tvError shown with
                                    // whatever text it already holds, which is the layout's text
                                    // unless an earlier failure replaced it.
                                    if (subjectData.getResult().getClassTests().size() > 0) {
                                        llHeader.setVisibility(View.VISIBLE);
                                        tvError.setVisibility(View.GONE);
                                    } else {
                                        llHeader.setVisibility(View.GONE);
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                    // Each successful reply builds a new adapter over the same
                                    // list, replacing the one notified at the start of the fetch.
                                    ClassTestResultAdapter resultAdapter = new ClassTestResultAdapter(getActivity(), list);
                                    rvClassTest.setAdapter(resultAdapter);

                                } else {
                                    // A reply missing its class tests, its result or its whole
                                    // body shows tvError with its current text and leaves the
                                    // header as it was.
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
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
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
        }
    }

    private void initSpruce() {
        // Staggers the RecyclerView's children 100 ms apart with DefaultSort, and each child both
        // shrinks and slides in from its full negative width to 0 over 800 ms. The width is read
        // when this runs, so before layout it is 0 and no slide happens.
        new Spruce.SpruceBuilder(rvClassTest)
                .sortWith(new DefaultSort(100))
                .animateWith(DefaultAnimations.shrinkAnimator(rvClassTest, 800),
                        ObjectAnimator.ofFloat(rvClassTest, "translationX", -rvClassTest.getWidth(), 0).setDuration(800))
                .start();
    }

    public void onButtonPressed(Uri uri) {
    }
}
