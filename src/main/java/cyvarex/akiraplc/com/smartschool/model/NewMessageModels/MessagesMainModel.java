package cyvarex.akiraplc.com.smartschool.model.NewMessageModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of mobile/announcement/getAnnounced (staff) and mobile/announcement/getMessage (a
 * student): {"result": {"announcement": [...]}}, one page of announcements, newest first.
 */
public class MessagesMainModel {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("announcement")
        @Expose
        private List<Announcement> announcement;

        public List<Announcement> getAnnouncement() {
            return announcement;
        }
    }
}
