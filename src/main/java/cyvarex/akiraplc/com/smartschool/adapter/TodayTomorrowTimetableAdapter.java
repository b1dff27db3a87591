/*
 * Shows a fixed seven-row daily timetable in which each row is inflated from
 * adapter_today_timetable and filled with a hard-coded time and subject chosen by its position. No
 * data is passed in from outside, so the rows are the same for every caller.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

public class TodayTomorrowTimetableAdapter extends RecyclerView.Adapter<TodayTomorrowTimetableAdapter.ViewHolder> {

    private Context mContext;


    public TodayTomorrowTimetableAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Passing false for attachToRoot lets RecyclerView add the row itself; the parent is used
        // only for layout parameters.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_today_timetable, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions 0 to 6 match the count of 7 returned by getItemCount, so every row takes one
        // branch; for example, position 3 shows "12.40 PM" and "Maths".
        if (position == 0) {
            holder.time.setText("09:30 AM");
            holder.subject.setText("English");
        } else if (position == 1) {
            holder.time.setText("10:30 AM");
            holder.subject.setText("Malayalam");
        } else if (position == 2) {
            holder.time.setText("11:40 AM");
            holder.subject.setText("Hindi");
        } else if (position == 3) {
            holder.time.setText("12.40 PM");
            holder.subject.setText("Maths");
        } else if (position == 4) {
            holder.time.setText("01.30 PM");
            holder.subject.setText("Maths");
        } else if (position == 5) {
            holder.time.setText("02.30 PM");
            holder.subject.setText("Science");
        } else if (position == 6) {
            holder.time.setText("03.30 PM");
            holder.subject.setText("Drawing");
        }
    }

    @Override
    public int getItemCount() {
        // This must stay in step with the branches in onBindViewHolder, because a row at position
        // 7 or above would match no branch and show whatever text its holder already had.
        return 7;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextViewMedium time, subject;

        public ViewHolder(View itemView) {
            super(itemView);

            // The casts require the layout's time and subject views to be GilroyTextViewMedium;
            // any other view type throws ClassCastException when the holder is created.
            time = (GilroyTextViewMedium) itemView.findViewById(R.id.time);
            subject = (GilroyTextViewMedium) itemView.findViewById(R.id.subject);

        }
    }
}
