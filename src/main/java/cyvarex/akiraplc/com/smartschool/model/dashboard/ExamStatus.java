// Gson model of one exam's entry in the dashboard's academic details ("exam_status" list).
package cyvarex.akiraplc.com.smartschool.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam and how the student stands in it. Each value may be null when its key is absent.
 */
public class ExamStatus {

    @SerializedName("exam_id")
    @Expose
    private Integer examId;
    @SerializedName("exam_name")
    @Expose
    private String examName;
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
