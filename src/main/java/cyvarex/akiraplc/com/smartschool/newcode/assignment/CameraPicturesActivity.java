package cyvarex.akiraplc.com.smartschool.newcode.assignment;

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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * What the assignment screens that send pictures have in common: taking pictures with the camera
 * (asking for the permission first) into files shown as thumbnails, and posting them with the
 * screen's form, the answer shown on the screen's error line.
 */
public abstract class CameraPicturesActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION_CAMERA_CODE = 21;
    private static final int PICK_CAMERA_IMAGE = 101;
    private static final String STATE_PHOTO_FILE = "camera_pictures_photo_file";

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO_FILE) != null) {
            photoFile = new File(savedInstanceState.getString(STATE_PHOTO_FILE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_PHOTO_FILE, photoFile.getAbsolutePath());
        }
    }

    /**
     * How the files of the pictures taken here begin ("answer_", "assignment_").
     */
    protected abstract String picturePrefix();

    /**
     * The row the thumbnails go into.
     */
    protected abstract LinearLayout thumbnailRow();

    /**
     * Called with each picture the camera took, before its thumbnail is shown.
     */
    protected abstract void onPictureTaken(File picture);

    /**
     * Without camera permission a tap only asks for it; the camera opens once it is granted.
     */
    protected void takePicture() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA_CODE);
        } else {
            imageCapture();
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
        return new File(folder, picturePrefix() + System.currentTimeMillis() + ".jpg");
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
            onPictureTaken(photoFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            ImageView imageView = addThumbnail();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.image_icn);
            }
            photoFile = null;
        }
    }

    /**
     * A new, empty thumbnail at the end of the row.
     */
    protected ImageView addThumbnail() {
        ImageView imageView = new ImageView(this);
        int size = (int) Utils.dpToPx(this, 72);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(0, 0, (int) Utils.dpToPx(this, 8), 0);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailRow().addView(imageView);
        return imageView;
    }

    /**
     * Adds one "attachments[]" part per picture to the form and posts it. On "success" onSuccess
     * runs; otherwise the server's error message (or "something went wrong") shows on tvError.
     */
    protected void postPictures(String url, MultipartEntityBuilder entity, List<File> pictures, final TextView tvError, final Runnable onSuccess) {
        for (int i = 0; i < pictures.size(); i++) {
            entity.addBinaryBody("attachments[]", pictures.get(i), ContentType.create("image/jpeg"), pictures.get(i).getName());
        }
        Log.e("URL", url);
        new ApiCalls().postFormObjectRequestApi(this, url, entity, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String result) {
                Log.e("Result", result);
                Utils.hideLoader();
                try {
                    if (new JSONObject(result).getString("result").equalsIgnoreCase("success")) {
                        onSuccess.run();
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(new JSONObject(result).getJSONObject("error").getString("message"));
                    }
                } catch (Exception e) {
                    // An error answer carries its reason in error.message.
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
    }
}
