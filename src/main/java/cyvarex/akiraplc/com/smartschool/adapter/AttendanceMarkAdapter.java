/*
 * Shows one class's attendance lines, colouring each row green for present ("p") or red for absent
 * ("a"), with an expandable remark panel and roll and admission numbers. A name search via
 * getFilter() always filters the full line list captured at construction. It then writes the
 * matches back into the shared TeacherAttendanceListData, from which getItemCount, binding and
 * clicks all read. Row taps pass the tapped AttendanceLine to a RecyclerViewAdapterListener, and
 * tapping the info area toggles the remark panel locally.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.attendance.AttendanceLine;
import cyvarex.akiraplc.com.smartschool.model.attendance.TeacherAttendanceListData;

public class AttendanceMarkAdapter extends RecyclerView.Adapter<AttendanceMarkAdapter.ViewHolder>  implements Filterable {
    /**
     * Holds the last filter result; after publishing, it is the same list object now stored in
     * attendanceListData.
     */
    private  ArrayList<AttendanceLine> newList = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    /**
     * The unfiltered lines, kept so a later, broader search can bring rows back after an earlier
     * search removed them from attendanceListData.
     */
    private ArrayList<AttendanceLine> filterList = null;

    private TeacherAttendanceListData attendanceListData;
    private Context mContext;
    private RecyclerViewAdapterListener adapterListener;


    public AttendanceMarkAdapter(Context mContext, TeacherAttendanceListData attendanceListData, RecyclerViewAdapterListener callback) {
        this.mContext = mContext;
        this.adapterListener = callback;
        this.attendanceListData = attendanceListData;
        // The cast requires the data's line list to be an ArrayList at runtime, otherwise
        // construction throws ClassCastException.
        this.filterList = (ArrayList<AttendanceLine>) attendanceListData.getAttendanceLine();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attendance_mark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Row content comes from attendanceListData, so after a search it reflects the filtered
        // list, not the full one.
        if (attendanceListData != null && attendanceListData.getAttendanceLine() != null && attendanceListData.getAttendanceLine().size() > 0) {
            if (attendanceListData.getAttendanceLine().get(position) != null) {
                if (attendanceListData.getAttendanceLine().get(position).getPresent() != null) {
                    // Present and absent are matched case-insensitively. Only absent rows show the
                    // info area that opens the remark; any other value leaves the holder's colour
                    // and visibility as recycling left them.
                    if (attendanceListData.getAttendanceLine().get(position).getPresent().equalsIgnoreCase("p")) {
                        holder.llInfo.setVisibility(View.INVISIBLE);
                        holder.rlStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTextGreen));
                    } else if (attendanceListData.getAttendanceLine().get(position).getPresent().equalsIgnoreCase("a")) {
                        holder.llInfo.setVisibility(View.VISIBLE);
                        holder.rlStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorRed));
                    }

                }

                if (attendanceListData.getAttendanceLine().get(position).getRemark() != null) {
                    // A non-empty remark opens the reason panel with its text; an empty remark
                    // closes it; a null remark leaves the panel as it was.
                    if (!attendanceListData.getAttendanceLine().get(position).getRemark().equalsIgnoreCase("")) {
                        holder.tvReason.setText(attendanceListData.getAttendanceLine().get(position).getRemark());
                        holder.rlReason.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlReason.setVisibility(View.GONE);
                    }
                }
                if (attendanceListData.getAttendanceLine().get(position).getStudentName() != null) {
                    holder.tvName.setText(attendanceListData.getAttendanceLine().get(position).getStudentName());
                }

            }


            // These three fields are read outside the per-item null check above, so each line at a
            // bound position must itself be non-null.
            if (attendanceListData.getAttendanceLine().get(position).getSno() != null) {
                holder.tvCount.setText(String.valueOf(attendanceListData.getAttendanceLine().get(position).getSno()));
            }
            if (attendanceListData.getAttendanceLine().get(position).getRollNumber() != null) {
                holder.tvRollNo.setText("Roll.No:" + attendanceListData.getAttendanceLine().get(position).getRollNumber());
            }
            if (attendanceListData.getAttendanceLine().get(position).getAdmissionNo() != null) {
                holder.tvAdmNo.setText("Admi.No:" + attendanceListData.getAttendanceLine().get(position).getAdmissionNo());
            }


        }
    }

    @Override
    public int getItemCount() {
        // Counts the lines currently in attendanceListData, which after publishResults are the
        // filtered ones.
        return attendanceListData.getAttendanceLine().size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever filtering reorders or removes rows.
        return position;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The search is case-insensitive by lower-casing both sides. An empty query matches
            // every name, since contains("") is true, which restores the full list.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Always starts from the constructor's full list, so each search replaces the previous
            // result rather than narrowing it.
            final List<AttendanceLine> list = filterList;

            int count = list.size();
            final ArrayList<AttendanceLine> nlist = new ArrayList<AttendanceLine>(count);

            String filterableString = "";
            for (int i = 0; i < count; i++) {

                AttendanceLine obj = list.get(i);
                // Each line needs a non-null student name, since toLowerCase() is called on it
                // directly.
                filterableString = obj.getStudentName();

                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(obj);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            //noinspection unchecked
            newList = (ArrayList<AttendanceLine>) results.values;
            // Replaces the shared data's lines with the matches, so every reader of
            // attendanceListData, including the click handler, sees the filtered list.
            attendanceListData.setAttendanceLine(newList);
            notifyDataSetChanged();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlStatus;
        private GilroyTextViewMedium tvName;
        private ImageView studentImage;
        private GilroyTextViewMedium tvStatus;
        private LinearLayout llInfo;
        private RelativeLayout rlReason;
        private GilroyTextViewMedium tvCount;
        private GilroyTextViewMedium tvRollNo;
        private GilroyTextViewMedium tvAdmNo;
        private GilroyTextViewMedium tvReason;


        public ViewHolder(View itemView) {
            super(itemView);

            rlStatus = (RelativeLayout) itemView.findViewById(R.id.rl_attendance_mark);
            tvName = (GilroyTextViewMedium) itemView.findViewById(R.id.name);
            studentImage = (ImageView) itemView.findViewById(R.id.iv_student_image);
            tvStatus = (GilroyTextViewMedium) itemView.findViewById(R.id.status);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            rlReason = (RelativeLayout) itemView.findViewById(R.id.rl_reason);
            tvCount = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_count);
            tvRollNo = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_roll_no);
            tvAdmNo = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_admission_no);
            tvReason = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_reason);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and checked against NO_POSITION. This
                    // skips taps on rows that are being removed or not yet laid out.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    adapterListener.onItemClick(v, position, attendanceListData.getAttendanceLine().get(position));
                }
            });
            llInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles the reason panel in place without calling the listener or changing
                    // the data, so a rebind resets it from the remark.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (rlReason.getVisibility() == View.VISIBLE) {
                            rlReason.animate().alpha(0.0f);
                            rlReason.setVisibility(View.GONE);
                        } else {
                            rlReason.setVisibility(View.VISIBLE);
                            rlReason.animate().alpha(2.0f);
                        }


                    }
                }
            });

        }
    }
}
