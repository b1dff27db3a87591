// Stand-in for com.applandeo:material-calendar-view's DateUtils (see CalendarView).
package com.applandeo.materialcalendarview.utils;

import java.util.Calendar;

public final class DateUtils {
    private DateUtils() {
    }

    /** Today at midnight. */
    public static Calendar getCalendar() {
        return setMidnight(Calendar.getInstance());
    }

    /** The same calendar, its time of day set to 00:00:00.000. */
    public static Calendar setMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
