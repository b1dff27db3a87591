/*
 * Binds a list of TimeLineData posts to feed rows in a RecyclerView. Each row shows the author, a
 * relative date, like and comment counts, and one media block chosen from the type of the first
 * content item: a YouTube video, an image, an uploaded video, or a text status when the content
 * list is empty. Taps on a row or its delete icon go to the two RecyclerViewAdapterListener
 * callbacks, the share button starts a plain-text share intent, and the like button runs
 * updateLike. YouTube playback starts only on a thumbnail tap. stopVideo first releases the
 * previously tapped YouTubePlayerView, then the tapped view is stored in youTubePlayerView and
 * initialized. The constructor needs a HomeActivity as its context.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.playerUtils.FullScreenHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.YouTubeFullScreenActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineContent;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineData;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Feed adapter whose rows are built by onBindViewHolder from the caller's list. Row state that
 * must outlive a bind, such as the current player view and the like request result, is kept in
 * adapter fields or in the TimeLineData items themselves.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {

    private static final FrameLayout.LayoutParams ZOOM_PARAMS =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    /**
     * Used only by updateLike to send the like request.
     */
    ApiCalls apiCalls;
    /**
     * Adapter position of the row whose YouTube thumbnail was last tapped. It starts at 0, and
     * this class only writes it, in the thumbnail click handler.
     */
    public int playingPosition = 0;
    private Context mContext;
    private RecyclerViewAdapterListener callback;
    private RecyclerViewAdapterListener deleteCallback;
    private FullScreenHelper fullScreenHelper;
    /**
     * Player view of the last tapped YouTube row. It is null until the first thumbnail tap, and
     * stopVideo and pauseVideo act on it.
     */
    public YouTubePlayerView youTubePlayerView;
    private HomeActivity homeActivity;

    /**
     * The constructor replaces this empty list with the caller's list reference. The adapter
     * therefore reads the caller's list directly, and changes the caller makes show up in
     * getItemCount and in the click handlers.
     */
    private List<TimeLineData> timelineList = new ArrayList<>();

    public TimeLineAdapter(Context mContext,
                           List<TimeLineData> timelineList,
                           RecyclerViewAdapterListener callback,
                           RecyclerViewAdapterListener deleteCallback) {
        this.mContext = mContext;
        fullScreenHelper = new FullScreenHelper();
        this.timelineList = timelineList;
        this.callback = callback;
        this.deleteCallback = deleteCallback;
        apiCalls = new ApiCalls();
        // The context must be a HomeActivity; any other Context makes this cast throw
        // ClassCastException when the adapter is constructed.
        homeActivity = (HomeActivity) mContext;
    }

    @Override
    public TimeLineAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row itself; attaching
        // it here would add it to the parent twice.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_timeline_items, viewGroup, false);

        return new TimeLineAdapter.ViewHolder(view);
    }

    /**
     * Fills every view of one row from timelineList.get(position) and then sets the like, share
     * and delete listeners. The whole body is wrapped in one try, so an exception part way through
     * is printed and the rest of that row stays as the recycled holder left it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // if timeline data not null
        try {
            // The listeners below are set even when the list or the item is null; each handler
            // checks the list again when tapped.
            if (timelineList != null && timelineList.get(position) != null) {

                // Tints the action icons with colorPrimary_dps unless the app_name string equals
                // "Smart School Pro", case ignored. The else branch clears the filter so a
                // recycled row never keeps a tint.
                if (!mContext.getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
                    holder.ivLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
                    holder.ivLikeCount.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
                    holder.ivCommentCount.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
                    holder.ivComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
                    holder.ivShare.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    holder.ivLike.setColorFilter(null);
                    holder.ivLikeCount.setColorFilter(null);
                    holder.ivCommentCount.setColorFilter(null);
                    holder.ivComment.setColorFilter(null);
                    holder.ivShare.setColorFilter(null);
                }

                // The delete icon shows when the post's user id matches the stored "user_id"
                // preference, or when the stored "user_type" is "admin". Every other viewer gets
                // GONE.
                if (timelineList.get(position).getUserId().equals(Utils.getDefaults("user_id", mContext))) {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    if (Utils.getDefaults("user_type", mContext).equalsIgnoreCase("admin")) {
                        holder.ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivDelete.setVisibility(View.GONE);
                    }
                }


                // Only posts with a non-null content list are filled in. An empty list still
                // enters this block and takes the status branch further down.
                if (timelineList.get(position).getContent() != null) {
                    if (timelineList.get(position).getUserName() != null) {
                        final String userName = timelineList.get(position).getUserName();

                        holder.tvUsername.setText(userName);
                    }

                    if (timelineList.get(position).getUserPhoto() != null) {
                        Picasso.with(mContext).load(timelineList.get(position).getUserPhoto()).placeholder(R.drawable.noimage)
                                .error(R.drawable.noimage)
                                .into(holder.ivPrfImg);
                    } else {
                        holder.ivPrfImg.setImageResource(R.drawable.noimage);
                    }

                    // A post type of "Share" (case ignored) reads "Shared a"; any other non-null
                    // value reads "posted a". A null type leaves the recycled text.
                    if (timelineList.get(position).getPostType() != null) {
                        if (timelineList.get(position).getPostType().equalsIgnoreCase("Share")) {
                            holder.postType.setText("Shared a");
                        } else {
                            holder.postType.setText("posted a");
                        }
                    }

                    if (timelineList.get(position).getDate() != null) {
                        try {
                            // Converts the server pattern yyyy-MM-dd HH:mm:ss into dd MMM yyyy
                            // hh:mm a, then passes that string to Utils.judoTimes for the
                            // displayed text. A parse failure is caught here, so only tvDate keeps
                            // its old text and binding goes on.
                            String mDate = Utils.formatDate(timelineList.get(position).getDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");

                            holder.tvDate.setText(Utils.judoTimes(mDate, mContext));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the first content item decides the media block; later items in the list
                    // are never shown.
                    if (timelineList.get(position).getContent().size() > 0) {
                        if (timelineList.get(position).getContent().get(0) != null) {
                            if (timelineList.get(position).getContent().get(0).getType() != null) {
                                // YouTube posts show the thumbnail image and the play overlay over
                                // the player view. The player itself is not initialized until the
                                // thumbnail is tapped.
                                if (timelineList.get(position).getContent().get(0).getType().equalsIgnoreCase("youtube")) {
                                    holder.llDescription.setVisibility(View.VISIBLE);
                                    holder.llStatus.setVisibility(View.GONE);
                                    holder.ivMedia.setVisibility(View.GONE);
                                    holder.wbVideo.setVisibility(View.VISIBLE);
                                    holder.ivThumbnail.setVisibility(View.VISIBLE);
                                    holder.rlPlay.setVisibility(View.VISIBLE);
                                    holder.tvType.setText("Video");

                                    // The thumbnail address is built from the first content item's
                                    // YouTube id with the fixed image name 0.jpg.
                                    String url = "https://img.youtube.com/vi/" + timelineList.get(position).getContent().get(0).getYoutubeId() + "/0.jpg";

                                    Picasso.with(mContext)
                                            .load(url)
                                            .into(holder.ivThumbnail, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    // After the first load succeeds, the same address is
                                                    // loaded again with noimage as the error fallback.
                                                    // The first load has no fallback, and its onError
                                                    // does nothing.
                                                    Picasso.with(mContext)
                                                            .load(
                                                                    "https://img.youtube.com/vi/" // base url
                                                                            + timelineList.get(position).getContent().get(0).getYoutubeId() // youtube video id
                                                                            + "/0.jpg")
                                                            .error(R.drawable.noimage)
                                                            .into(holder.ivThumbnail);
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });

                                    // Tapping the thumbnail swaps it for the live player. It
                                    // records the position, hides the thumbnail and play overlay,
                                    // and reads the video id once so the listeners below keep
                                    // using that id.
                                    holder.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            playingPosition = position;
                                            holder.ivThumbnail.setVisibility(View.GONE);
                                            holder.rlPlay.setVisibility(View.GONE);
                                            final String videoId = timelineList.get(position).getContent().get(0).getYoutubeId();

                                            // Must run before youTubePlayerView is reassigned.
                                            // That releases the player of the previously tapped
                                            // row; if the order were swapped, the view just tapped
                                            // would be released instead.
                                            stopVideo();
                                            youTubePlayerView = holder.wbVideo;

                                            // Once the player reports ready, the video loads
                                            // starting at 0 seconds. The id comes from the value
                                            // captured at tap time, not from the list at ready
                                            // time.
                                            holder.wbVideo.initialize(new YouTubePlayerInitListener() {
                                                @Override
                                                public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                                                    initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                                                        @Override
                                                        public void onReady() {
                                                            initializedYouTubePlayer.loadVideo(videoId, 0f);

                                                        }
                                                    });


                                                }
                                            }, true);

                                            holder.wbVideo.getPlayerUIController();

                                            // A holder may be tapped many times across binds.
                                            // Removing the previous listener keeps only one
                                            // full-screen listener registered on this player view.
                                            if (holder.fullScreenListener != null) {
                                                holder.wbVideo.removeFullScreenListener(holder.fullScreenListener);
                                            }
                                            // Entering and leaving full screen both open
                                            // YouTubeFullScreenActivity with the video id under
                                            // the "youtube_url" extra.
                                            holder.fullScreenListener = new YouTubePlayerFullScreenListener() {
                                                @Override
                                                public void onYouTubePlayerEnterFullScreen() {

                                                    Intent intent = new Intent(mContext, YouTubeFullScreenActivity.class);
                                                    intent.putExtra("youtube_url", videoId);
                                                    mContext.startActivity(intent);

                                                }

                                                @Override
                                                public void onYouTubePlayerExitFullScreen() {

                                                    Intent intent = new Intent(mContext, YouTubeFullScreenActivity.class);
                                                    intent.putExtra("youtube_url", videoId);
                                                    mContext.startActivity(intent);

                                                }
                                            };
                                            holder.wbVideo.addFullScreenListener(holder.fullScreenListener);
                                        }
                                    });

                                } else if (timelineList.get(position).getContent().get(0).getType().equalsIgnoreCase("image")) {
                                    // Image posts use the first content item's content field as
                                    // the image URL and hide all video views.
                                    holder.llDescription.setVisibility(View.VISIBLE);
                                    holder.llStatus.setVisibility(View.GONE);
                                    holder.rlPlay.setVisibility(View.GONE);
                                    holder.ivThumbnail.setVisibility(View.GONE);
                                    holder.wbVideo.setVisibility(View.GONE);
                                    holder.ivMedia.setVisibility(View.VISIBLE);
                                    holder.tvType.setText("Photo");

                                    Log.e("Image URL", timelineList.get(position).getContent().get(0).getContent());

                                    // Glide first shows a half-resolution thumbnail of the same
                                    // image, caches both the source and the resized result on
                                    // disk, and shows noimage until loading ends.
                                    Glide.with(mContext)
                                            .load(timelineList.get(position).getContent().get(0).getContent())
                                            .thumbnail(0.5f)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.noimage)
                                            .into(holder.ivMedia);

                                } else if (timelineList.get(position).getContent().get(0).getType().equalsIgnoreCase("video_upload")) {
                                    // Uploaded videos show only the noimage picture with the play
                                    // overlay. No player or click handler is set up for them here.
                                    holder.llDescription.setVisibility(View.VISIBLE);
                                    holder.llStatus.setVisibility(View.GONE);
                                    holder.ivThumbnail.setVisibility(View.GONE);
                                    holder.wbVideo.setVisibility(View.GONE);
                                    holder.ivMedia.setVisibility(View.VISIBLE);
                                    holder.rlPlay.setVisibility(View.VISIBLE);
                                    holder.ivMedia.setImageResource(R.drawable.noimage);
                                    holder.tvType.setText("Video");
                                }
                            }

                            // A non-null description shows the description area and hides the
                            // status area; a null description flips both.
                            if (timelineList.get(position).getDescription() != null) {
                                holder.llDescription.setVisibility(View.VISIBLE);
                                holder.llStatus.setVisibility(View.GONE);
                                holder.tvDescription.setText(timelineList.get(position).getDescription());
                            } else {
                                holder.llDescription.setVisibility(View.GONE);
                                holder.llStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        /**
                         * if content is empty then we show status
                         * */
                        holder.llDescription.setVisibility(View.GONE);
                        holder.llStatus.setVisibility(View.VISIBLE);
                        holder.rlPlay.setVisibility(View.GONE);
                        holder.ivThumbnail.setVisibility(View.GONE);
                        holder.wbVideo.setVisibility(View.GONE);
                        holder.ivMedia.setVisibility(View.GONE);
                        holder.tvType.setText("Status");

                        // With no content and no description, the status area is hidden too. The
                        // row then shows only the header and counts.
                        if (timelineList.get(position).getDescription() != null) {
                            holder.llStatus.setVisibility(View.VISIBLE);
                            holder.tvStatus.setText(timelineList.get(position).getDescription());
                        } else {
                            holder.llStatus.setVisibility(View.GONE);
                        }
                    }

                    // The first check assumes both counts are present. The two later checks then
                    // decide each count on its own. Example: 3 likes and 0 comments. The first
                    // check hides all three layouts, the likes check shows the total and like
                    // layouts with "3", and the comments check keeps the comment layout hidden.
                    if (timelineList.get(position).getLikes() != null || timelineList.get(position).getComments() != null) {

                        if (timelineList.get(position).getLikes() != 0 && timelineList.get(position).getComments() != 0) {
                            holder.llTotalCounts.setVisibility(View.VISIBLE);
                            holder.llLikeCount.setVisibility(View.VISIBLE);
                            holder.llCommentCount.setVisibility(View.VISIBLE);
                            holder.tvLikesCount.setText("" + timelineList.get(position).getLikes());
                            holder.tvCommentCount.setText("" + timelineList.get(position).getComments());
                        } else {
                            holder.llTotalCounts.setVisibility(View.INVISIBLE);
                            holder.llLikeCount.setVisibility(View.INVISIBLE);
                            holder.llCommentCount.setVisibility(View.INVISIBLE);
                        }

                        // llTotalCounts is only ever set VISIBLE by these later checks. If both
                        // counts are zero, it stays INVISIBLE from the first check.
                        if (timelineList.get(position).getLikes() != 0) {
                            holder.llTotalCounts.setVisibility(View.VISIBLE);
                            holder.llLikeCount.setVisibility(View.VISIBLE);
                            holder.tvLikesCount.setText("" + timelineList.get(position).getLikes());
                        } else {
                            holder.llLikeCount.setVisibility(View.INVISIBLE);
                        }

                        if (timelineList.get(position).getComments() != 0) {
                            holder.llTotalCounts.setVisibility(View.VISIBLE);
                            holder.llCommentCount.setVisibility(View.VISIBLE);
                            holder.tvCommentCount.setText("" + timelineList.get(position).getComments());
                        } else {
                            holder.llCommentCount.setVisibility(View.INVISIBLE);
                        }

                    }

                    // The liked flag is the string "true" (case ignored). Any other non-null value
                    // shows the empty heart, and null keeps the recycled icon.
                    if (timelineList.get(position).getYouLiked() != null) {
                        if (timelineList.get(position).getYouLiked().equalsIgnoreCase("true")) {
                            holder.ivLike.setImageResource(R.drawable.ic_color_heart);
                        } else {
                            holder.ivLike.setImageResource(R.drawable.fav_icn);
                        }
                    }


                }

            }

            // position is fixed when the row is bound. The size check stops an index past the end
            // if the list shrank before the tap.
            holder.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timelineList.size() > position && timelineList.get(position) != null && timelineList.get(position).getYouLiked() != null) {
                        boolean isItemLiked = timelineList.get(position).getYouLiked().equalsIgnoreCase("true");
                        // The current flag is passed as it stands; updateLike inverts it and
                        // writes the new flag back only when the server reports success.
                        updateLike(isItemLiked, holder, timelineList.get(position));
                    }
                }
            });

            // The label in tvType ("Status", "Photo" or "Video") decides what shareContent puts
            // into the intent.
            holder.llShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (timelineList.size() > position && timelineList.get(position) != null) {
                        shareContent(timelineList.get(position), holder.tvType.getText().toString());
                    }
                }
            });

            // The adapter does not remove the item itself. Removing it from the list and notifying
            // the adapter is left to deleteCallback.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (timelineList.size() > position && timelineList.get(position) != null) {
                        deleteCallback.onItemClick(view, position, timelineList.get(position));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the list must not be null here.
        return timelineList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

    }

    /**
     * Holds the views of one feed row and the full-screen listener last registered on its player.
     * The holder outlives the posts bound to it, so every field must be reset by onBindViewHolder
     * or by a click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMedia, ivPlayButton, ivLike, ivLikeCount, ivCommentCount, ivShare, ivComment, ivThumbnail, ivDelete;
        private GilroyTextViewBold tvUsername, tvTitle, tvType, postType;
        private GilroyTextViewMedium tvDate, tvLikesCount, tvCommentCount, tvDescription, tvStatus;
        private LinearLayout llLike, llShare, llLikeCount, llCommentCount, llTotalCounts, llDescription, llStatus;
        private RelativeLayout rlPlay;
        public YouTubePlayerView wbVideo;
        private CircleImageView ivPrfImg;
        /**
         * Kept per holder so the thumbnail click handler can remove the old listener before adding
         * a new one.
         */
        private YouTubePlayerFullScreenListener fullScreenListener;


        public ViewHolder(View itemView) {
            super(itemView);
            ivMedia = itemView.findViewById(R.id.iv_media);
            ivPlayButton = itemView.findViewById(R.id.play_button);
            ivLike = itemView.findViewById(R.id.iv_like);
            ivLikeCount = itemView.findViewById(R.id.iv_like_count);
            ivCommentCount = itemView.findViewById(R.id.iv_comment_count);
            ivShare = itemView.findViewById(R.id.iv_share);
            tvUsername = itemView.findViewById(R.id.tv_username);
            ivPrfImg = itemView.findViewById(R.id.iv_userimage);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
            llLike = itemView.findViewById(R.id.ll_like);
            llShare = itemView.findViewById(R.id.ll_share);
            rlPlay = itemView.findViewById(R.id.rl_play);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvLikesCount = itemView.findViewById(R.id.tv_likes_count);
            ivComment = itemView.findViewById(R.id.iv_comment);
            tvDate = itemView.findViewById(R.id.tvDate);
            wbVideo = itemView.findViewById(R.id.youtube_player_view);
            tvDescription = itemView.findViewById(R.id.tv_description);
            llLikeCount = itemView.findViewById(R.id.ll_like_count);
            llCommentCount = itemView.findViewById(R.id.ll_comment_count);
            llTotalCounts = itemView.findViewById(R.id.ll_like_comment_count);
            llDescription = itemView.findViewById(R.id.ll_description);
            llStatus = itemView.findViewById(R.id.ll_status);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            postType = itemView.findViewById(R.id.tv_post_type);

            // Unlike the row's other handlers, this one reads getAdapterPosition at tap time. It
            // then passes the current item to the open callback after checking that index is
            // inside the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (timelineList.size() > 0) {
                        if (timelineList.size() > getAdapterPosition()) {
                            if (timelineList.get(getAdapterPosition()) != null) {
                                callback.onItemClick(v, getAdapterPosition(), timelineList.get(getAdapterPosition()));
                            }
                        }
                    }


                }
            });

        }
    }

    /**
     * Updates the UI first and sends the request afterwards. Example: 5 likes, not yet liked,
     * shows 6 at once. A "success" result commits 6 and "true" to the data item. Any other result
     * restores the heart and 5, and so does onFailure.
     */
    private void updateLike(final boolean isLiked, final ViewHolder holder, final TimeLineData data) {
        // The optimistic count is derived from the stored count, which stays unchanged until the
        // server confirms. Example: a liked post with 1 like drops to 0, so the like count is
        // hidden while the request runs.
        int likeCount = data.getLikes();

        if (isLiked) {
            holder.ivLike.setImageResource(R.drawable.fav_icn);
            likeCount = likeCount - 1;
        } else {
            holder.ivLike.setImageResource(R.drawable.ic_color_heart);
            likeCount = likeCount + 1;
        }

        // A count of zero or less hides only the like layout. The total-counts layout keeps its
        // current visibility because comments may still be shown.
        if (likeCount > 0) {
            holder.llTotalCounts.setVisibility(View.VISIBLE);
            holder.llLikeCount.setVisibility(View.VISIBLE);
            holder.tvLikesCount.setText("" + likeCount);
        } else {
            holder.llLikeCount.setVisibility(View.INVISIBLE);
        }

        final int finalLikeCount = likeCount;

        try {

            String url = Constants.BASE_URL + "api_v2/like_post";
            // The request user id comes from the "std_id" preference, not "user_id". The name sent
            // is student_name for students and user_name for every other user type.
            String userId = Utils.getDefaults("std_id", mContext);

            String userName = "";
            if (Utils.getDefaults("user_type", mContext).equalsIgnoreCase("student")) {
                userName = Utils.getDefaults("student_name", mContext);
            } else {
                userName = Utils.getDefaults("user_name", mContext);
            }

            final String postId = data.getId();

            JSONObject params = new JSONObject();
            params.put("user_id", userId);
            params.put("user_name", userName);
            params.put("post_id", postId);

            Log.e("URL", url);
            Log.e("User ID", userId);
            Log.e("user_name", userName);

            // The response arrives later, possibly after the holder was recycled for another post.
            // That is why both outcomes check the holder's position before touching its views.
            apiCalls.postStringRequestApi(mContext, url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {

                    try {

                        Gson gson = new Gson();

                        // Starts from the optimistic count so the rollback below can step it back
                        // by one.
                        int revertedCount = finalLikeCount;

                        JSONObject json = new JSONObject(response);

                        // A response without a "result" key throws here and is caught below,
                        // leaving the optimistic UI in place and the data item unchanged.
                        String res = json.getString("result");

                        if (res.equalsIgnoreCase("success")) {
                            // Only a success writes back to the data item. A later rebind or like
                            // tap then starts from the confirmed count and flag.
                            data.setLikes(finalLikeCount);
                            if (isLiked) {
                                data.setYouLiked("false");
                            } else {
                                data.setYouLiked("true");
                            }

                        } else if (holder.getAdapterPosition() != RecyclerView.NO_POSITION
                                && timelineList.indexOf(data) == holder.getAdapterPosition()) {
                            /*Changed Like value*/
                            if (isLiked) {
                                // The rollback runs only if the holder still shows this same data
                                // item, that is, its adapter position equals the item's index in
                                // the list.
                                holder.ivLike.setImageResource(R.drawable.ic_color_heart);
                                revertedCount = revertedCount + 1;
                            } else {
                                holder.ivLike.setImageResource(R.drawable.fav_icn);
                                revertedCount = revertedCount - 1;
                            }

                            // Example: an unlike from 1 to 0 that the server rejects. The reverted
                            // count is 0 + 1 = 1, so the like layout is shown again with "1".
                            if (revertedCount > 0) {
                                holder.llTotalCounts.setVisibility(View.VISIBLE);
                                holder.llLikeCount.setVisibility(View.VISIBLE);
                                holder.tvLikesCount.setText("" + revertedCount);
                            } else {
                                holder.llLikeCount.setVisibility(View.INVISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    error.printStackTrace();
                    // On a network error the data item was never changed, so its stored count and
                    // the original flag are exactly the values to restore.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION
                            && timelineList.indexOf(data) == holder.getAdapterPosition()) {
                        // isLiked is the state before the tap: true puts back the filled heart and
                        // false the empty one.
                        holder.ivLike.setImageResource(isLiked ? R.drawable.ic_color_heart : R.drawable.fav_icn);
                        if (data.getLikes() > 0) {
                            holder.llTotalCounts.setVisibility(View.VISIBLE);
                            holder.llLikeCount.setVisibility(View.VISIBLE);
                            holder.tvLikesCount.setText("" + data.getLikes());
                        } else {
                            holder.llLikeCount.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareContent(TimeLineData content, String type) {
        // Builds an ACTION_SEND intent for any app that accepts plain text. When the needed fields
        // are null, the intent is still sent without text.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        if (type.equalsIgnoreCase("Status")) {
            if (content != null && content.getDescription() != null) {
                sharingIntent.putExtra(Intent.EXTRA_TEXT, content.getDescription());
            }
        } else {
            if (content != null && content.getDescription() != null && content.getContent() != null) {
                // Non-status posts share the description, a newline, and the first content item's
                // content field: the image URL for photos, and that same field for videos.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, content.getDescription() + "\n" + content.getContent().get(0).getContent());
            }
        }

        sharingIntent.setType("text/plain");
        // Starts the send intent from the adapter's context, which the constructor ties to
        // HomeActivity.
        mContext.startActivity(sharingIntent);
    }

    /**
     * Releases the player view of the last tapped YouTube row. The field still refers to that
     * released view afterwards, so a later call releases it again.
     */
    public void stopVideo() {
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
        }
    }

    /**
     * Simulates a tap on the last tapped player view and nothing else. Any exception from it is
     * silently ignored.
     */
    public void pauseVideo() {
        try {
            if (youTubePlayerView != null) {
                youTubePlayerView.performClick();
            }
        } catch (Exception e) {

        }

    }

}
