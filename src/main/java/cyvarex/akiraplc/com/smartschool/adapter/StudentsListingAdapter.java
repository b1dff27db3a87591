/*
 * Shows a fixed list of ten admin student rows from adapter_students_list_admin, with no data
 * source. Names and images are hardcoded per position in onBindViewHolder. Each ViewHolder saves
 * the name and image its layout was inflated with, so every bind can restore them before applying
 * that position's values.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

public class StudentsListingAdapter extends RecyclerView.Adapter<StudentsListingAdapter.ViewHolder> {

    private Context mContext;
    public StudentsListingAdapter(Context context) {

        mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_students_list_admin, parent, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row first resets to the layout's default name and image; position 0 has no branch
        // and keeps them. Positions 1–3 also set the visitor icon. Positions 4–9 set only the name,
        // so they show the layout's default image.
        holder.tvName.setText(holder.defaultName);
        // Restoring the saved defaults stops a recycled holder from showing another position's
        // name or icon when it is rebound to a position that sets fewer views.
        holder.studentImage.setImageDrawable(holder.defaultImage);
        if(position == 1)
        {
            holder.tvName.setText("LILY GRACE");
            // ContextCompat.getDrawable returns a drawable on each bind, so rows 1–3 do not share
            // one drawable object with other rows.
            holder.studentImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.visitor_icon));
        }
        else if (position == 2)
        {
            holder.tvName.setText("MAYA DEVI");
            holder.studentImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.visitor_icon));
        }
        else if (position == 3)
        {
            holder.tvName.setText("ROHAN");
            holder.studentImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.visitor_icon));
        }
        else if (position == 4)
        {
            holder.tvName.setText("KAVYA");
        }
        else if (position == 5)
        {
            holder.tvName.setText("THOMAS");
        }
        else if (position == 6)
        {
            holder.tvName.setText("CLARA");
        }
        else if (position == 7)
        {
            holder.tvName.setText("NISHA");
        }
        else if (position == 8)
        {
            holder.tvName.setText("VIKRAM");
        }
        else if (position == 9)
        {
            holder.tvName.setText("KAVYA");
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at 10 to match positions 0–9 in onBindViewHolder; any extra position would have no
        // branch and would show only the layout defaults.
        return 10;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewMedium tvName;
        private ImageView studentImage;
        private CharSequence defaultName;
        private Drawable defaultImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (GilroyTextViewMedium) itemView.findViewById(R.id.name);
            studentImage=(ImageView)itemView.findViewById(R.id.iv_student_image);
            // Read in the constructor, before any bind changes the views, so these are the
            // layout's own values.
            defaultName = tvName.getText();
            defaultImage = studentImage.getDrawable();

        }
    }
}
