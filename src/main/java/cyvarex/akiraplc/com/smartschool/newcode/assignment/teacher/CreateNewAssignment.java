/*
 * One screen serves both creating and editing an assignment. onCreate binds the views, resets the
 * static imageList and picks the mode from the extras. In edit mode it prefills the fields and
 * loads the existing image thumbnails; in create mode it keeps the class and subject ids. onClick
 * sends the due-date view to a date picker, the camera row to takePicture, and the button to
 * validation and then saveAssignment. saveAssignment builds the multipart form and hands it to
 * postPictures together with only the newly taken photos. The overrides at the end give
 * CameraPicturesActivity this screen's picture prefix and thumbnail row, and record each new photo
 * in both lists.
 */
package cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextThin;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.newcode.assignment.CameraPicturesActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * Creates an assignment for the course, standard, division and subject chosen in
 * NewAssignmentActivity ("course_Id", "standard_Id", "division_Id", "subject_id"), or, with
 * "isEdit" and "teacher_assignment_data", changes that assignment. Title, description, due date,
 * maximum mark and pictures taken with the camera go to api_v2/create_assignment or
 * api_v2/edit_assignment as a multipart form. CreateNewAssignmentActivity and
 * AssignmentEditActivity are this screen under the names their callers use.
 */
public class CreateNewAssignment extends CameraPicturesActivity implements View.OnClickListener {

    /**
     * The assignment's pictures: those it has (when editing) and those taken here, in order.
     */
    public static List<FilesListModel> imageList;

    private GilroyEdittextThin etTitle, etDescription, etMark;
    private GilroyTextViewBold tvDueDate;
    private GilroyTextViewMedium tvError;
    private LinearLayout llCamera, llImages;
    private GilroyButtonBold btnCreate;
    /**
     * Taken from the "isEdit" extra; it picks the upload path, the fields sent and the success
     * message.
     */
    private boolean isEdit;
    private TeacherAssignmentData teacherAssignmentData;
    /**
     * Filled only in create mode; only the create request sends them.
     */
    private String courseId, standardId, divisionId, subjectId;
    /**
     * Kept in "yyyy-MM-dd" form; while it is null the save button reports a missing date.
     */
    private String dueDate;
    /**
     * Only photos taken on this screen. These are the files uploaded; pictures the assignment
     * already has are listed in imageList but are not sent again.
     */
    private List<File> newPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_assignment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etTitle = (GilroyEdittextThin) findViewById(R.id.et_title);
        etDescription = (GilroyEdittextThin) findViewById(R.id.et_description);
        etMark = (GilroyEdittextThin) findViewById(R.id.et_mark);
        tvDueDate = (GilroyTextViewBold) findViewById(R.id.tv_due_date);
        tvError = (GilroyTextViewMedium) findViewById(R.id.error_message);
        llCamera = (LinearLayout) findViewById(R.id.ll_camera);
        llImages = (LinearLayout) findViewById(R.id.ll_images);
        btnCreate = (GilroyButtonBold) findViewById(R.id.btn_create);
        tvDueDate.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        btnCreate.setOnClickListener(this);

        // The static list is replaced on every creation, so it always describes the screen opened
        // last.
        imageList = new ArrayList<>();
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        teacherAssignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("teacher_assignment_data");
        if (isEdit && teacherAssignmentData != null) {
            toolbar.setTitle(R.string.edit_assignment);
            btnCreate.setText(R.string.update_assignment);
            etTitle.setText(teacherAssignmentData.getName());
            etDescription.setText(teacherAssignmentData.getDescription());
            etMark.setText(teacherAssignmentData.getMarks());
            if (teacherAssignmentData.getDueDate() != null) {
                // The server's date string is passed as is, so it must already be in "yyyy-MM-dd"
                // form for the display conversion.
                setDueDate(teacherAssignmentData.getDueDate());
            }
            if (teacherAssignmentData.getAttachment() != null) {
                for (int i = 0; i < teacherAssignmentData.getAttachment().size(); i++) {
                    // Only image attachments get thumbnails. Their server id is kept, which tells
                    // them apart from new photos recorded with id "".
                    if ("image".equals(teacherAssignmentData.getAttachment().get(i).getType())) {
                        imageList.add(new FilesListModel(teacherAssignmentData.getAttachment().get(i).getUrl(), "image", teacherAssignmentData.getAttachment().get(i).getId()));
                        // addThumbnail comes from the camera base screen; Picasso loads the url
                        // into the returned view, showing the placeholder until it arrives.
                        ImageView imageView = addThumbnail();
                        Picasso.with(this).load(teacherAssignmentData.getAttachment().get(i).getUrl()).placeholder(R.drawable.image_icn).fit().centerCrop().into(imageView);
                    }
                }
            }
        } else {
            toolbar.setTitle(R.string.new_assignment);
            // These extras are read only in create mode.
            courseId = getIntent().getStringExtra("course_Id");
            standardId = getIntent().getStringExtra("standard_Id");
            divisionId = getIntent().getStringExtra("division_Id");
            subjectId = getIntent().getStringExtra("subject_id");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tvDueDate) {
            // The picker opens on today's date.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The picker's month is zero-based, so day 5 of month index 2 is stored as
                    // "…-03-05".
                    setDueDate(String.format("%04d-%02d-%02d", year, month + 1, day));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (view == llCamera) {
            takePicture();
        } else if (view == btnCreate) {
            // The first missing field is reported, as in NewAssignmentActivity.
            if (etTitle.getText().toString().trim().equals("")) {
                // Only the first missing field is reported, checked in this order: title, due
                // date, mark. The description is optional.
                showError("Enter the title");
            } else if (dueDate == null) {
                showError("Choose the due date");
            } else if (etMark.getText().toString().trim().equals("")) {
                showError("Enter the maximum mark");
            } else {
                // Clears any earlier error before saving.
                tvError.setVisibility(View.GONE);
                saveAssignment();
            }
        }
    }

    private void showError(String message) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);
    }

    private void setDueDate(String date) {
        dueDate = date;
        // The view shows "dd MMM yyyy", while dueDate keeps the form the server receives.
        tvDueDate.setText(Utils.formatDate(date, "yyyy-MM-dd", "dd MMM yyyy"));
    }

    private void saveAssignment() {
        Utils.showLoader(this, "");
        try {
            // The edit path is used whenever isEdit is set.
            String url = Utils.getDefaults("base_url", this) + (isEdit ? "api_v2/edit_assignment" : "api_v2/create_assignment");
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            if (isEdit) {
                // An edit sends only the assignment id; a new assignment needs the teacher, the
                // class, the subject and the academic year instead.
                entity.addTextBody("assignment_id", String.valueOf(teacherAssignmentData.getId()));
            } else {
                entity.addTextBody("teacher_id", Utils.getDefaults("user_id", this));
                entity.addTextBody("course_id", courseId);
                entity.addTextBody("standard_id", standardId);
                entity.addTextBody("division_id", divisionId);
                entity.addTextBody("subject_id", subjectId);
                entity.addTextBody("academic_year", String.valueOf(Utils.getDefaults("accdmic_yr", this)));
            }
            // The title and description are the free text, so they are sent with a UTF-8 text
            // type.
            entity.addTextBody("name", etTitle.getText().toString().trim(), ContentType.create("text/plain", "UTF-8"));
            entity.addTextBody("description", etDescription.getText().toString().trim(), ContentType.create("text/plain", "UTF-8"));
            entity.addTextBody("due_date", dueDate);
            entity.addTextBody("mark", etMark.getText().toString().trim());
            // postPictures gets the form, the new photos and the error view. The Runnable runs on
            // success: it toasts the message that fits the mode, then closes.
            postPictures(url, entity, newPhotos, tvError, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CreateNewAssignment.this, isEdit ? R.string.assignment_updated : R.string.assignment_created, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } catch (Exception e) {
            // An exception while building the form hides the loader and shows the generic error in
            // the form's error view.
            Utils.hideLoader();
            e.printStackTrace();
            showError(getString(R.string.something_went_wrong));
        }
    }

    @Override
    protected String picturePrefix() {
        return "assignment_";
    }

    @Override
    protected LinearLayout thumbnailRow() {
        return llImages;
    }

    @Override
    protected void onPictureTaken(File picture) {
        // The photo goes into both lists: newPhotos holds the file to upload, and imageList gets
        // its device path with id "", which marks it as not yet on the server.
        newPhotos.add(picture);
        imageList.add(new FilesListModel(picture.getAbsolutePath(), "image", ""));
    }
}
