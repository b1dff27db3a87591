/*
 * Gson fills one announcement from a row of the MessagesMainModel answer's announcement array.
 * Each field is read from the JSON key in its annotation and stays null when that key is absent.
 * The message list holds this channel's Message items with their attachment types.
 */
package cyvarex.akiraplc.com.smartschool.model.NewMessageModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One announcement (a message channel): its subject, sender, date ("dd/MM/yyyy HH:mm"), number
 * of messages and the messages themselves, newest first.
 */
public class Announcement {
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("sender_name")
    @Expose
    private String senderName;
    @SerializedName("tot_msg_count")
    @Expose
    private Integer totMsgCount;
    /**
     * Kept as the raw string the server sends; nothing here parses it into a date.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("message")
    @Expose
    private List<Message> message;

    public Integer getChannelId() {
        return channelId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSenderName() {
        return senderName;
    }

    public Integer getTotMsgCount() {
        return totMsgCount;
    }

    public String getDate() {
        return date;
    }

    public List<Message> getMessage() {
        return message;
    }
}
