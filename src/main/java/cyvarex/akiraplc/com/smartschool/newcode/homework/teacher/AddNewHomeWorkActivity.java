/*
 * Builds a new homework from the form and hands it to the shared form base class for posting. The
 * four class ids come from the starting intent. The title, the description and the base class's
 * dueDate are read only when the form fields are added, so their values at submit time are what is
 * sent. filesList backs both the grid and pickedFiles, and a close tap drops an item by position.
 * Submit checks, in order, the title, the due date and network access before calling
 * createHomeWork.
 */
package cyvarex.akiraplc.com.smartschool.newcode.homework.teacher;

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
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.homework.HomeWorkFormActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * A new homework for the division, subject and class chosen on NewToDoActivity (the extras
 * "course_Id", "standard_Id", "division_Id" and "subject_id"): title, description, due date and
 * files from the device's storage, posted as a form to "api_v2/create_home_work".
 */
public class AddNewHomeWorkActivity extends HomeWorkFormActivity implements View.OnClickListener {

    EditText etTitle, etDescription;
    TextView tvDueDate, tvError;
    LinearLayout llAttach, llSubmit;
    RecyclerView rvFiles;
    FilesListAdapterNew filesListAdapter;
    /**
     * Shared by the grid adapter, the close callback and pickedFiles, so all three see the same
     * picked files.
     */
    List<FilesListModel> filesList = new ArrayList<>();
    String courseId, standardId, divisionId, subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_home_work);

        setUpToolbar();

        // Each id is kept as given and sent unchanged by addFormFields.
        courseId = getIntent().getStringExtra("course_Id");
        standardId = getIntent().getStringExtra("standard_Id");
        divisionId = getIntent().getStringExtra("division_Id");
        subjectId = getIntent().getStringExtra("subject_id");

        etTitle = findViewById(R.id.et_title);
        etDescription = findViewById(R.id.et_description);
        tvDueDate = findViewById(R.id.tv_due_date);
        tvError = findViewById(R.id.tv_error);
        llAttach = findViewById(R.id.ll_attach);
        llSubmit = findViewById(R.id.ll_submit);
        rvFiles = findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new GridLayoutManager(AddNewHomeWorkActivity.this, 3));

        filesListAdapter = new FilesListAdapterNew(true, filesList, AddNewHomeWorkActivity.this, new FilesListAdapterNew.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {

            }

            @Override
            public void itemClose(View view, int position) {
                // Removes the item by position, then redraws the whole grid so later positions
                // stay correct.
                filesList.remove(position);
                filesListAdapter.notifyDataSetChanged();
            }
        });
        rvFiles.setAdapter(filesListAdapter);

        tvDueDate.setOnClickListener(this);
        llAttach.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvDueDate) {
            // The due-date check below and addFormFields read the base class's dueDate field, not
            // this label's text.
            chooseDueDate(tvDueDate);
        } else if (v == llAttach) {
            attachFiles();
        } else if (v == llSubmit) {
            // The title and the due date are needed; the message names the first one missing.
            if (etTitle.getText().toString().trim().length() == 0) {
                // A title of only spaces counts as empty, because of the trim.
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.homework_title_needed);
            } else if (dueDate == null) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.homework_due_date_needed);
            } else if (Utils.hasInternetAccess(this)) {
                // Hides any earlier error message before the post starts.
                tvError.setVisibility(View.GONE);
                createHomeWork();
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the teacher, the academic year, the class ids, title, description, due date and one
     * "attachments[]" part per picked file.
     */
    private void createHomeWork() {
        sendForm("api_v2/create_home_work", "attachments[]", R.string.homework_added);
    }

    @Override
    protected void addFormFields(MultipartEntityBuilder entity) {
        // The free-text fields are sent as UTF-8 plain text, so titles and descriptions keep
        // non-ASCII characters. The id fields and the due date use the builder's default content
        // type.
        ContentType text = ContentType.create("text/plain", "UTF-8");
        entity.addTextBody("teacher_id", Utils.getDefaults("user_id", this));
        // The academic year, read from the stored defaults, is also sent as UTF-8 text.
        entity.addTextBody("academic_year", Utils.getDefaults("accdmic_yr", this), text);
        entity.addTextBody("course_id", courseId);
        entity.addTextBody("standard_id", standardId);
        entity.addTextBody("division_id", divisionId);
        entity.addTextBody("subject_id", subjectId);
        entity.addTextBody("name", etTitle.getText().toString().trim(), text);
        entity.addTextBody("description", etDescription.getText().toString().trim(), text);
        // onClick calls createHomeWork only once dueDate is set.
        entity.addTextBody("due_date", dueDate);
    }

    @Override
    protected List<FilesListModel> pickedFiles() {
        // Returns the live list, so the base class sees exactly what the grid shows.
        return filesList;
    }

    @Override
    protected void onFilePicked() {
        // Redraws the grid so a newly picked file appears.
        filesListAdapter.notifyDataSetChanged();
    }
}
