/*
 * Gson model for the body of a new-sheet result: a session, the attendance lines, a daily value
 * and the period list. Gson parses the nested types recursively, and any absent key leaves its
 * field null.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.newsheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewSheetFullData {

    @SerializedName("session")
    @Expose
    private NewSheetSessions session;

    @SerializedName("attendance_line")
    @Expose
    private List<NewSheetAttentanceLine> attendance_line;

    /**
     * Stored as a raw String; no conversion to a boolean or number happens here.
     */
    @SerializedName("daily")
    @Expose
    private String daily;

    /**
     * The field is named periodList but the JSON key is "period"; only this annotation binds them,
     * so it must stay if the field is renamed.
     */
    @SerializedName("period")
    @Expose
    private List<NewSheetPeriodData> periodList;

    public NewSheetSessions getSession() {
        return session;
    }

    public void setSession(NewSheetSessions session) {
        this.session = session;
    }

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public List<NewSheetAttentanceLine> getAttendance_line() {
        return attendance_line;
    }

    public void setAttendance_line(List<NewSheetAttentanceLine> attendance_line) {
        this.attendance_line = attendance_line;
    }

    public List<NewSheetPeriodData> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<NewSheetPeriodData> periodList) {
        this.periodList = periodList;
    }
}
