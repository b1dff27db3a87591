package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One assignment as its teacher sees it (api_v2/teacher_assignment_list). status is "pending"
 * until the school approves it, then "approved", or "rejected" with the school's notes in
 * rejectNoteList. marks is the maximum mark. Serializable, because the screens hand it on as an
 * intent extra.
 */
public class TeacherAssignmentData implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("attachment")
    @Expose
    private List<Attachments> attachment;
    @SerializedName("ans_key_list")
    @Expose
    private List<AnsKeyData> ansKeyList;
    @SerializedName("reject_note_list")
    @Expose
    private List<AssignmentRejectNoteData> rejectNoteList;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMarks() {
        return marks;
    }

    public String getStatus() {
        return status;
    }

    public List<Attachments> getAttachment() {
        return attachment;
    }

    public List<AnsKeyData> getAnsKeyList() {
        return ansKeyList;
    }

    public List<AssignmentRejectNoteData> getRejectNoteList() {
        return rejectNoteList;
    }
}
