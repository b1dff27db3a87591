/*
 * Gson-bound, serializable wrapper for a timeline response: the JSON "result" array maps to a list
 * of TimeLineData, which stays null when the key is absent.
 */
package cyvarex.akiraplc.com.smartschool.model.timeline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimeLineDataModel implements Serializable {

    @SerializedName("result")
    @Expose
    private List<TimeLineData> result = null;

    public List<TimeLineData> getResult() {
        return result;
    }

    public void setResult(List<TimeLineData> result) {
        this.result = result;
    }

}
