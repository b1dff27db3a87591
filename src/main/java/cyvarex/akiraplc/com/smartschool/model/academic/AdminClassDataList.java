/*
 * Gson maps one JSON object with student id, mark, name, admission number and status onto this
 * holder. Each @SerializedName binds a field to its snake_case key, and @Expose includes the field
 * when Gson is built to require that annotation. The fields are boxed types, so a key missing from
 * the JSON leaves its getter returning null rather than 0.
 */
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdminClassDataList {
    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    /**
     * This is an Integer, so Gson rejects a fractional JSON number here, while AttendeesClassTest
     * reads the same key as a Double.
     */
    @SerializedName("periodic_mark")
    @Expose
    private Integer periodicMark;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * This is kept as a String, so any leading zeros or letters in the admission number survive
     * parsing.
     */
    @SerializedName("admission_numb")
    @Expose
    private String admissionNumb;
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public Integer getPeriodicMark() {
        return periodicMark;
    }

    public void setPeriodicMark(Integer periodicMark) {
        this.periodicMark = periodicMark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmissionNumb() {
        return admissionNumb;
    }

    public void setAdmissionNumb(String admissionNumb) {
        this.admissionNumb = admissionNumb;
    }
}
