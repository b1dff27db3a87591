/*
 * Lists term-exam results, one row per SubjectData.TermsExam, showing subject, marks and grade.
 * The list handed to the constructor replaces the empty default and is read live, so changes to it
 * show once the adapter is notified. Each bind first clears the three text views, then fills only
 * the fields that are not null.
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
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectData;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ViewHolder> {

    /**
     * The empty ArrayList is overwritten in the constructor, so the caller's list, not a copy,
     * backs the rows.
     */
    private List<SubjectData.TermsExam> subjectResults = new ArrayList<>();
    private Context context;

    public ScoreAdapter(Context context, List<SubjectData.TermsExam> subjectResults){
        this.context = context;
        this.subjectResults = subjectResults;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_score_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {

        // Holders are recycled, so clearing first matters. Without it, a row whose field is null
        // would show the previous row's subject, score or grade.
        holder.tvSubject.setText("");
        holder.tvScore.setText("");
        holder.tvGrade.setText("");

        // A null entry binds nothing, so the row stays blank.
        if(subjectResults != null && subjectResults.get(position) != null) {

            if (subjectResults.get(position).getSubject() != null) {
                holder.tvSubject.setText(subjectResults.get(position).getSubject());
            }

            if (subjectResults.get(position).getMarks() != null) {
                // Marks of 85 show as "85 %". A null field leaves that view blank.
                holder.tvScore.setText(subjectResults.get(position).getMarks() + " %");
            }

            if (subjectResults.get(position).getGrade() != null) {
                // A grade of "A" shows as "GRADE : A".
                holder.tvGrade.setText("GRADE : " + subjectResults.get(position).getGrade());
            }

        }

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so it matches the entries that
        // onBindViewHolder reads by position.
        return subjectResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private GilroyTextViewBold tvScore, tvSubject;
        private GilroyTextViewMedium tvGrade;

        public ViewHolder(View view) {
            super(view);

            tvScore = (GilroyTextViewBold) view.findViewById(R.id.tv_percnt);
            tvSubject = (GilroyTextViewBold) view.findViewById(R.id.tv_subject);
            tvGrade = (GilroyTextViewMedium) view.findViewById(R.id.tv_grade);
        }

    }
}
