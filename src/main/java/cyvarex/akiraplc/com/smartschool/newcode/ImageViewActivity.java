/*
 * Shows one image, taken from the "url" intent extra, with back and share buttons. Glide loads the
 * image for display. Share checks read storage permission and then runs an AsyncTask that
 * downloads the same URL again into myBitmapImage. onPostExecute passes a decoded bitmap to
 * shareImage, which inserts it into MediaStore and opens a send chooser.
 */
package cyvarex.akiraplc.com.smartschool.newcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class ImageViewActivity extends AppCompatActivity {

    String imageURL;
    /**
     * Holds the activity itself so the anonymous listeners and the task can use it as a Context or
     * cast it to Activity.
     */
    Context context;
    ImageView imageView, ivBack, ivShare;
    /**
     * This screen checks read access, while the gallery dialog checks write access.
     */
    String mPermissionStorage = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Filled by the background task and read on the main thread after it finishes.
     */
    Bitmap myBitmapImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        context = this;
        imageURL = getIntent().getStringExtra("url");
        imageView = (ImageView) findViewById(R.id.image_preview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        // Loads a half-size thumbnail first, caches on disk, and shows noimage until the image is
        // ready.
        Glide.with(this)
                .load(imageURL)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.noimage)
                .into(imageView);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, this click only asks for it and starts no download.
                if (ContextCompat.checkSelfPermission(context, mPermissionStorage) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{mPermissionStorage}, REQUEST_CODE_PERMISSION);

                } else {
                    new bitmapAsync().execute(imageURL);

                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void shareImage() {

        String insertedPath = MediaStore.Images.Media.insertImage(this.getContentResolver(), myBitmapImage, "title", null);
        if (insertedPath == null) {
            Log.e("Share status", "image could not be stored");
            return;
        }
        Uri bmpUri = Uri.parse(insertedPath);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, bmpUri);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Smart School");
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, "text message"));

    }

    /**
     * Downloads the image into myBitmapImage; the String result only marks success ("") or failure
     * (null).
     */
    class bitmapAsync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoader(context, "");
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection connection = null;
            // Declared outside the try so the finally block can close the stream on both success
            // and failure; errors while closing are ignored.
            InputStream input = null;
            try {

                // Reads the field set in onCreate, not the argument passed to execute.
                String NewPath = imageURL;
                Log.e("NewPath", NewPath);
                URL url = new URL(NewPath);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                // A null result here means the bytes could not be decoded as an image.
                myBitmapImage = BitmapFactory.decodeStream(input);

            } catch (Exception e) {
                // Malformed URLs, connection errors and HTTP error streams all end here and return
                // null.
                Log.e("Exception", "" + e);
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {

            // Shares only when a bitmap exists; the loader is hidden in either branch.
            if (myBitmapImage != null) {
                Log.e("Bitmap status", "bitmap  is present");
                shareImage();
                Utils.hideLoader();
            } else {
                Log.e("Bitmap status", "bitmap is empty");
                Utils.hideLoader();
            }

        }
    }
}
