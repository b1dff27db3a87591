/*
 * Gson builds one register record from JSON: two integer ids, a date string, a nested
 * AttendanceSession holding the morning and noon values, and a list of AttendanceLine entries.
 * Callers read it through plain getters. Nothing here links the fields or checks them against each
 * other.
 */
package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherAttendanceListData implements Serializable {

    /**
     * Boxed Integer rather than int, so an absent or JSON null id stays null instead of 0.
     * Unboxing it without a check throws NullPointerException.
     */
    @SerializedName("register_id")
    @Expose
    private Integer registerId;
    @SerializedName("faculty_id")
    @Expose
    private Integer facultyId;
    @SerializedName("attendance_session")
    @Expose
    private AttendanceSession attendanceSession;
    @SerializedName("attendance_date")
    @Expose
    private String attendanceDate;
    /**
     * The explicit null equals the default. The list stays null, not empty, when the JSON has no
     * attendance_line key, so check for null before iterating.
     */
    @SerializedName("attendance_line")
    @Expose
    private List<AttendanceLine> attendanceLine = null;

    public Integer getFacultyId() {
        return facultyId;
    }

    public void setFacultyId(Integer facultyId) {
        this.facultyId = facultyId;
    }

    public List<AttendanceLine> getAttendanceLine() {
        return attendanceLine;
    }

    public void setAttendanceLine(List<AttendanceLine> attendanceLine) {
        this.attendanceLine = attendanceLine;
    }

    public AttendanceSession getAttendanceSession() {
        return attendanceSession;
    }

    public void setAttendanceSession(AttendanceSession attendanceSession) {
        this.attendanceSession = attendanceSession;
    }

    public Integer getRegisterId() {
        return registerId;
    }

    public void setRegisterId(Integer registerId) {
        this.registerId = registerId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }


}
