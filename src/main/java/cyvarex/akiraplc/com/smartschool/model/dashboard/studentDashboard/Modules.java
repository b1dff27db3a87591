/*
 * Gson maps a flat JSON object of st_-prefixed keys onto one String field each, readable and
 * writable through matching accessors. The field names equal the JSON keys, so the accessors carry
 * the underscores too, as in getSt_timeline_compose. The class only stores what the server sends.
 * It neither interprets the values nor relates the fields to each other.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard.studentDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Modules {
    /**
     * The first three keys are declared here and the other thirteen at the end of the class,
     * sixteen in all. The split has no effect because Gson binds each field by its serialized
     * name.
     */
    @SerializedName("st_message")
    @Expose
    private String st_message;
    @SerializedName("st_message_compose")
    @Expose
    private String st_message_compose;
    @SerializedName("st_allmessage")
    @Expose
    private String st_allmessage;

    /**
     * A getter returns null for any key absent from the JSON. Comparing with the literal on the
     * left, or with Objects.equals, avoids the NullPointerException that calling equals on the
     * returned value would throw.
     */
    public String getSt_message() {
        return st_message;
    }

    /**
     * Setters only replace the stored string and are how an instance is built or altered by hand.
     * Gson writes the fields directly by reflection and does not call them.
     */
    public void setSt_message(String st_message) {
        this.st_message = st_message;
    }

    public String getSt_message_compose() {
        return st_message_compose;
    }

    public void setSt_message_compose(String st_message_compose) {
        this.st_message_compose = st_message_compose;
    }

    public String getSt_allmessage() {
        return st_allmessage;
    }

    public void setSt_allmessage(String st_allmessage) {
        this.st_allmessage = st_allmessage;
    }

    public String getSt_todo() {
        return st_todo;
    }

    public void setSt_todo(String st_todo) {
        this.st_todo = st_todo;
    }

    public String getSt_timeline() {
        return st_timeline;
    }

    public void setSt_timeline(String st_timeline) {
        this.st_timeline = st_timeline;
    }

    public String getSt_timeline_compose() {
        return st_timeline_compose;
    }

    public void setSt_timeline_compose(String st_timeline_compose) {
        this.st_timeline_compose = st_timeline_compose;
    }

    public String getSt_timeline_delete() {
        return st_timeline_delete;
    }

    public void setSt_timeline_delete(String st_timeline_delete) {
        this.st_timeline_delete = st_timeline_delete;
    }

    public String getSt_timeline_approval() {
        return st_timeline_approval;
    }

    public void setSt_timeline_approval(String st_timeline_approval) {
        this.st_timeline_approval = st_timeline_approval;
    }

    public String getSt_assignment() {
        return st_assignment;
    }

    public void setSt_assignment(String st_assignment) {
        this.st_assignment = st_assignment;
    }

    public String getSt_attendance() {
        return st_attendance;
    }

    public void setSt_attendance(String st_attendance) {
        this.st_attendance = st_attendance;
    }

    public String getSt_elearning() {
        return st_elearning;
    }

    public void setSt_elearning(String st_elearning) {
        this.st_elearning = st_elearning;
    }

    public String getSt_timetable() {
        return st_timetable;
    }

    public void setSt_timetable(String st_timetable) {
        this.st_timetable = st_timetable;
    }

    public String getSt_lesson() {
        return st_lesson;
    }

    public void setSt_lesson(String st_lesson) {
        this.st_lesson = st_lesson;
    }

    public String getSt_results() {
        return st_results;
    }

    public void setSt_results(String st_results) {
        this.st_results = st_results;
    }

    public String getSt_tracking() {
        return st_tracking;
    }

    public void setSt_tracking(String st_tracking) {
        this.st_tracking = st_tracking;
    }

    public String getSt_payment() {
        return st_payment;
    }

    public void setSt_payment(String st_payment) {
        this.st_payment = st_payment;
    }

    @SerializedName("st_todo")
    @Expose
    private String st_todo;
    @SerializedName("st_timeline")
    @Expose
    private String st_timeline;
    @SerializedName("st_timeline_compose")
    @Expose
    private String st_timeline_compose;
    @SerializedName("st_timeline_delete")
    @Expose
    private String st_timeline_delete;
    @SerializedName("st_timeline_approval")
    @Expose
    private String st_timeline_approval;
    @SerializedName("st_assignment")
    @Expose
    private String st_assignment;
    @SerializedName("st_attendance")
    @Expose
    private String st_attendance;
    @SerializedName("st_elearning")
    @Expose
    private String st_elearning;
    @SerializedName("st_timetable")
    @Expose
    private String st_timetable;
    @SerializedName("st_lesson")
    @Expose
    private String st_lesson;
    @SerializedName("st_results")
    @Expose
    private String st_results;
    @SerializedName("st_tracking")
    @Expose
    private String st_tracking;
    @SerializedName("st_payment")
    @Expose
    private String st_payment;
}
