/*
 * Shows a teacher the score sheet for one assignment. The assignment passed in the intent supplies
 * its id. Each resume posts that id, with the stored user id, to the score_sheet endpoint, and the
 * parsed result list is bound to a RecyclerView. Tapping a row whose status reads completed opens
 * AddMarkActivity with that row and the assignment, and the list is fetched again when this screen
 * comes back to the foreground.
 */
package cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetData;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetModel;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AssignementMarkSheetListAdapter;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class StudentMarkListActivity extends AppCompatActivity {
    ProgressBar progress;
    private ApiCalls apiCalls;
    RecyclerView rvList;
    AssignementMarkSheetListAdapter assignementMarkSheetListAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the last parsed response; setStudentList reads its result list, so it must be assigned
     * before that call.
     */
    private AssignmentScoresheetModel assignmentScoresheetModel;
    /**
     * Read from the assignment_data extra in onCreate and may be null, in which case the request
     * body goes out empty.
     */
    private TeacherAssignmentData teacherAssignmentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_mark_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        teacherAssignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("assignment_data");
        apiCalls = new ApiCalls();
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        progress = (ProgressBar) findViewById(R.id.progress);
        linearLayoutManager = new LinearLayoutManager(StudentMarkListActivity.this);
        rvList.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen returns to
        // the foreground, for example after coming back from AddMarkActivity.
        fetchStudentsList();
    }

    private void fetchStudentsList() {
        try {
            String url = Utils.getDefaults("base_url", StudentMarkListActivity.this) + "api_v2/score_sheet";
            String user_id = Utils.getDefaults("user_id", StudentMarkListActivity.this);
            final JSONObject jsonObject = new JSONObject();
            // Both keys are added only when an assignment id exists; otherwise an empty JSON
            // object is posted.
            if (teacherAssignmentData != null && teacherAssignmentData.getId() != null) {
                jsonObject.put("assignment_id", teacherAssignmentData.getId());
                jsonObject.put("teacher_id", user_id);
            }
            Log.e("URL", url);
            apiCalls.postStudentListApi(StudentMarkListActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The progress bar is hidden first, so it disappears whether parsing
                        // succeeds or throws.
                        progress.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        assignmentScoresheetModel = new AssignmentScoresheetModel();
                        assignmentScoresheetModel = gson.fromJson(result, AssignmentScoresheetModel.class);
                        // An empty or missing result list skips setStudentList, so whatever
                        // adapter is already set stays on screen rather than being cleared.
                        if (assignmentScoresheetModel != null && assignmentScoresheetModel.getResult() != null && assignmentScoresheetModel.getResult().size() > 0) {
                            setStudentList();
                        }
                        Log.e("Result", result);
                    } catch (Exception e) {
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(StudentMarkListActivity.this, "Unable to load score sheet", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
        }
    }

    private void setStudentList() {
        // The click listener closes over this list, so a position always refers to a row of this
        // response even after a later fetch replaces the model.
        final List<AssignmentScoresheetData> shownList = assignmentScoresheetModel.getResult();
        assignementMarkSheetListAdapter = new AssignementMarkSheetListAdapter(shownList, StudentMarkListActivity.this, new AssignementMarkSheetListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View view, int position) {
                // Only rows whose status equals completed, ignoring case, open the mark screen;
                // taps on other rows do nothing. For example, a row with status COMPLETED opens
                // it, while any other status is ignored.
                if(shownList.get(position).getStatus().equalsIgnoreCase("completed"))
                {
                    AssignmentScoresheetData assignmentScoresheetData = shownList.get(position);
                    Intent i = new Intent(StudentMarkListActivity.this,AddMarkActivity.class);
                    i.putExtra("assignment_score_sheet_data",assignmentScoresheetData);
                    i.putExtra("assignment_data",teacherAssignmentData);
                    startActivity(i);
                }
            }
        });
        rvList.setAdapter(assignementMarkSheetListAdapter);
    }
}
