/*
 * Shows a fixed ten rows of the approved-planner layout with no backing data, and only changes
 * each row's status icon, switching it to the red drawable when isPending is false.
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

public class PendingPlannerAdapter extends RecyclerView.Adapter<PendingPlannerAdapter.ViewHolder> {

    private Context mContext;
    private boolean isPending;

    public PendingPlannerAdapter(Context mContext, boolean isPending) {
        this.mContext = mContext;
        this.isPending = isPending;
    }

    @Override
    public PendingPlannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.approved_planner_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PendingPlannerAdapter.ViewHolder holder, int position) {

        // When isPending is true nothing is bound, so rows keep the icon from the inflated layout.
        if (!isPending) {
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ex_red));
        }
    }

    @Override
    public int getItemCount() {

        // The count is a constant and does not depend on any data.
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivStatus;

        public ViewHolder(View itemView) {

            super(itemView);

            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }
}
