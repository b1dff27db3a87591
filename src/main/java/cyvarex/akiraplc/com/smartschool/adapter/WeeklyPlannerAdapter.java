/*
 * Binds a list of CalendarModel days to day cells, with the first cell highlighted in the primary
 * colour and the rest on white. A day whose name is Sunday, ignoring case, is turned red and
 * labelled "Holiday". Tapping a cell checks the model at its current position again: non-Sunday
 * days open AddLessonPlannerActivity with the model as the "calendar_model" extra, and Sunday
 * shows a "Holiday" toast. The adapter keeps a reference to the caller's list rather than a copy,
 * so changes the caller makes appear once the adapter is notified.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.AddLessonPlannerActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.model.CalendarModel;

public class WeeklyPlannerAdapter extends RecyclerView.Adapter<WeeklyPlannerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this default with its argument, and getItemCount calls size() on it
     * without a null check, so the list passed in must be non-null.
     */
    private List<CalendarModel> calendarModels = new ArrayList<>();
    private AdapterCallBack callBack;


    public WeeklyPlannerAdapter(Context mContext, List<CalendarModel> calendarModelList, AdapterCallBack adapterCallBack) {

        this.mContext = mContext;
        this.callBack = adapterCallBack;
        // This is the caller's list object itself, so the caller and the adapter see the same
        // entries.
        this.calendarModels = calendarModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weekly_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Only position 0 is highlighted, whatever its date. Both branches set all three colours,
        // so a reused holder does not keep the previous highlight.
        if (position == 0) {
            holder.rlDay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            holder.tvDayCount.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        } else {
            holder.rlDay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            holder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.colorMessageHeader));
            holder.tvDayCount.setTextColor(ContextCompat.getColor(mContext, R.color.colorMessageHeader));
        }

        // When the date number or day is null, setText is skipped for that field, and the cell
        // keeps whatever text the layout or an earlier bind left there.
        if (calendarModels != null) {
            // The position is always below size() because getItemCount returns
            // calendarModels.size().
            if (calendarModels.get(position) != null) {
                if (calendarModels.get(position).getDateNo() != null) {
                    holder.tvDayCount.setText(calendarModels.get(position).getDateNo());
                }

                if (calendarModels.get(position).getDay() != null) {
                    holder.tvDay.setText(calendarModels.get(position).getDay());
                    // The comparison ignores case. This must come after the position colouring so
                    // the red overrides it. tvStatus is set only here and cleared for other days,
                    // so a reused holder does not keep "Holiday".
                    if (calendarModels.get(position).getDay().equalsIgnoreCase("Sunday")) {
                        holder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                        holder.tvDayCount.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                        holder.tvStatus.setText("Holiday");
                    } else {
                        holder.tvStatus.setText("");
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return calendarModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * tvDay shows the day name and tvDayCount the date number, both recoloured on every bind.
         */
        private GilroySemiBoldTextView tvDay, tvDayCount;
        private GilroyTextViewMedium tvStatus;
        private RelativeLayout rlDay;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDay = (GilroySemiBoldTextView) itemView.findViewById(R.id.tv_day);
            tvDayCount = (GilroySemiBoldTextView) itemView.findViewById(R.id.tv_daycount);
            tvStatus = (GilroyTextViewMedium) itemView.findViewById(R.id.tv_day_status);
            rlDay = (RelativeLayout) itemView.findViewById(R.id.rl_day);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This requires getDay() to be non-null for the tapped entry, since
                    // equalsIgnoreCase is called on it directly; the bind step's null check does
                    // not protect the click.
                    if (!calendarModels.get(getAdapterPosition()).getDay().equalsIgnoreCase("Sunday")) {
                        Intent intent = new Intent(mContext, AddLessonPlannerActivity.class);
                        // The cast requires CalendarModel to implement Serializable; otherwise it
                        // throws ClassCastException at tap time.
                        intent.putExtra("calendar_model", (Serializable) calendarModels.get(getAdapterPosition()));
                        mContext.startActivity(intent);
                    } else {
                        // Sunday cells show a short "Holiday" toast instead of opening the
                        // planner.
                        Toast.makeText(mContext, "Holiday", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
