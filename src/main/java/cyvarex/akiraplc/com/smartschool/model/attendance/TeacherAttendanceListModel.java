package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper of a register's attendance answer; result is null when "result" is missing.
 */
public class TeacherAttendanceListModel {

    @SerializedName("result")
    @Expose
    private TeacherAttendanceListData result;

    public TeacherAttendanceListData getResult() {
        return result;
    }

    public void setResult(TeacherAttendanceListData result) {
        this.result = result;
    }
}
