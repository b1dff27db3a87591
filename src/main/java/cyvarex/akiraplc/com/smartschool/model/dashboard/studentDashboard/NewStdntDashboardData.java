/*
 * Gson maps the result object of a dashboard response: four figures typed as Object, two
 * assignment counts as Integer, a status string and a nested Modules object. Callers read each
 * field through its getter. The Object-typed ones must be checked for their runtime type before
 * use.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard.studentDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewStdntDashboardData {


    /**
     * Typed as Object, so Gson picks the Java type from the JSON value. A number such as 1500
     * arrives as Double 1500.0, a string as String, a JSON object as a map and null as null.
     * Casting such a value straight to Integer therefore throws ClassCastException.
     */
    @SerializedName("fees_to_be_paid")
    @Expose
    private Object feesToBePaid;
    @SerializedName("last_exam_mark")
    @Expose
    private Object lastExamMark;
    @SerializedName("last_exam_percentage")
    @Expose
    private Object lastExamPercentage;
    @SerializedName("attendance")
    @Expose
    private Object attendance;
    /**
     * Boxed so that a missing count stays null. The class does not check that completedAssignment
     * stays within totalAssignment.
     */
    @SerializedName("total_assignment")
    @Expose
    private Integer totalAssignment;
    @SerializedName("completed_assignment")
    @Expose
    private Integer completedAssignment;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("modules")
    @Expose
    private Modules modules;

    public Modules getModules() {
        return modules;
    }

    public void setModules(Modules modules) {
        this.modules = modules;
    }

    public Object getFeesToBePaid() {
        return feesToBePaid;
    }

    public void setFeesToBePaid(Object feesToBePaid) {
        this.feesToBePaid = feesToBePaid;
    }

    public Object getLastExamMark() {
        return lastExamMark;
    }

    public void setLastExamMark(Object lastExamMark) {
        this.lastExamMark = lastExamMark;
    }

    public Object getLastExamPercentage() {
        return lastExamPercentage;
    }

    public void setLastExamPercentage(Object lastExamPercentage) {
        this.lastExamPercentage = lastExamPercentage;
    }

    public Object getAttendance() {
        return attendance;
    }

    public void setAttendance(Object attendance) {
        this.attendance = attendance;
    }

    public Integer getTotalAssignment() {
        return totalAssignment;
    }

    public void setTotalAssignment(Integer totalAssignment) {
        this.totalAssignment = totalAssignment;
    }

    public Integer getCompletedAssignment() {
        return completedAssignment;
    }

    public void setCompletedAssignment(Integer completedAssignment) {
        this.completedAssignment = completedAssignment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
