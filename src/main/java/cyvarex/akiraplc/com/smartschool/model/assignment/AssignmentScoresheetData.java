/*
 * Gson fills one of these per student from the score sheet answer, taking each field from the JSON
 * key in its annotation and leaving it null when that key is missing. The class has getters but no
 * setters, so rows are only read after parsing. Implementing Serializable lets a row go through
 * Java serialization, which also needs its attachment element type to be serializable.
 */
package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One student's row of an assignment's score sheet (api_v2/score_sheet): status "Pending" (nothing
 * submitted), "completed" (submitted) or "resubmission" (sent back); markObtained is "" until
 * marked; attachment holds the files the student submitted.
 */
public class AssignmentScoresheetData implements Serializable {

    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("roll_no")
    @Expose
    private String rollNo;
    /**
     * mark_obtained and max_mark arrive as strings, not numbers, so any arithmetic needs a parse
     * that copes with an unmarked row.
     */
    @SerializedName("mark_obtained")
    @Expose
    private String markObtained;
    /**
     * The status values differ in letter case, so an exact text comparison must match each
     * spelling as sent.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("assignment_name")
    @Expose
    private String assignmentName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("submitted_date")
    @Expose
    private String submittedDate;
    @SerializedName("max_mark")
    @Expose
    private String maxMark;
    @SerializedName("attachment")
    @Expose
    private List<ScoreSheetAttachments> attachment;

    public Integer getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getMarkObtained() {
        return markObtained;
    }

    public String getStatus() {
        return status;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getDescription() {
        return description;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public String getMaxMark() {
        return maxMark;
    }

    public List<ScoreSheetAttachments> getAttachment() {
        return attachment;
    }
}
