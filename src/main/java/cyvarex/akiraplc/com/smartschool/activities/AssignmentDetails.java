/*
 * Detail screen for one assignment, shown to a student or a teacher depending on which serialized
 * extra the launching intent carries. onCreate binds the views in init and fills the header, date,
 * description, attachment count and status text in loadData. Then, only when online, it builds a
 * horizontal list of attachments; tapping one opens a PDF viewer or a zoomable full-screen image
 * popup. The bottom button leads to the submit screen for students and to the edit screen for
 * everyone else. A public static flag lets another screen close this one, and camera helpers
 * request the camera permission and write a captured picture to a fixed temporary file.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.AssignmentPhotosAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.HorizontalPhotosAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentData;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class AssignmentDetails extends AppCompatActivity implements View.OnClickListener {

    private static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, where a
     * grant retries imageCapture.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 21;
    /**
     * Request code for the camera capture intent started in imageCapture.
     */
    private static final int PICK_CAMERA_IMAGE = 101;

    private GilroyButtonBold btnsubmit;
    private GilroyTextViewBold tvDate, tvHeader;
    private GilroyTextViewMedium tvDescription, tvNotice;
    /**
     * Filtered student attachments. Only entries whose id and type are both non-null are added,
     * and this list is what the gallery adapter receives.
     */
    private List<Attachments> newStdAssgnmntDataList = new ArrayList<>();
    /**
     * Teacher counterpart of the list above, filled the same way when no student data was passed.
     */
    private List<Attachments> newteacherAssignmentDataList = new ArrayList<>();
    private StdAssignmentData stdAssgnmntData;
    private TeacherAssignmentData teacherAssignmentData;

    private AssignmentPhotosAdapter horrizontalImageAdapter;
    /**
     * Location the camera app is asked to write to: a content URI from the FileProvider on API 23
     * and above, and a plain file URI below that.
     */
    private Uri fileUri;
    private FrameLayout notifications;
    private HorizontalPhotosAdapter galleryImageAdapter;

    private RecyclerView horrImages;
    private GilroyTextViewRegular tvAttachmentCount;
    /**
     * Public and static so other screens can set it. onCreate resets it to false, and onResume
     * closes this screen when it is true.
     */
    public static boolean isSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        notifications = (FrameLayout) toolbar.findViewById(R.id.notification);
        notifications.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Cleared on every creation so that a flag left from an earlier submission does not close
        // the new screen as soon as it resumes.
        isSubmitted = false;
        new HomeActivity().submitted = false;
        // Both extras are read. When both are present the student data wins everywhere below,
        // because it is checked first in onCreate and in loadData.
        stdAssgnmntData = (StdAssignmentData) getIntent().getSerializableExtra("assignment_data");
        teacherAssignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("teacher_assignment_data");
        // init must run before loadData, which writes into the views that init looks up.
        init();
        loadData();

        // Without network access the attachment list is never built and only a toast is shown. The
        // texts filled by loadData still appear.
        if (Utils.hasInternetAccess(this)) {
            if (stdAssgnmntData != null) {
                if(stdAssgnmntData.getAttachment() != null && stdAssgnmntData.getAttachment().size()>0) {
                    for(int i=0;i<stdAssgnmntData.getAttachment().size();i++) {
                        // Entries missing an id or a type are skipped, which matches the count
                        // that loadData shows.
                        if(stdAssgnmntData.getAttachment().get(i).getId()!=null && stdAssgnmntData.getAttachment().get(i).getType() != null) {
                            newStdAssgnmntDataList.add(stdAssgnmntData.getAttachment().get(i));
                        }
                    }
                }

                if (newStdAssgnmntDataList != null && newStdAssgnmntDataList.size() > 0) {
                    // The adapter field is only assigned here, so on a fresh creation it is null
                    // and a new adapter is built. The else branch only refreshes an adapter that
                    // already exists.
                    if (galleryImageAdapter == null) {
                        galleryImageAdapter = new HorizontalPhotosAdapter(AssignmentDetails.this, newStdAssgnmntDataList, null, new RecyclerViewAdapterListener() {
                            @Override
                            public void onItemClick(View view, int position, Object object) {
                                if (object instanceof Attachments) {
                                    Attachments itemData = new Attachments();
                                    itemData = (Attachments) object;
                                    String imagePath = itemData.getUrl();
                                    // The choice rests on the text after the last dot of the URL:
                                    // ".../sheet.pdf" opens PdfViewActivity with the URL as
                                    // "pdfUrl". Any other ending goes to the image popup,
                                    // including "PDF" in capitals, since equals is case-sensitive.
                                    if (getExtention(imagePath).equals("pdf")) {
                                        Intent intent = new Intent(AssignmentDetails.this, PdfViewActivity.class);
                                        intent.putExtra("pdfUrl", itemData.getUrl());
                                        startActivity(intent);
                                    } else {
                                        fullScreenPopup(itemData.getUrl());
                                    }
                                }
                            }

                            @Override
                            public void emptyView(boolean isEmpty) {

                            }
                        });
                        horrImages.setAdapter(galleryImageAdapter);
                    } else {
                        galleryImageAdapter.notifyDataSetChanged();
                    }

                }
            }else if (teacherAssignmentData != null) {
                if(teacherAssignmentData.getAttachment() != null && teacherAssignmentData.getAttachment().size()>0) {
                    for(int i=0;i<teacherAssignmentData.getAttachment().size();i++) {
                        if(teacherAssignmentData.getAttachment().get(i).getId()!=null && teacherAssignmentData.getAttachment().get(i).getType() != null) {
                            newteacherAssignmentDataList.add(teacherAssignmentData.getAttachment().get(i));
                        }
                    }
                }

                if (newteacherAssignmentDataList != null && newteacherAssignmentDataList.size() > 0) {
                    // Same gallery set-up as the student branch, fed with the filtered teacher
                    // list.
                    if (galleryImageAdapter == null) {
                        galleryImageAdapter = new HorizontalPhotosAdapter(AssignmentDetails.this, newteacherAssignmentDataList, null, new RecyclerViewAdapterListener() {
                            @Override
                            public void onItemClick(View view, int position, Object object) {
                                if (object instanceof Attachments) {
                                    Attachments itemData = new Attachments();
                                    itemData = (Attachments) object;
                                    String imagePath = itemData.getUrl();
                                    if (getExtention(imagePath).equals("pdf")) {
                                        Intent intent = new Intent(AssignmentDetails.this, PdfViewActivity.class);
                                        intent.putExtra("pdfUrl", itemData.getUrl());
                                        startActivity(intent);
                                    } else {
                                        fullScreenPopup(itemData.getUrl());
                                    }
                                }
                            }

                            @Override
                            public void emptyView(boolean isEmpty) {

                            }
                        });
                        horrImages.setAdapter(galleryImageAdapter);
                    } else {
                        galleryImageAdapter.notifyDataSetChanged();
                    }

                }
            }
        } else
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the views and gives the attachment list a horizontal, non-reversed layout manager.
     * Button clicks are routed to this activity's own onClick.
     */
    private void init() {
        btnsubmit = (GilroyButtonBold) findViewById(R.id.btn_create);
        tvDate = (GilroyTextViewBold) findViewById(R.id.tv_date);
        tvHeader = (GilroyTextViewBold) findViewById(R.id.tv_header);
        tvDescription = (GilroyTextViewMedium) findViewById(R.id.tv_description);
        horrImages = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        tvAttachmentCount = (GilroyTextViewRegular) findViewById(R.id.tv_count);
        tvNotice = (GilroyTextViewMedium) findViewById(R.id.tv_notice);
        btnsubmit.setOnClickListener(this);
        LinearLayoutManager mManager1 = new LinearLayoutManager(AssignmentDetails.this, LinearLayoutManager.HORIZONTAL, false);
        horrImages.setLayoutManager(mManager1);
    }

    private void loadData() {
        if (stdAssgnmntData != null) {
            if (stdAssgnmntData.getName() != null) {
                tvHeader.setText(stdAssgnmntData.getName());
            }
            if (stdAssgnmntData.getDate() != null) {
                // The stored value is parsed with the pattern yyyy-MM-dd and rendered again as
                // day, short month name and year, joined by spaces.
                String day = Utils.formatDate(stdAssgnmntData.getDate(),"yyyy-MM-dd","dd");
                String month = Utils.formatDate(stdAssgnmntData.getDate(),"yyyy-MM-dd","MMM");
                String year = Utils.formatDate(stdAssgnmntData.getDate(),"yyyy-MM-dd","yyyy");
                tvDate.setText(day+" "+month+" "+year);
            }
            if (stdAssgnmntData.getDescription() != null) {
                tvDescription.setText(stdAssgnmntData.getDescription());
            }
            if (stdAssgnmntData.getAttachment() != null) {
                if (stdAssgnmntData.getAttachment().size() > 0) {
                    // Counts only attachments with both an id and a type, so a list of three where
                    // one lacks a type shows "( 2 )". An empty list shows a bare "0", and a null
                    // list leaves the count text untouched.
                    int j=0;
                    for (int i = 0; i < stdAssgnmntData.getAttachment().size(); i++) {
                        if(stdAssgnmntData.getAttachment().get(i).getId()!=null && stdAssgnmntData.getAttachment().get(i).getType() != null) {
                            j++;
                        }
                    }
                    tvAttachmentCount.setText("( " + String.valueOf(j) + " )");
                } else {
                    tvAttachmentCount.setText("0");
                }
            }

            if (stdAssgnmntData.getStatus() != null) {
                // Status is compared ignoring case. "Pending" shows the submit button and
                // "completed" hides it and picks a notice below; any other status leaves the
                // button as the layout sets it.
                if (stdAssgnmntData.getStatus().equalsIgnoreCase("Pending")) {
                    btnsubmit.setVisibility(View.VISIBLE);
                } else if (stdAssgnmntData.getStatus().equalsIgnoreCase("completed")) {
                    btnsubmit.setVisibility(View.GONE);
                    // Marks and review each count as present only when non-null and non-empty as
                    // strings. Both present shows the marks plus the review, marks only shows the
                    // marks, and neither shows the waiting message. A review without marks matches
                    // no branch and sets no notice.
                    if (stdAssgnmntData.getMarksObtained() != null && !stdAssgnmntData.getMarksObtained().toString().equals("") && stdAssgnmntData.getReview() != null && !stdAssgnmntData.getReview().toString().equals("")) {
                        tvNotice.setText("Your assignment accepted and you got \n" + stdAssgnmntData.getMarksObtained() + " marks.\nThe review from teacher is : " +stdAssgnmntData.getReview());
                    } else if (stdAssgnmntData.getMarksObtained() != null && !stdAssgnmntData.getMarksObtained().toString().equals("") && (stdAssgnmntData.getReview() == null || stdAssgnmntData.getReview().toString().equals(""))) {
                        tvNotice.setText("Your assignment accepted and you got " + stdAssgnmntData.getMarksObtained() + " marks.");
                    } else if ((stdAssgnmntData.getMarksObtained() == null || stdAssgnmntData.getMarksObtained().toString().equals("")) && (stdAssgnmntData.getReview() == null || stdAssgnmntData.getReview().toString().equals(""))) {
                        tvNotice.setText("Your assignment successfully submitted and waiting for review..");
                    }
                }
            }
        } else if (teacherAssignmentData != null) {
            // For teacher data the button is always shown and relabelled for editing, whatever the
            // status.
            btnsubmit.setVisibility(View.VISIBLE);
            btnsubmit.setText("EDIT ASSIGNMENT");
            if (teacherAssignmentData.getName() != null) {
                tvHeader.setText(teacherAssignmentData.getName());
            }
            // Teacher data shows the due date instead, parsed with the same yyyy-MM-dd pattern.
            if (teacherAssignmentData.getDueDate() != null) {
                String day = Utils.formatDate(teacherAssignmentData.getDueDate(),"yyyy-MM-dd","dd");
                String month = Utils.formatDate(teacherAssignmentData.getDueDate(),"yyyy-MM-dd","MMM");
                String year = Utils.formatDate(teacherAssignmentData.getDueDate(),"yyyy-MM-dd","yyyy");
                tvDate.setText(day+" "+month+" "+year);
            }
            if (teacherAssignmentData.getDescription() != null) {
                tvDescription.setText(teacherAssignmentData.getDescription());
            }
            if (teacherAssignmentData.getAttachment() != null) {
                if (teacherAssignmentData.getAttachment().size() > 0) {
                    int j=0;
                    for (int i = 0; i < teacherAssignmentData.getAttachment().size(); i++) {
                        if(teacherAssignmentData.getAttachment().get(i).getId()!=null && teacherAssignmentData.getAttachment().get(i).getType() != null) {
                            j++;
                        }
                    }
                    tvAttachmentCount.setText("( " + String.valueOf(j) + " )");
                } else {
                    tvAttachmentCount.setText("0");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnsubmit) {
            // The role comes from the stored "user_type" default, and any value other than
            // "student" (ignoring case) is treated as a teacher.
            if (Utils.getDefaults("user_type", this).equalsIgnoreCase("student")) {
                Intent intent = new Intent(AssignmentDetails.this, StudentSubmitAssignmentActivity.class);
                intent.putExtra("assignment_data", stdAssgnmntData);
                startActivity(intent);
            } else {
                // The editor receives the teacher data with isEdit set to true. This screen
                // finishes so that going back from the editor does not land here again.
                Intent intent = new Intent(AssignmentDetails.this, CreateNewAssignmentActivity.class);
                intent.putExtra("teacher_assignment_data", teacherAssignmentData);
                intent.putExtra("isEdit", true);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Does nothing below API 23 or when the permission is already granted. When the system says a
     * rationale should be shown, a dialog explains why, and the request is made once the dialog is
     * dismissed. The OK button has no listener of its own and simply dismisses it.
     */
    private void askForCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, PERMISSION_CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION_CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.label_cameraaccess_needed));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage(getResources().getString(R.string.label_allow_cameraaccess));
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{PERMISSION_CAMERA},
                                    REQUEST_PERMISSION_CAMERA_CODE);
                        }
                    });
                    builder.show();
                } else {
                    requestPermissions(new String[]{PERMISSION_CAMERA},
                            REQUEST_PERMISSION_CAMERA_CODE);
                }
            }
        }
    }

    /**
     * Launches the camera app with an output URI pointing at getTempFile's file. A
     * SecurityException, such as one from a missing camera permission, leads to the permission
     * request; a grant in onRequestPermissionsResult then calls this method again.
     */
    private void imageCapture() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From API 23 up the file is shared through a FileProvider whose authority is the
                // package name plus ".provider", and this must match the provider declared for the
                // app.
                fileUri = FileProvider.getUriForFile(this, getApplicationContext()
                        .getPackageName() + ".provider", getTempFile(this));
                // "output" is the value of MediaStore.EXTRA_OUTPUT, which tells the camera app
                // where to save the full-size image.
                pictureIntent.putExtra("output", fileUri);
                startActivityForResult(pictureIntent, PICK_CAMERA_IMAGE);
            } else {
                Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = Uri.fromFile(getTempFile(this));
                pictureIntent.putExtra("output", fileUri);
                startActivityForResult(pictureIntent, PICK_CAMERA_IMAGE);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            askForCameraPermission();
        }
    }

    /**
     * Returns a fixed file named image.tmp inside a folder named after the package at the external
     * storage root, creating the folder if it is absent. Each capture therefore overwrites the
     * previous one.
     */
    private File getTempFile(Context context) {
        File imageFile = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        return new File(imageFile, "image.tmp");
    }

    /**********************
     * RUNTIME PERMISSION for ANDROID Version 23 or HIGHERS
     ************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults, int[] grantResult) {

        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA_CODE:
                // Only the first result is checked, because only the camera permission is
                // requested. A denial is just logged.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    imageCapture();

                } else {
                    Log.e("", " ");
                }
                break;
        }
    }

    /**
     * Returns the text after the last dot: "a/b/notes.pdf" gives "pdf". A path with no dot returns
     * the whole string, and a null path throws.
     */
    public String getExtention(String pathfile) {
        String s[] = pathfile.split("\\.");
        return s[s.length - 1];
    }

    private void fullScreenPopup(String filePath) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_view_full_image, null);
        // The popup fills the screen and is focusable, so it takes input ahead of the activity.
        // The background drawable together with setOutsideTouchable lets touches outside dismiss
        // it.
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Anchored to the ll_main view of this layout, centred with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
        final ImageView ivFullImage = (ImageView) popupView.findViewById(R.id.iv_image);
        // A null or empty path shows the placeholder image directly, without calling Picasso.
        if (filePath != null) {
            if (!filePath.equals("")) {
                // Picasso shows the placeholder while loading. The pinch-to-zoom handler is
                // attached only after a successful load, so a failed image cannot be zoomed.
                Picasso.with(this).load(filePath).placeholder(R.drawable.noimage).into(ivFullImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        ivFullImage.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                ivFullImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.noimage));
            }
        } else {
            ivFullImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.noimage));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When another screen has set the static flag, for example after a submission, returning
        // here closes the details screen at once.
        if(isSubmitted == true){
            onBackPressed();
        }
    }

}
