package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson wrapper of the leave list answer: "result" is the student's leaves, null when the key is
 * absent.
 */
public class LeaveListModel {

    @SerializedName("result")
    @Expose
    private List<LeaveListData> result;

    public List<LeaveListData> getResult() {
        return result;
    }

    public void setResult(List<LeaveListData> result) {
        this.result = result;
    }
}
