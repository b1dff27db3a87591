// Stand-in for com.applandeo:material-calendar-view's OutOfDateRangeException (see CalendarView):
// thrown when a calendar is asked to show a date before its minimum date.
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {
    public OutOfDateRangeException(String message) {
        super(message);
    }
}
