/*
 * Holds the attendance figures of a dashboard response as Gson reads them: percent_attendance as a
 * Double and required_attendance as an Integer.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceDetails {

    @SerializedName("percent_attendance")
    @Expose
    private Double percentAttendance;
    /**
     * Integer, so a fractional JSON value such as 75.5 is rejected by Gson rather than rounded,
     * while 75 reads fine.
     */
    @SerializedName("required_attendance")
    @Expose
    private Integer requiredAttendance;

    public Integer getRequiredAttendance() {
        return requiredAttendance;
    }

    public void setRequiredAttendance(Integer requiredAttendance) {
        this.requiredAttendance = requiredAttendance;
    }

    public Double getPercentAttendance() {
        return percentAttendance;
    }

    public void setPercentAttendance(Double percentAttendance) {
        this.percentAttendance = percentAttendance;
    }
}
