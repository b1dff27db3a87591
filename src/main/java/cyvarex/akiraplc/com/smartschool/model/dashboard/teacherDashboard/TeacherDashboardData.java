/*
 * Holds the "result" object of the teacher dashboard response as Gson fills it: a nested "modules"
 * object mapped to TeacherModule, plus "total_assignments" and "status". A key missing from the
 * JSON leaves its field null.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard.teacherDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherDashboardData {

    @SerializedName("modules")
    @Expose
    private TeacherModule modules;

    @SerializedName("total_assignments")
    @Expose
    private Integer totalAssignments;

    @SerializedName("status")
    @Expose
    private String status;

    public TeacherModule getModules() {
        return modules;
    }

    public void setModules(TeacherModule modules) {
        this.modules = modules;
    }

    /**
     * Returns an Integer, so it is null when "total_assignments" was absent, and unboxing it
     * straight into an int would then throw NullPointerException.
     */
    public Integer getTotalAssignments() {
        return totalAssignments;
    }

    public void setTotalAssignments(Integer totalAssignments) {
        this.totalAssignments = totalAssignments;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
