/*
 * Binds the messages of one conversation to a RecyclerView inside MessageGroupListActivity. Each
 * bind also writes the message's sender name into that activity's toolbar title, so the context
 * passed in has to be that activity. Any other context makes the cast throw, and the outer catch
 * prints it, leaving the row unbound. A row shows the text, a sender title and initial badge
 * chosen by the stored user type, a formatted date, a cycling badge colour and an attachment
 * count, and tapping its details area opens MessageReadActivity with the message. A static
 * MediaPlayer is created by the first ViewHolder and shared by every instance of the adapter.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.MessageGroupListActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.model.message.ChatMessage;
import cyvarex.akiraplc.com.smartschool.newcode.MessageReadActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    /**
     * Because it is static, one player is shared across all adapter instances and outlives any
     * single list; the ViewHolder constructor creates it lazily.
     */
    public static MediaPlayer mPlayer;

    /**
     * This is the player that stopAudio stops; stopAudio does nothing while it is null.
     */
    public MediaPlayer mPlayerRef;
    private List<ChatMessage> messageResults = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list reference, so later changes the caller makes show up after a notify
     * call.
     */
    public MessageListAdapter(Context context, List<ChatMessage> chatMessages) {
        this.context = context;
        this.messageResults = chatMessages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_msg_grp_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row keeps whatever it showed from its
        // previous binding.
        try {
            final ChatMessage chatMessage = messageResults.get(position);
            if (messageResults != null) {
                if (messageResults.get(position) != null) {
                    // Every bound row overwrites the toolbar title, so the title ends up as the
                    // sender of the last row bound, ellipsized to one line.
                    if (chatMessage.getSenderName() != null) {
                        ((MessageGroupListActivity) context).toolbarTitle.setText(chatMessage.getSenderName());
                        ((MessageGroupListActivity) context).toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
                        ((MessageGroupListActivity) context).toolbarTitle.setMaxLines(1);
                    }
                    if (chatMessage.getMessage() != null) {
                        holder.tvMessage.setText(chatMessage.getMessage());
                    }
                    try {
                        if (chatMessage.getSenderName() != null) {
                            // For a teacher, the title shows only on messages whose sender matches
                            // the stored teacher_name, compared case-insensitively; other messages
                            // get a blank title. The badge always shows the sender's first
                            // non-space character.
                            if (Utils.getDefaults("user_type", context).equalsIgnoreCase("teacher")) {
                                String teacherName = Utils.getDefaults("teacher_name", context);
                                if (chatMessage.getSenderName().equalsIgnoreCase(teacherName)) {
                                    holder.tvMessageTitle.setText(String.valueOf(chatMessage.getSenderName()));
                                } else {
                                    holder.tvMessageTitle.setText("");
                                }

                                Log.e("stf", String.valueOf(chatMessage.getSenderName().trim().charAt(0)));

                                // A name made only of spaces trims to empty, so charAt(0) throws.
                                // The catch below prints it, and the date step in this try is
                                // skipped for that row.
                                holder.tvName.setText(String.valueOf(chatMessage.getSenderName().trim().charAt(0)));

                            }
                            // Students and admins see the sender name as the title on every
                            // message, whoever sent it. These checks run independently, so a user
                            // type matching none of teacher, student or admin leaves the title and
                            // badge unchanged.
                            if (Utils.getDefaults("user_type", context).equalsIgnoreCase("student")) {
                                String userName = Utils.getDefaults("student_name", context);
                                if (messageResults.get(position).getSenderName().equalsIgnoreCase(userName)) {
                                }
                                holder.tvMessageTitle.setText(String.valueOf(chatMessage.getSenderName()));
                                holder.tvName.setText(String.valueOf(chatMessage.getSenderName().trim().charAt(0)));
                            }
                            if (Utils.getDefaults("user_type", context).equalsIgnoreCase("admin")) {
                                String userName = Utils.getDefaults("user_name", context);
                                if (chatMessage.getSenderName().equalsIgnoreCase(userName)) {
                                }
                                holder.tvMessageTitle.setText(String.valueOf(chatMessage.getSenderName()));
                                holder.tvName.setText(String.valueOf(chatMessage.getSenderName().trim().charAt(0)));
                            }
                        } else {
                            holder.tvMessageTitle.setText("");
                            holder.tvName.setText("");
                        }


                        // Just Now is shown as given. Any other date is passed to formatDates with
                        // the patterns dd/MM/yyyy HH:mm and dd/MM/yyyy and the result is shown; a
                        // failure is printed and leaves the previous text.
                        if (chatMessage.getDate() != null) {
                            if (chatMessage.getDate().equalsIgnoreCase("Just Now")) {
                                holder.tvDate.setText(chatMessage.getDate());
                            } else {
                                try {
                                    String date = Utils.formatDates(chatMessage.getDate(), "dd/MM/yyyy HH:mm", "dd/MM/yyyy");
                                    holder.tvDate.setText(date);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Badge colour cycles by position: remainder 0 is orange, 1 pink, 2 orange and
                    // 3 green, and position 0 is orange too. For example, row 6 gives 6 % 4 = 2,
                    // orange.
                    if (position != 0) {
                        if (position % 4 == 0) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_round));
                        } else if (position % 4 == 1) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_round));
                        } else if (position % 4 == 2) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_round));
                        } else if (position % 4 == 3) {
                            holder.rlName.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_green));
                        }
                    } else {
                        holder.rlName.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_round));
                    }

                    // The date formatting is repeated outside the inner try, so the date is still
                    // set when the sender-name step above threw before reaching it.
                    if (chatMessage.getDate() != null && !chatMessage.getDate().equalsIgnoreCase("Just Now")) {
                        try {
                            String date = Utils.formatDates(chatMessage.getDate(), "dd/MM/yyyy HH:mm", "dd/MM/yyyy");
                            holder.tvDate.setText(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Recycled holders may carry earlier state, so the media, image and audio
                    // views and the player buttons are reset to hidden on every bind. INVISIBLE
                    // keeps the space of the play and stop buttons in the layout, while GONE
                    // removes the other views.
                    holder.rlMediaLayout.setVisibility(View.GONE);
                    holder.ivImage.setVisibility(View.GONE);
                    holder.rlname_withImage.setVisibility(View.VISIBLE);
                    holder.rlAudio.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.INVISIBLE);
                    holder.ivStop.setVisibility(View.INVISIBLE);


                    // The count text comes from the attachment list size; for example, two
                    // attachments give 2 Files Attached. A null or empty list shows 0 Files
                    // Attached.
                    if (chatMessage.getAttachmentList() != null) {
                        if (chatMessage.getAttachmentList().size() > 0) {
                            holder.tvAttachedCount.setVisibility(View.VISIBLE);
                            holder.tvAttachedCount.setText(chatMessage.getAttachmentList().size() + " Files Attached");
                        } else {
                            holder.tvAttachedCount.setVisibility(View.VISIBLE);
                            holder.tvAttachedCount.setText("0 Files Attached");
                        }
                    } else {
                        holder.tvAttachedCount.setVisibility(View.VISIBLE);
                        holder.tvAttachedCount.setText("0 Files Attached");
                    }


                    // position is captured at bind time and looked up again on tap, and that
                    // message is sent under the extra named data.
                    holder.llchatDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, MessageReadActivity.class);
                            intent.putExtra("data", (Serializable) messageResults.get(position));
                            context.startActivity(intent);
                        }
                    });


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return messageResults.size();
    }

    /**
     * Stops only the player held in mPlayerRef, not the shared static mPlayer.
     */
    public void stopAudio() {
        if (mPlayerRef != null)
            mPlayerRef.stop();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewMedium tvMessage;
        private GilroyTextViewBold tvMessageTitle;
        private GilroyTextViewMedium tvName;
        private RelativeLayout rlName;
        private GilroyTextviewThin tvDate;
        private RelativeLayout rlAudio;
        LinearLayout rlname_withImage;
        private ImageButton ivPlay;
        private ImageButton ivStop;
        private ImageView ivImage;
        private RelativeLayout rlMediaLayout;
        private LinearLayout llchatDetails;
        TextView tvAttachedCount;

        public ViewHolder(View view) {
            super(view);
            tvMessage = (GilroyTextViewMedium) view.findViewById(R.id.tv_message);
            tvMessageTitle = (GilroyTextViewBold) view.findViewById(R.id.tv_msg_title);
            tvName = (GilroyTextViewMedium) view.findViewById(R.id.tv_name);
            rlName = (RelativeLayout) view.findViewById(R.id.rl_name);
            tvDate = (GilroyTextviewThin) view.findViewById(R.id.tv_judo_time);
            rlname_withImage = (LinearLayout) view.findViewById(R.id.rl_image_text);

            ivPlay = (ImageButton) view.findViewById(R.id.iv_play);
            ivStop = (ImageButton) view.findViewById(R.id.iv_stop);
            rlAudio = (RelativeLayout) view.findViewById(R.id.rl_audio);
            ivImage = (ImageView) view.findViewById(R.id.iv_media);
            rlMediaLayout = (RelativeLayout) view.findViewById(R.id.play_holder);
            llchatDetails = (LinearLayout) view.findViewById(R.id.ll_chat_image_details);
            tvAttachedCount = (TextView) view.findViewById(R.id.tv_attached_count);

            // The first holder created in the process builds the shared player on the music
            // stream; later holders and adapters reuse it.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            // The play and stop icons are tinted with colorPrimary_dps unless app_name equals
            // Smart School Pro, ignoring case, the same rule the picker's close icon uses. The
            // else branch clears any tint.
            if (!context.getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
                ivPlay.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
                ivStop.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                ivPlay.setColorFilter(null);
                ivStop.setColorFilter(null);
            }
        }
    }
}
