// Gson model of the mobile/dataset/getTermList answer, as the exam screens read it.
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "result" array; result stays null when the key is missing.
 */
public class TermDataModel {
    @SerializedName("result")
    @Expose
    private List<TermData> result;

    public List<TermData> getResult() {
        return result;
    }
}
