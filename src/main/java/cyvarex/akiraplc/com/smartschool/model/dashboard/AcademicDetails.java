/*
 * Gson maps the academic section of a dashboard response: exam_per and exam_mark as nullable
 * Double values, and exam_status as a list of ExamStatus items. Unlike the attendance models, it
 * does not implement Serializable.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcademicDetails {

    @SerializedName("exam_per")
    @Expose
    private Double examPer;
    @SerializedName("exam_mark")
    @Expose
    private Double examMark;
    /**
     * Stays null, not empty, when the key is missing, because Gson leaves the initializer's value
     * in place.
     */
    @SerializedName("exam_status")
    @Expose
    private List<ExamStatus> examStatus = null;

    public Double getExamPer() {
        return examPer;
    }

    public void setExamPer(Double examPer) {
        this.examPer = examPer;
    }

    public Double getExamMark() {
        return examMark;
    }

    public void setExamMark(Double examMark) {
        this.examMark = examMark;
    }

    public List<ExamStatus> getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(List<ExamStatus> examStatus) {
        this.examStatus = examStatus;
    }
}
