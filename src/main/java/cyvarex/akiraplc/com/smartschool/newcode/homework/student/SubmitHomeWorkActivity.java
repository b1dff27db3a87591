package cyvarex.akiraplc.com.smartschool.newcode.homework.student;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.homework.HomeWorkFormActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * The student's answer to one homework (the "student_todo_data" extra): a written answer and files
 * picked from the device's storage, posted as a form to "api_v2/submit_home_work". On success the
 * pending list is told to reload ("iscompleted") and the screen closes.
 */
public class SubmitHomeWorkActivity extends HomeWorkFormActivity {

    TextView tvTitle, tvSubject;
    EditText etAnswer;
    LinearLayout llAttach, llSubmit;
    RecyclerView rvFiles;
    FilesListAdapterNew filesListAdapter;
    /**
     * The picked files: the url of each is its path on the device.
     */
    List<FilesListModel> filesList = new ArrayList<>();
    StudentTodoData stdAssignmentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_home_work);

        setUpToolbar();

        stdAssignmentData = (StudentTodoData) getIntent().getSerializableExtra("student_todo_data");
        tvTitle = findViewById(R.id.tv_title);
        tvSubject = findViewById(R.id.tv_subject);
        etAnswer = findViewById(R.id.et_answer);
        llAttach = findViewById(R.id.ll_attach);
        llSubmit = findViewById(R.id.ll_submit);
        rvFiles = findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new GridLayoutManager(SubmitHomeWorkActivity.this, 3));

        tvTitle.setText(stdAssignmentData.getName());
        tvSubject.setText(stdAssignmentData.getSubject());

        // The close icon of a picked file takes it off the list again.
        filesListAdapter = new FilesListAdapterNew(true, filesList, SubmitHomeWorkActivity.this, new FilesListAdapterNew.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {

            }

            @Override
            public void itemClose(View view, int position) {
                filesList.remove(position);
                filesListAdapter.notifyDataSetChanged();
            }
        });
        rvFiles.setAdapter(filesListAdapter);

        llAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachFiles();
            }
        });

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An answer needs some text or at least one file.
                if (etAnswer.getText().toString().trim().length() == 0 && filesList.size() == 0) {
                    Toast.makeText(SubmitHomeWorkActivity.this, R.string.homework_answer_needed, Toast.LENGTH_SHORT).show();
                } else if (Utils.hasInternetAccess(SubmitHomeWorkActivity.this)) {
                    submitHomeWork();
                } else {
                    Toast.makeText(SubmitHomeWorkActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts student_id, home_work_id, answer and one "attachments[]" part per picked file.
     */
    private void submitHomeWork() {
        sendForm("api_v2/submit_home_work", "attachments[]", R.string.homework_submitted);
    }

    @Override
    protected void addFormFields(MultipartEntityBuilder entity) {
        entity.addTextBody("student_id", Utils.getDefaults("std_id", this));
        entity.addTextBody("home_work_id", String.valueOf(stdAssignmentData.getId()));
        entity.addTextBody("answer", etAnswer.getText().toString().trim(), ContentType.create("text/plain", "UTF-8"));
    }

    @Override
    protected List<FilesListModel> pickedFiles() {
        return filesList;
    }

    @Override
    protected void onFilePicked() {
        filesListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSent() {
        // Makes the pending list reload when it shows again.
        Utils.setDefaults("iscompleted", "true", this);
    }
}
