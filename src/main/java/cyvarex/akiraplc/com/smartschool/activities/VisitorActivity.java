/*
 * Shows a visitor form with a "to whom" spinner and a camera tile, and closes with a success
 * dialog once a photo has been captured. Tapping the camera tile launches the system camera with a
 * fixed temp file as its output. onActivityResult reads that same file back, shows a 500x500
 * scaled copy and sets isCapture, which the OK button checks before it finishes. A
 * SecurityException thrown by the launch sends control through askForCameraPermission and
 * askForStoragePermission, which either request grants or call imageCapture again. MyAdapter draws
 * the spinner rows from the whom list that onCreate fills.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class VisitorActivity extends AppCompatActivity implements View.OnClickListener {
    private Spinner spinner;
    private ImageView ivImage;
    private RelativeLayout rlCamera;
    /**
     * URI handed to the camera as EXTRA_OUTPUT on the last launch: a content URI on API 23+ and a
     * file URI below. The result handler does not read it; it rebuilds the path from getTempFile.
     */
    private Uri fileUri;
    /**
     * Spinner options. onCreate appends three entries and MyAdapter reads labels from this same
     * list by position, so the order of the add calls is the order shown.
     */
    private ArrayList<String> whom=new ArrayList<>();
    private GilroyButtonBold btOk;
    /**
     * Becomes true only after a camera result has been decoded and shown, and nothing here resets
     * it, so one good capture enables the success path for the rest of this activity's life.
     */
    private boolean isCapture=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_visitor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow only finishes, so the spinner choice and any photo on screen are not
        // kept.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlCamera = findViewById(R.id.rl_camera);
        ivImage = findViewById(R.id.iv_image);
        btOk = findViewById(R.id.ok);
        btOk.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        whom.add("Student");
        whom.add("Teacher");
        whom.add("Principal");
        spinner = findViewById(R.id.whom);
        // The same row layout is given to the base ArrayAdapter and inflated again in
        // getCustomView, which supplies both the closed view and the drop-down rows.
        MyAdapter adapter=new MyAdapter(this,R.layout.spinner_item_class,whom);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the fields set in onCreate, so any other view
        // that routes its clicks here is ignored.
        if(v==rlCamera)
        {
            imageCapture();
        }
        else if(v == btOk){
            // With a photo, the dialog's OK finishes the activity. Without one, the prompt's OK
            // callback does nothing and the activity stays open for another capture.
            if(isCapture){
                Utils.showDialogCallBack(VisitorActivity.this,"Successfully updated visitor informations", new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                        finish();
                    }
                });
            }
            else {
                Utils.showDialogCallBack(VisitorActivity.this,"Please capture visitor image", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            }
        }
    }
    /**
     * On API 23+ without CAMERA, requests it, showing a rationale dialog first when the platform
     * says one is due; the request is then sent when that dialog is dismissed. The storage grants
     * are asked in that same request, and the storage check runs only when CAMERA is granted.
     */
    private void askForCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getResources().getString(R.string.label_cameraaccess_needed));
                    alert.setPositiveButton(android.R.string.ok, null);
                    alert.setMessage(getResources().getString(R.string.label_allow_cameraaccess));
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE, },
                                    21);
                        }
                    });
                    alert.show();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE, },
                            21);
                }
                return;
            }
        }
        askForStoragePermission();
    }
    /**
     * On API 23+, checks WRITE and then READ external storage and requests each missing grant with
     * code 22, behind a rationale dialog when the platform asks for one. The READ check runs
     * whether or not WRITE was just requested. The camera is launched only from READ's granted
     * branch or on older APIs, so a missing READ grant returns without launching.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getResources().getString(R.string.label_writeaccess_needed));
                    alert.setPositiveButton(android.R.string.ok, null);
                    alert.setMessage(getResources().getString(R.string.label_allow_writeaccess));
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The request goes out only when the rationale dialog closes, however
                            // it is dismissed, because the positive button has no listener of its
                            // own.
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, },
                                    22);
                        }
                    });
                    alert.show();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, },
                            22);
                }
            }
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getResources().getString(R.string.label_readaccess_needed));
                    alert.setPositiveButton(android.R.string.ok, null);
                    alert.setMessage(getResources().getString(R.string.label_allow_readaccess));
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, },
                                    22);
                        }
                    });
                    alert.show();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, },
                            22);
                }
            } else {
                // Reached when READ is already held, even if the WRITE request above was just
                // issued.
                imageCapture();
            }
        } else {
            imageCapture();
        }
    }
    /**
     * Launches the system camera with request code 101 and tells it to write the photo into
     * getTempFile, so the result handler knows where to look without reading the returned Intent.
     */
    private void imageCapture() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // On API 23+ the file is exposed through FileProvider under the authority package
                // name plus ".provider", which has to match a provider the app declares. A raw
                // file URI is used only below API 23.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider", getTempFile(this));
                fileUri = photoURI;
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 101);

            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = Uri.fromFile(getTempFile(this));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, 101);
            }

        } catch (SecurityException e) {
            // If CAMERA is already held, the permission flow falls through to the storage check,
            // and that check may call back into this method.
            e.printStackTrace();
            askForCameraPermission();
        }
    }
    private File getTempFile(Context context) {
        // returns <external storage>/<package name>/image.tmp
        File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        // Only the package directory is created here, never the file itself. The file name is
        // fixed, so each capture overwrites the one before.
        if (!path.exists()) {
            path.mkdir();
        }
        return new File(path, "image.tmp");
    }

    /**
     * Stores the bitmap in the shared MediaStore image collection under the title "Title" and
     * returns the string that insertImage gives back, parsed into a Uri. insertImage is given the
     * bitmap object directly.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 101 is handled. A cancelled capture leaves the
        // shown image and isCapture as they were.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            try {
                File mFile = getTempFile(this);
                // Decodes through a file URI built from getTempFile rather than through fileUri,
                // so the same path is read on every API level.
                Bitmap bmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(mFile));
                // Scales to exactly 500x500 with filtering off, so a non-square photo is
                // stretched. For example, 4000x3000 becomes 500x500 by factors of 0.125 across and
                // about 0.167 down.
                ivImage.setImageBitmap(Bitmap.createScaledBitmap(bmap,500,500,false));
                isCapture=true;
            } catch (Exception e) {
                // A decode failure is only logged. isCapture then stays as it was, so OK keeps
                // asking for a photo until a capture succeeds.
                e.printStackTrace();
            }
        }
    }
    /**
     * Spinner adapter that builds every row, closed or dropped down, from spinner_item_class with
     * the label taken from whom at the given position.
     */
    public class MyAdapter extends ArrayAdapter<String>{

        // Constructor
        public MyAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context,resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A new layout is inflated on every call and convertView is never reused. The view with id
         * tv_title receives the label.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.spinner_item_class, parent, false);

            // Declaring and Typecasting the textview in the inflated layout
            GilroyTextviewThin tvDate = (GilroyTextviewThin)layout
                    .findViewById(R.id.tv_title);

            View view = layout.findViewById(R.id.view);
            // Setting the text using the array
            // Returning the customized view of spinner selected item
            tvDate.setText(whom.get(position));
            return layout;
        }
    }
}
