package cyvarex.akiraplc.com.smartschool.model.newtracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The school-bus tracking answer for one student and day: its result pairs the pick-up and the
 * drop. A result holding only a "warning" parses with both left null.
 */
public class NewTrackingModel implements Serializable {
    @SerializedName("result")
    @Expose
    private ResultData result;

    public ResultData getResult() {
        return result;
    }

    public void setResult(ResultData result) {
        this.result = result;
    }
}
