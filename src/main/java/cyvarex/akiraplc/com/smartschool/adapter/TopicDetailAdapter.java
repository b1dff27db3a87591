/*
 * Shows three fixed topic-detail cards inflated from adapter_topic_detail_list. Position 1 gets a
 * background image and the title "Box and Whiskers", position 2 gets only the title
 * "Amalgamation", and position 0 is left as the layout defines it. Tapping a card puts a bordered
 * drawable on that card's RelativeLayout, and the bind step never changes that background.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.joooonho.SelectableRoundedImageView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;

public class TopicDetailAdapter extends RecyclerView.Adapter<TopicDetailAdapter.ViewHolder> {

    private Context mContext;


    public TopicDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topic_detail_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Position 2 sets text but not the image, so its image comes from the layout or from a
        // reused holder's earlier bind.
        if (position == 1) {
            holder.ivBackGround.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.grappjjjj));
            holder.tvTopic.setText("Box and Whiskers");
        } else if  (position == 2) {
            holder.tvTopic.setText("Amalgamation");
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 3, matching positions 0 to 2 in onBindViewHolder.
        return 3;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextViewBold tvTopic;
        private SelectableRoundedImageView ivBackGround;
        private RelativeLayout backGround;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTopic = (GilroyTextViewBold) itemView.findViewById(R.id.topic);
            ivBackGround = (SelectableRoundedImageView) itemView.findViewById(R.id.sel_image);
            backGround = (RelativeLayout) itemView.findViewById(R.id.background);
            // The click handler changes only this holder's view; because binding leaves backGround
            // alone, the border stays on the view even after it is reused for another position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( final View v ) {
                    backGround.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ash_border_layout));
                }
            } );
        }
    }
}
