/*
 * Shows exactly one row for a single AttendeesClassTest, titled "PERIODIC MARK" and carrying that
 * test's periodic mark. getItemCount fixes the count at one, so onBindViewHolder is only ever
 * asked for position 0. The mark text is set only when getPeriodicMark returns non-null.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.academic.AttendeesClassTest;

public class ClassMarkItemAdapter extends RecyclerView.Adapter<ClassMarkItemAdapter.ViewHolder> {
    private Context mContext;
    private AttendeesClassTest classData;
    private RecyclerViewAdapterListener callBack;
    public ClassMarkItemAdapter(Context mContext, AttendeesClassTest classData, RecyclerViewAdapterListener callback){
        this.mContext=mContext;
        this.classData=classData;
        this.callBack=callback;
    }
    @Override
    public ClassMarkItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mark_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position 0 is the only row that exists, since getItemCount returns 1.
        if(position==0){
            holder.tvMarkTitle.setText("PERIODIC MARK");
            if(classData.getPeriodicMark() != null){
                // toString renders whatever type the mark holds; with a null mark, the mark view
                // keeps its inflated text.
                holder.tvMarks.setText(classData.getPeriodicMark().toString());
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count does not depend on classData, so the titled row appears even when there is no
        // mark.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroySemiBoldTextView tvMarkTitle, tvMarks;
        public ViewHolder(View view){
            super(view);
            tvMarkTitle=(GilroySemiBoldTextView)view.findViewById(R.id.tv_mark_header);
            tvMarks=(GilroySemiBoldTextView)view.findViewById(R.id.tv_mark);
        }
    }

}
