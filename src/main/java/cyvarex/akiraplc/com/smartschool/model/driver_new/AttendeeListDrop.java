/*
 * Represents one student on a drop list as Gson reads it: JSON keys fill the admission number, id,
 * the "present" string, dropping time and stop, name and the before-dropping attendance string.
 * Six booleans with no JSON annotation sit beside them: isSelected, isAbsent, isPresent,
 * showHeader, isDropped and isQrTrue. They start false on each new instance and change only
 * through their setters.
 */
package cyvarex.akiraplc.com.smartschool.model.driver_new;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendeeListDrop {

    @SerializedName("admission_no")
    @Expose
    private String admissionNo;

    @SerializedName("student_id")
    @Expose
    private Integer studentId;

    @SerializedName("present")
    @Expose
    private String present;

    @SerializedName("dropping_time")
    @Expose
    private String droppingTime;

    @SerializedName("dropping_stop_name")
    @Expose
    private String droppingStopName;

    @SerializedName("student_name")
    @Expose
    private String studentName;

    /**
     * The Java name spells out the key "before_droping_att", and the annotation must keep that
     * exact spelling for Gson to match it.
     */
    @SerializedName("before_droping_att")
    @Expose
    private String beforeDroppingAttendance;

    private boolean isSelected;

    private boolean isAbsent;

    private boolean isPresent;

    private boolean showHeader;

    private boolean isDropped;

    private boolean isQrTrue;

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    /**
     * Returns null when "student_id" was absent, so unboxing it to int would throw.
     */
    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getDroppingTime() {
        return droppingTime;
    }

    public void setDroppingTime(String droppingTime) {
        this.droppingTime = droppingTime;
    }

    public String getDroppingStopName() {
        return droppingStopName;
    }

    public void setDroppingStopName(String droppingStopName) {
        this.droppingStopName = droppingStopName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPresent() {
        return present;
    }

    /**
     * The two setPresent overloads write different fields: the String one sets the JSON "present"
     * value, while setPresent(boolean) sets isPresent. getPresent and isPresent read them back,
     * and nothing here keeps the two in step.
     */
    public void setPresent(String present) {
        this.present = present;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * isAbsent and isPresent are separate flags, and no setter clears one when the other is set,
     * so both can be true or both false at the same time.
     */
    public boolean isAbsent() {
        return isAbsent;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setAbsent(boolean absent) {
        isAbsent = absent;
    }

    public void setPresent(boolean present) {
        isPresent = present;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public String getBeforeDroppingAttendance() {
        return beforeDroppingAttendance;
    }

    public void setBeforeDroppingAttendance(String beforeDroppingAttendance) {
        this.beforeDroppingAttendance = beforeDroppingAttendance;
    }

    public boolean isDropped() {
        return isDropped;
    }

    public void setDropped(boolean dropped) {
        isDropped = dropped;
    }

    public boolean isQrTrue() {
        return isQrTrue;
    }

    public void setQrTrue(boolean qrTrue) {
        isQrTrue = qrTrue;
    }
}
