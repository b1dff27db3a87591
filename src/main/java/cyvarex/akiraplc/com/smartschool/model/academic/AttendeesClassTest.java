/*
 * Gson maps one JSON object with student id, mark, name, admission number and status onto this
 * holder through the @SerializedName keys. It matches AdminClassDataList key for key, but it reads
 * periodic_mark as a Double. A missing key leaves its boxed field null, so callers must check for
 * null before unboxing.
 */
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendeesClassTest {
    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    /**
     * This is a Double, so a fractional mark such as 7.5 parses, and an integer JSON value such as
     * 8 arrives as 8.0.
     */
    @SerializedName("periodic_mark")
    @Expose
    private Double periodicMark;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * This is a String, so any leading zeros in the admission number are kept as sent.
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

    public Double getPeriodicMark() {
        return periodicMark;
    }

    public void setPeriodicMark(Double periodicMark) {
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
