/*
 * Feeds a RecyclerView with leave records, one row per LeaveListData item, showing the leave's
 * date range, its length in days and its remark. onCreateViewHolder inflates a row, the ViewHolder
 * looks up its three text views once, and onBindViewHolder fills them for a position. The
 * constructor keeps the caller's list itself, and getItemCount reads its size directly, so the
 * list must not be null and the caller must notify the adapter after changing it.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.model.attendance.LeaveListData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class AttendanceSummaryAdapter extends RecyclerView.Adapter<AttendanceSummaryAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The empty list set here is replaced in the constructor, so this field ends up as whatever
     * list the caller supplies.
     */
    private List<LeaveListData> leaveListDataList=new ArrayList<>();
    private RecyclerViewAdapterListener callback;
    public AttendanceSummaryAdapter(Context mContext, List<LeaveListData> leaveListDataList, RecyclerViewAdapterListener listener){
        this.mContext=mContext;
        this.leaveListDataList=leaveListDataList;
        this.callback= listener;
    }
    @Override
    public AttendanceSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leave_summary, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AttendanceSummaryAdapter.ViewHolder holder, final int position) {
        // A null item leaves the row's views untouched.
        if(leaveListDataList != null && leaveListDataList.get(position)!=null){
            if(leaveListDataList.get(position).getDateFrom() != null && leaveListDataList.get(position).getDateTo() != null) {
                // Dates arrive as yyyy-MM-dd and are reformatted to dd/MM/yyyy, and that display
                // form is what gets parsed below.
                String fromDate = Utils.formatDate(leaveListDataList.get(position).getDateFrom(), "yyyy-MM-dd", "dd/MM/yyyy");
                String toDate = Utils.formatDate(leaveListDataList.get(position).getDateTo(), "yyyy-MM-dd", "dd/MM/yyyy");
                // The line break puts the end date on its own line under the start date.
                holder.date.setText(fromDate + " - \n" + toDate);
                // Parsing in UTC keeps daylight-saving shifts out of the difference. Without it a
                // span could be 23 hours instead of 24, and the integer division below would
                // truncate that to one day less.
                SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
                dates.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    Date fromDate1 = dates.parse(fromDate);
                    Date toDate1 = dates.parse(toDate);
                    long difference = toDate1.getTime() - fromDate1.getTime();
                    // 1000*60*60*24 is 86,400,000 ms per day, which fits in an int. For example, a
                    // start on the 3rd and an end on the 7th of a month give a difference of 4
                    // days.
                    int daysBetween = (int) (difference / (1000 * 60 * 60 * 24));
                    // the leave period counts both the first and the last day
                    if (daysBetween == 0){
                        // Continuing that example, 4 + 1 shows 5; a one-day leave has a difference
                        // of 0 and shows 1.
                        int value = daysBetween + 1;
                        holder.days.setText(String.valueOf(value));
                    }else {
                        int value = daysBetween + 1;
                        holder.days.setText(String.valueOf(value));
                    }
                } catch (ParseException e) {
                    // When parsing fails, the days view is not set, but the dates and the remark
                    // are still bound.
                    e.printStackTrace();
                }
        }
            // A missing remark is set to an empty string so a recycled row does not keep the
            // previous item's reason.
            if(leaveListDataList.get(position).getRemark() != null){
                holder.reason.setText(leaveListDataList.get(position).getRemark());
            }else
                holder.reason.setText("");

        }

    }

    @Override
    public int getItemCount() {
        return leaveListDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GilroyTextViewMedium date, reason, days;
        public ViewHolder(View view){
            super(view);
            date = (GilroyTextViewMedium)view.findViewById(R.id.date);
            reason = (GilroyTextViewMedium)view.findViewById(R.id.reason);
            days = (GilroyTextViewMedium)view.findViewById(R.id.days);

        }
    }
}
