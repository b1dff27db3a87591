package cyvarex.akiraplc.com.smartschool.model.NewMessageModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One message of an announcement: its body and the types of its attachments ("image", "audio",
 * "video" or a document type), one entry per attachment.
 */
public class Message {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("attachment")
    @Expose
    private Attachment attachment;

    public String getMessage() {
        return message;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public static class Attachment {
        @SerializedName("type")
        @Expose
        private List<String> type;

        public List<String> getType() {
            return type;
        }
    }
}
