/*
 * Shows a horizontal strip of four topic cards, where positions 1 to 3 get a fixed label and
 * drawable and position 0 gets neither. setData and setRowIndex let an outer adapter hand over the
 * row's list and index. Binding depends only on position, and the count is fixed at 4. Tapping any
 * card opens TopicDetailsActivity with no extras, through a listener attached once when each
 * holder is created.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.TopicDetailsActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mDataList;
    private Context mContext;
    /**
     * This stays -1 until setRowIndex is called.
     */
    private int mRowIndex = -1;


    public TopicAdapter(Context mContext) {

        this.mContext = mContext;
    }

    public void setData(List<String> list) {
        // This compares references, so passing the same list instance again, even after changing
        // its contents, skips notifyDataSetChanged.
        if (mDataList != list) {
            mDataList = list;
            notifyDataSetChanged();
        }
    }

    public void setRowIndex(int List) {
        mRowIndex = List;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_horizontal_item, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Position 0 matches no branch, so only its tag is set; its text and image come from the
        // layout or from an earlier bind of a reused holder.
        if (position == 1) {
            viewHolder.text.setText("Infinity");
            viewHolder.ivTopics.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.infinity_));
        } else if (position == 2) {
            viewHolder.text.setText("Trigonometry");
            viewHolder.ivTopics.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.trignometry_));
        } else if (position == 3) {
            viewHolder.ivTopics.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.addition));
            viewHolder.text.setText("Addition");
        }
        // The tag holds the position as an Integer, taken from the most recent bind of this view.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 4 whatever mDataList holds, and it lines up with positions 0 to 3
        // in onBindViewHolder.
        return 4;
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextViewBold text;
        private ImageView ivTopics;

        public ItemViewHolder(View itemView) {
            super(itemView);
            text = (GilroyTextViewBold) itemView.findViewById(R.id.tv_topic);
            ivTopics = (ImageView) itemView.findViewById(R.id.iv_topic);
            // The listener is attached once per holder and does not read the position, so every
            // card starts the same activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( final View v ) {

                    Intent intent = new Intent(mContext, TopicDetailsActivity.class);
                    mContext.startActivity(intent);

                }
            } );
        }
    }
}
