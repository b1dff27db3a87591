/*
 * Lists the seven days starting today, each with its weekday name, day of month, short month name
 * and year, in a WeeklyPlannerAdapter. The list is rebuilt from the device clock each time
 * onCreateView runs. Row callbacks from the adapter reach an empty handler, so tapping a day does
 * nothing here.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class WeeklyPlannerFragment extends Fragment {
    /**
     * Bundle keys for the factory arguments that onCreate copies into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public WeeklyPlannerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WeeklyPlannerFragment.
     */
    public static WeeklyPlannerFragment newInstance(String param1, String param2) {
        WeeklyPlannerFragment fragment = new WeeklyPlannerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weekly_planner, container, false);

        List<CalendarModel> calendarModelList = new ArrayList<>();
        // The patterns use the default locale. "EEEE" gives the full weekday name, "dd" a
        // two-digit day, "MMM" the short month name and "yyyy" the four-digit year.
        SimpleDateFormat simpleDayOfWeekformat = new SimpleDateFormat("EEEE");
        SimpleDateFormat simpleDateFormat       = new SimpleDateFormat("dd");
        SimpleDateFormat mYearFormat    = new SimpleDateFormat("yyyy");
        SimpleDateFormat mMonthFormat    = new SimpleDateFormat("MMM");
        // Build the next seven days starting today
        for (int i = 0;i < 7;i++) {
           CalendarModel calendarModel = new CalendarModel();
            // A new calendar at the current time each pass, moved forward i days. Calendar.add
            // rolls month and year, so starting on 30 December, i = 3 gives day 02, month January
            // and the next year.
            Calendar cal = new GregorianCalendar();
            cal.add(Calendar.DATE, i);
            String day = simpleDayOfWeekformat.format(cal.getTime());
            String date = simpleDateFormat.format(cal.getTime());
            String month = mMonthFormat.format(cal.getTime());
            String year = mYearFormat.format(cal.getTime());
            calendarModel.setDateNo(date);
            calendarModel.setDay(day);
            calendarModel.setMonth(month);
            calendarModel.setYear(year);
            calendarModelList.add(calendarModel);
            // Debug logging of each generated weekday and date.
            Log.e("DAAAA",day);
            Log.e("DAAAA",date);
        }

       RecyclerView weeklyList = (RecyclerView) rootView.findViewById(R.id.weekly_list);
        weeklyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter requires a callback; this one ignores every row event.
        weeklyList.setAdapter(new WeeklyPlannerAdapter(getActivity(), calendarModelList, new AdapterCallBack() {
            @Override
            public void callback(Object data, int position, View view, boolean isLongClick) {

            }
        }));

        return rootView;
    }

    public void onButtonPressed(Uri uri) {

    }

  

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
