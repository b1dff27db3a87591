/*
 * Read-only holder of one comment: there are no setters, so only Gson fills the fields, and each
 * stays null when its key is absent.
 */
package cyvarex.akiraplc.com.smartschool.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One comment of a post; user_id is the author's login, date is "yyyy-MM-dd HH:mm:ss".
 */
public class CommentsData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A String, so matching it against the logged-in user needs equals rather than ==.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_photo")
    @Expose
    private String userPhoto;
    /**
     * Plain text; turning it into a date takes a parser with the same pattern, which throws on any
     * other layout.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("comment")
    @Expose
    private String comment;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }
}
