package cyvarex.akiraplc.com.smartschool.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The student's answer to an assignment ("assignment_data"): pictures taken with the camera, sent
 * to api_v2/submit_assignment as a multipart form. On success the screens before it learn of it
 * through HomeActivity.submitted and AssignmentDetails.isSubmitted.
 */
public class StudentSubmitAssignmentActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_PERMISSION_CAMERA_CODE = 21;
    private static final int PICK_CAMERA_IMAGE = 101;

    private GilroyTextViewBold tvHeader, tvDueDate;
    private GilroyTextViewMedium tvError;
    private LinearLayout llCamera, llImages;
    private GilroyButtonBold btnSubmit;
    private StdAssignmentData stdAssignmentData;
    private File photoFile;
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
        if (stdAssignmentData.getDate() != null) {
            tvDueDate.setText(Utils.formatDate(stdAssignmentData.getDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == llCamera) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA_CODE);
            } else {
                imageCapture();
            }
        } else if (view == btnSubmit) {
            if (photos.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.assignment_add_picture);
            } else {
                tvError.setVisibility(View.GONE);
                submitAssignment();
            }
        }
    }

    private void imageCapture() {
        try {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = getTempFile();
            Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            pictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(pictureIntent, PICK_CAMERA_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new file for each picture, so that several can be taken.
     */
    private File getTempFile() {
        File folder = new File(Environment.getExternalStorageDirectory(), getPackageName());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, "answer_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imageCapture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes the picture into photoFile; a cancelled capture leaves it empty.
        if (requestCode == PICK_CAMERA_IMAGE && resultCode == Activity.RESULT_OK && photoFile != null && photoFile.length() > 0) {
            photos.add(photoFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            ImageView imageView = new ImageView(this);
            int size = (int) Utils.dpToPx(this, 72);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, (int) Utils.dpToPx(this, 8), 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.image_icn);
            }
            llImages.addView(imageView);
            photoFile = null;
        }
    }

    private void submitAssignment() {
        Utils.showLoader(this, "");
        try {
            String url = Utils.getDefaults("base_url", this) + "api_v2/submit_assignment";
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            entity.addTextBody("assignment_id", String.valueOf(stdAssignmentData.getId()));
            entity.addTextBody("student_id", Utils.getDefaults("std_id", this));
            entity.addTextBody("academic_year", String.valueOf(Utils.getDefaults("accdmic_yr", this)));
            for (int i = 0; i < photos.size(); i++) {
                entity.addBinaryBody("attachments[]", photos.get(i), ContentType.create("image/jpeg"), photos.get(i).getName());
            }
            Log.e("URL", url);
            new ApiCalls().postFormObjectRequestApi(this, url, entity, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Log.e("Result", result);
                    Utils.hideLoader();
                    try {
                        if (new JSONObject(result).getString("result").equalsIgnoreCase("success")) {
                            HomeActivity.submitted = true;
                            AssignmentDetails.isSubmitted = true;
                            Toast.makeText(StudentSubmitAssignmentActivity.this, R.string.assignment_submitted, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(R.string.something_went_wrong);
                        }
                    } catch (Exception e) {
                        tvError.setVisibility(View.VISIBLE);
                        try {
                            tvError.setText(new JSONObject(result).getJSONObject("error").getString("message"));
                        } catch (Exception er) {
                            tvError.setText(R.string.something_went_wrong);
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            Utils.hideLoader();
            e.printStackTrace();
        }
    }
}
