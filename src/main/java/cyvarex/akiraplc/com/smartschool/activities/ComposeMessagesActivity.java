/*
 * Composes a message to recipients chosen on earlier screens, with optional gallery pictures.
 * readRecipients fills the course, class, division and student id lists once. Picked pictures are
 * copied to the cache and added to images, which the strip adapter shows. Send clears
 * attachmentIds and calls uploadImage(0). Each upload's callback starts the next upload, and after
 * the last picture sendMessage posts the text with the collected ids. ApiInProgress blocks a
 * second Send until sendMessage gets an answer or failed() resets the flag.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.MessageImagePicAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEditTextMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.MessageImageClickCallback;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.MyImage;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Writes a message to the recipients picked before it (courses, classes, divisions or single
 * students, told apart by the "from" extra), with pictures from the gallery. Send uploads each
 * picture (api_v2/upload_attachment), then sends the message with their attachment ids
 * (mobile/announcement/sendMessage, the body AudioRecordActivity also sends).
 */
public class ComposeMessagesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the picture chooser, checked again in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private GilroyTextViewMedium tvRecipients;
    private GilroyEditTextMedium etSubject, etMessage;
    private GilroyButtonBold btnAddImage, btnSend;
    private RecyclerView rvImages;
    private ProgressBar progressBar;
    private ApiCalls apiCalls;
    private MessageImagePicAdapter imageAdapter;
    /**
     * The same list is handed to imageAdapter, so adding a picture and notifying the adapter shows
     * it in the strip.
     */
    private ArrayList<MyImage> images = new ArrayList<>();
    /**
     * Cleared at each Send and filled in upload order. Because uploads run one at a time, entry i
     * belongs to picture i.
     */
    private ArrayList<Integer> attachmentIds = new ArrayList<>();

    /**
     * Each list starts empty and may be replaced by the intent's list. sendMessage sends an empty
     * list as [0], except studentIds.
     */
    private ArrayList<Integer> courseIds = new ArrayList<>();
    private ArrayList<Integer> classIds = new ArrayList<>();
    private ArrayList<Integer> divisionIds = new ArrayList<>();
    private ArrayList<Integer> studentIds = new ArrayList<>();
    private boolean ApiInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_messages);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRecipients = findViewById(R.id.tv_recipients);
        etSubject = findViewById(R.id.et_subject);
        etMessage = findViewById(R.id.et_message);
        btnAddImage = findViewById(R.id.btn_add_image);
        btnSend = findViewById(R.id.btn_send);
        rvImages = findViewById(R.id.rv_images);
        progressBar = findViewById(R.id.progress);
        apiCalls = new ApiCalls();

        // Must run after tvRecipients is found above, since it writes the recipients line.
        readRecipients(getIntent());

        imageAdapter = new MessageImagePicAdapter(this, images, new MessageImageClickCallback() {
            @Override
            public void onItemClick(View v, int position, Object item) {
            }

            @Override
            public void onItemClose(View v, int position, Object item) {
            }
        });
        // A horizontal strip of the picked pictures.
        rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvImages.setAdapter(imageAdapter);
        btnAddImage.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * The extras each picker sends: "Courseids" and "Coursename" (courses); with "courseid",
     * "Classids" and "classnames" (classes); with "Divids" and "Divnames" (divisions); or
     * "course_id", "std_id", "div_id", "student_id" and "student_name" (students).
     */
    private void readRecipients(Intent intent) {
        // A missing or unrecognised "from" leaves all id lists empty and the recipients line
        // blank.
        String from = intent.getStringExtra("from");
        ArrayList<String> names = null;
        if ("courses".equals(from)) {
            courseIds = list(intent.getIntegerArrayListExtra("Courseids"));
            names = intent.getStringArrayListExtra("Coursename");
        } else if ("classes".equals(from) || "divisions".equals(from)) {
            courseIds = list(intent.getIntegerArrayListExtra("courseid"));
            classIds = list(intent.getIntegerArrayListExtra("Classids"));
            names = intent.getStringArrayListExtra("classnames");
            if ("divisions".equals(from)) {
                divisionIds = list(intent.getIntegerArrayListExtra("Divids"));
                ArrayList<String> divisions = intent.getStringArrayListExtra("Divnames");
                // With exactly one class name, each division name gets that class's name in front.
                // For example, class "5" with divisions ["A","B"] gives "5 A" and "5 B". With
                // several classes the division names stay bare. The intent's own list is changed
                // in place.
                if (names != null && names.size() == 1 && divisions != null) {
                    for (int i = 0; i < divisions.size(); i++) {
                        divisions.set(i, names.get(0) + " " + divisions.get(i));
                    }
                }
                // For divisions the label lists only the divisions, but classIds are still sent.
                names = divisions;
            }
        } else if ("Student list".equals(from)) {
            // The student picker passes its course, class and division as single string ids, each
            // added as the only entry of its list.
            addId(courseIds, intent.getStringExtra("course_id"));
            addId(classIds, intent.getStringExtra("std_id"));
            addId(divisionIds, intent.getStringExtra("div_id"));
            studentIds = list(intent.getIntegerArrayListExtra("student_id"));
            names = intent.getStringArrayListExtra("student_name");
        }
        String word = null;
        // Joins the names with ", ". For example ["Ann","Ben"] gives "Ann, Ben". A null or empty
        // list leaves word null, which shows as "".
        for (int i = 0; names != null && i < names.size(); i++) {
            word = word == null ? names.get(i) : word.concat(", " + names.get(i));
        }
        tvRecipients.setText(getString(R.string.msg_to, word == null ? "" : word));
    }

    /**
     * Replaces a missing extra with an empty list, so isEmpty and the JSONArray calls later always
     * have a list to work on.
     */
    private ArrayList<Integer> list(ArrayList<Integer> ids) {
        return ids == null ? new ArrayList<Integer>() : ids;
    }

    /** The pickers pass a single id as a String, "" when none was chosen. */
    private void addId(ArrayList<Integer> ids, String id) {
        if (id != null && !id.isEmpty()) {
            ids.add(Integer.parseInt(id));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnAddImage) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.msg_add_picture)), PICK_IMAGE);
        } else if (v == btnSend) {
            // Send needs either non-blank text or at least one picture; a subject alone is not
            // enough. Whitespace-only text counts as empty.
            if (etMessage.getText().toString().trim().isEmpty() && images.isEmpty()) {
                etMessage.setError(getString(R.string.msg_empty));
            } else if (!ApiInProgress) {
                ApiInProgress = true;
                progressBar.setVisibility(View.VISIBLE);
                // Emptied so that a new attempt after a failure does not carry ids from the
                // earlier try. Every picture is uploaded again.
                attachmentIds.clear();
                uploadImage(0);
            }
        }
    }

    /**
     * The picked picture is copied to this app's cache (a content Uri may not outlive the
     * result), and shown in the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                // Keeps only the part after the last '/' of the Uri's last segment, with
                // "picture.jpg" if there is none. The millisecond prefix on the next line keeps
                // two picks of the same picture in separate files.
                String name = uri.getLastPathSegment() == null ? "picture.jpg" : new File(uri.getLastPathSegment()).getName();
                File file = new File(getCacheDir(), System.currentTimeMillis() + name);
                // try-with-resources closes both streams, even when the copy fails.
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                MyImage image = new MyImage(file.getAbsolutePath());
                images.add(image);
                imageAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads the pictures one after another as multipart field "ufile", keeping the
     * "attachment_id" of each answer; after the last one the message is sent.
     */
    private void uploadImage(final int index) {
        // The recursion ends here. Past the last picture, or straight away when there are none,
        // the message itself is sent.
        if (index >= images.size()) {
            sendMessage();
            return;
        }
        try {
            String url = Utils.getDefaults("base_url", this) + "api_v2/upload_attachment";
            File file = new File(images.get(index).getPath());
            // The content type is guessed from the file extension; an unknown extension is sent as
            // image/jpeg.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.addBinaryBody("ufile", file, ContentType.create(type == null ? "image/jpeg" : type), file.getName());
            apiCalls.postFormObjectRequestApi(this, url, builder, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // The next upload starts only after this answer, which keeps the ids in
                        // picture order. An answer without result.attachment_id throws and goes to
                        // failed(), which stops the chain.
                        attachmentIds.add(new JSONObject(response).getJSONObject("result").getInt("attachment_id"));
                        uploadImage(index + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    failed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failed();
        }
    }

    /**
     * Body: {"params": {type, course_ids, standard_ids, division_ids, student_ids, message:
     * {subject, body, attachment_ids}}}; a list not chosen goes as [0]. Status "Success" returns
     * to the home screen.
     */
    private void sendMessage() {
        try {
            String url = Utils.getDefaults("base_url", this) + "mobile/announcement/sendMessage";
            JSONObject params = new JSONObject();
            params.put("type", false);
            params.put("course_ids", ids(courseIds));
            params.put("standard_ids", ids(classIds));
            params.put("division_ids", ids(divisionIds));
            // Unlike the three lists above, student ids go out as they are, an empty list
            // included.
            params.put("student_ids", new JSONArray(studentIds));
            JSONObject message = new JSONObject();
            // A blank subject is left out, so the lists show "No Subject".
            String subject = etSubject.getText().toString().trim();
            message.put("subject", subject.isEmpty() ? null : subject);
            message.put("body", etMessage.getText().toString().trim());
            message.put("attachment_ids", new JSONArray(attachmentIds));
            params.put("message", message);
            JSONObject request = new JSONObject();
            request.put("params", params);
            apiCalls.postStringRequestApi(this, url, request, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // The flag and the progress bar are reset for any reply, so Send works again
                    // if the server refuses.
                    ApiInProgress = false;
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        if (responseObject.has("result") && "Success".equalsIgnoreCase(
                                responseObject.getJSONObject("result").getString("status"))) {
                            Toast.makeText(ComposeMessagesActivity.this, R.string.msg_sent, Toast.LENGTH_SHORT).show();
                            // NEW_TASK with CLEAR_TASK empties the task, so Back from the home
                            // screen does not return to the composer or the recipient pickers.
                            Intent intent = new Intent(ComposeMessagesActivity.this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // A reply without status "Success" is expected to carry error.message.
                            // If it does not, the JSON exception leads to the generic failed()
                            // dialog.
                            Utils.showDialog(ComposeMessagesActivity.this,
                                    responseObject.getJSONObject("error").getString("message"), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    failed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failed();
        }
    }

    private JSONArray ids(ArrayList<Integer> list) {
        // For example, [] becomes [0] and [3, 7] stays [3, 7].
        return list.isEmpty() ? new JSONArray().put(0) : new JSONArray(list);
    }

    /**
     * Resets the busy flag so Send can be tapped again. Whatever was already uploaded is uploaded
     * again on the next Send, because attachmentIds is cleared.
     */
    private void failed() {
        ApiInProgress = false;
        progressBar.setVisibility(View.GONE);
        Utils.showDialog(this, getString(R.string.something_went_wrong), new ConfirmationCallBck() {
            @Override
            public void OK() {
            }
        });
    }
}
