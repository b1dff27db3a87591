/*
 * Supplies today's date as the due-date filter for the inherited assignment list.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * AssignmentFragment's "Today" tab: the teacher's assignments due today.
 */
public class TodayAssignmentFragment extends AllAssignmentFragment {

    @Override
    protected String dueDate() {
        // Locale.ENGLISH keeps the yyyy-MM-dd text free of the device locale's digits and
        // conventions.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }
}
