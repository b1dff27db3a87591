/*
 * Same shape as the pick-up sheet, but its list holds AttendeeListDrop rows; with no setters, only
 * Gson fills it.
 */
package cyvarex.akiraplc.com.smartschool.model.driver_new;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The drop attendance sheet of a route: its id, its state and the students to drop.
 */
public class DropAttendenceListMainModel {
    /**
     * Null when the answer has no "result" key, so check it before reading the sheet.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("sheet_id")
        @Expose
        private Integer sheetId;

        @SerializedName("state")
        @Expose
        private String state;

        /**
         * Null rather than empty when the key is missing.
         */
        @SerializedName("attendee_list")
        @Expose
        private List<AttendeeListDrop> attendeeList;

        public Integer getSheetId() {
            return sheetId;
        }

        public String getState() {
            return state;
        }

        public List<AttendeeListDrop> getAttendeeList() {
            return attendeeList;
        }
    }
}
