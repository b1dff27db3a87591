/*
 * Shows one row per student for an exam, with the name, the admission number and either the
 * obtained mark or "Ab". onBindViewHolder first clears the three text fields and shows the mark
 * label, then fills them from the list item at that position. Tapping a row hands the row view,
 * its current adapter position and that list item to the listener given at construction. The list
 * is kept by reference, so the count and the rows follow whatever that list holds when the
 * RecyclerView next asks.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.academic.FacultyExamDataList;

public class ExamStudentAdapter extends RecyclerView.Adapter<ExamStudentAdapter.ViewHolder> {


    private Context context;

    private RecyclerViewAdapterListener callBack;

    /**
     * The empty default is always replaced by the constructor argument, which may be null for
     * binding but not for getItemCount.
     */
    private List<FacultyExamDataList> examAttendenceData = new ArrayList<>();

    public ExamStudentAdapter(Context context, List<FacultyExamDataList> examAttendenceData, RecyclerViewAdapterListener callBack) {
        this.context = context;
        this.callBack = callBack;
        this.examAttendenceData = examAttendenceData;
    }


    @NonNull
    @Override
    public ExamStudentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exam_student, parent, false);

        return new ExamStudentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamStudentAdapter.ViewHolder holder, int position) {

        // Clearing first matters because holders are recycled: a row whose new item has a null
        // name, number or status would otherwise keep the text and label state of the student it
        // showed before.
        holder.tvName.setText("");
        holder.tvAdmNo.setText("");
        holder.tvMarks.setText("");
        holder.tvMarkLabel.setVisibility(View.VISIBLE);
        if (examAttendenceData != null && examAttendenceData.get(position) != null) {

            if (examAttendenceData.get(position).getName() != null)
                holder.tvName.setText(examAttendenceData.get(position).getName());

            if (examAttendenceData.get(position).getAdmissionNumb() != null)
                holder.tvAdmNo.setText(examAttendenceData.get(position).getAdmissionNumb().toString());

            // Status is compared ignoring case. Empty or "a" shows "Ab" and hides the mark label;
            // "p" shows the obtained mark with the label. A null status or any other value leaves
            // the mark empty with the label shown, as a new row has it.
            if (examAttendenceData.get(position).getStatus() != null) {
                if (examAttendenceData.get(position).getStatus().equalsIgnoreCase("")) {
                    holder.tvMarkLabel.setVisibility(View.GONE);
                    holder.tvMarks.setText("Ab");
                } else if (examAttendenceData.get(position).getStatus().equalsIgnoreCase("p")) {
                    if (examAttendenceData.get(position).getMarkObtained() != null) {
                        // Shown only for status "p"; a "p" row with a null mark keeps the cleared
                        // text, so the cell stays blank beside the label.
                        holder.tvMarks.setText(examAttendenceData.get(position).getMarkObtained().toString());
                        holder.tvMarkLabel.setVisibility(View.VISIBLE);
                    }
                } else if (examAttendenceData.get(position).getStatus().equalsIgnoreCase("a")) {
                    holder.tvMarkLabel.setVisibility(View.GONE);
                    holder.tvMarks.setText("Ab");
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; later changes to that list appear once the
        // owner calls one of the adapter's notify methods.
        return examAttendenceData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextViewMedium tvName;
        private GilroyTextViewMedium tvAdmNo, tvMarkLabel;
        private GilroyTextViewBold tvMarks;

        /**
         * The views are looked up once per holder, so each bind only sets text and visibility.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);
            tvMarks = itemView.findViewById(R.id.mark);

            tvAdmNo = itemView.findViewById(R.id.tv_adm_no);
            tvMarkLabel = itemView.findViewById(R.id.tv_mark_label);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or the data awaits layout; returning early keeps get(-1) from being called.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    callBack.onItemClick(itemView, pos, examAttendenceData.get(pos));
                }
            });
        }
    }
}
