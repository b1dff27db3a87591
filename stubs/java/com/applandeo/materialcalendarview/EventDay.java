// Stand-in for com.applandeo:material-calendar-view's EventDay (its AndroidX build does not load
// beside the support library here): the day a calendar tap chose.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {

    private final Calendar calendar;

    public EventDay(Calendar day) {
        calendar = day;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
