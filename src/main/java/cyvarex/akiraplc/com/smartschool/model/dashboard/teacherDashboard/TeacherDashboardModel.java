/*
 * Top-level wrapper that Gson fills from the dashboard JSON, reading only the "result" key;
 * getResult returns null when that key is missing.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard.teacherDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherDashboardModel {
    @SerializedName("result")
    @Expose
    private TeacherDashboardData result;

    public TeacherDashboardData getResult() {
        return result;
    }

    public void setResult(TeacherDashboardData result) {
        this.result = result;
    }
}
