/*
 * Shows eight fixed subject tiles from adapter_subjects, with subject name, topic count and image
 * hardcoded per position. Each ViewHolder saves its layout's initial text and image so binding can
 * restore them, then applies that position's values. Tapping a tile starts SubjectDetailsActivity
 * and passes the tile's adapter position as the "pos" extra.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.SubjectDetailsActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {

    private Context mContext;

    public SubjectAdapter(Context context) {

        mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subjects,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every holder first gets back its layout defaults, which position 0 keeps. Positions 1–7
        // each set all three views, so no stale values remain for any position.
        holder.tvSubject.setText(holder.defaultSubject);
        holder.tvTopic.setText(holder.defaultTopic);
        // Restoring all three defaults lets position 0 show the layout's own tile even when its
        // holder was last bound to another position.
        holder.subjectImage.setImageDrawable(holder.defaultImage);
        if(position == 1)
        {
            holder.tvSubject.setText("SCIENCE");
            holder.tvTopic.setText("800 TOPICS");
            holder.subjectImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.flask));

        }
        else if (position == 2)
        {
            holder.tvSubject.setText("SOCIAL STUDIES");
            holder.tvTopic.setText("752 TOPICS");
            holder.subjectImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.planet_earth));
        }
        else if (position == 3)
        {
            holder.tvSubject.setText("ENGLISH");
            holder.tvTopic.setText("125 TOPICS");
            holder.subjectImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.books));
        }
        else if (position == 4)
        {
            holder.tvSubject.setText("NEET");
            holder.tvTopic.setText("600 TOPICS");
            holder.subjectImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.cardiogram));
        }
        else if (position == 5)
        {
            holder.tvSubject.setText("IIT / JEE");
            holder.tvTopic.setText("744 TOPICS");
            holder.subjectImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.engineer));
        }
        else if (position == 6)
        {
            holder.tvSubject.setText("COMPETITIVE");
            holder.tvTopic.setText("1000 TOPICS");
            holder.subjectImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.trophy));
        }
        else if (position == 7)
        {
            holder.tvSubject.setText("PREVIOUS YEAR");
            holder.tvTopic.setText("950 TOPICS");
            holder.subjectImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.contract));
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 8 to match positions 0–7 in onBindViewHolder; a higher count would add tiles
        // that show only the layout defaults.
        return 8;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextviewThin tvSubject;
        private GilroyTextViewMedium tvTopic;
        private ImageView subjectImage;
        private CharSequence defaultSubject;
        private CharSequence defaultTopic;
        private Drawable defaultImage;

        public ViewHolder(final View itemView) {
            super(itemView);
            subjectImage=(ImageView)itemView.findViewById(R.id.subject_image);
            tvTopic=(GilroyTextViewMedium)itemView.findViewById(R.id.tv_topic);
            tvSubject=(GilroyTextviewThin)itemView.findViewById(R.id.tv_subject);
            // Read from the freshly inflated layout, before any bind overwrites the views, so
            // position 0 can restore them later.
            defaultSubject=tvSubject.getText();
            defaultTopic=tvTopic.getText();
            defaultImage=subjectImage.getDrawable();

            // Attached once per holder. Because getAdapterPosition is read at click time, a
            // recycled holder reports the tile it shows now; for example, tapping ENGLISH sends
            // pos 3.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mContext must be able to start an activity on its own; an Activity context
                    // can, while a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which this
                    // intent does not set.
                    Intent intent = new Intent(mContext, SubjectDetailsActivity.class);
                    // The "pos" key and its int value are what the started activity must read to
                    // know which tile was tapped.
                    intent.putExtra("pos",getAdapterPosition());
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
