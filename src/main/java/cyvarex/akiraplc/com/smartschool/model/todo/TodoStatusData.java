package cyvarex.akiraplc.com.smartschool.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;

/**
 * One student's row of a homework's score sheet. status is "pending" until the student submits,
 * then "completed"; validation_status is the teacher's check: "pending", "completed" or
 * "resubmission" (rejected). The answer, its files and the mark are the student's submission.
 */
public class TodoStatusData implements Serializable {

    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("roll_no")
    @Expose
    private String rollNo;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("validation_status")
    @Expose
    private String validation_status;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("submitted_attachment")
    @Expose
    private List<Attachments> submittedAttachment = null;
    @SerializedName("mark")
    @Expose
    private String mark;

    public Integer getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getStatus() {
        return status;
    }

    public String getValidation_status() {
        return validation_status;
    }

    public String getAnswer() {
        return answer;
    }

    public List<Attachments> getSubmittedAttachment() {
        return submittedAttachment;
    }

    public String getMark() {
        return mark;
    }

}
