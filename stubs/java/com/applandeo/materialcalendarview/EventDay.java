// Stand-in for com.applandeo:material-calendar-view's EventDay (see CalendarView): the day a tap
// landed on.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {
    private final Calendar day;

    public EventDay(Calendar day) {
        this.day = day;
    }

    public Calendar getCalendar() {
        return day;
    }
}
