package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoStatusData;

public class HomeWorkMarkSheetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for color and drawable lookups while binding, so it must stay valid as long as the list
     * is shown.
     */
    Context con;
    public ItemClickAdapterListener onClickListener;
    List<TodoStatusData> list;


    /**
     * Implemented by the host screen to react to a tapped student row.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        GilroyTextviewThin tvName;
        ImageView studentImage;
        TextView tvStatus, tvValidationStatus;
        GilroyTextViewMedium tvRollNo;
        GilroySemiBoldTextView tvIcon;
        RelativeLayout relativeLayoutAssgnmnt;
        LinearLayout llStudents;


        public ViewHolder(View view) {
            super(view);
            tvName = (GilroyTextviewThin) view.findViewById(R.id.tv_name);
            studentImage = (ImageView) view.findViewById(R.id.iv_student_image);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvRollNo = (GilroyTextViewMedium)view.findViewById(R.id.tv_rollno);
            tvIcon = (GilroySemiBoldTextView)view.findViewById(R.id.tv_icon);
            relativeLayoutAssgnmnt = (RelativeLayout)view.findViewById(R.id.rl_name_assgnmnt);
            llStudents = (LinearLayout) view.findViewById(R.id.ll_students);
            tvValidationStatus = (TextView) view.findViewById(R.id.tv_validation_status);
        }
    }

    public HomeWorkMarkSheetListAdapter(List<TodoStatusData> list, Context con, ItemClickAdapterListener onClickListener) {
        this.list = list;
        this.con = con;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType always returns 0, so this case always inflates the student row layout.
        switch (viewType) {

            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_homework_status_stdnt_list_items, parent, false);
                viewHolder = new ViewHolder(v);
                break;


        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ViewHolder) {

            final ViewHolder holder = (ViewHolder) viewHolder;
            final TodoStatusData data = list.get(position);
            holder.tvName.setText(data.getName());
            // The badge shows the first character of the trimmed name, so '  abc' shows 'a'. Every
            // name must be non-null and contain a non-space character, or charAt(0) throws.
            holder.tvIcon.setText(String.valueOf(data.getName().trim().charAt(0)));
            // A missing roll number shows placeholder text, so a recycled view does not keep the
            // previous row's value.
            if(data.getRollNo()!=null){
                holder.tvRollNo.setText(data.getRollNo());
            }else {
                holder.tvRollNo.setText("Not Available");
            }
            // Status is matched case-insensitively against three values, each with its own color.
            // Any other value, or null, sets neither the text nor the color here.
            if (data.getStatus()!=null){
                String status = data.getStatus();
                if (status.equalsIgnoreCase("Pending")){
                    holder.tvStatus.setTextColor(con.getResources().getColor(R.color.colorLeft));
                    holder.tvStatus.setText(status);
                }else if (status.equalsIgnoreCase("completed")){
                    holder.tvStatus.setTextColor(con.getResources().getColor(R.color.colorGreen));
                    holder.tvStatus.setText(status);
                }else if(status.equalsIgnoreCase("resubmission")){
                    holder.tvStatus.setTextColor(con.getResources().getColor(R.color.colorRed));
                    holder.tvStatus.setText(status);
                }
            }
            // Validation status uses the same three-way match, but 'resubmission' is shown as
            // 'Rejected' instead of its raw value.
            if (data.getValidation_status()!=null){
                String validation_status = data.getValidation_status();
                if (validation_status.equalsIgnoreCase("Pending")){
                    holder.tvValidationStatus.setTextColor(con.getResources().getColor(R.color.colorLeft));
                    holder.tvValidationStatus.setText(validation_status);
                }else if (validation_status.equalsIgnoreCase("completed")){
                    holder.tvValidationStatus.setTextColor(con.getResources().getColor(R.color.colorGreen));
                    holder.tvValidationStatus.setText(validation_status);
                }else if(validation_status.equalsIgnoreCase("resubmission")){
                    holder.tvValidationStatus.setTextColor(con.getResources().getColor(R.color.colorRed));
                    holder.tvValidationStatus.setText("Rejected");
                }
            }
            // Badge color cycles on the position modulo 4: remainders 0 and 2 give orange, 1 gives
            // pink and 3 gives green. For example, position 6 gives 2, so orange, and position 7
            // gives 3, so green. Position 0 takes the else branch, which gives the same orange as
            // remainder 0.
            if (position!=0){
                int newRowAddedIndex = (position)%4;
                if (newRowAddedIndex==0){
                    holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con,R.drawable.orange_round));
                }else if (newRowAddedIndex==1){
                    holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con,R.drawable.pink_round));
                }else if (newRowAddedIndex==2){
                    holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con,R.drawable.orange_round));
                }else if (newRowAddedIndex==3){
                    holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con,R.drawable.rounded_green));
                }
            }else {
                holder.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con,R.drawable.orange_round));
            }

            // The click is taken on the row container and reports the position captured when this
            // row was bound.
            holder.llStudents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onClickListener.itemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        type = 0;
        return type;

    }
}
