/*
 * Shows one card per assignment score-sheet entry, with the student's name, initial, roll number,
 * mark and a coloured status. onBindViewHolder fills a ViewHolder from the entry at the given
 * position and sets a background chosen by position. Holders are recycled, so every bind resets
 * the status text and colour before applying the new ones. A tap on the row passes the view and
 * position to the ItemClickAdapterListener given to the constructor.
 */
package cyvarex.akiraplc.com.smartschool.newcode.adpter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetData;

public class AssignementMarkSheetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    List<AssignmentScoresheetData> list;
    public ItemClickAdapterListener onClickListener;

    public AssignementMarkSheetListAdapter(List<AssignmentScoresheetData> list, Context con,
                                           ItemClickAdapterListener onClickListeners) {
        this.list = list;
        this.con = con;
        onClickListener = onClickListeners;

    }

    /**
     * getItemViewType always returns 0, so case 0 is the only branch that runs and the null
     * default is never returned.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder;
        // create a new view

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_assignment_status_stdnt_list_items, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolders = (ViewHolder) holder;

            final AssignmentScoresheetData student = list.get(position);

            viewHolders.tvName.setText(student.getStudentName());
            // The initial is the first character of the trimmed name, so "  Asha" shows "A". The
            // name must be non-null and not blank, or charAt(0) throws.
            viewHolders.tvIcon.setText(String.valueOf(student.getStudentName().trim().charAt(0)));
            viewHolders.tvRollNo.setText(student.getRollNo());
            // An empty mark is shown as "-" and any other string is shown as given.
            // getMarkObtained must not return null, because equals is called on it.
            if (!student.getMarkObtained().equals("")) {
                viewHolders.tvMark.setText(student.getMarkObtained());
            } else if (student.getMarkObtained().equals("")) {
                viewHolders.tvMark.setText("-");
            }

            // Only "Pending", "completed" and "resubmission" (any case) set the text and colour. A
            // null or other status shows no status text, in the default colour.
            viewHolders.tvStatus.setText("");
            // The ViewHolder captured this colour before any bind changed it. Restoring it here
            // stops a recycled holder from keeping a previous row's red or green.
            viewHolders.tvStatus.setTextColor(viewHolders.defaultStatusColors);
            if (student.getStatus() != null) {
                // Every non-null status is logged at error level under the tag "Status".
                Log.e("Status", student.getStatus());

                if (student.getStatus().equalsIgnoreCase("Pending")) {
                    viewHolders.tvStatus.setTextColor(con.getResources().getColor(R.color.colorLeft));
                    viewHolders.tvStatus.setText(student.getStatus());

                } else if (student.getStatus().equalsIgnoreCase("completed")) {
                    viewHolders.tvStatus.setTextColor(con.getResources().getColor(R.color.colorGreen));
                    viewHolders.tvStatus.setText(student.getStatus());

                } else if (student.getStatus().equalsIgnoreCase("resubmission")) {
                    viewHolders.tvStatus.setTextColor(con.getResources().getColor(R.color.colorRed));
                    viewHolders.tvStatus.setText(student.getStatus());

                }
            }
            // Backgrounds repeat in a four-row cycle. Position 0 and positions where position % 4
            // is 0 or 2 get orange, 1 gets pink and 3 gets green, so rows 0 to 5 read orange,
            // pink, orange, green, orange, pink. Each position sets a background, so no recycled
            // row keeps an old one.
            if (position != 0) {
                switch (position % 4) {
                    case 0:
                        viewHolders.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con, R.drawable.orange_round));
                        break;
                    case 1:
                        viewHolders.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con, R.drawable.pink_round));
                        break;
                    case 2:
                        viewHolders.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con, R.drawable.orange_round));
                        break;
                    case 3:
                        viewHolders.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con, R.drawable.rounded_green));
                        break;
                }
            } else {
                viewHolders.relativeLayoutAssgnmnt.setBackground(ContextCompat.getDrawable(con, R.drawable.orange_round));
            }

            // The index reported is the position this row was bound at, captured by the final
            // parameter.
            viewHolders.llStudents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.itemClick(view, position);
                }
            });

        }
    }

    /**
     * The host supplies this callback and receives the clicked view and its adapter position.
     */
    public interface ItemClickAdapterListener {
        void itemClick(View v, int position);

    }

    @Override
    public int getItemViewType(int position) {

        return 0;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up all child views once per inflated row, so later binds reuse them without new
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        GilroyTextviewThin tvName;
        ImageView studentImage;
        GilroyTextViewBold tvMark;
        GilroySemiBoldTextView tvIcon;
        RelativeLayout relativeLayoutAssgnmnt;
        LinearLayout llStudents;
        GilroyTextViewBold tvStatus;
        GilroyTextViewMedium tvRollNo;
        ColorStateList defaultStatusColors;

        public ViewHolder(View v) {
            super(v);
            tvName = (GilroyTextviewThin) v.findViewById(R.id.tv_name);
            studentImage = (ImageView) v.findViewById(R.id.iv_student_image);
            tvStatus = (GilroyTextViewBold) v.findViewById(R.id.tv_status);
            // This must run right after tvStatus is found and before any bind, so it records the
            // layout's own status colours.
            defaultStatusColors = tvStatus.getTextColors();
            tvMark = (GilroyTextViewBold) v.findViewById(R.id.tv_mark);
            tvRollNo = (GilroyTextViewMedium) v.findViewById(R.id.tv_rollno);
            tvIcon = (GilroySemiBoldTextView) v.findViewById(R.id.tv_icon);
            relativeLayoutAssgnmnt = (RelativeLayout) v.findViewById(R.id.rl_name_assgnmnt);
            llStudents = (LinearLayout) v.findViewById(R.id.ll_students);
        }
    }
}
