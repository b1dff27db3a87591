/*
 * Screen for composing a post: it shows the stored user name and avatar and collects a text
 * comment, gallery images picked through ImageBrowse and an optional YouTube link, then uploads
 * them as one multipart form. Picking images starts ImageBrowse for a result, and onActivityResult
 * splits the returned comma-separated paths into imageList, which feeds both the thumbnail grid
 * and the upload. The YouTube dialog writes youtubeURL, which createShare later sends. A
 * successful upload finishes with RESULT_OK and an isNewPost extra so the caller can react to the
 * new post.
 */
package cyvarex.akiraplc.com.smartschool.newcode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.BrowsePhotosListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class CreateNewPostActivity extends AppCompatActivity {
    LinearLayout llCamera, llVideo;
    LinearLayoutManager mLayoutManagerPhoto;
    TextView tvUserName, tvComment, tvSubmit,tvLabelImages;
    /**
     * Paths of the chosen images; null until the first pick returns, then appended to by every
     * later pick and shrunk by the close button on a thumbnail. createShare reads it at submit
     * time.
     */
    List<FilesListModel> imageList;
    private ApiCalls apiCalls;
    CircleImageView userImage;
    /**
     * Starts empty so the youtube_url form field always has a value; only the dialog in
     * pasteYuoTubeURL changes it.
     */
    String youtubeURL = "";
    RecyclerView rvImageList;
    BrowsePhotosListAdapter browsePhotosListAdapter;
    LinearLayout llYouTubeUrl;
    ImageView ivYouTube;
    /**
     * Request codes: 2 tags the storage-permission request and 102 tags the ImageBrowse result
     * that onActivityResult checks for.
     */
    static final int GALLERY_REQUEST_CODE_PERMISSION = 2;
    static final int ID_GALLERY = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_post);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llCamera = findViewById(R.id.ll_camera);
        llVideo = findViewById(R.id.ll_video);
        tvUserName = findViewById(R.id.tv_username);
        userImage = findViewById(R.id.userprofileimage);
        tvComment = findViewById(R.id.tv_comment);
        rvImageList= findViewById(R.id.rv_list_photos);
        // Picked image thumbnails are laid out in a three-column grid.
        mLayoutManagerPhoto = new GridLayoutManager(CreateNewPostActivity.this, 3);
        rvImageList.setLayoutManager(mLayoutManagerPhoto);
        tvSubmit= findViewById(R.id.tv_submit);
        llYouTubeUrl= findViewById(R.id.ll_youtube_url);
        // The YouTube preview stays hidden until a link with a recognised video id is entered.
        llYouTubeUrl.setVisibility(View.GONE);
        ivYouTube= findViewById(R.id.iv_youtube);
        tvLabelImages= findViewById(R.id.tv_label_images);
        apiCalls = new ApiCalls();

        setValues();
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImageBrowse reads file paths from the media store, so storage read permission is
                // checked first; when it is missing, the picker is not opened on this tap.
                if (ContextCompat.checkSelfPermission(CreateNewPostActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            CreateNewPostActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    } else {
                        ActivityCompat.requestPermissions(
                                CreateNewPostActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                GALLERY_REQUEST_CODE_PERMISSION);
                    }
                } else {
                    Intent photoPickerIntent = new Intent(CreateNewPostActivity.this, ImageBrowse.class);
                    startActivityForResult(photoPickerIntent, ID_GALLERY);
                }
            }
        });
        llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(CreateNewPostActivity.this, v);
                popup.getMenuInflater().inflate(R.menu.video_selection_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the YouTube item opens a dialog; the gallery item just shows a
                        // notice.
                        if (item.getItemId() == R.id.item_youtube) {
                            pasteYuoTubeURL();
                        } else if (item.getItemId() == R.id.item_gallery) {
                            Toast.makeText(CreateNewPostActivity.this, "Upcoming Feature", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                });

                popup.show();

            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The comment is trimmed before upload, and an empty comment is still submitted.
               createShare(tvComment.getText().toString().trim());
            }
        });
    }

    /**
     * Builds the multipart body from stored preferences, the comment, youtubeURL and every image
     * in imageList, then posts it through ApiCalls. The loader shown here is hidden on success, on
     * failure and when building the request throws. Only that last case shows a toast, and a
     * failed request leaves the screen open with its inputs intact.
     */
    private void createShare(String comment) {
        Utils.showLoader(this, "");

        try {
            String api_url = Utils.getDefaults("base_url", CreateNewPostActivity.this) + "api_v2/create_post";
            Log.e("URL", api_url);
            String user_id;
            String user_type = Utils.getDefaults("user_type", this);
            // Students are identified by std_id and every other user type by user_id, so the
            // server gets whichever id matches the stored user_type.
            if (user_type.equalsIgnoreCase("student")) {
                user_id = Utils.getDefaults("std_id", this);
            } else {
                user_id = Utils.getDefaults("user_id", this);
            }

            String user_name = Utils.getDefaults("user_name", this);
            String academic_year = Utils.getDefaults("accdmic_yr", this);
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            entity.addTextBody("user_id", user_id);
            entity.addTextBody("user_name", user_name);
            entity.addTextBody("description", comment);
            entity.addTextBody("youtube_url", youtubeURL);
            // vimeo_id is always sent empty.
            entity.addTextBody("vimeo_id", "");
            entity.addTextBody("academic_year", academic_year);
            // Each image becomes its own images[] part, named after the file and typed from its
            // extension by getFileType; with no images only the text fields are sent.
            if(imageList!=null && imageList.size()!=0){
                for(int i=0;i<imageList.size();i++){
                    File file = new File(imageList.get(i).getUrl());
                    entity.addBinaryBody("images[]", file,ContentType.create(getFileType(imageList.get(i).getUrl())),file.getName());

                }
            }

            apiCalls.postFormObjectRequestApi(this, api_url, entity,
                    new ResponseCallbackCustom() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("Result", result);
                            try {
                                Utils.hideLoader();
                                Intent resultIntent = new Intent();
                                // The caller receives isNewPost as the string "true", not as a
                                // boolean extra.
                                resultIntent.putExtra("isNewPost", "true");
                                setResult(Activity.RESULT_OK, resultIntent);
                                finish();

                            } catch (Exception e) {
                                Utils.hideLoader();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            Log.e("Error", "" + error);
                            Utils.hideLoader();
                        }
                    });
        } catch (Exception e) {
            Utils.hideLoader();
            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a path's extension to a MIME type, case-sensitively: "/sdcard/a.png" gives image/png
     * and "/sdcard/a.jpg" gives image/jpeg, but "/sdcard/a.JPG" takes the else branch. A path with
     * no dot makes lastIndexOf return -1 and substring throw, and createShare's catch turns that
     * into a toast.
     */
    private String getFileType(String substring) {
        String name = substring.substring(substring.lastIndexOf("."));
        if(name.equals(".png")){
            return "image/png";
        }else if(name.equals(".jpeg") || name.equals(".jpg")){
            return "image/jpeg";
        }else{
            return "";
        }
    }

    /**
     * Fills the header from stored preferences; user_image holds the avatar as Base64 text, which
     * is decoded to bytes and then to a bitmap.
     */
    private void setValues() {
        String userName = Utils.getDefaults("user_name", this);
        String img = Utils.getDefaults("user_image", this);
        Log.e("Image URL", img);
        tvUserName.setText(userName);
        byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // decodeByteArray returns null when the bytes are not a decodable image, so the
        // placeholder is shown instead.
        if (decodedByte != null) {
            // The avatar is shown at a fixed 120x120. createScaledBitmap can return the same
            // object when the size already matches, so the source is recycled only when a new
            // bitmap was made; otherwise the displayed bitmap itself would be freed.
            Bitmap scaled = Bitmap.createScaledBitmap(decodedByte, 120, 120, false);
            userImage.setImageBitmap(scaled);
            if (scaled != decodedByte) {
                decodedByte.recycle();
            }
        } else {
            userImage.setImageResource(R.drawable.noimage);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, leaving imageList as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ID_GALLERY) {
                tvLabelImages.setVisibility(View.VISIBLE);
                String imageURL = data.getStringExtra("imageURL");
                // ImageBrowse ends each path with a comma, and String.split drops trailing empty
                // strings, so "a.jpg,b.png," yields two paths.
                List<String> fileNameList = Arrays.asList(imageURL.split(","));
                // New picks are appended to earlier ones rather than replacing them.
                if(imageList==null){
                    imageList = new ArrayList<>();

                }
                for (int i = 0; i < fileNameList.size(); i++) {
                    FilesListModel filesListModel = new FilesListModel(fileNameList.get(i), "", "");
                    imageList.add(filesListModel);
                }
                Log.e("List Size", "" + imageList.size());
                // A new adapter is built over the same imageList on every pick, so removing an
                // entry through itemClose also changes what createShare uploads.
                browsePhotosListAdapter = new BrowsePhotosListAdapter(true, imageList, CreateNewPostActivity.this, new BrowsePhotosListAdapter.ItemClickAdapterListener() {
                    @Override
                    public void itemClick(View view, int pos) {

                    }

                    @Override
                    public void itemClose(View view, int pos) {
                        // pos is used directly as an index into imageList, the list the adapter
                        // was given.
                        imageList.remove(pos);
                        browsePhotosListAdapter.notifyDataSetChanged();

                    }
                });
                rvImageList.setAdapter(browsePhotosListAdapter);

            }

        }
    }

    /**
     * Opens a dialog for a YouTube link. On OK the trimmed text is stored in youtubeURL before
     * validation, so createShare sends it even when Utils.getYoutubeVideoId finds no id; the
     * preview appears only when an id is found.
     */
    public void pasteYuoTubeURL() {
        final Dialog dialog_warning = new Dialog(CreateNewPostActivity.this);
        dialog_warning.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_warning.setCancelable(false);
        dialog_warning.setContentView(R.layout.custom_alert_dialog_box_message);

        final EditText edtUrl = dialog_warning.findViewById(R.id.edt_url);
        TextView tv_ok = dialog_warning.findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                youtubeURL = edtUrl.getText().toString().trim();
                String video_id = Utils.getYoutubeVideoId(youtubeURL);

                if (video_id != null && !video_id.equals("")) {
                    // The preview comes from YouTube's thumbnail host, with the video id placed in
                    // the image path.
                    String img_url = "https://img.youtube.com/vi/" + video_id + "/0.jpg"; // thumbnail image of the video

                    llYouTubeUrl.setVisibility(View.VISIBLE);
                    Glide.with(CreateNewPostActivity.this)
                            .load(img_url)
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.noimage)
                            .into(ivYouTube);
                } else {
                    Toast.makeText(CreateNewPostActivity.this, "Invalid youtube url", Toast.LENGTH_SHORT).show();
                    llYouTubeUrl.setVisibility(View.GONE);
                }
                // The dialog closes on OK whether or not the link was valid.
                dialog_warning.dismiss();
            }
        });

        // Clears the dialog's default window background so only the custom layout is drawn.
        dialog_warning.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_warning.setCanceledOnTouchOutside(true);
        dialog_warning.show();
    }


}
