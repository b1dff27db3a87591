package cyvarex.akiraplc.com.smartschool.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One message of a conversation or announcement as its list and MessageReadActivity show it:
 * sender, subject, body, date ("dd/MM/yyyy HH:mm") and attachments.
 */
public class ChatMessage implements Serializable {
    @SerializedName("sender_name")
    @Expose
    private String senderName;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("attachment_list")
    @Expose
    private List<ChatAttachment> attachmentList;

    public String getSenderName() {
        return senderName;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public List<ChatAttachment> getAttachmentList() {
        return attachmentList;
    }
}
