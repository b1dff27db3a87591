/*
 * A RecyclerView adapter that binds each string of the given list to one inflated cell, in list
 * order. The list is held by reference, so a caller that changes it must notify the adapter before
 * the cells change.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;

/**
 * One day's periods of the weekly timetable, one cell per subject code in the given order.
 */
public class WeeklyTimetableAdapter extends RecyclerView.Adapter<WeeklyTimetableAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held, not copied: adapter position n is element n of this list, and a null list fails as
     * soon as getItemCount runs.
     */
    private List<String> subjects;

    public WeeklyTimetableAdapter(Context context, List<String> subjects) {
        mContext = context;
        this.subjects = subjects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weekly_timetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.subject.setText(subjects.get(position));
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private GilroyTextViewMedium subject;

        public ViewHolder(View itemView) {
            super(itemView);
            subject = (GilroyTextViewMedium) itemView.findViewById(R.id.subject);
        }
    }
}
