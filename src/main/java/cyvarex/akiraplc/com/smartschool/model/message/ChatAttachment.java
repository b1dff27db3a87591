package cyvarex.akiraplc.com.smartschool.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One attachment of a message: name is the URL it is served at, type is "image", "audio",
 * "video" or a document type.
 */
public class ChatAttachment implements Serializable {
    @SerializedName("attachment_id")
    @Expose
    private String attachment_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;

    public String getAttachment_id() {
        return attachment_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
