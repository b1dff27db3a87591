package cyvarex.akiraplc.com.smartschool.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The last message of a conversation: its id (newer messages have higher ids), body, date
 * ("dd/MM/yyyy HH:mm") and the types of its attachments.
 */
public class Message implements Serializable {
    @SerializedName("message_id")
    @Expose
    private Integer messageId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("attachment")
    @Expose
    private Attachment attachment;

    public Integer getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public static class Attachment implements Serializable {
        @SerializedName("type")
        @Expose
        private List<String> type;

        public List<String> getType() {
            return type;
        }
    }
}
