/*
 * Holds one row of a register exactly as Gson reads it, with a setter beside each getter so a
 * screen can change the row in place, such as marking a student absent and writing the reason, and
 * read it back later. Being Serializable, the row can be handed on as one object.
 */
package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One student's line of an attendance register: "present" is "p" or "a", with the absence
 * reason in "remark".
 */
public class AttendanceLine implements Serializable {

    /**
     * Boxed, like studentId, so a row whose key is missing keeps null, and unboxing it into an int
     * then throws.
     */
    @SerializedName("sno")
    @Expose
    private Integer sno;
    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("roll_number")
    @Expose
    private String rollNumber;
    @SerializedName("admission_no")
    @Expose
    private String admissionNo;
    /**
     * Held as the raw letter, not a boolean: test it with equals against the exact string, since
     * null or any other value matches neither.
     */
    @SerializedName("present")
    @Expose
    private String present;
    @SerializedName("remark")
    @Expose
    private String remark;

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public void setRollNumber(String rollNumber) {
        this.rollNumber = rollNumber;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
