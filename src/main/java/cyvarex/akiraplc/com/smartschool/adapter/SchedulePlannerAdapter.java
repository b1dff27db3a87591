/*
 * Shows ten schedule rows built from fixed values rather than from a data list. Row 0 has a red
 * status icon and a red date. Every other row is tinted with the green and header colours and
 * titled "Graph Theory". The Context from the constructor resolves the colour resources on each
 * bind.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;

public class SchedulePlannerAdapter extends RecyclerView.Adapter<SchedulePlannerAdapter.ViewHoldet> {

    private Context mContext;

    public SchedulePlannerAdapter(Context context){
        mContext = context;
    }


    @Override
    public ViewHoldet onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scheduleplanner_list, parent, false);

        return new ViewHoldet(view);
    }

    @Override
    public void onBindViewHolder(ViewHoldet holder, int position) {

        // Colours are set on every bind in both branches, so a recycled holder never keeps the red
        // of row 0. Row 0 sets no topic or date text.
        if(position == 0){
            holder.ivStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.colorRed));
            holder.tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
        }else{
            holder.tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.colorMessageHeader));
            holder.tvTopic.setText("Graph Theory");
            holder.ivStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.colorTextGreen));
            // Only rows 1 to 3 get a date string; rows 4 to 9 keep whatever date text the view
            // already held.
            if(position == 1){
                holder.tvDate.setText("Monday, March 02");
            }else if(position == 2){
                holder.tvDate.setText("Tuesday, March 03");
            }else if (position == 3){
                holder.tvDate.setText("Wednesday, March 04");
            }
        }

    }

    @Override
    public int getItemCount() {
        // Ten rows, positions 0 to 9, though only positions 0 to 3 have their own branch.
        return 10;
    }

    /**
     * Caches the status icon and the two text views so each bind avoids repeated findViewById
     * calls.
     */
    public class ViewHoldet extends RecyclerView.ViewHolder{

        ImageView ivStatus;
        GilroySemiBoldTextView tvTopic,tvDate;

        public ViewHoldet(View itemView) {
            super(itemView);

            ivStatus = itemView.findViewById(R.id.status);
            tvTopic = itemView.findViewById(R.id.topic);
            tvDate = itemView.findViewById(R.id.date);

        }
    }
}
