package cyvarex.akiraplc.com.smartschool.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.model.assignment.AnsKeyData;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;

/**
 * One homework the teacher set. status is "pending" (waiting for the school's approval),
 * "approved", or anything else for a rejected one; due_date is "yyyy-MM-dd". Serializable, as the
 * teacher's screens pass it as an extra.
 */
public class TodoData implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("attachment")
    @Expose
    private List<Attachments> attachment = null;
    @SerializedName("ans_key_list")
    @Expose
    private List<AnsKeyData> ansKeyList = null;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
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

}
