/*
 * Supplies tomorrow's date as the due-date filter, in the same yyyy-MM-dd form as the today tab.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * AssignmentFragment's "Tomorrow" tab: the teacher's assignments due tomorrow.
 */
public class TomorrowAssignmentFragment extends AllAssignmentFragment {

    @Override
    protected String dueDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so the last day of a month yields the first
        // of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }
}
