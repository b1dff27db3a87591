// Gson model of one student's row of an exam's mark sheet (mobile/employee/getExamDetails).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of the exam: status is "p" (present) or "a" (absent); markObtained is the mark under
 * the exam's key, null while none is entered.
 */
public class FacultyExamDataList {
    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("admission_numb")
    @Expose
    private String admissionNumb;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("mark_obtained")
    @Expose
    private Double markObtained;

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Double getMarkObtained() {
        return markObtained;
    }

    public void setMarkObtained(Double markObtained) {
        this.markObtained = markObtained;
    }
}
