/*
 * Collects answer-key files for either a homework or an assignment and sends them through the
 * shared form base class. onCreate reads both extras. When the assignment extra is present it
 * decides the title, the endpoint and the id field; otherwise the homework extra is used.
 * ansKeyList is the one list shared by the grid adapter, the close callback and pickedFiles, so
 * the base class and the grid always see the same files. Submitting needs at least one file and
 * network access.
 */
package cyvarex.akiraplc.com.smartschool.newcode.homework.teacher;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AnsKeyListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.homework.HomeWorkFormActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * Adds answer-key files to one homework (the "teacher_homework_data" extra): files picked from the
 * device's storage, posted as a form to "api_v2/add_home_work_ans_key". The students see them
 * with the homework. Given an assignment instead (the "teacher_assignment_data" extra), the files
 * go to "api_v2/add_assignment_ans_key" and show in the assignment's view.
 */
public class AddHomeWorkAnsKey extends HomeWorkFormActivity implements View.OnClickListener {

    TextView tvTitle;
    LinearLayout llAttach, llSubmit;
    RecyclerView rvAnsKey;
    AnsKeyListAdapter ansKeyListAdapter;
    /**
     * Must stay this one instance, because the adapter, pickedFiles and the close callback all
     * work on it.
     */
    List<FilesListModel> ansKeyList = new ArrayList<>();
    TodoData homeWorkData;
    TeacherAssignmentData assignmentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_work_ans_key);

        setUpToolbar();

        homeWorkData = (TodoData) getIntent().getSerializableExtra("teacher_homework_data");
        // Either extra may be absent. A non-null assignment takes priority over the homework in
        // every branch below.
        assignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("teacher_assignment_data");
        tvTitle = findViewById(R.id.tv_title);
        llAttach = findViewById(R.id.ll_attach);
        llSubmit = findViewById(R.id.ll_submit);
        rvAnsKey = findViewById(R.id.rv_key);
        rvAnsKey.setLayoutManager(new GridLayoutManager(AddHomeWorkAnsKey.this, 3));
        // One of the two extras is needed: with no assignment, the homework's name is read.
        tvTitle.setText(assignmentData != null ? assignmentData.getName() : homeWorkData.getName());

        ansKeyListAdapter = new AnsKeyListAdapter(true, ansKeyList, AddHomeWorkAnsKey.this, new AnsKeyListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View view, int position) {

            }

            @Override
            public void itemClose(View view, int position) {
                // Removes the item by adapter position, then redraws the whole grid so the
                // positions of later items stay in step.
                ansKeyList.remove(position);
                ansKeyListAdapter.notifyDataSetChanged();
            }
        });
        rvAnsKey.setAdapter(ansKeyListAdapter);

        llAttach.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llAttach) {
            attachFiles();
        } else if (v == llSubmit) {
            // An empty key list stops the upload before network access is even checked.
            if (ansKeyList.size() == 0) {
                Toast.makeText(this, R.string.homework_ans_key_needed, Toast.LENGTH_SHORT).show();
            } else if (Utils.hasInternetAccess(this)) {
                uploadAnsKey();
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the homework's (or assignment's) id, the teacher and one "ans_key[]" part per picked file.
     */
    private void uploadAnsKey() {
        sendForm(assignmentData != null ? "api_v2/add_assignment_ans_key" : "api_v2/add_home_work_ans_key",
                "ans_key[]", R.string.homework_ans_key_added);
    }

    @Override
    protected void addFormFields(MultipartEntityBuilder entity) {
        // Only one id field is sent: assignment_id for an assignment, otherwise home_work_id. This
        // matches the endpoint that uploadAnsKey chooses.
        if (assignmentData != null) {
            entity.addTextBody("assignment_id", String.valueOf(assignmentData.getId()));
        } else {
            entity.addTextBody("home_work_id", String.valueOf(homeWorkData.getId()));
        }
        // The teacher id is the value stored under user_id, read through Utils.getDefaults.
        entity.addTextBody("teacher_id", Utils.getDefaults("user_id", this));
    }

    @Override
    protected List<FilesListModel> pickedFiles() {
        // Returns the live list rather than a copy, so what the base class reads is what the grid
        // shows.
        return ansKeyList;
    }

    @Override
    protected void onFilePicked() {
        // Redraws the grid so a newly picked file appears.
        ansKeyListAdapter.notifyDataSetChanged();
    }
}
