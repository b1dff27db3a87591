/*
 * Shows four rows, each filled from the single FacultyExamDataList given at construction, so every
 * row shows the same obtained mark. The count does not depend on the data; with null data or a
 * null mark the four rows still appear, with the mark text left as the layout has it.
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
import cyvarex.akiraplc.com.smartschool.model.academic.FacultyExamDataList;

public class MarkItemsAdapter extends RecyclerView.Adapter<MarkItemsAdapter.ViewHolder> {

    private Context mContext;
    private RecyclerViewAdapterListener callBack;
    private FacultyExamDataList empExamData;

    public MarkItemsAdapter(Context mContext, FacultyExamDataList empExamData, RecyclerViewAdapterListener callBack) {
        this.mContext = mContext;
        this.empExamData = empExamData;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mark_items, parent, false);
        return new MarkItemsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (empExamData != null) {
            // Converted with toString, so any non-null mark shows in its string form.
            if (empExamData.getMarkObtained() != null)
                holder.tvMarks.setText(empExamData.getMarkObtained().toString());
        }

    }


    @Override
    public int getItemCount() {
        // A fixed count of four, independent of empExamData.
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroySemiBoldTextView tvMarkTitle, tvMarks;

        public ViewHolder(View view) {
            super(view);

            tvMarkTitle = view.findViewById(R.id.tv_mark_header);
            tvMarks = view.findViewById(R.id.tv_mark);
        }
    }
}
