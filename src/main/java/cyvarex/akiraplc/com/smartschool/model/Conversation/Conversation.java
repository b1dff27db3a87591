package cyvarex.akiraplc.com.smartschool.model.Conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import cyvarex.akiraplc.com.smartschool.model.message.Message;

/**
 * The messages exchanged with one other party: id is that party's partner id, with its name, the
 * number of messages and the last one. Passed whole to MessageGroupListActivity.
 */
public class Conversation implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("sender_name")
    @Expose
    private String senderName;
    @SerializedName("message_count")
    @Expose
    private Integer messageCount;
    @SerializedName("last_message")
    @Expose
    private Message lastMessage;
    /**
     * Set on the client when a poll brings news of this conversation; transient, so Gson never
     * reads it and a parsed conversation starts read.
     */
    private transient boolean unRead;

    public Integer getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }
}
