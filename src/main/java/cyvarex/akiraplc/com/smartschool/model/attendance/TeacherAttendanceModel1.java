package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson wrapper of the attendance register list; result is null when "result" is missing.
 */
public class TeacherAttendanceModel1 {

    @SerializedName("result")
    @Expose
    private List<TeacherAttendanceData> result;

    public List<TeacherAttendanceData> getResult() {
        return result;
    }

    public void setResult(List<TeacherAttendanceData> result) {
        this.result = result;
    }
}
