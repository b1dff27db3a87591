package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetData;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoStatusData;

public class StudentListingAdapter extends RecyclerView.Adapter<StudentListingAdapter.ViewHolder> {

    /*
    *
    * Adapter to handle the assignment/ todo student listing
    *
    * */

    private Context mContext;
    /**
     * Read only while isAssignment is false.
     */
    private List<TodoStatusData> todoStatusData = new ArrayList<>();
    /**
     * Unboxed in every mode check, so passing null to the constructor throws NullPointerException
     * at the first check.
     */
    private Boolean isAssignment = false;
    /**
     * Read only while isAssignment is true, both when binding and in the click listener.
     */
    private List<AssignmentScoresheetData> assignmentScoreSheetDataList = new ArrayList<>();
    /**
     * Called only from the click listener that assignment-mode holders attach.
     */
    private RecyclerViewAdapterListener adapterListener;
    /**
     * Holds the most recently inflated item view. It is shared by all holders.
     */
    private View view;

    // Constructor
    public StudentListingAdapter(Context context, List<TodoStatusData> todoStatusData, List<AssignmentScoresheetData> assignmentScoreSheetDataList, Boolean isAssignment, RecyclerViewAdapterListener adapterListener) {

        this.mContext = context;
        this.todoStatusData = todoStatusData;
        this.assignmentScoreSheetDataList = assignmentScoreSheetDataList;
        this.adapterListener = adapterListener;
        this.isAssignment = isAssignment;

    }


    // OnCreateViewHolder to inflate the item view
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // findViewById returns null for any id the chosen layout lacks, so each bind branch may
        // use only the views its own layout supplies.
        if (!isAssignment) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_list_items, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_assignment_status_stdnt_list_items, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!isAssignment) {
            // A null list or null element skips all writes, and the recycled holder keeps the
            // previous row's content.
            if (todoStatusData != null && todoStatusData.get(position) != null) {
                if (todoStatusData.get(position).getName() != null) {
                    holder.tvName.setText(todoStatusData.get(position).getName());
                    // The initial is the name's first character, for example "Asha" gives "A"; an
                    // empty name throws StringIndexOutOfBoundsException.
                    holder.tvAsIcon.setText(String.valueOf(todoStatusData.get(position).getName().charAt(0)));
                }
                if (todoStatusData.get(position).getRollNo() != null) {
                    holder.tvRollNo.setText(todoStatusData.get(position).getRollNo());
                }
                // Status is matched ignoring case. Only "Pending" (colorLeft) and "completed"
                // (colorGreen) are written. Any other non-null value clears tvStatus; a null one
                // leaves tvStatus as the recycled holder last had it.
                if (todoStatusData.get(position).getStatus() != null) {
                    if (todoStatusData.get(position).getStatus().equalsIgnoreCase("Pending")) {
                        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
                        holder.tvStatus.setText(todoStatusData.get(position).getStatus());
                    } else if (todoStatusData.get(position).getStatus().equalsIgnoreCase("completed")) {
                        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                        holder.tvStatus.setText(todoStatusData.get(position).getStatus());
                    } else {
                        holder.tvStatus.setText("");
                    }
                }
                // Backgrounds repeat every four rows: positions 0, 1, 2, 3 give orange, pink,
                // orange, green, and position 6 gives 6 % 4 = 2, so orange. Position 0 takes the
                // else branch, which sets the same orange as remainder 0.
                if (position != 0) {
                    int remainder = position % 4;
                    if (remainder == 0) {
                        holder.relativeLayoutTodo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                    } else if (remainder == 1) {
                        holder.relativeLayoutTodo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.pink_round));
                    } else if (remainder == 2) {
                        holder.relativeLayoutTodo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                    } else if (remainder == 3) {
                        holder.relativeLayoutTodo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_green));
                    }

                } else {
                    holder.relativeLayoutTodo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                }
            }
        } else {
            if (assignmentScoreSheetDataList != null && assignmentScoreSheetDataList.get(position) != null) {
                if (assignmentScoreSheetDataList.get(position).getStudentName() != null) {
                    holder.tvName.setText(assignmentScoreSheetDataList.get(position).getStudentName());
                    // The name is trimmed before taking the initial, so " Ravi" gives "R"; an
                    // empty or all-blank name throws StringIndexOutOfBoundsException.
                    holder.tvIcon.setText(String.valueOf(assignmentScoreSheetDataList.get(position).getStudentName().trim().charAt(0)));
                }
                if (assignmentScoreSheetDataList.get(position).getRollNo() != null) {
                    holder.tvRollNo.setText(assignmentScoreSheetDataList.get(position).getRollNo());
                }

                // equals is called on the mark with no null check, so markObtained must be
                // non-null. A non-empty mark is shown as it is, and an empty one shows "-".
                if (!assignmentScoreSheetDataList.get(position).getMarkObtained().equals("")) {
                    holder.tvMark.setText(assignmentScoreSheetDataList.get(position).getMarkObtained());
                }else if (assignmentScoreSheetDataList.get(position).getMarkObtained().equals("")){
                    holder.tvMark.setText("-");
                }

                if (assignmentScoreSheetDataList.get(position).getStatus() != null) {
                    if (assignmentScoreSheetDataList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
                        holder.tvStatus.setText(assignmentScoreSheetDataList.get(position).getStatus());
                    } else if (assignmentScoreSheetDataList.get(position).getStatus().equalsIgnoreCase("completed")) {
                        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                        holder.tvStatus.setText(assignmentScoreSheetDataList.get(position).getStatus());
                    } else {
                        holder.tvStatus.setText("");
                    }
                }
                if (position != 0) {
                    int remainder = position % 4;
                    if (remainder == 0) {
                        holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                    } else if (remainder == 1) {
                        holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.pink_round));
                    } else if (remainder == 2) {
                        holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                    } else if (remainder == 3) {
                        holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_green));
                    }
                } else {
                    holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_round));
                }


            }

        }

    }


    @Override
    public int getItemCount() {
        // The count comes from the list for the current mode, so that list must be non-null even
        // when it is empty.
        if (!isAssignment) {
            return todoStatusData.size();
        } else {
            return assignmentScoreSheetDataList.size();
        }
    }

    /**
     * Holds the views of both layouts; fields whose ids the inflated layout lacks stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextviewThin tvName;
        private ImageView studentImage;
        private GilroyTextViewBold tvStatus, tvMark;
        private GilroyTextViewMedium tvRollNo;
        private GilroySemiBoldTextView tvIcon, tvAsIcon;
        private RelativeLayout relativeLayoutTodo, relativeLayoutAssgnmnt;


        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (GilroyTextviewThin) itemView.findViewById(R.id.tv_name);
            studentImage = (ImageView) itemView.findViewById(R.id.iv_student_image);
            tvStatus = (GilroyTextViewBold) itemView.findViewById(R.id.tv_status);
            tvMark = (GilroyTextViewBold) itemView.findViewById(R.id.tv_mark);
            tvRollNo = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_rollno);
            tvIcon = (GilroySemiBoldTextView) itemView.findViewById(R.id.tv_icon);
            tvAsIcon = (GilroySemiBoldTextView) itemView.findViewById(R.id.tv_as_icon);
            relativeLayoutTodo = (RelativeLayout) itemView.findViewById(R.id.rl_name_todo);
            relativeLayoutAssgnmnt = (RelativeLayout) itemView.findViewById(R.id.rl_name_assgnmnt);


            // isAssignment is read from the adapter when the holder is created, so only
            // assignment-mode rows are clickable. getAdapterPosition is read at click time, so the
            // listener reports the row's current position after recycling.
            if (isAssignment) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked item view, the current adapter position and the
                        // assignment entry at that position.
                        adapterListener.onItemClick(v, getAdapterPosition(), assignmentScoreSheetDataList.get(getAdapterPosition()));
                    }
                });
            }
        }
    }
}
