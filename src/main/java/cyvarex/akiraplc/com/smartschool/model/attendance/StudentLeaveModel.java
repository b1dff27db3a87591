package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper of the leave count answer; result is null when "result" is missing.
 */
public class StudentLeaveModel {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A student's day counts for the year. Counts are boxed, so a missing key reads as null.
     */
    public static class Result {
        @SerializedName("working_days")
        @Expose
        private Integer workingDays;
        @SerializedName("present_days")
        @Expose
        private Integer presentDays;
        @SerializedName("absent_days")
        @Expose
        private Integer absentDays;

        public Integer getWorkingDays() {
            return workingDays;
        }

        public Integer getPresentDays() {
            return presentDays;
        }

        public Integer getAbsentDays() {
            return absentDays;
        }
    }
}
