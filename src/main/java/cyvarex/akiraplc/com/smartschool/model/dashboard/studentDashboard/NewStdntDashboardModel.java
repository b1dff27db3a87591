/*
 * Wraps the top-level result object of a dashboard response so that Gson can read it into
 * NewStdntDashboardData. getResult returns null when that key is absent.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard.studentDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewStdntDashboardModel {


    @SerializedName("result")
    @Expose
    private NewStdntDashboardData result;

    public NewStdntDashboardData getResult() {
        return result;
    }

    public void setResult(NewStdntDashboardData result) {
        this.result = result;
    }
}
