package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.StudentListingAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetData;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetModel;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoStatusModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class StudentListActivity extends AppCompatActivity {

    private RecyclerView rvStudents;
    private FrameLayout flNotifications;
    private GilroyTextViewMedium tvError;
    private StudentListingAdapter studentListingAdapter;
    private ApiCalls apiCalls;
    private TodoStatusModel todoStatusModel;
    private AssignmentScoresheetModel assignmentScoresheetModel;
    /**
     * Set once in onCreate from the intent; it selects the endpoint, the toolbar title and the
     * adapter's mode.
     */
    private Boolean isAssignmentPage = false;
    private TodoData todoData;
    private TeacherAssignmentData teacherAssignmentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apiCalls = new ApiCalls();

        //get bundle and compare
        isAssignmentPage = getIntent().getExtras().getBoolean("isTeacherAssignment");
        // Only the assignment mode renames the header; homework mode keeps the layout's title.
        if (isAssignmentPage) {
            GilroyTextViewMedium tv = toolbar.findViewById(R.id.action_header);
            tv.setText("Assignment");
        }
        flNotifications = toolbar.findViewById(R.id.notification);
        flNotifications.setVisibility(View.GONE);
        todoData = (TodoData) getIntent().getSerializableExtra("todo_data");
        // Must run before any fetch, because the response callbacks use rvStudents and tvError.
        init();

        if (Utils.hasInternetAccess(this)) {
            if (todoData != null) {
                fetchStudents();
            }
        }
        else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Utils.hasInternetAccess(this)) {
            // onResume also runs right after onCreate, so the assignment list loads on first open
            // as well as on every return, for example after marks are submitted.
            if (isAssignmentPage) {
                if (studentListingAdapter != null) {
                    // Clearing the adapter makes the next successful reply build a new adapter
                    // from the fresh result instead of notifying the old one.
                    assignmentScoresheetModel = null;
                    studentListingAdapter = null;
                }
                teacherAssignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("assignment_data");
                fetchStudentAssignments();
            }
        }
        else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchStudents()
    {
        try {

            String url = Utils.getDefaults("base_url", this) + "api_v2/home_work_score_sheet";
            String teacherId = Utils.getDefaults("user_id", this);

            JSONObject params = new JSONObject();
            if (todoData != null) {
                if (todoData.getId() != null) {
                    params.put("home_work_id", todoData.getId());
                }
            }
            params.put("teacher_id", teacherId);

            Log.e("Params", params.toString());
            Log.e("URL", url);

            apiCalls.postStudentListApi(this, url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    // Hides any earlier error before parsing; it is shown again below if the
                    // result is missing or empty.
                    tvError.setVisibility(View.GONE);

                    try
                    {
                        Gson gson = new Gson();
                        todoStatusModel = new TodoStatusModel();
                        // The empty model created on the line before is replaced by the parsed
                        // one. Malformed JSON throws and lands in the catch below, which shows the
                        // generic error text.
                        todoStatusModel = gson.fromJson(result, TodoStatusModel.class);

                        if(todoStatusModel != null) {
                            if(todoStatusModel.getResult() != null) {
                                if(todoStatusModel.getResult().size() > 0) {
                                    tvError.setVisibility(View.GONE);
                                    if(studentListingAdapter == null) {
                                        // The homework list goes in the adapter's first list slot
                                        // with null for the assignment slot; row taps and
                                        // empty-view callbacks do nothing in this mode.
                                        studentListingAdapter = new StudentListingAdapter(StudentListActivity.this, todoStatusModel.getResult(), null, isAssignmentPage, new RecyclerViewAdapterListener() {
                                            @Override
                                            public void onItemClick(View view, int itemPosition, Object objectData) {

                                            }

                                            @Override
                                            public void emptyView(boolean value) {

                                            }
                                        });
                                        rvStudents.setAdapter(studentListingAdapter);
                                    }
                                    else {
                                        studentListingAdapter.notifyDataSetChanged();
                                    }
                                }
                                else {
                                    // An empty or missing result shows tvError with whatever text
                                    // it already has, not the generic error string.
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        }
        catch (Exception ex) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            ex.printStackTrace();
        }
    }

    /**
     * Sends teacher_id only together with assignment_id, so an assignment with no id is posted
     * with an empty parameter object.
     */
    private void fetchStudentAssignments()
    {
        try {

            String url = Utils.getDefaults("base_url", this) + "api_v2/score_sheet";
            String teacherId = Utils.getDefaults("user_id", this);

            JSONObject params = new JSONObject();
            if (teacherAssignmentData != null) {
                if (teacherAssignmentData.getId() != null) {
                    params.put("assignment_id", teacherAssignmentData.getId());
                    params.put("teacher_id", teacherId);
                }
            }

            Log.e("URL", url);
            Log.e("Param", params.toString());

            apiCalls.postStudentListApi(this, url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    try
                    {
                        Gson gson = new Gson();
                        assignmentScoresheetModel = new AssignmentScoresheetModel();
                        assignmentScoresheetModel = gson.fromJson(result, AssignmentScoresheetModel.class);

                        if(assignmentScoresheetModel != null) {
                            if(assignmentScoresheetModel.getResult() != null) {
                                if(assignmentScoresheetModel.getResult().size() > 0) {
                                    tvError.setVisibility(View.GONE);
                                    if(studentListingAdapter == null) {
                                        // Mirror of the homework case: the assignment list goes in
                                        // the adapter's second slot and the first slot is null.
                                        studentListingAdapter = new StudentListingAdapter(StudentListActivity.this, null, assignmentScoresheetModel.getResult(), isAssignmentPage, new RecyclerViewAdapterListener() {
                                            @Override
                                            public void onItemClick(View view, int itemPosition, Object objectData) {
                                                // Taps are routed by the type of the row object. Any
                                                // status other than "completed" (compared
                                                // case-insensitively) is ignored, so only finished
                                                // submissions can be marked.
                                                if (objectData instanceof AssignmentScoresheetData) {
                                                    AssignmentScoresheetData assignmentScoresheetData = new AssignmentScoresheetData();
                                                    assignmentScoresheetData = (AssignmentScoresheetData)objectData;

                                                    if (assignmentScoresheetData.getStatus().equalsIgnoreCase("completed")) {
                                                        Intent teacherSubmitAssignmentMark = new Intent(StudentListActivity.this, TeacherSubmitAssignmentMarkActivity.class);
                                                        // The marking screen receives both the tapped
                                                        // student's score-sheet row and the parent
                                                        // assignment as serializable extras.
                                                        teacherSubmitAssignmentMark.putExtra("assignment_score_sheet_data", assignmentScoresheetData);
                                                        teacherSubmitAssignmentMark.putExtra("assignment_data", teacherAssignmentData);
                                                        startActivity(teacherSubmitAssignmentMark);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void emptyView(boolean value) {

                                            }
                                        });
                                        rvStudents.setAdapter(studentListingAdapter);
                                        studentListingAdapter.notifyDataSetChanged();
                                    }
                                    else {
                                        studentListingAdapter.notifyDataSetChanged();
                                    }
                                }
                                else {
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        }
        catch (Exception ex) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the list and error views and gives the list a vertical linear layout; the adapter
     * is attached later, by the first successful fetch.
     */
    private void init() {
        rvStudents = findViewById(R.id.rv_students);
        tvError = findViewById(R.id.tv_error);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvStudents.setLayoutManager(linearLayoutManager);
    }
}
