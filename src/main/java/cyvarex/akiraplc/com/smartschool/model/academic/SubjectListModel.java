package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the mobile/dataset/SubjectListbyStandard answer. Gson fills result from the
 * "result" array, and result stays null if that key is missing.
 */
public class SubjectListModel {
    @SerializedName("result")
    @Expose
    private List<SubjectListData> result;

    public List<SubjectListData> getResult() {
        return result;
    }
}
