/*
 * Shows one homework answer as the student submitted it, with the teacher's check and mark.
 * onCreate reads a StudentTodoData from the "data" extra and finds the views. setValues then fills
 * the text, the status and the mark, and setFiles builds the file grid. Both helpers read the same
 * stdAssignmentData and write into the views found above, so they must run after those lookups.
 * The tap handler for the grid indexes into the filesList that setFiles built.
 */
package cyvarex.akiraplc.com.smartschool.newcode.homework.student;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.newcode.ImageViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * What the student submitted for one homework (the "data" extra): the answer, its files and the
 * teacher's check of it, with the mark once it is valued.
 */
public class ViewSubmittedHomeWork extends AppCompatActivity {

    TextView tvTitle, tvSubject, tvDate, tvAnswer, tvStatus, tvMark;
    LinearLayout llDoc;
    RecyclerView rvDocList;
    FilesListAdapterNew filesListAdapter;
    /**
     * Built fresh by setFiles from the submitted attachments. The tap handler reads it by adapter
     * position, so it must stay the same list the adapter was given.
     */
    List<FilesListModel> filesList;
    StudentTodoData stdAssignmentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_submitted_home_work);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every later step dereferences this object, so the activity needs the "data" extra to
        // hold a StudentTodoData.
        stdAssignmentData = (StudentTodoData) getIntent().getSerializableExtra("data");
        tvTitle = findViewById(R.id.tv_title);
        tvSubject = findViewById(R.id.tv_subject);
        tvDate = findViewById(R.id.tv_date);
        tvAnswer = findViewById(R.id.tv_answer);
        tvStatus = findViewById(R.id.tv_status);
        tvMark = findViewById(R.id.tv_mark);
        llDoc = findViewById(R.id.ll_doc);
        rvDocList = findViewById(R.id.rv_files);
        // The submitted files are laid out three to a row.
        rvDocList.setLayoutManager(new GridLayoutManager(ViewSubmittedHomeWork.this, 3));

        // Must come after the view lookups above, since both helpers write into those views.
        setValues();
        setFiles();
    }

    private void setValues() {
        tvTitle.setText(stdAssignmentData.getName());
        tvSubject.setText(stdAssignmentData.getSubject());
        if (stdAssignmentData.getSubmittedDate() != null) {
            // Reformats the server's 24-hour timestamp into day, short month, year and 12-hour
            // time. With no submitted date, the view keeps the text the layout gives it.
            tvDate.setText(Utils.formatDate(stdAssignmentData.getSubmittedDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a"));
        }
        tvAnswer.setText(stdAssignmentData.getAnswer());

        // The teacher's check, coloured as in the completed list: a resubmission reads "Rejected".
        String valuationStatus = stdAssignmentData.getValuation_status();
        // A null status leaves the status view untouched, in neither text nor colour.
        if (valuationStatus != null) {
            if (valuationStatus.equals("resubmission")) {
                tvStatus.setText("Rejected");
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
            } else if (valuationStatus.equals("completed")) {
                tvStatus.setText(valuationStatus);
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorGreen));
            } else {
                // Any status other than the two named ones is shown exactly as received, in
                // yellow.
                tvStatus.setText(valuationStatus);
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorYellow));
            }
        }

        // The mark shows only when present and not empty. An empty string hides the view just as
        // null does.
        if (stdAssignmentData.getMark() != null && !stdAssignmentData.getMark().equals("")) {
            tvMark.setVisibility(View.VISIBLE);
            // The mark is placed into the homework_mark string resource rather than shown bare.
            tvMark.setText(getString(R.string.homework_mark, stdAssignmentData.getMark()));
        } else {
            tvMark.setVisibility(View.GONE);
        }
    }

    private void setFiles() {
        filesList = new ArrayList<FilesListModel>();
        // A null attachment list leaves filesList empty, so the documents block is hidden below.
        if (stdAssignmentData.getSubmittedAttachment() != null) {
            for (int i = 0; i < stdAssignmentData.getSubmittedAttachment().size(); i++) {
                filesList.add(new FilesListModel(stdAssignmentData.getSubmittedAttachment().get(i).getUrl(),
                        stdAssignmentData.getSubmittedAttachment().get(i).getType(),
                        stdAssignmentData.getSubmittedAttachment().get(i).getId()));
            }
        }

        // The documents block and its adapter appear only when there is at least one file.
        if (filesList.size() != 0) {
            llDoc.setVisibility(View.VISIBLE);
            filesListAdapter = new FilesListAdapterNew(false, filesList, ViewSubmittedHomeWork.this, new FilesListAdapterNew.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {
                    // Pictures open in the image viewer, other files in an app that shows their URL.
                    if ("image".equals(filesList.get(position).getType())) {
                        Intent intent = new Intent(ViewSubmittedHomeWork.this, ImageViewActivity.class);
                        intent.putExtra("url", filesList.get(position).getUrl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filesList.get(position).getUrl()));
                        startActivity(intent);
                    }
                }

                // Files cannot be taken off a submitted answer here, so a close does nothing.
                @Override
                public void itemClose(View view, int position) {

                }
            });
            rvDocList.setAdapter(filesListAdapter);
        } else {
            llDoc.setVisibility(View.GONE);
        }
    }
}
