package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One assignment as a student sees it (api_v2/student_assignment_list). status is "Pending" until
 * the student submits and "completed" after; valuationStatus then tells whether the teacher has
 * yet to mark it ("pending"), marked it or sent it back ("resubmission", with a note in
 * rejectNoteList). date is the due date, mark the maximum mark, marksObtained the student's mark
 * ("" while there is none) and review the teacher's remark. Serializable, because the list hands
 * it on as an intent extra.
 */
public class StdAssignmentData implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("mark")
    @Expose
    private String mark;
    @SerializedName("marks_obtained")
    @Expose
    private String marksObtained;
    @SerializedName("valuation_status")
    @Expose
    private String valuationStatus;
    @SerializedName("review")
    @Expose
    private String review;
    @SerializedName("attachment")
    @Expose
    private List<Attachments> attachment;
    @SerializedName("ans_key_list")
    @Expose
    private List<AnsKeyData> ansKeyList;
    @SerializedName("submitted_date")
    @Expose
    private String submittedDate;
    @SerializedName("submitted_attachment")
    @Expose
    private List<ScoreSheetAttachments> submittedAttachment;
    @SerializedName("reject_note_list")
    @Expose
    private List<AssignmentRejectNoteData> rejectNoteList;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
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

    public String getMark() {
        return mark;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    public String getValuationStatus() {
        return valuationStatus;
    }

    public String getReview() {
        return review;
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

    public List<ScoreSheetAttachments> getSubmittedAttachment() {
        return submittedAttachment;
    }

    public List<AssignmentRejectNoteData> getRejectNoteList() {
        return rejectNoteList;
    }
}
