/*
 * Shows one received message: the sender's initial and name, the date, the subject, the body and
 * its attachments. setImages, setFiles and setAudio each filter attachmentList by type into their
 * own three-column grid and hide their section when nothing matches. Tapping an image opens
 * ImageSliderDialogFragment with the key "message_read", which makes the dialog read the public
 * static imageList built here. Tapping a file opens its URL with ACTION_VIEW, and tapping an audio
 * item starts PlayAudioActivity with the URL.
 */
package cyvarex.akiraplc.com.smartschool.newcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.message.ChatAttachment;
import cyvarex.akiraplc.com.smartschool.model.message.ChatMessage;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AudioListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.BrowsePhotosListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.MessageFilesListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.model.AudioModel;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class MessageReadActivity extends AppCompatActivity {

    ChatMessage chatMessage;
    TextView tvNameLogo, tvName, tvTime, tvSubject, tvMessage;
    LinearLayoutManager linearLayoutManagerImages, linearLayoutManagerFiles, linearLayoutManagerAudio;
    RecyclerView rvImageList, rvFiles, rvAudio;
    /**
     * Static so the gallery dialog can read it; setImages replaces it with a new list each time it
     * runs.
     */
    public static List<FilesListModel> imageList;
    List<ChatAttachment> attachmentList;
    List<FilesModel> filesList;
    List<AudioModel> audioList;
    BrowsePhotosListAdapter browsePhotosListAdapter;
    MessageFilesListAdapter filesListAdapter;
    AudioListAdapter audioListAdapter;
    LinearLayout llImages, llDoc, llAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_read);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The intent must carry a serialized ChatMessage under "data", because its attachment list
        // is read straight away.
        chatMessage = (ChatMessage) getIntent().getSerializableExtra("data");
        attachmentList = chatMessage.getAttachmentList();

        rvImageList = (RecyclerView) findViewById(R.id.rv_image_list);
        // GridLayoutManager extends LinearLayoutManager, so this field type holds a three-column
        // grid.
        linearLayoutManagerImages = new GridLayoutManager(this, 3);
        rvImageList.setLayoutManager(linearLayoutManagerImages);

        rvFiles = (RecyclerView) findViewById(R.id.rv_files);
        linearLayoutManagerFiles = new GridLayoutManager(this, 3);
        rvFiles.setLayoutManager(linearLayoutManagerFiles);

        rvAudio = (RecyclerView) findViewById(R.id.rv_audio);
        linearLayoutManagerAudio = new GridLayoutManager(this, 3);
        rvAudio.setLayoutManager(linearLayoutManagerAudio);

        tvNameLogo = (TextView) findViewById(R.id.tv_name_logo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llImages = (LinearLayout) findViewById(R.id.ll_images);
        llDoc = (LinearLayout) findViewById(R.id.ll_doc);
        llAudio = (LinearLayout) findViewById(R.id.ll_audio);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvSubject = (TextView) findViewById(R.id.tv_subject);

        // Runs after every view lookup above, since each step writes to those views.
        setValues();
        setImages();
        setFiles();
        setAudio();

    }

    private void setValues() {


        // Uses the first character of the trimmed sender name as the avatar letter; for example, "
        // Admin" shows "A".
        tvNameLogo.setText(String.valueOf(chatMessage.getSenderName().trim().charAt(0)));
        tvName.setText(chatMessage.getSenderName());
        // "Just Now" is shown as it is. Any other value is reformatted from "dd/MM/yyyy HH:mm" to
        // "dd/MM/yyyy", which drops the time.
        if (chatMessage.getDate().equalsIgnoreCase("Just Now")) {
            tvTime.setText(chatMessage.getDate());
        } else {
            try {
                String date = Utils.formatDates(chatMessage.getDate(), "dd/MM/yyyy HH:mm",
                        "dd/MM/yyyy");
                tvTime.setText(date);
            } catch (Exception e) {
                // On a parse failure, the stack trace is printed and the time view keeps its
                // layout text.
                e.printStackTrace();
            }
        }
        tvSubject.setText(chatMessage.getSubject());
        tvMessage.setText(chatMessage.getMessage());
    }

    private void setImages() {

        imageList = new ArrayList<FilesListModel>();
        for (int i = 0; i < attachmentList.size(); i++) {
            if (attachmentList.get(i).getType().equals("image")) {
                // Built from name, type and attachment id, and only for attachments of type
                // "image".
                FilesListModel galleryImage = new FilesListModel(
                        attachmentList.get(i).getName(),
                        attachmentList.get(i).getType(),
                        attachmentList.get(i).getAttachment_id());
                imageList.add(galleryImage);
            }
        }
        // Shows the images section only when at least one image attachment exists.
        if (imageList != null & imageList.size() != 0) {
            llImages.setVisibility(View.VISIBLE);
            browsePhotosListAdapter = new BrowsePhotosListAdapter(false, imageList, this,
                    new BrowsePhotosListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {
                    // These keys match what ImageSliderDialogFragment reads: the tapped index and
                    // the caller key.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("from", "message_read");
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ImageSliderDialogFragment newFragment = ImageSliderDialogFragment.newInstance();
                    newFragment.setArguments(bundle);
                    // Shown under the tag "slideshow" through a new transaction on the support
                    // fragment manager.
                    newFragment.show(ft, "slideshow");
                }

                @Override
                public void itemClose(View v, int position) {

                }
            });
            rvImageList.setAdapter(browsePhotosListAdapter);
        } else {
            llImages.setVisibility(View.GONE);
        }
    }

    private void setFiles() {
        filesList = new ArrayList<FilesModel>();
        for (int i = 0; i < attachmentList.size(); i++) {
            String type = attachmentList.get(i).getType();
            // Image, video and audio are skipped here and any other type counts as a document, so
            // video attachments appear in none of the three sections.
            if (type.equals("image") || type.equals("video") || type.equals("audio")) {

            } else {
                FilesModel galleryImage = new FilesModel(
                        attachmentList.get(i).getName(),
                        attachmentList.get(i).getType());
                filesList.add(galleryImage);
            }
        }
        if (filesList != null & filesList.size() != 0) {
            llDoc.setVisibility(View.VISIBLE);
            filesListAdapter = new MessageFilesListAdapter(filesList, this,
                    new MessageFilesListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {

                    // Hands the file URL to whichever installed app handles ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(filesList.get(position).getUrl()));
                    startActivity(intent);
                }
            });
            rvFiles.setAdapter(filesListAdapter);
        } else {
            llDoc.setVisibility(View.GONE);
        }
    }

    private void setAudio() {
        audioList = new ArrayList<AudioModel>();
        for (int i = 0; i < attachmentList.size(); i++) {
            // Only "audio" attachments are collected; the second AudioModel argument is always 0
            // here.
            if (attachmentList.get(i).getType().equals("audio")) {
                AudioModel picturesModel = new AudioModel(
                        attachmentList.get(i).getName(),
                        0
                );
                audioList.add(picturesModel);
            }

        }
        if (audioList != null & audioList.size() != 0) {
            llAudio.setVisibility(View.VISIBLE);
            audioListAdapter = new AudioListAdapter(audioList, this,
                    new AudioListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {
                    // The audio URL goes to PlayAudioActivity under the extra key "Url".
                    Intent browseLibrary = new Intent(MessageReadActivity.this,
                            PlayAudioActivity.class);
                    browseLibrary.putExtra(
                            "Url", audioList.get(position).getUrl());
                    startActivity(browseLibrary);
                }
            });
            rvAudio.setAdapter(audioListAdapter);
        } else {
            llAudio.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
