package cyvarex.akiraplc.com.smartschool.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.model.assignment.AnsKeyData;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;

/**
 * One homework of the student's division with the student's part in it. status is "pending" until
 * the student submits, then "completed"; valuation_status is the teacher's check of the answer:
 * "pending", "completed" or "resubmission" (rejected). date is "yyyy-MM-dd", created_date
 * "yyyy-MM-dd HH:mm:ss". The answer, its files and the mark are those the student submitted.
 * Serializable, as the screens pass it as an extra.
 */
public class StudentTodoData implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("valuation_status")
    @Expose
    private String valuation_status;
    @SerializedName("attachment")
    @Expose
    private List<Attachments> attachment = null;
    @SerializedName("ans_key_list")
    @Expose
    private List<AnsKeyData> ansKeyList = null;
    @SerializedName("submitted_date")
    @Expose
    private String submittedDate;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("submitted_attachment")
    @Expose
    private List<Attachments> submittedAttachment = null;
    @SerializedName("mark")
    @Expose
    private String mark;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getStatus() {
        return status;
    }

    public String getValuation_status() {
        return valuation_status;
    }

    public List<Attachments> getAttachment() {
        return attachment;
    }

    public List<AnsKeyData> getAnsKeyList() {
        return ansKeyList;
    }

    public String getSubmittedDate() {
        return submittedDate;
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
