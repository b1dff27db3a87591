/*
 * Shows a fixed list of ten student rows with hard-coded names, statuses, roll numbers and marks;
 * no data source is passed in. The row count is set at ten and onBindViewHolder picks each row's
 * content by its position alone. The context supplies status colours and starts
 * TeacherAssignmentDetailsActivity whenever any row is tapped.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.TeacherAssignmentDetailsActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;

public class TeacherStudentListAdapter extends RecyclerView.Adapter<TeacherStudentListAdapter.ViewHolder> {
    /**
     * startActivity is called on this context without FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when the context is not an Activity.
     */
    private Context mContext;

    public TeacherStudentListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions 1 to 9 each set name, status, roll number and mark. Roll number is 100 plus
        // the position, so position 3 gives 103. Position 0 matches no branch, so its fields are
        // cleared.
        if (position ==1){
            holder.tvName.setText("LILA STONE");
            holder.tvStatus.setText("pending");
            // Pending rows show their status in colorLeft, and completed rows in colorGreen.
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
            holder.tvRollNo.setText("101");
            // Pending students show "-" as their mark. Only the completed rows carry a number: 100
            // at position 3 and 90 at position 7.
            holder.tvMark.setText("-");
        }
        else if (position ==2){
            holder.tvName.setText("NINA FROST");
            holder.tvStatus.setText("pending");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
            holder.tvRollNo.setText("102");
            holder.tvMark.setText("-");
        }
        else if (position==3){
            // Names repeat across positions (OMAR at 3 and 7, PRIYA at 4 and 9), so only the roll
            // number tells those rows apart.
            holder.tvName.setText("OMAR");
            holder.tvStatus.setText("Completed");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            holder.tvRollNo.setText("103");
            holder.tvMark.setText("100");
        }
        else if (position==4){
            holder.tvName.setText("PRIYA");
            holder.tvStatus.setText("pending");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
            holder.tvRollNo.setText("104");
            holder.tvMark.setText("-");
        }
        else if (position==5){
            holder.tvName.setText("VICTOR");
            holder.tvStatus.setText("pending");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
            holder.tvRollNo.setText("105");
            holder.tvMark.setText("-");
        }
        else if (position==6){
            holder.tvName.setText("CLARA");
            holder.tvStatus.setText("pending");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
            holder.tvRollNo.setText("106");
            holder.tvMark.setText("-");
        }
        else if (position==7){
            holder.tvName.setText("OMAR");
            holder.tvStatus.setText("Completed");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            holder.tvRollNo.setText("107");
            holder.tvMark.setText("90");
        }
        else if (position==8){
            holder.tvName.setText("DEV");
            holder.tvStatus.setText("pending");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
            holder.tvRollNo.setText("108");
            holder.tvMark.setText("-");
        }
        else if (position==9){
            holder.tvName.setText("PRIYA");
            holder.tvStatus.setText("pending");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLeft));
            holder.tvRollNo.setText("109");
            holder.tvMark.setText("-");
        }
        else {
            // Only the text is cleared here, so tvStatus keeps whatever text colour the recycled
            // holder was last given.
            holder.tvName.setText("");
            holder.tvStatus.setText("");
            holder.tvRollNo.setText("");
            holder.tvMark.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // This count must match the branches above. Positions 0 to 9 exist, and any extra position
        // would fall through to the cleared row.
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextviewThin tvName;
        private ImageView studentImage;
        private GilroyTextViewBold tvStatus,tvMark;
        private GilroyTextViewMedium tvRollNo;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (GilroyTextviewThin) itemView.findViewById(R.id.tv_name);
            studentImage = (ImageView) itemView.findViewById(R.id.iv_student_image);
            tvStatus = (GilroyTextViewBold) itemView.findViewById(R.id.tv_status);
            tvMark = (GilroyTextViewBold) itemView.findViewById(R.id.tv_mark);
            tvRollNo = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_rollno);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries no extras, so the details screen gets no information
                    // about which student row was tapped.
                    Intent intent=new Intent(mContext, TeacherAssignmentDetailsActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
