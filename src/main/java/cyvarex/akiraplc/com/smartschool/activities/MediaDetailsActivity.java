/*
 * Shows one timeline post received in the intent: its author, date, description, a grid of its
 * media, its like and comment counts, and its comments fetched from the server. The post object is
 * shared state: liking, sending a comment and deleting a comment change it in place as well as on
 * screen. The toolbar arrow and the back key return it to the caller with keyDelete "false", while
 * a successful post deletion returns only keyDelete "true". Every request goes through ApiCalls
 * with a JSON body, posted to a URL built from the stored base_url, and answers through a
 * ResponseCallbackCustom. onCreate runs init before the fetches, because fetchTimeline writes into
 * the views that init looks up.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.CommentListAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEditTextMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.comments.CommentsData;
import cyvarex.akiraplc.com.smartschool.model.comments.CommentsDataModel;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineContent;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineData;
import cyvarex.akiraplc.com.smartschool.newcode.TimeLineImageSliderDialogFragment;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AdapterTimeLIneMedia;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Serves as the click listener for the like, send, share, delete and play views wired in init;
 * onClick tells them apart by object identity.
 */
public class MediaDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivMedia, ivLike, ivComment, ivShare, ivSendMessage, ivThumbnail, ivDelete;
    private GilroyTextViewMedium tvDate, tvHeader, tvDescription, tvError;
    private GilroyTextViewBold tvType, tvUserName, tvLikeCount, tvCommentCount, tvPostType;
    private CircleImageView ivUser;
    private LinearLayout llLike, llCommentCount, llLikeCount, llTotalCounts, llShare;
    private YouTubePlayerView wbVideo;
    private RecyclerView rvComment;
    private GilroyEditTextMedium tvMessage;
    private ApiCalls apiCalls;
    private CommentListAdapter commentListAdapter;
    private CommentsDataModel commentsDataModel;
    private TimeLineData timeLineData;
    private RelativeLayout rlPlay;
    /**
     * Public and static; itemClick sets it just before opening the slider dialog, whose arguments
     * carry only the tapped position.
     */
    public static List<TimeLineContent> mediaList;
    AdapterTimeLIneMedia adapterTimeLIneMedia;
    RecyclerView rvMediaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvHeader = toolbar.findViewById(R.id.action_header);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The arrow hands back the possibly changed post under "timeline_data", so likes and
        // comment counts made here can reach the caller; onKeyDown builds the same result for the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("timeline_data", timeLineData);
                intent.putExtra("keyDelete", "false");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        apiCalls = new ApiCalls();
        // Must precede the fetches, which write into the fields init fills.
        init();
        // May be null when the extra is absent; fetchTimeline then leaves every view at its layout
        // default.
        timeLineData = (TimeLineData) getIntent().getSerializableExtra("timeline_data");
        // Offline, only a toast is shown and no post details or comments are filled in.
        if (Utils.hasInternetAccess(MediaDetailsActivity.this)) {
            fetchTimeline();
            fetchComments();
        } else {
            Toast.makeText(MediaDetailsActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchTimeline() {
        if (timeLineData != null) {
            // The delete icon shows when the post's user id equals the stored user_id, or when the
            // stored user_type is "admin" in any case; otherwise it is removed from the layout.
            if (timeLineData.getUserId().equals(Utils.getDefaults("user_id", MediaDetailsActivity.this))) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                if (Utils.getDefaults("user_type", MediaDetailsActivity.this).equalsIgnoreCase("admin")) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
            if (timeLineData.getUserName() != null) {
                if (timeLineData.getUserName() != null) {
                    String name;
                    // Names of 10 or more characters are cut to their first 10 plus "...":
                    // "ABCDEFGHIJKL" becomes "ABCDEFGHIJ...", and a name of exactly 10 characters
                    // also gains "...".
                    if (timeLineData.getUserName().length() >= 10) {
                        name = (timeLineData.getUserName()).substring(0, 10) + "...";
                        tvUserName.setText(name);
                    } else {
                        name = timeLineData.getUserName();
                        tvUserName.setText(name);
                    }
                }
            }
            if (timeLineData.getUserPhoto() != null) {
                // The avatar is scaled to fit and center-cropped, with the noimage drawable shown
                // while loading and on error.
                Picasso.with(this.getApplicationContext()).load(timeLineData.getUserPhoto()).fit().centerCrop()
                        .placeholder(R.drawable.noimage)
                        .error(R.drawable.noimage)
                        .into(ivUser);
            }
            // For a non-null post type, only "Share" (any case) changes the label, to "Shared a";
            // other values keep the layout's text.
            if (timeLineData.getPostType() != null) {
                if (timeLineData.getPostType() != null) {
                    if (timeLineData.getPostType().equalsIgnoreCase("Share")) {
                        tvPostType.setText("Shared a");
                    }
                } else {
                    tvPostType.setText("posted a");
                }
            }
            if (timeLineData.getDate() != null) {
                try {
                    // The server's "yyyy-MM-dd HH:mm:ss" form is turned into the display pattern
                    // before Utils.judoTimes sees it; any parse or format exception is printed and
                    // the date view keeps its layout text.
                    String date = Utils.formatDate(timeLineData.getDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                    tvDate.setText(Utils.judoTimes(date, MediaDetailsActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvDescription.setText(timeLineData.getDescription());
            // The type as the timeline row names it: a post without content is a "Status", else
            // its first item tells a "Photo" from a "Video". Sharing reads it back.
            tvType.setText(timeLineData.getContent().isEmpty() ? "Status"
                    : "image".equalsIgnoreCase(timeLineData.getContent().get(0).getType()) ? "Photo" : "Video");

            // The post's content items feed the two-column media grid.
            setMediaList(timeLineData.getContent());

            setLikeAndCommentDetsila();
        }
    }

    /**
     * Sets the like icon from youLiked ("true" in any case means filled heart) and shows or hides
     * the like and comment counts. Each count ends up visible only when it is nonzero, because the
     * per-count checks after the combined one overwrite its result. Example: 3 likes and 0
     * comments first hides all three rows, then shows the total row and the like row with "3", and
     * leaves the comment row invisible.
     */
    private void setLikeAndCommentDetsila() {
        if (timeLineData.getYouLiked() != null) {
            if (timeLineData.getYouLiked().equalsIgnoreCase("true")) {
                ivLike.setImageResource(R.drawable.ic_color_heart);
            } else {
                ivLike.setImageResource(R.drawable.fav_icn);
            }
        }
        // This combined branch handles only the case where both counts are nonzero; the two checks
        // below settle each row on its own.
        if (timeLineData.getLikes() != null || timeLineData.getComments() != null) {
            if (timeLineData.getLikes() != 0 && timeLineData.getComments() != 0) {
                llTotalCounts.setVisibility(View.VISIBLE);
                llLikeCount.setVisibility(View.VISIBLE);
                llCommentCount.setVisibility(View.VISIBLE);
                tvLikeCount.setText(timeLineData.getLikes().toString());
                tvCommentCount.setText(timeLineData.getComments().toString());
            } else {
                llTotalCounts.setVisibility(View.INVISIBLE);
                llLikeCount.setVisibility(View.INVISIBLE);
                llCommentCount.setVisibility(View.INVISIBLE);
            }
            if (timeLineData.getLikes() != 0) {
                llTotalCounts.setVisibility(View.VISIBLE);
                llLikeCount.setVisibility(View.VISIBLE);
                tvLikeCount.setText(timeLineData.getLikes().toString());
            } else {
                llLikeCount.setVisibility(View.INVISIBLE);
            }

            if (timeLineData.getComments() != 0) {
                llTotalCounts.setVisibility(View.VISIBLE);
                llCommentCount.setVisibility(View.VISIBLE);
                tvCommentCount.setText(timeLineData.getComments().toString());
            } else {
                llCommentCount.setVisibility(View.INVISIBLE);
            }
        }

        // GONE rather than INVISIBLE, so when both counts are 0 the counts row takes up no space
        // at all.
        if (timeLineData.getLikes() == 0 && timeLineData.getComments() == 0) {
            llTotalCounts.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the media grid for the given list; tapping an item opens the image slider at that
     * position, and its play action opens the video full screen.
     */
    private void setMediaList(final List<TimeLineContent> mediaList2) {
        adapterTimeLIneMedia = new AdapterTimeLIneMedia(mediaList2, this, new AdapterTimeLIneMedia.ItemClickAdapterListener() {
            @Override
            public void itemClick(View view, int position) {
                // The slider reads the list through the static field, because only the position
                // goes into its arguments bundle.
                mediaList = mediaList2;
                Bundle dataBundle = new Bundle();
                dataBundle.putInt("position", position);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                TimeLineImageSliderDialogFragment fragment = TimeLineImageSliderDialogFragment.newInstance();
                fragment.setArguments(dataBundle);
                // The slider is shown as a dialog fragment under the tag "slideshow".
                fragment.show(ft, "slideshow");


            }

            @Override
            public void playVideo(View view, int position) {
                Intent youtubeIntent = new Intent(MediaDetailsActivity.this, YouTubeFullScreenActivity.class);
                // The tapped item's YouTube id is passed under the extra key "youtube_url".
                youtubeIntent.putExtra("youtube_url", mediaList2.get(position).getYoutubeId());
                startActivity(youtubeIntent);
            }
        });
        // A plain grid with 2 spans, whatever the variable name says.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 2);
        rvMediaList.setLayoutManager(staggeredGridLayoutManager);
        rvMediaList.setItemAnimator(new DefaultItemAnimator());
        rvMediaList.setAdapter(adapterTimeLIneMedia);
    }


    /**
     * Requests up to 20 comments for the post and, on success, replaces the comment adapter with a
     * new one. sendMessage calls it again, so the list is rebuilt after each comment is posted.
     */
    private void fetchComments() {
        try {
            String url = Utils.getDefaults("base_url", MediaDetailsActivity.this) + "api_v2/get_comments_by_post";
            JSONObject jsonObject = new JSONObject();
            // The limit is sent as the string "20", not as a number.
            jsonObject.put("limit", "20");
            // post_id is left out of the body when the post has no id.
            if (timeLineData.getId() != null) {
                jsonObject.put("post_id", timeLineData.getId());
            }
            apiCalls.postStringRequestApi(MediaDetailsActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        tvError.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // Gson maps the whole response; a null model or null result leaves the
                        // list untouched, and an empty result shows tvError with whatever text it
                        // currently holds.
                        commentsDataModel = gson.fromJson(response, CommentsDataModel.class);
                        if (commentsDataModel != null) {
                            if (commentsDataModel.getResult() != null) {
                                if (commentsDataModel.getResult().size() > 0) {
                                    tvError.setVisibility(View.GONE);
                                    // A fresh adapter is made on each successful fetch, so rows
                                    // always mirror the latest response.
                                    commentListAdapter = new CommentListAdapter(MediaDetailsActivity.this, commentsDataModel.getResult(), new RecyclerViewAdapterListener() {
                                        @Override
                                        public void emptyView(boolean emptyView) {
                                        }

                                        @Override
                                        public void onItemClick(View view, int position, Object object) {
                                            if (object instanceof CommentsData) {
                                                CommentsData data = new CommentsData();
                                                data = (CommentsData) object;
                                                // The delete menu opens only for the comment's
                                                // author (stored user_id) or for an admin user type;
                                                // for anyone else a tap does nothing.
                                                if (data.getUserId().equals(Utils.getDefaults("user_id", MediaDetailsActivity.this))) {
                                                    showMenu(view, data, position);
                                                } else {
                                                    if (Utils.getDefaults("user_type", MediaDetailsActivity.this).equalsIgnoreCase("admin")) {
                                                        showMenu(view, data, position);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    rvComment.setAdapter(commentListAdapter);
                                } else {
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                    }
                }

                // Lives inside the response callback so the adapter listener can call it; the
                // delete_menu popup's delete item asks for confirmation before deleteComment runs.
                public void showMenu(View v, final CommentsData data, final int pos) {
                    PopupMenu popup = new PopupMenu(MediaDetailsActivity.this, v);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.item_delete:
                                    Utils.showDeleteConfirmDialog(MediaDetailsActivity.this, "Do you want delete ?", new ConfirmationCallBck() {
                                        @Override
                                        public void OK() {
                                            deleteComment(data, pos);
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                            // Returning true for every item marks the click as handled.
                            return true;
                        }
                    });
                    //creating a popup menu
                    popup.inflate(R.menu.delete_menu);
                    //displaying the popup
                    popup.show();
                }

                @Override
                public void onFailure(VolleyError error) {
                    error.printStackTrace();
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to delete one comment and, only when the response's "result" is "success" in
     * any case, lowers the post's comment count and removes the row at the given adapter position.
     * Example: a count of 3 becomes 2 on screen; a count of 1 hides the comment row and stores 0.
     */
    private void deleteComment(CommentsData data, final int position) {
        try {
            String url = Utils.getDefaults("base_url", MediaDetailsActivity.this) + "api_v2/delete_comment";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("comment_id", data.getId());

            apiCalls.postStringRequestApi(MediaDetailsActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Gson gson = new Gson();
                        JSONObject object = new JSONObject(response);
                        // getString throws when "result" is missing; the catch below then leaves
                        // the list and the count unchanged.
                        String result = object.getString("result");
                        if (result.equalsIgnoreCase("success")) {
                            if (timeLineData.getComments() != null) {
                                int commentCount = timeLineData.getComments();
                                if (commentCount > 1) {
                                    --commentCount;
                                    timeLineData.setComments(commentCount);
                                    tvCommentCount.setText(String.valueOf(commentCount));
                                } else {
                                    llCommentCount.setVisibility(View.GONE);
                                    timeLineData.setComments(0);
                                }

                            }
                            // The position comes from the adapter click, so the row removed is the
                            // one the user tapped; notifyDataSetChanged redraws the whole list.
                            commentsDataModel.getResult().remove(position);
                            commentListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed delete is only logged; the comment stays on screen.
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view, tints the action icons and registers this activity as click listener;
     * rvMediaList gets its layout manager later, in setMediaList.
     */
    private void init() {
        llLike = (LinearLayout) findViewById(R.id.ll_like);
        ivMedia = (ImageView) findViewById(R.id.iv_media);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        rlPlay = (RelativeLayout) findViewById(R.id.rl_play);
        tvDate = (GilroyTextViewMedium) findViewById(R.id.tv_date);
        tvType = (GilroyTextViewBold) findViewById(R.id.tv_type);
        ivUser = (CircleImageView) findViewById(R.id.iv_userimage);
        wbVideo = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        tvUserName = (GilroyTextViewBold) findViewById(R.id.tv_username);
        tvLikeCount = (GilroyTextViewBold) findViewById(R.id.tv_likes_count);
        tvCommentCount = (GilroyTextViewBold) findViewById(R.id.tv_comment_count);
        llLikeCount = (LinearLayout) findViewById(R.id.ll_like_count);
        llCommentCount = (LinearLayout) findViewById(R.id.ll_comment_count);
        llTotalCounts = (LinearLayout) findViewById(R.id.ll_like_comment_count);
        tvError = (GilroyTextViewMedium) findViewById(R.id.tv_error);
        ivSendMessage = (ImageView) findViewById(R.id.iv_send_message);
        tvMessage = (GilroyEditTextMedium) findViewById(R.id.tv_message);
        tvDescription = (GilroyTextViewMedium) findViewById(R.id.tv_description);
        ivThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        ivDelete = findViewById(R.id.iv_delete);
        tvPostType = findViewById(R.id.tv_post_type);
        tvMessage.clearComposingText();


        // The like, comment and share icons are tinted with colorPrimary_dps unless the app name
        // equals "Smart School Pro" ignoring case; in that case the filters are cleared and the
        // drawables keep their own colours.
        if (!getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
            ivLike.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), PorterDuff.Mode.SRC_IN);
            ivComment.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), PorterDuff.Mode.SRC_IN);
            ivShare.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), PorterDuff.Mode.SRC_IN);
        } else {
            ivLike.setColorFilter(null);
            ivComment.setColorFilter(null);
            ivShare.setColorFilter(null);
        }

        ivSendMessage.setOnClickListener(this);
        rlPlay.setOnClickListener(this);
        llShare.setOnClickListener(this);

        rvComment = (RecyclerView) findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the comment list does not scroll on its own inside a
        // scrolling parent.
        rvComment.setNestedScrollingEnabled(false);

        llLike.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        rvMediaList = findViewById(R.id.rv_media_list);


    }

    @Override
    public void onClick(View v) {
        if (v == llLike) {
            // The current liked state comes from the post's youLiked string; "true" in any case
            // means this tap unlikes.
            updateLike(timeLineData.getYouLiked().equalsIgnoreCase("true"), llLike, timeLineData);
        } else if (v == rlPlay) {
            // the play area has no action here
        } else if (v == ivSendMessage) {
            // An empty box only turns the hint red. Text of spaces alone is not empty here, so it
            // is sent, trimmed to "".
            if (tvMessage.getText().toString().equalsIgnoreCase("")) {
                tvMessage.setHintTextColor(ContextCompat.getColor(this, R.color.colorRed));
            } else {
                Utils.hideKeyboard(MediaDetailsActivity.this);
                sendMessage(tvMessage.getText().toString().trim());
                // The box is cleared right away, before the server answers.
                tvMessage.setText("");
            }
        } else if (v == llShare) {
            // Passes the type label set in fetchTimeline, which decides what text is shared.
            shareContent(timeLineData, tvType.getText().toString());
        } else if (v == ivDelete) {
            if (timeLineData != null) {
                postDeletePopup(timeLineData);
            }
        }
    }

    /**
     * Opens a full-screen, focusable popup offering delete or cancel. A background drawable is set
     * so that touches outside can dismiss it; deletion needs a second confirmation dialog.
     */
    private void postDeletePopup(final TimeLineData timeLineData) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.post_remove_popup, null);
        final PopupWindow pw = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
        LinearLayout llDelete = (LinearLayout) popupView.findViewById(R.id.ll_delete);
        GilroyButtonBold btnCancel = (GilroyButtonBold) popupView.findViewById(R.id.btn_cancel);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDeleteConfirmDialog(MediaDetailsActivity.this, "Do you want delete ?", new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                        deletePost(timeLineData);
                        // The popup closes as soon as OK is pressed, before the delete request
                        // returns.
                        pw.dismiss();
                    }
                });
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * Sends delete_post with the post id. When "result" is "success" the activity finishes with
     * keyDelete "true" and no timeline_data extra; any other result or a failure leaves the screen
     * open, with only a log entry.
     */
    private void deletePost(TimeLineData timeLineData) {
        try {
            String url = Utils.getDefaults("base_url", MediaDetailsActivity.this) + "api_v2/delete_post";
            String postId = timeLineData.getId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("post_id", postId);
            apiCalls.postStringRequestApi(MediaDetailsActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        if (result.equalsIgnoreCase("success")) {
                            Intent intent = new Intent();
                            intent.putExtra("keyDelete", "true");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Changes the icon, the youLiked flag and the count first, then sends like_post. The same
     * request is sent to like and to unlike, since the body carries no liked flag. Example: liked
     * with 5 likes shows the outline icon and 4; if the server refuses or fails, the callbacks put
     * back the filled icon and 5.
     */
    private void updateLike(boolean isLiked, LinearLayout llLike2, final TimeLineData timeLineData) {
        int likes = timeLineData.getLikes();
        if (isLiked) {
            ivLike.setImageResource(R.drawable.fav_icn);
            timeLineData.setYouLiked("false");
            --likes;
            timeLineData.setLikes(likes);
        } else {
            ivLike.setImageResource(R.drawable.ic_color_heart);
            timeLineData.setYouLiked("true");
            ++likes;
            timeLineData.setLikes(likes);
        }
        // At 0 likes only the like row is hidden; the total row keeps its current visibility.
        if (likes > 0) {
            llTotalCounts.setVisibility(View.VISIBLE);
            llLikeCount.setVisibility(View.VISIBLE);
            tvLikeCount.setText(likes + "");
        } else {
            llLikeCount.setVisibility(View.INVISIBLE);
        }
        try {
            // Captures the count after the change, so the callbacks work from the value shown on
            // screen.
            final int finalLikes = likes;
            String url = Utils.getDefaults("base_url", MediaDetailsActivity.this) + "api_v2/like_post";
            String post_id = "";
            // Students are identified by the stored std_id; every other user type by user_id.
            String user_id = Utils.getDefaults("user_type", this).equalsIgnoreCase("student") ? Utils.getDefaults("std_id", this) : Utils.getDefaults("user_id", this);
            String userName = Utils.getDefaults("user_name", this);
            post_id = timeLineData.getId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", user_id);
            jsonObject.put("user_name", userName);
            jsonObject.put("post_id", post_id);

            apiCalls.postStringRequestApi(MediaDetailsActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Gson gson = new Gson();
                        int likes = finalLikes;
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("result");
                        // A "success" result writes back the same count and flag that were already
                        // set before the request.
                        if (result.equalsIgnoreCase("success")) {
                            timeLineData.setLikes(likes);

                            if (isLiked) {
                                timeLineData.setYouLiked("false");
                            } else {
                                timeLineData.setYouLiked("true");

                            }
                        } else {
                            // server refused: undo the optimistic change on screen
                            if (isLiked) {
                                ivLike.setImageResource(R.drawable.ic_color_heart);
                                timeLineData.setYouLiked("true");
                                ++likes;
                            } else {
                                ivLike.setImageResource(R.drawable.fav_icn);
                                timeLineData.setYouLiked("false");
                                --likes;
                            }
                            // After the undo, the restored count drives the same visibility rules
                            // as the change before the request.
                            timeLineData.setLikes(likes);

                            if (likes > 0) {
                                llTotalCounts.setVisibility(View.VISIBLE);
                                llLikeCount.setVisibility(View.VISIBLE);
                                tvLikeCount.setText(likes + "");
                            } else {
                                llLikeCount.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    error.printStackTrace();
                    int likes = finalLikes;
                    if (isLiked) {
                        ivLike.setImageResource(R.drawable.ic_color_heart);
                        timeLineData.setYouLiked("true");
                        ++likes;
                    } else {
                        ivLike.setImageResource(R.drawable.fav_icn);
                        timeLineData.setYouLiked("false");
                        --likes;
                    }
                    timeLineData.setLikes(likes);
                    if (likes > 0) {
                        llTotalCounts.setVisibility(View.VISIBLE);
                        llLikeCount.setVisibility(View.VISIBLE);
                        tvLikeCount.setText(likes + "");
                    } else {
                        llLikeCount.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a comment for the loaded post. Students send std_id and student_name; other user types
     * send user_id and user_name. When no post is loaded the body goes out as an empty JSON
     * object.
     */
    private void sendMessage(String message) {
        try {

            String user_id = "", userName = "";
            user_id = Utils.getDefaults("user_type", this).equalsIgnoreCase("student") ? Utils.getDefaults("std_id", this) : Utils.getDefaults("user_id", this);
            userName = Utils.getDefaults("user_type", this).equalsIgnoreCase("student") ? Utils.getDefaults("student_name", this) : Utils.getDefaults("user_name", this);
            ;

            String url = Utils.getDefaults("base_url", MediaDetailsActivity.this) + "api_v2/comment";
            JSONObject jsonObject = new JSONObject();
            if (timeLineData != null) {
                jsonObject.put("user_id", user_id);
                jsonObject.put("user_name", userName);
                jsonObject.put("post_id", timeLineData.getId());
                jsonObject.put("comment", message);
            }
            apiCalls.postStringRequestApi(MediaDetailsActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // Any success callback raises the count by one without reading the
                        // response body; fetchComments then reloads the list from the server.
                        if (timeLineData.getComments() != null) {
                            int commentCount = timeLineData.getComments();
                            ++commentCount;
                            timeLineData.setComments(commentCount);
                            llTotalCounts.setVisibility(View.VISIBLE);
                            llCommentCount.setVisibility(View.VISIBLE);
                            tvCommentCount.setText(String.valueOf(commentCount));
                        }
                        fetchComments();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed send is only logged, and the box has already been cleared.
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Back builds the same result as the toolbar arrow and calls finish itself, and the event
     * still passes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("timeline_data", timeLineData);
            intent.putExtra("keyDelete", "false");
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends plain text through ACTION_SEND. A "Status" post shares only its description; a photo
     * or video post shares its description, a newline, then the first content item's content
     * value.
     */
    private void shareContent(TimeLineData timeLineData, String type) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (type.equalsIgnoreCase("Status")) {
            intent.putExtra(Intent.EXTRA_TEXT, timeLineData.getDescription());
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, timeLineData.getDescription() + "\n" + timeLineData.getContent().get(0).getContent());
        }
        intent.setType("text/plain");
        // Started directly, with no chooser wrapped around the intent.
        startActivity(intent);

    }

    /**
     * Shows one image full screen in a dismissible popup; a null or empty URL shows the noimage
     * drawable instead of loading anything.
     */
    private void fullScreenPopup(String imageUrl) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_view_full_image, null);
        final PopupWindow pw = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
        final ImageView ivFullImage = (ImageView) popupView.findViewById(R.id.iv_image);
        if (imageUrl != null) {
            if (!imageUrl.equals("")) {
                Picasso.with(this).load(imageUrl).into(ivFullImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Pinch-to-zoom is attached only after Picasso reports a successful load;
                        // after an error the view stays without the zoom handler.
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
