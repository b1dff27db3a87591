/*
 * Reads the assignment passed as a Serializable extra, fills the text views, then builds the file
 * strip from its attachments. setValues decides from the status and valuation status whether the
 * submit row shows. setFiles copies the attachments into attachmentList and rebuilds the static
 * imageList from the "image" entries alone. Tapping a file hands its URL to OpenAttachment;
 * tapping submit forwards the same assignment object to the submit screen and closes this one.
 */
package cyvarex.akiraplc.com.smartschool.newcode.assignment.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.StudentSubmitAssignmentActivity;
import cyvarex.akiraplc.com.smartschool.adapter.HorizontalPhotosAdapter;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentData;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * Student view of one assignment ("assignment_data"): title, subject, due date, description and
 * the teacher's files. While it waits for the student's work (status "Pending") or was sent back
 * ("resubmission"), the submit button opens StudentSubmitAssignmentActivity.
 */
public class StudentAssignmentViewActivity extends AppCompatActivity {

    /**
     * The assignment's pictures, of the assignment opened last.
     */
    public static List<FilesListModel> imageList;

    TextView tvTitle, tvSubject, tvDate, tvDesc, tvCount;
    RecyclerView rvFiles;
    LinearLayout llFiles, llSubmit;
    /**
     * Must be present in the starting intent: setValues and setFiles read it without a null check.
     */
    StdAssignmentData stdAssignmentData;
    /**
     * Holds every attachment type, unlike imageList; it starts empty and is filled once, in
     * setFiles.
     */
    List<Attachments> attachmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_assignment_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        stdAssignmentData = (StdAssignmentData) getIntent().getSerializableExtra("assignment_data");
        tvTitle = findViewById(R.id.tv_title);
        tvSubject = findViewById(R.id.tv_subject);
        tvDate = findViewById(R.id.tv_date);
        tvDesc = findViewById(R.id.tv_description);
        tvCount = findViewById(R.id.tv_count);
        llFiles = findViewById(R.id.ll_files);
        rvFiles = findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        llSubmit = findViewById(R.id.ll_submit);

        // Runs only after all the views are found, as both methods write to them.
        setValues();
        setFiles();

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentAssignmentViewActivity.this, StudentSubmitAssignmentActivity.class);
                intent.putExtra("assignment_data", stdAssignmentData);
                startActivity(intent);
                // finish() takes this screen off the back stack, so going back from the submit
                // screen skips it.
                finish();
            }
        });
    }

    private void setValues() {
        // The status check ignores case but the valuation check does not: "PENDING" shows the
        // button, while "Resubmission" alone would not.
        if ("Pending".equalsIgnoreCase(stdAssignmentData.getStatus()) || "resubmission".equals(stdAssignmentData.getValuationStatus())) {
            llSubmit.setVisibility(View.VISIBLE);
        } else {
            llSubmit.setVisibility(View.GONE);
        }
        tvTitle.setText(stdAssignmentData.getName());
        tvSubject.setText(stdAssignmentData.getSubject());
        // A null date leaves the view as the layout set it; otherwise the date is reformatted from
        // yyyy-MM-dd into day, short month name and four-digit year.
        if (stdAssignmentData.getDate() != null) {
            tvDate.setText(Utils.formatDate(stdAssignmentData.getDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        }
        tvDesc.setText(stdAssignmentData.getDescription());
    }

    private void setFiles() {
        // Static, so it outlives this activity and is replaced each time an assignment is opened
        // here.
        imageList = new ArrayList<>();
        if (stdAssignmentData.getAttachment() != null) {
            attachmentList.addAll(stdAssignmentData.getAttachment());
        }
        for (int i = 0; i < attachmentList.size(); i++) {
            // Only attachments typed exactly "image" go into imageList; every other type still
            // appears in the strip through attachmentList.
            if ("image".equals(attachmentList.get(i).getType())) {
                imageList.add(new FilesListModel(attachmentList.get(i).getUrl(), attachmentList.get(i).getType(), attachmentList.get(i).getId()));
            }
        }
        if (attachmentList.size() > 0) {
            llFiles.setVisibility(View.VISIBLE);
            // The count covers every attachment: two images and a PDF show "( 3 )".
            tvCount.setText("( " + attachmentList.size() + " )");
            rvFiles.setAdapter(new HorizontalPhotosAdapter(this, attachmentList, null, new RecyclerViewAdapterListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    // The tapped Attachments object's URL decides between the PDF viewer and an
                    // outside app.
                    OpenAttachment.open(StudentAssignmentViewActivity.this, ((Attachments) object).getUrl());
                }

                @Override
                public void emptyView(boolean isEmpty) {

                }
            }));
        } else {
            llFiles.setVisibility(View.GONE);
        }
    }
}
