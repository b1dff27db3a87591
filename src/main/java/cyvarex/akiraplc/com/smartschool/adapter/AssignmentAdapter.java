/*
 * Binds a list of StdAssignmentData into assignment cards, each showing a stacked created date, a
 * due date, name, description, status and a mark line. Status and valuation status together decide
 * the status colour and text, whether the mark reads as maximum or as obtained/maximum, and
 * whether the score sheet button shows. Two clickable areas per card report the bound position to
 * an ItemClickAdapterListener supplied by the caller, which decides what viewMark and markSheet
 * do.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewHeavy;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.model.assignment.StdAssignmentData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.ViewHolder> {

    /**
     * Called from both card click handlers, so it must be non-null before any card is tapped.
     */
    public ItemClickAdapterListener onClickListener;
    /**
     * The constructor replaces this with the caller's list; the adapter reads that same list
     * object and makes no copy.
     */
    private List<StdAssignmentData> assignmentDataList = new ArrayList<>();
    private Context mContext;

    public AssignmentAdapter(Context mContext, List<StdAssignmentData> assignmentDataList,  ItemClickAdapterListener onClickListener) {
        this.mContext = mContext;
        this.assignmentDataList = assignmentDataList;
        this.onClickListener = onClickListener;
    }

    @Override
    public AssignmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View motionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_assignment_item, parent, false);
        return new ViewHolder(motionView);
    }

    @Override
    public void onBindViewHolder(final AssignmentAdapter.ViewHolder holder, final int position) {

        // The list null check guards only binding; getItemCount calls size() on the same list
        // without a check.
        if (assignmentDataList != null && assignmentDataList.get(position) != null) {

            if (assignmentDataList.get(position).getCreatedDate() != null) {
                // The all-zero timestamp marks an unset date. INVISIBLE hides the text but keeps
                // its space, so the card layout does not shift.
                if (assignmentDataList.get(position).getCreatedDate().equalsIgnoreCase("0000-00-00 00:00:00")) {

                    holder.tvDate.setVisibility(View.INVISIBLE);

                } else {
                    // The same created date is formatted three times with the input pattern
                    // yyyy-MM-dd, giving day, short month name and year. These are joined with
                    // newlines so they stack in one tall text view.
                    String date = Utils.formatDate(assignmentDataList.get(position).getCreatedDate(), "yyyy-MM-dd", "dd");
                    String month = Utils.formatDate(assignmentDataList.get(position).getCreatedDate(), "yyyy-MM-dd", "MMM");
                    String year = Utils.formatDate(assignmentDataList.get(position).getCreatedDate(), "yyyy-MM-dd", "yyyy");

                    holder.tvDate.setText(date + "\n" + month + "\n" + year);
                }

                // Nested inside the created-date check, so the due date is filled only when the
                // created date is non-null.
                if (assignmentDataList.get(position).getDate() != null) {
                    holder.tvDueDate.setText(Utils.formatDate(assignmentDataList.get(position).getDate(), "yyyy-MM-dd", "dd MMM yyyy"));
                }


            }

            if (assignmentDataList.get(position).getName() != null)
                holder.tvHeader.setText(assignmentDataList.get(position).getName());

            if (assignmentDataList.get(position).getDescription() != null)
                holder.tvDescription.setText(assignmentDataList.get(position).getDescription());

            if (assignmentDataList.get(position).getStatus() != null) {
                // Status is matched case-insensitively. A pending assignment shows its maximum
                // mark in the header colour and hides the score sheet button, since nothing has
                // been submitted to mark.
                if (assignmentDataList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                    holder.tvMarkLabel.setText("Maximum Mark: ");
                    holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
                    holder.tvStatus.setText(assignmentDataList.get(position).getStatus());
                    if (assignmentDataList.get(position).getMark() != null)
                        holder.tvMark.setText(assignmentDataList.get(position).getMark());
                    else
                        holder.tvMark.setText("");
                    holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.colorMessageHeader));
                    holder.rlScoreSheet.setVisibility(View.GONE);
                } else if (assignmentDataList.get(position).getStatus().equalsIgnoreCase("completed")) {
                    holder.rlScoreSheet.setVisibility(View.VISIBLE);
                    String valuationStatus = assignmentDataList.get(position).getValuationStatus();
                    // Resubmission overrides the server status text with a fixed red
                    // "Resubmission" label and shows only the maximum mark.
                    if (valuationStatus != null && valuationStatus.equals("resubmission")) {
                        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                        holder.tvStatus.setText("Resubmission");
                        holder.tvMarkLabel.setText("Maximum Mark: ");
                        holder.tvMark.setText(assignmentDataList.get(position).getMark());
                        holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.colorMessageHeader));
                    } else if (valuationStatus != null && valuationStatus.equals("pending")) {
                        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                        holder.tvStatus.setText(assignmentDataList.get(position).getStatus());
                        holder.tvMarkLabel.setText("Maximum Mark: ");
                        holder.tvMark.setText(assignmentDataList.get(position).getMark());
                        holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.colorMessageHeader));
                    } else {
                        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                        holder.tvStatus.setText(assignmentDataList.get(position).getStatus());
                        // A non-empty marks-obtained value turns the line into "Mark Obtained: "
                        // with obtained/maximum in green, for example 18 and 20 give "18/20". A
                        // missing or empty score falls back to the maximum-mark display.
                        if (assignmentDataList.get(position).getMarksObtained() != null && !assignmentDataList.get(position).getMarksObtained().equals("")) {
                            holder.tvMarkLabel.setText("Mark Obtained: ");
                            holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                            holder.tvMark.setText(assignmentDataList.get(position).getMarksObtained()+"/"+assignmentDataList.get(position).getMark());
                        } else {
                            holder.tvMarkLabel.setText("Maximum Mark: ");
                            holder.tvMark.setText(assignmentDataList.get(position).getMark());
                            holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.colorMessageHeader));
                        }
                    }

                }

            }
            // The listeners are set again on every bind, so a recycled holder reports the position
            // it was last bound to, not the one it was created for.
            holder.rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.viewMark(v, position);
                }
            });
            holder.rlScoreSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.markSheet(v, position);
                }
            });



        }
    }

    @Override
    public int getItemCount() {
        return assignmentDataList.size();
    }

    /**
     * Implemented by the screen that hosts the list. Each method gets the clicked view and the
     * bound row position, and looks up the data itself.
     */
    public interface ItemClickAdapterListener {
        void viewMark(View view, int pos);

        void markSheet(View view, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlView;
        RelativeLayout rlScoreSheet;
        private GilroyTextViewHeavy tvDate;
        private GilroyTextViewBold tvHeader;
        private GilroyTextViewRegular tvDescription;
        private GilroyTextViewBold tvMark;
        /**
         * Looked up but never read by this adapter.
         */
        private LinearLayout llAssignment;
        private GilroyTextViewBold tvStatus;
        private GilroyTextViewBold tvDueDate;
        private GilroyTextViewBold tvMarkLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDate = (GilroyTextViewHeavy) itemView.findViewById(R.id.tv_date);
            tvHeader = (GilroyTextViewBold) itemView.findViewById(R.id.tv_header);
            tvDescription = (GilroyTextViewRegular) itemView.findViewById(R.id.tv_description);
            tvMark = (GilroyTextViewBold) itemView.findViewById(R.id.tv_mark);
            llAssignment = (LinearLayout) itemView.findViewById(R.id.ll_assignment_list);
            tvStatus = (GilroyTextViewBold) itemView.findViewById(R.id.tv_status);
            tvDueDate = (GilroyTextViewBold) itemView.findViewById(R.id.tv_due_date_below);
            tvMarkLabel = (GilroyTextViewBold) itemView.findViewById(R.id.mark_label);
            rlView = (RelativeLayout) itemView.findViewById(R.id.rl_view);
            rlScoreSheet = (RelativeLayout) itemView.findViewById(R.id.rl_score_sheet);
        }
    }
}
