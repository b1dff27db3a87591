/*
 * Gson builds one timeline post from JSON, binding each field by its @SerializedName key; an
 * absent key leaves the field null. Being Serializable lets the post be put in a Bundle or Intent
 * as an extra, which works only because its TimeLineContent items are Serializable too. Only
 * likes, comments and youLiked have setters, so these three are the only values that can change
 * after parsing.
 */
package cyvarex.akiraplc.com.smartschool.model.timeline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One timeline post. user_id is the author's login (compared with the stored "user_id"), date is
 * "yyyy-MM-dd HH:mm:ss" and you_liked is the string "true" or "false".
 */
public class TimeLineData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_photo")
    @Expose
    private String userPhoto;
    @SerializedName("post_type")
    @Expose
    private String postType;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Stays null, not empty, when the post has no "content" key.
     */
    @SerializedName("content")
    @Expose
    private List<TimeLineContent> content = null;
    /**
     * Boxed: a missing count is null, so incrementing it needs a null check first.
     */
    @SerializedName("likes")
    @Expose
    private Integer likes;
    @SerializedName("comments")
    @Expose
    private Integer comments;
    /**
     * Test it with "true".equals(...) so that a null value reads as not liked.
     */
    @SerializedName("you_liked")
    @Expose
    private String youLiked;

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

    public String getPostType() {
        return postType;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public List<TimeLineContent> getContent() {
        return content;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public String getYouLiked() {
        return youLiked;
    }

    public void setYouLiked(String youLiked) {
        this.youLiked = youLiked;
    }
}
