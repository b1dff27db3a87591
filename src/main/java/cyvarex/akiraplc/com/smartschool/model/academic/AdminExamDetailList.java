// Gson model of one student's row of an exam's marks (mobile/admin/getAdminExamAcademics).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of the exam with the mark obtained, null while none is entered.
 */
public class AdminExamDetailList {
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
    @SerializedName("mark_obtained")
    @Expose
    private Double markObtained;

    public String getName() {
        return name;
    }

    public String getAdmissionNumb() {
        return admissionNumb;
    }

    public Double getMarkObtained() {
        return markObtained;
    }
}
