// Stand-in for com.applandeo:material-calendar-view's OutOfDateRangeException: a date outside
// the range a calendar may show.
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {

    public OutOfDateRangeException(String message) {
        super(message);
    }
}
