/*
 * Fills one row per StudentExamData from adapter_exam, showing subject, grade, total mark, maximum
 * mark and theory, plus one generated line per additional course entry. The constructor keeps a
 * reference to the caller's list, so onBindViewHolder and getItemCount always read that same list.
 * Each bind first resets the fixed fields and the dynamic container, then writes only what the
 * current element supplies. Holders look up their views once, and binding reuses them.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.academic.StudentExamData;

public class StudentExamAdapter extends RecyclerView.Adapter<StudentExamAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, so the caller and the adapter share one
     * list and later edits to it show after the usual RecyclerView notify calls.
     */
    private List<StudentExamData> examDataList = new ArrayList<>();
    RecyclerViewAdapterListener callback;
    Context context;

    public StudentExamAdapter(Context context, List<StudentExamData> examDataArrayList, RecyclerViewAdapterListener callback) {
        this.context = context;
        this.callback = callback;
        this.examDataList = examDataArrayList;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exam,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Each field is cleared first and then set only when its value is non-null, so a recycled
        // holder does not keep the earlier row's text for any field that is null here.
        holder.tvSubject.setText("");
        holder.tvGrade.setText("");
        holder.tvTotalMark.setText("");
        holder.tvMaxMark.setText("");
        holder.tvTheory.setText("");
        if (examDataList != null && examDataList.get(position) != null) {

            if (examDataList.get(position).getSubject() != null) {
                holder.tvSubject.setText(examDataList.get(position).getSubject());
            }
            if (examDataList.get(position).getGrade() != null) {
                holder.tvGrade.setText("Grade : " + examDataList.get(position).getGrade());
            }
            if (examDataList.get(position).getTotalMarks() != null) {
                holder.tvTotalMark.setText("Total Mark : " + examDataList.get(position).getTotalMarks().toString());
            }
            if (examDataList.get(position).getMaximumMark() != null) {
                holder.tvMaxMark.setText("Maximum Mark : " + examDataList.get(position).getMaximumMark().toString());
            }
            if (examDataList.get(position).getTheory() != null) {
                holder.tvTheory.setText("Theory : " + examDataList.get(position).getTheory());
            }

        }

        // Recycled holders still hold the previous row's generated lines, so the container is
        // emptied before new ones are added; without this, lines from earlier rows would pile up.
        holder.llCondainer.removeAllViews();
        TextView[] textViews = new TextView[examDataList.get(position).getAdditionalCourseModelList().size()];
        // Each entry becomes one "key : value" line; for example key "Practical" and value "18"
        // give "Practical : 18", and an empty list leaves the container empty.
        for (int i = 0; i < examDataList.get(position).getAdditionalCourseModelList().size(); i++) {
            GilroyTextViewMedium tv = new GilroyTextViewMedium(context);
            // setTextSize(float) takes scaled pixels (sp), so these lines follow the user's
            // font-size setting.
            tv.setTextSize(16);
            tv.setText(examDataList.get(position).getAdditionalCourseModelList().get(i).getKey() + " : " + examDataList.get(position).getAdditionalCourseModelList().get(i).getValue());
            holder.llCondainer.addView(tv);
            textViews[i] = tv;
        }

    }

    @Override
    public int getItemCount() {
        // Row count is the list size, so an empty list shows no rows.
        return examDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextViewBold tvSubject;
        private GilroyTextViewBold tvGrade;
        private GilroyTextViewMedium tvTotalMark;
        private GilroyTextViewMedium tvMaxMark;
        private GilroyTextViewMedium tvTheory;
        private LinearLayout llCondainer;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSubject = (GilroyTextViewBold) itemView.findViewById(R.id.tv_subject);
            tvGrade = (GilroyTextViewBold) itemView.findViewById(R.id.tv_grade);
            tvTotalMark = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_total);
            tvMaxMark = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_max_mark);
            tvTheory = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_theory);
            // Container that onBindViewHolder fills with one generated text view per additional
            // course entry.
            llCondainer = (LinearLayout) itemView.findViewById(R.id.ll_condainer);

        }
    }
}
