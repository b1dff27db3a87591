/*
 * Shows one submitted assignment, read from the "assignment_data" extra when the screen is
 * created. onCreate binds the views, then setValues fills the title, the date and the mark or
 * rejection state, and setFiles fills the file row. Both methods read stdAssignmentData and the
 * bound views, so they must run after the lookups. setFiles also replaces the static imageList
 * with only the image attachments. The horizontal adapter gets every attachment, and a tap passes
 * the attachment's url to OpenAttachment.open.
 */
package cyvarex.akiraplc.com.smartschool.newcode.assignment.student;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.HorizontalPhotosAdapter;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentRejectNoteData;
import cyvarex.akiraplc.com.smartschool.model.assignment.ScoreSheetAttachments;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentData;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * What the student submitted for an assignment ("assignment_data"): when, the files, and the
 * teacher's answer: the mark and remark, or the note of a submission sent back ("resubmission").
 */
public class ViewSubmittedAssignment extends AppCompatActivity {

    /**
     * The pictures the student submitted, of the assignment opened last.
     */
    public static List<FilesListModel> imageList;

    TextView tvTitle, tvSubmittedDate, tvMark, tvReview, tvRejectNote;
    RecyclerView rvFiles;
    /**
     * Set once in onCreate from the intent extra. Every later method dereferences it unchecked, so
     * the extra must be present.
     */
    StdAssignmentData stdAssignmentData;
    /**
     * Holds every submitted attachment of any type; imageList holds only the images among them.
     */
    List<ScoreSheetAttachments> submittedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_submitted_assignment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // If the extra is missing this is null, and setValues fails on its first line.
        stdAssignmentData = (StdAssignmentData) getIntent().getSerializableExtra("assignment_data");
        tvTitle = findViewById(R.id.tv_title);
        tvSubmittedDate = findViewById(R.id.tv_submitted_on_date);
        tvMark = findViewById(R.id.tv_mark);
        tvReview = findViewById(R.id.tv_review);
        tvRejectNote = findViewById(R.id.tv_reject_note);
        rvFiles = findViewById(R.id.rv_files);
        // Lays the attachments out in a single sideways-scrolling row instead of a vertical list.
        rvFiles.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The order matters: setValues fills the header views and setFiles fills the file row, and
        // both need the views found above.
        setValues();
        setFiles();
    }

    private void setValues() {
        tvTitle.setText(stdAssignmentData.getName());
        if (stdAssignmentData.getSubmittedDate() != null) {
            // Turns the server's "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yyyy hh:mm a" for
            // display. With no date, the view keeps its layout text.
            tvSubmittedDate.setText(Utils.formatDate(stdAssignmentData.getSubmittedDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a"));
        }
        // Sent back: the last note says why; otherwise the mark once there is one.
        if ("resubmission".equals(stdAssignmentData.getValuationStatus())) {
            tvMark.setText(R.string.assignment_resubmission);
            tvMark.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
            List<AssignmentRejectNoteData> notes = stdAssignmentData.getRejectNoteList();
            if (notes != null && notes.size() > 0) {
                tvRejectNote.setVisibility(View.VISIBLE);
                // Only the newest note is shown: with three notes this reads index 2.
                tvRejectNote.setText(notes.get(notes.size() - 1).getNote());
            } else {
                tvRejectNote.setVisibility(View.GONE);
            }
        } else {
            tvRejectNote.setVisibility(View.GONE);
            // A null or empty mark means the work is not graded yet. For example, marksObtained
            // "8" and mark "10" display "Mark Obtained: 8/10" in green.
            if (stdAssignmentData.getMarksObtained() != null && !stdAssignmentData.getMarksObtained().equals("")) {
                tvMark.setText("Mark Obtained: " + stdAssignmentData.getMarksObtained() + "/" + stdAssignmentData.getMark());
                tvMark.setTextColor(ContextCompat.getColor(this, R.color.colorGreen));
            } else {
                // No colour is set here, so the waiting text keeps the layout's colour.
                tvMark.setText(R.string.assignment_waiting_review);
            }
        }
        // The teacher's review is shown in either state, whenever it is non-empty.
        if (stdAssignmentData.getReview() != null && !stdAssignmentData.getReview().equals("")) {
            tvReview.setVisibility(View.VISIBLE);
            tvReview.setText(stdAssignmentData.getReview());
        } else {
            tvReview.setVisibility(View.GONE);
        }
    }

    private void setFiles() {
        // A fresh list each time, so the static field only ever holds the pictures of the last
        // opened submission.
        imageList = new ArrayList<>();
        if (stdAssignmentData.getSubmittedAttachment() != null) {
            // With no attachments the list stays empty and the row shows nothing.
            submittedList.addAll(stdAssignmentData.getSubmittedAttachment());
        }
        for (int i = 0; i < submittedList.size(); i++) {
            // Only entries typed exactly "image" are copied; documents stay only in submittedList.
            if ("image".equals(submittedList.get(i).getType())) {
                imageList.add(new FilesListModel(submittedList.get(i).getUrl(), submittedList.get(i).getType(), submittedList.get(i).getId()));
            }
        }
        rvFiles.setAdapter(new HorizontalPhotosAdapter(this, null, submittedList, new RecyclerViewAdapterListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // The clicked item arrives as an Object and is cast back to the attachment type to
                // get its url.
                OpenAttachment.open(ViewSubmittedAssignment.this, ((ScoreSheetAttachments) object).getUrl());
            }

            @Override
            public void emptyView(boolean isEmpty) {

            }
        }));
    }
}
