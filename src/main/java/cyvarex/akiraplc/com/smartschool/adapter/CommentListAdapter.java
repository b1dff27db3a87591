/*
 * Renders a list of comments, each row with the commenter's photo, name, relative time and text.
 * onBindViewHolder loads the photo through Picasso, turns the stored timestamp into display text
 * via Utils.formatDate and Utils.judoTimes, and fills the text views. A long press on a row's
 * comment layout hands its position and CommentsData to the listener given to the constructor. The
 * constructor keeps the caller's list itself, and getItemCount reads its size, so the list must
 * not be null.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.comments.CommentsData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {
    private Context mContext;
    private List<CommentsData> commentsDataList=new ArrayList<>();
    private RecyclerViewAdapterListener callback;
    ApiCalls apiCalls;
    public CommentListAdapter(Context mContext, List<CommentsData> commentsDataList, RecyclerViewAdapterListener listener){
        this.mContext=mContext;
        this.commentsDataList=commentsDataList;
        this.callback= listener;
        apiCalls = new ApiCalls();

    }
    @Override
    public CommentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommentListAdapter.ViewHolder holder, final int position) {
        // A null item skips binding for that row altogether.
        if(commentsDataList!=null && commentsDataList.get(position)!=null){

            // fit() and centerCrop() scale the photo to the view. noimage is shown while loading
            // and on failure. With no photo URL, any pending load is cancelled and noimage is shown.
            if(commentsDataList.get(position).getUserPhoto() !=null)
                Picasso.with(mContext).load(commentsDataList.get(position).getUserPhoto()).fit().centerCrop()
                        .placeholder(R.drawable.noimage)
                        .error(R.drawable.noimage)
                        .into(holder.userImage);
            else {
                // Cancelling matters on a recycled row: an earlier load aimed at the same view
                // could otherwise finish later and replace noimage with another commenter's photo.
                Picasso.with(mContext).cancelRequest(holder.userImage);
                holder.userImage.setImageResource(R.drawable.noimage);
            }

            // With no user name, the name view is not set for this bind.
            if(commentsDataList.get(position).getUserName() != null)
                holder.tvUserName.setText(commentsDataList.get(position).getUserName());

            if(commentsDataList.get(position).getDate() != null){
                try{
                    // The timestamp goes from yyyy-MM-dd HH:mm:ss to dd MMM yyyy hh:mm a (12-hour
                    // clock with AM/PM marker). That string is passed with the context to
                    // Utils.judoTimes, whose result is what the date view shows.
                    String dateString = Utils.formatDate(commentsDataList.get(position).getDate(),"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                    String time = Utils.judoTimes(dateString,mContext);
                    holder.tvDate.setText(time);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            if(commentsDataList.get(position).getComment() != null){
                holder.tvMessage.setText(commentsDataList.get(position).getComment());
            }

        }
    }

    @Override
    public int getItemCount() {
        return commentsDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewMedium tvMessage,tvUserName,tvDate;
        private CircleImageView userImage;
        private LinearLayout llComment;
        public ViewHolder(View view){
            super(view);
            tvMessage=(GilroyTextViewMedium)view.findViewById(R.id.tv_message);
            userImage=(CircleImageView)view.findViewById(R.id.iv_userimage);
            tvUserName=(GilroyTextViewMedium)view.findViewById(R.id.tv_username);
            tvDate=(GilroyTextViewMedium)view.findViewById(R.id.tv_date);
            llComment=(LinearLayout)view.findViewById(R.id.ll_comment);

            // The listener sits on llComment rather than the whole item view, so only long presses
            // inside that layout reach the callback.
            llComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false at NO_POSITION leaves the event unconsumed; returning true
                    // after the callback marks the long press as handled.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    // This view is the llComment layout passed to onLongClick, which shadows the
                    // constructor's parameter.
                    callback.onItemClick(view, getAdapterPosition(), commentsDataList.get(getAdapterPosition()));
                    return true;
                }
            });

        }
    }


}
