/*
 * Collects camera pictures for one assignment and posts them with the assignment and student ids.
 * The camera and upload work lives in CameraPicturesActivity: this screen calls its takePicture
 * and postPictures, and overrides three hooks to supply a picture prefix, the row that holds
 * thumbnails and a callback that stores each new picture in photos. A submit goes out only once
 * photos holds at least one file, and success is reported through the Runnable given to
 * postPictures.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentData;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.CameraPicturesActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * The student's answer to an assignment ("assignment_data"): pictures taken with the camera, sent
 * to api_v2/submit_assignment as a multipart form. On success the screens before it learn of it
 * through HomeActivity.submitted and AssignmentDetails.isSubmitted.
 */
public class StudentSubmitAssignmentActivity extends CameraPicturesActivity implements View.OnClickListener {

    private GilroyTextViewBold tvHeader, tvDueDate;
    private GilroyTextViewMedium tvError;
    private LinearLayout llCamera, llImages;
    private GilroyButtonBold btnSubmit;
    private StdAssignmentData stdAssignmentData;
    /**
     * Filled only by onPictureTaken; its size gates the submit button, and the same list is handed
     * to postPictures.
     */
    private List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_submit_assignment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The screen needs this extra: its name and id are read without a null check.
        stdAssignmentData = (StdAssignmentData) getIntent().getSerializableExtra("assignment_data");
        tvHeader = (GilroyTextViewBold) findViewById(R.id.tv_header);
        tvDueDate = (GilroyTextViewBold) findViewById(R.id.tv_due_date);
        tvError = (GilroyTextViewMedium) findViewById(R.id.error_message);
        llCamera = (LinearLayout) findViewById(R.id.ll_camera);
        llImages = (LinearLayout) findViewById(R.id.ll_images);
        btnSubmit = (GilroyButtonBold) findViewById(R.id.btn_submit);
        llCamera.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        tvHeader.setText(stdAssignmentData.getName());
        // A missing date leaves the due date field as the layout has it; otherwise a yyyy-MM-dd
        // value is shown as dd MMM yyyy.
        if (stdAssignmentData.getDate() != null) {
            tvDueDate.setText(Utils.formatDate(stdAssignmentData.getDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == llCamera) {
            takePicture();
        } else if (view == btnSubmit) {
            // With no picture taken the form is not sent and tvError asks for one; the error is
            // hidden again before a real submit.
            if (photos.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.assignment_add_picture);
            } else {
                tvError.setVisibility(View.GONE);
                submitAssignment();
            }
        }
    }

    private void submitAssignment() {
        // Shown before the form is built; the catch below hides it when setup throws.
        Utils.showLoader(this, "");
        try {
            String url = Utils.getDefaults("base_url", this) + "api_v2/submit_assignment";
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            // Text parts sent next to the pictures: the assignment id from the extra, the stored
            // std_id and the stored accdmic_yr value.
            entity.addTextBody("assignment_id", String.valueOf(stdAssignmentData.getId()));
            entity.addTextBody("student_id", Utils.getDefaults("std_id", this));
            entity.addTextBody("academic_year", String.valueOf(Utils.getDefaults("accdmic_yr", this)));
            postPictures(url, entity, photos, tvError, new Runnable() {
                @Override
                public void run() {
                    // Runs on a successful upload; the two static flags tell the earlier screens
                    // to treat the assignment as submitted, and then this screen closes.
                    HomeActivity.submitted = true;
                    AssignmentDetails.isSubmitted = true;
                    Toast.makeText(StudentSubmitAssignmentActivity.this, R.string.assignment_submitted, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } catch (Exception e) {
            Utils.hideLoader();
            e.printStackTrace();
        }
    }

    @Override
    protected String picturePrefix() {
        return "answer_";
    }

    @Override
    protected LinearLayout thumbnailRow() {
        return llImages;
    }

    /**
     * Called by the base class for each new picture; the file is kept in photos for the upload.
     */
    @Override
    protected void onPictureTaken(File picture) {
        photos.add(picture);
    }
}
