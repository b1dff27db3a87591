/*
 * Shows ten rows from adapter_approved_admin_planner, each with either a check box or a status
 * image. Which one appears depends on the filter string given to the constructor and, for the all
 * filter, on the row position. No item data is held, so rows differ only by position and filter.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cyvarex.akiraplc.com.smartschool.R;

public class AdminPlannerApproveAdapter extends RecyclerView.Adapter<AdminPlannerApproveAdapter.ViewHolder> {


    /**
     * Compared case-insensitively on every bind against all, pending and approved; it must be
     * non-null or binding fails.
     */
    private String isFilter;


    private Context mContext;

    public AdminPlannerApproveAdapter(Context mContext, String isFilter) {
        this.mContext = mContext;
        this.isFilter = isFilter;

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View motionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_approved_admin_planner, parent, false);
        return new ViewHolder(motionView);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {


        // Any other filter value skips every branch, so a recycled holder keeps whatever
        // visibility an earlier bind gave it.
        if (isFilter.equalsIgnoreCase("all")) {

            // Under all, only position 1 (the second row) gets a check box; every other row shows
            // the status image.
            if (position == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.ivStatus.setVisibility(View.GONE);

            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.ivStatus.setVisibility(View.VISIBLE);

            }
        } else if (isFilter.equalsIgnoreCase("pending")) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.GONE);
        } else if (isFilter.equalsIgnoreCase("approved")) {
            holder.checkBox.setVisibility(View.GONE);
            holder.ivStatus.setVisibility(View.VISIBLE);
            // Only the approved branch sets the drawable; under all, the image stays as the layout
            // or an earlier bind left it.
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_green_tickcircle));

        }


    }


    /**
     * Ten rows regardless of filter; nothing in this class counts data.
     */
    public int getItemCount() {
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView ivStatus;


        public ViewHolder(View itemView) {
            super(itemView);


            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);


        }
    }
}
