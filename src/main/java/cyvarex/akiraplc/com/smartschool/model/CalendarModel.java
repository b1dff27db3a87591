package cyvarex.akiraplc.com.smartschool.model;

import java.io.Serializable;

/**
 * One day of the planner: weekday name ("Monday"), day of month ("05"), short month ("Mar") and
 * year, as the planner lists format them. Serializable so it can travel in an intent.
 */
public class CalendarModel implements Serializable {

    private String day;
    private String dateNo;
    private String month;
    private String year;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDateNo() {
        return dateNo;
    }

    public void setDateNo(String dateNo) {
        this.dateNo = dateNo;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
