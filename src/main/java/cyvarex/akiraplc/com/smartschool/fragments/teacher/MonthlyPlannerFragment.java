/*
 * Builds one CalendarModel per day, from today up to but not including the same date a month
 * later, and hands the list to WeeklyPlannerAdapter in a vertical list.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.WeeklyPlannerAdapter;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.model.CalendarModel;

/**
 * The planner's month: as the weekly planner, for the days from today until the same day next
 * month. A day opens AddLessonPlannerActivity (Sundays are holidays).
 */
public class MonthlyPlannerFragment extends Fragment {

    public MonthlyPlannerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weekly_planner, container, false);

        List<CalendarModel> calendarModelList = new ArrayList<>();
        // No locale is given, so weekday and month names follow the device's default locale.
        SimpleDateFormat simpleDayOfWeekformat = new SimpleDateFormat("EEEE");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        SimpleDateFormat mYearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat mMonthFormat = new SimpleDateFormat("MMM");
        // end is taken before cal, so cal's time of day is a few moments later. On the date one
        // month on, cal is therefore not before end, and the loop stops without that date.
        Calendar end = new GregorianCalendar();
        // Calendar.add clamps to the target month's length, so starting on the 31st before a
        // 30-day month ends on the 30th.
        end.add(Calendar.MONTH, 1);
        // Example: starting on the 10th of a 31-day month yields the 10th to the 31st (22 rows)
        // and then the 1st to the 9th (9 rows), 31 rows in all.
        for (Calendar cal = new GregorianCalendar(); cal.before(end); cal.add(Calendar.DATE, 1)) {
            CalendarModel calendarModel = new CalendarModel();
            calendarModel.setDateNo(simpleDateFormat.format(cal.getTime()));
            calendarModel.setDay(simpleDayOfWeekformat.format(cal.getTime()));
            calendarModel.setMonth(mMonthFormat.format(cal.getTime()));
            calendarModel.setYear(mYearFormat.format(cal.getTime()));
            calendarModelList.add(calendarModel);
        }

        RecyclerView monthlyList = (RecyclerView) rootView.findViewById(R.id.weekly_list);
        monthlyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        monthlyList.setAdapter(new WeeklyPlannerAdapter(getActivity(), calendarModelList, new AdapterCallBack() {
            @Override
            public void callback(Object data, int position, View view, boolean isLongClick) {

            }
        }));
        return rootView;
    }
}
