/*
 * Shows tomorrow's date in the header above a vertical list of periods from
 * TodayTomorrowTimetableAdapter. Only the header date differs from TodayFragment; the layout and
 * adapter are set up the same way.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.TodayTomorrowTimetableAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;

/**
 * Tomorrow's periods, under tomorrow's date.
 */
public class TomorrowFragment extends Fragment {

    public TomorrowFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_timetable, container, false);
        Calendar cal = Calendar.getInstance();
        // Adding one DATE rolls over month and year boundaries, so the header shows the real next
        // day. The adapter below is built exactly as in TodayFragment and gets no date.
        cal.add(Calendar.DATE, 1);
        ((GilroySemiBoldTextView) view.findViewById(R.id.tv_date)).setText(new SimpleDateFormat("EEEE, dd MMM yyyy").format(cal.getTime()));
        RecyclerView rvTimetable = (RecyclerView) view.findViewById(R.id.rv_timetable);
        rvTimetable.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTimetable.setAdapter(new TodayTomorrowTimetableAdapter(getActivity()));
        return view;
    }
}
