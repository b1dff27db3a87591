/*
 * Shows one adapter_mark_items row titled "PERIODIC MARK" that holds the periodic mark of a single
 * AdminClassDataList. getItemCount fixes the count at one, so only position 0 is ever bound.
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
import cyvarex.akiraplc.com.smartschool.model.academic.AdminClassDataList;

public class AdminClassTestMarkItemAdapter extends RecyclerView.Adapter<AdminClassTestMarkItemAdapter.ViewHolder> {
    private Context mContext;
    private AdminClassDataList adminClassata;
    private RecyclerViewAdapterListener callBack;

    public AdminClassTestMarkItemAdapter(Context mContext,
                                         AdminClassDataList mData, RecyclerViewAdapterListener callBack) {
        this.mContext = mContext;
        this.adminClassata = mData;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public AdminClassTestMarkItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_mark_items, parent, false);
        return new AdminClassTestMarkItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdminClassTestMarkItemAdapter.ViewHolder holder, final int position) {
        // The mark text is set only when getPeriodicMark is non-null. Otherwise the mark view is
        // left as it is.
        if(position == 0){
            holder.tvMarkTitle.setText("PERIODIC MARK");

            if(adminClassata.getPeriodicMark() != null){
                holder.tvMarks.setText(adminClassata.getPeriodicMark().toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one whatever the data. adminClassata is read without a null check while
        // binding, so the constructor expects a non-null object.
        return 1;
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
