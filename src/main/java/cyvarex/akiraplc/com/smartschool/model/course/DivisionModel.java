package cyvarex.akiraplc.com.smartschool.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the mobile/dataset/DivisionListbyStandard answer. Gson fills result from the
 * "result" array, and result stays null if that key is missing.
 */
public class DivisionModel {
    @SerializedName("result")
    @Expose
    private List<DivisionData> result;

    public List<DivisionData> getResult() {
        return result;
    }
}
