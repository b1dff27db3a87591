/*
 * Represents one student on a pick-up list as Gson fills it: admission number, id, the "present"
 * string, picking time, picking stop and name. Six unannotated booleans hold list state:
 * isSelected, isAbsent, isPresent, showHeader, isConfirmed and isSemiSelected. They start false
 * and change only through their setters.
 */
package cyvarex.akiraplc.com.smartschool.model.driver_new;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendenceList {

    @SerializedName("admission_no")
    @Expose
    private String admissionNo;

    @SerializedName("student_id")
    @Expose
    private Integer studentId;

    @SerializedName("present")
    @Expose
    private String present;

    /**
     * Picking time and stop name are kept as raw strings, with no parsing or format check here.
     */
    @SerializedName("picking_time")
    @Expose
    private String pickingTime;

    @SerializedName("picking_stop_name")
    @Expose
    private String pickingStopName;

    @SerializedName("student_name")
    @Expose
    private String studentName;

    private boolean isSelected;

    private boolean isAbsent;

    private boolean isPresent;

    private boolean showHeader;

    private boolean isConfirmed;

    private boolean isSemiSelected;

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getPickingTime() {
        return pickingTime;
    }

    public void setPickingTime(String pickingTime) {
        this.pickingTime = pickingTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPickingStopName() {
        return pickingStopName;
    }

    public void setPickingStopName(String pickingStopName) {
        this.pickingStopName = pickingStopName;
    }

    public String getPresent() {
        return present;
    }

    /**
     * This overload sets the JSON-backed "present" string. The boolean overload below writes the
     * separate isPresent flag, so a caller picks the field by argument type.
     */
    public void setPresent(String present) {
        this.present = present;
    }

    public void setPresent(boolean present) {
        isPresent = present;
    }

    /**
     * Setting absent does not clear isPresent, and setting present does not clear isAbsent, so
     * callers must update both to keep them consistent.
     */
    public void setAbsent(boolean absent) {
        isAbsent = absent;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public boolean isAbsent() {
        return isAbsent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * isConfirmed and isSemiSelected are independent of isSelected, and nothing here derives one
     * from another, so code changing selection must update the others itself.
     */
    public boolean isConfirmed() {
        return isConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    public void setSemiSelected(boolean semiSelected) {
        isSemiSelected = semiSelected;
    }

    public boolean isSemiSelected() {
        return isSemiSelected;
    }
}
