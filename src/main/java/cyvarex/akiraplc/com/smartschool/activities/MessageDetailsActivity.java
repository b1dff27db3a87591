/*
 * Shows one message in detail, using values passed in the launching Intent. These are the sender
 * name with a one-letter avatar, the text, the date cut down to day, month and year, and either an
 * image loaded with Picasso or a video page loaded in a WebView. onCreate binds the views and
 * stores the Intent in the intents field before setDetails reads its extras. setDetails also sets
 * dat, the media URL that a tap on the image or the play area hands to fullScreenPopup for a
 * zoomable full-screen view.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.squareup.picasso.Picasso;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.MyWebClient;
import cyvarex.akiraplc.com.smartschool.adapter.WebBrowser;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.model.message.ChatMessage;
import cyvarex.akiraplc.com.smartschool.model.message.Message;
import cyvarex.akiraplc.com.smartschool.model.messagechannel.MessageChannelResult;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class MessageDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivMedia;
    private ChatMessage data;
    private GilroyTextviewThin tvContent, tvDate;
    private RelativeLayout rlPlayHolder, rlPlay;
    private GilroyTextViewMedium tvMessage,toolbarHeading,tvLetter;
    private GilroyTextViewBold tvName;
    private Message messageData;
    /**
     * Read from the "pos" extra, 0 when the extra is missing; 1 selects the layout with the play
     * area.
     */
    private  int type;

    private VideoView videoView;


    /**
     * Media URL from the "images" or "videos" extra, kept for the tap handler; it stays null when
     * neither known media type is passed.
     */
    private  String dat;
    private ApiCalls apiCalls;
    private ProgressBar progressBar;
    private WebView wbvideo;
    private MessageChannelResult messageListItem;


    private Intent intents;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        apiCalls  = new ApiCalls();


        // This local variable hides the intents field; the field itself is assigned in the try
        // below, and setDetails depends on that assignment.
        Intent intents = getIntent();
        if (intents.hasExtra("message_object") )
            messageListItem = (MessageChannelResult) intents.getSerializableExtra("message_object");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarHeading = findViewById(R.id.action_header);
        rlPlay = findViewById(R.id.rl_play);
        videoView = findViewById(R.id.videoview);
        ivMedia = findViewById(R.id.iv_media);
        rlPlayHolder = findViewById(R.id.play_holder);
        tvMessage = findViewById(R.id.tv_message);
        tvName = findViewById(R.id.tv_name);
        tvLetter = findViewById(R.id.tv_letter);
        tvContent = findViewById(R.id.tv_content);
        tvDate = findViewById(R.id.tv_date);
        progressBar = findViewById(R.id.progress);
        wbvideo = findViewById(R.id.wb_video);


        rlPlay.setOnClickListener(this);
        ivMedia.setOnClickListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            this.intents = getIntent();
           type = this.intents.getIntExtra("pos", 0);

        }catch (Exception e){

            e.printStackTrace();
        }


       // setDetails runs after this and makes rlPlayHolder visible in every case and tvMessage
       // visible whenever a message is present, so this branch mainly decides whether rlPlay is
       // shown.
       if (type == 1) {
           tvMessage.setVisibility(View.GONE);
           rlPlayHolder.setVisibility(View.VISIBLE);
           rlPlay.setVisibility(View.VISIBLE);
       }
       else{
           tvMessage.setVisibility(View.VISIBLE);
           rlPlay.setVisibility(View.GONE);
           rlPlayHolder.setVisibility(View.GONE);

       }

        setDetails();

    }

    @SuppressLint("SetTextI18n")
    private void setDetails() {


        String types = intents.getStringExtra("types");
        String dates = intents.getStringExtra("sent date");
        String name = intents.getStringExtra("sender name");
        String message = intents.getStringExtra("message");
        String subject = intents.getStringExtra("subject");



        if (name != null){
            // The avatar letter is the first character of the sender name, for example "Principal"
            // gives "P"; an empty name leaves the letter blank.
            String names = name.isEmpty() ? "" : String.valueOf(name.charAt(0));
            tvLetter.setText(names);
            tvName.setText(name);

            toolbarHeading.setText(name);

        }

        rlPlayHolder.setVisibility(View.VISIBLE);


        if (message != null) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }

        if (dates != null){
            // The sent date comes with hours and minutes; only day, month and year are shown.
            String dateTime = Utils.formatDates(dates, "dd/MM/yyyy HH:mm", "dd/MM/yyyy");
            tvDate.setText(dateTime);

        }


        if (types != null) {
            if (types.equalsIgnoreCase("image_type")) {

                dat = intents.getStringExtra("images");
                wbvideo.setVisibility(View.GONE);
                ivMedia.setVisibility(View.VISIBLE);

                // Scales the image to fit inside 600 by 200 pixels while keeping its aspect ratio,
                // with the noimage drawable shown while loading and on error.
                Picasso.with(getApplicationContext()).
                        load(dat).
                        placeholder(R.drawable.noimage).
                        error(R.drawable.noimage).
                        resize(600, 200).
                        centerInside().
                        into(ivMedia);

            } else if (types.equalsIgnoreCase("video_type")) {

                dat = intents.getStringExtra("videos");

                ivMedia.setVisibility(View.GONE);
                wbvideo.setVisibility(View.VISIBLE);
                // An initial scale of 1 together with overview mode and a wide viewport lets the
                // page zoom out to fit its width on screen.
                wbvideo.setInitialScale(1);
                wbvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
                wbvideo.setWebViewClient(new WebBrowser());
                wbvideo.setWebChromeClient(new MyWebClient(this));
                WebSettings webSettings = wbvideo.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // Lets the video page start playback without a tap.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
                webSettings.setAllowContentAccess(true);
                webSettings.setEnableSmoothTransition(true);
                webSettings.setLoadsImagesAutomatically(true);
                // enable auto-resizing
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setSupportMultipleWindows(true);
                webSettings.setDomStorageEnabled(true);
                wbvideo.loadUrl(dat);

            }
        }  }

    @Override
    public void onClick(View view) {
        // The play area and the image both open the same popup with dat, whichever media type set
        // it.
        if (view == rlPlay) {
            fullScreenPopup(dat);
        }
        if (view == ivMedia) {
            fullScreenPopup(dat);
        }
    }


    /**
     * Shows dat full screen in a focusable popup over ll_main and loads it into the popup's image
     * with Picasso. Pinch-to-zoom is attached only after a successful load, so a failed load gets
     * no zoom handler; a null or empty URL shows the noimage drawable instead.
     */
    private void fullScreenPopup(String dat) {

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_view_full_image, null);
        // The true flag makes the popup focusable, so it takes touches and the back key.
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // A background drawable is set so that the outside-touch setting below can dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Closes the popup window when touch outside.
        popupWindow.setOutsideTouchable(true);

        // Show our popup window.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);


        final ImageView ivFullImage = (ImageView) popupView.findViewById(R.id.iv_image);

        if (dat != null) {
            if (!dat.equals("")) {
                Picasso.with(this).
                        load(dat).
                        into(ivFullImage, new com.squareup.picasso.Callback() {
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



}
