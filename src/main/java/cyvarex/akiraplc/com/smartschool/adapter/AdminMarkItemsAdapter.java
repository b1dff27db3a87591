/*
 * Renders four fixed adapter_mark_items rows for one AdminExamDetailList, titled periodic,
 * subject, notebook and theory mark in that order. Only the title is set for each position. The
 * row count does not depend on the data.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.academic.AdminExamDetailList;

public class AdminMarkItemsAdapter extends RecyclerView.Adapter<AdminMarkItemsAdapter.ViewHolder> {
    private Context mContext;
    private AdminExamDetailList adminExamData;
    private RecyclerViewAdapterListener callBack;

    public AdminMarkItemsAdapter(Context mContext,
                                         AdminExamDetailList marksList, RecyclerViewAdapterListener callBack) {
        this.mContext = mContext;
        this.adminExamData = marksList;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public AdminMarkItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_mark_items, parent, false);
        return new AdminMarkItemsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdminMarkItemsAdapter.ViewHolder holder, final int position) {
        // Positions map to titles as 0 periodic, 1 subject, 2 notebook and 3 theory. Because
        // getItemCount returns 4, every bound position falls inside one of these branches.
        if(position == 0){
            holder.tvMarkTitle.setText("PERIODIC MARK");
        }
        else if(position == 1){
            holder.tvMarkTitle.setText("SUBJECT MARK");
        }
        else if(position == 2){
            holder.tvMarkTitle.setText("NOTEBOOK MARK");
        }
        else if(position == 3){
            holder.tvMarkTitle.setText("THEORY");
        }
    }

    @Override
    public int getItemCount() {
        // This count has to stay in step with the title branches in onBindViewHolder. A larger
        // count would leave the extra rows with the layout's default title.
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroySemiBoldTextView tvMarkTitle;
        private GilroySemiBoldTextView tvMarks;

        /**
         * Both views come from adapter_mark_items: tv_mark_header holds the title and tv_mark
         * holds the value.
         */
        public ViewHolder(View view) {
            super(view);
            tvMarkTitle = view.findViewById(R.id.tv_mark_header);
            tvMarks = view.findViewById(R.id.tv_mark);
        }
    }
}
