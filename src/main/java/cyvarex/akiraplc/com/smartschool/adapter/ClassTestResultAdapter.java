/*
 * Binds a list of SubjectData.ClassTest results into rows that each show a subject name and the
 * obtained mark. onCreateViewHolder inflates the row layout, the ViewHolder caches its two text
 * views, and onBindViewHolder fills them from the item at the given position. getItemCount reads
 * the constructor's list directly, so that list must not be null.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectData;

/**
 * ClassTestResultAdapter
 * <p>
 * Class to bind the adapter values
 */
public class ClassTestResultAdapter extends RecyclerView.Adapter<ClassTestResultAdapter.ViewHolder> {
    private Context context;
    private List<SubjectData.ClassTest> classTest = new ArrayList<>();

    public ClassTestResultAdapter(Context context, List<SubjectData.ClassTest> classTest) {
        this.context = context;
        this.classTest = classTest;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_exam_mark, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null item leaves its row's views unchanged.
        if (classTest != null && classTest.get(position) != null) {
            if (classTest.get(position).getSubject() != null) {
                holder.tvSubject.setText(classTest.get(position).getSubject());
            }
            if (classTest.get(position).getObtainedMark() != null) {
                // String.valueOf turns the mark into text. It runs only for a non-null mark;
                // otherwise the mark view keeps its earlier text.
                holder.tvMarksObtained.setText(String.valueOf(classTest.get(position).getObtainedMark()));
            }

        }
    }

    @Override
    public int getItemCount() {
        return classTest.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroySemiBoldTextView tvSubject, tvMarksObtained;

        public ViewHolder(View view) {
            super(view);
            tvSubject = (GilroySemiBoldTextView) view.findViewById(R.id.tv_subject);
            tvMarksObtained = (GilroySemiBoldTextView) view.findViewById(R.id.tv_mark);

        }
    }
}
