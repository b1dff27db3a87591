package cyvarex.akiraplc.com.smartschool.model.timeline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One media item of a post. type is "image" (content is the picture's URL), "youtube" (content is
 * the link, youtube_id the video id) or "video_upload".
 */
public class TimeLineContent implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("youtube_id")
    @Expose
    private String youtubeId;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getYoutubeId() {
        return youtubeId;
    }
}
