// A student's results of one term, subject by subject (percentage and grade); opened from ResultsAdapter.
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.ScoreAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermsData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermsModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The "key" extra is the position of the term in the term list ("0", the first term, is what
 * ResultsAdapter sends). The term's name is the title; the chosen student's results of it
 * (mobile/exam/getResultByTerm) are listed with ScoreAdapter.
 */
public class AcademicDetailsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView rvScore;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvError;
    private ApiCalls apiCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic_details);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvScore = findViewById(R.id.rv_score);
        rvScore.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progress);
        tvError = findViewById(R.id.tv_error);
        apiCalls = new ApiCalls();
        // The screen fills in two steps: fetchTerm loads the term list and picks one term, then
        // fetchResults loads that term's scores. The progress bar stays visible from here until
        // the scores answer arrives or showError runs.
        fetchTerm();
    }

    private void fetchTerm() {
        progressBar.setVisibility(View.VISIBLE);
        String url = Utils.getDefaults("base_url", this) + "mobile/dataset/getTermList";
        apiCalls.postStringRequestApi(this, url, new JSONObject(), new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                try {
                    TermsModel termsModel = new Gson().fromJson(response, TermsModel.class);
                    // The "key" extra is parsed as an index into the term list, so "0" picks the
                    // first term. A missing extra makes parseInt throw, and an index past the end
                    // of the list throws too. Both land in the catch below and show the error
                    // text.
                    TermsData term = termsModel.getResults().get(Integer.parseInt(getIntent().getStringExtra("key")));
                    toolbar.setTitle(term.getName());
                    // fetchResults declares throws Exception because of parseInt and
                    // JSONObject.put. It is called inside this try, so a failure while building
                    // the second request is also reported by showError.
                    fetchResults(term.getTermId());
                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showError();
            }
        });
    }

    private void fetchResults(Integer termId) throws Exception {
        JSONObject params = new JSONObject();
        // The student and course ids are stored as strings and sent as numbers. An id that is
        // missing or not numeric throws, and the caller's catch shows the error.
        params.put("student_id", Integer.parseInt(Utils.getDefaults("std_id", this)));
        params.put("course_id", Integer.parseInt(Utils.getDefaults("course_id", this)));
        params.put("term_id", termId);
        JSONObject body = new JSONObject();
        body.put("params", params);
        apiCalls.postStringRequestApi(this, Utils.getDefaults("base_url", this) + "mobile/exam/getResultByTerm", body,
                new ResponseCallbackCustom() {
                    @Override
                    public void onSuccess(String response) {
                        // The progress bar is hidden before parsing, so it is gone both when the
                        // list is shown and when parsing fails.
                        progressBar.setVisibility(View.GONE);
                        try {
                            SubjectData subjectData = new Gson().fromJson(response, SubjectData.class);
                            rvScore.setAdapter(new ScoreAdapter(AcademicDetailsActivity.this, subjectData.getResult().getTermsExams()));
                            // An empty list shows tvError with whatever text it already holds.
                            // Only showError sets that text, to the generic failure message.
                            tvError.setVisibility(subjectData.getResult().getTermsExams().isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
                        showError();
                    }
                });
    }

    /**
     * Every failure ends here: a failed call, an unreadable answer, a bad term index or a bad
     * stored id, in either step.
     */
    private void showError() {
        progressBar.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(R.string.something_went_wrong);
    }
}
