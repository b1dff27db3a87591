/*
 * Flat Gson mapping of the teacher dashboard "modules" object: every field is a String bound to a
 * key of the same name, and each has one plain getter and setter with no checks or conversion.
 * Values are stored exactly as the JSON sends them, and a key missing from the response leaves its
 * field null, so callers should null-check or compare from a literal. Keys come in feature
 * families, some with compose, delete or approval variants.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard.teacherDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherModule {

    @SerializedName("fc_message")
    @Expose
    private String fc_message;

    @SerializedName("fc_message_compose")
    @Expose
    private String fc_message_compose;

    @SerializedName("fc_message_approval")
    @Expose
    private String fc_message_approval;

    @SerializedName("fc_todo")
    @Expose
    private String fc_todo;

    @SerializedName("fc_todo_compose")
    @Expose
    private String fc_todo_compose;

    @SerializedName("fc_todo_delete")
    @Expose
    private String fc_todo_delete;

    @SerializedName("fc_todo_approval")
    @Expose
    private String fc_todo_approval;

    @SerializedName("fc_timeline")
    @Expose
    private String fc_timeline;

    @SerializedName("fc_timeline_compose")
    @Expose
    private String fc_timeline_compose;

    @SerializedName("fc_timeline_delete")
    @Expose
    private String fc_timeline_delete;

    @SerializedName("fc_timeline_approval")
    @Expose
    private String fc_timeline_approval;

    @SerializedName("fc_assignment")
    @Expose
    private String fc_assignment;

    @SerializedName("fc_assignment_compose")
    @Expose
    private String fc_assignment_compose;

    @SerializedName("fc_assignment_delete")
    @Expose
    private String fc_assignment_delete;

    @SerializedName("fc_assignment_approval")
    @Expose
    private String fc_assignment_approval;

    /**
     * Attendance, leave, elearning and lesson each have a single key, with no compose, delete or
     * approval variant.
     */
    @SerializedName("fc_attendance")
    @Expose
    private String fc_attendance;

    @SerializedName("fc_leave")
    @Expose
    private String fc_leave;

    @SerializedName("fc_elearning")
    @Expose
    private String fc_elearning;

    @SerializedName("fc_lesson")
    @Expose
    private String fc_lesson;

    /**
     * Exam, class test and extra each pair a base key with an approval key only, and have no
     * compose or delete key.
     */
    @SerializedName("fc_exam")
    @Expose
    private String fc_exam;

    @SerializedName("fc_exam_approval")
    @Expose
    private String fc_exam_approval;

    @SerializedName("fc_class_test")
    @Expose
    private String fc_class_test;

    @SerializedName("fc_class_test_approval")
    @Expose
    private String fc_class_test_approval;

    @SerializedName("fc_extra")
    @Expose
    private String fc_extra;

    @SerializedName("fc_extra_approval")
    @Expose
    private String fc_extra_approval;

    /**
     * Like every getter here, returns the raw string or null, and nothing in this class interprets
     * the value.
     */
    public String getFc_message() {
        return fc_message;
    }

    /**
     * Each setter overwrites its one field and accepts null. Code that builds a module object by
     * hand must set every key it needs, because any field it skips stays null.
     */
    public void setFc_message(String fc_message) {
        this.fc_message = fc_message;
    }

    public String getFc_message_compose() {
        return fc_message_compose;
    }

    public void setFc_message_compose(String fc_message_compose) {
        this.fc_message_compose = fc_message_compose;
    }

    /**
     * Approval getters are independent of their base getter: nothing here ties
     * getFc_message_approval to getFc_message, so each must be read on its own.
     */
    public String getFc_message_approval() {
        return fc_message_approval;
    }

    public void setFc_message_approval(String fc_message_approval) {
        this.fc_message_approval = fc_message_approval;
    }

    public String getFc_todo() {
        return fc_todo;
    }

    public void setFc_todo(String fc_todo) {
        this.fc_todo = fc_todo;
    }

    public String getFc_todo_compose() {
        return fc_todo_compose;
    }

    public void setFc_todo_compose(String fc_todo_compose) {
        this.fc_todo_compose = fc_todo_compose;
    }

    public String getFc_todo_delete() {
        return fc_todo_delete;
    }

    public void setFc_todo_delete(String fc_todo_delete) {
        this.fc_todo_delete = fc_todo_delete;
    }

    public String getFc_todo_approval() {
        return fc_todo_approval;
    }

    public void setFc_todo_approval(String fc_todo_approval) {
        this.fc_todo_approval = fc_todo_approval;
    }

    public String getFc_timeline() {
        return fc_timeline;
    }

    public void setFc_timeline(String fc_timeline) {
        this.fc_timeline = fc_timeline;
    }

    public String getFc_timeline_compose() {
        return fc_timeline_compose;
    }

    public void setFc_timeline_compose(String fc_timeline_compose) {
        this.fc_timeline_compose = fc_timeline_compose;
    }

    public String getFc_timeline_delete() {
        return fc_timeline_delete;
    }

    public void setFc_timeline_delete(String fc_timeline_delete) {
        this.fc_timeline_delete = fc_timeline_delete;
    }

    public String getFc_timeline_approval() {
        return fc_timeline_approval;
    }

    public void setFc_timeline_approval(String fc_timeline_approval) {
        this.fc_timeline_approval = fc_timeline_approval;
    }

    public String getFc_assignment() {
        return fc_assignment;
    }

    public void setFc_assignment(String fc_assignment) {
        this.fc_assignment = fc_assignment;
    }

    public String getFc_assignment_compose() {
        return fc_assignment_compose;
    }

    public void setFc_assignment_compose(String fc_assignment_compose) {
        this.fc_assignment_compose = fc_assignment_compose;
    }

    public String getFc_assignment_delete() {
        return fc_assignment_delete;
    }

    public void setFc_assignment_delete(String fc_assignment_delete) {
        this.fc_assignment_delete = fc_assignment_delete;
    }

    public String getFc_assignment_approval() {
        return fc_assignment_approval;
    }

    public void setFc_assignment_approval(String fc_assignment_approval) {
        this.fc_assignment_approval = fc_assignment_approval;
    }

    public String getFc_attendance() {
        return fc_attendance;
    }

    public void setFc_attendance(String fc_attendance) {
        this.fc_attendance = fc_attendance;
    }

    public String getFc_leave() {
        return fc_leave;
    }

    public void setFc_leave(String fc_leave) {
        this.fc_leave = fc_leave;
    }

    public String getFc_elearning() {
        return fc_elearning;
    }

    public void setFc_elearning(String fc_elearning) {
        this.fc_elearning = fc_elearning;
    }

    public String getFc_lesson() {
        return fc_lesson;
    }

    public void setFc_lesson(String fc_lesson) {
        this.fc_lesson = fc_lesson;
    }

    public String getFc_exam() {
        return fc_exam;
    }

    public void setFc_exam(String fc_exam) {
        this.fc_exam = fc_exam;
    }

    public String getFc_exam_approval() {
        return fc_exam_approval;
    }

    public void setFc_exam_approval(String fc_exam_approval) {
        this.fc_exam_approval = fc_exam_approval;
    }

    public String getFc_class_test() {
        return fc_class_test;
    }

    public void setFc_class_test(String fc_class_test) {
        this.fc_class_test = fc_class_test;
    }

    public String getFc_class_test_approval() {
        return fc_class_test_approval;
    }

    public void setFc_class_test_approval(String fc_class_test_approval) {
        this.fc_class_test_approval = fc_class_test_approval;
    }

    public String getFc_extra() {
        return fc_extra;
    }

    public void setFc_extra(String fc_extra) {
        this.fc_extra = fc_extra;
    }

    public String getFc_extra_approval() {
        return fc_extra_approval;
    }

    public void setFc_extra_approval(String fc_extra_approval) {
        this.fc_extra_approval = fc_extra_approval;
    }
}
