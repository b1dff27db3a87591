// Gson model of the mobile/login answer for staff logins (teachers and drivers).
package cyvarex.akiraplc.com.smartschool.model.login.teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper. The result is null when its key is missing (an error answer), so check it
 * before reading the data.
 */
public class TeacherLoginModel {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The logged-in staff member. Numbers are boxed and stay null when their key is absent.
     */
    public static class Result {

        @SerializedName("uid")
        @Expose
        private Integer uid;
        @SerializedName("partner_id")
        @Expose
        private Integer partnerId;
        @SerializedName("session_id")
        @Expose
        private String sessionId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("photo")
        @Expose
        private String photo;
        @SerializedName("acd_year")
        @Expose
        private String acdYear;
        @SerializedName("mobile")
        @Expose
        private String mobile;

        public Integer getUid() {
            return uid;
        }

        public Integer getPartnerId() {
            return partnerId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getAcdYear() {
            return acdYear;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
