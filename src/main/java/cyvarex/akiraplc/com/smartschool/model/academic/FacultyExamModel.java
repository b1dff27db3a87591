// Gson model of the mobile/employee/getExamDetails answer.
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "result" array of mark sheets; result stays null when the key is missing.
 */
public class FacultyExamModel {
    @SerializedName("result")
    @Expose
    private List<FacultyExamData> result;

    public List<FacultyExamData> getResult() {
        return result;
    }
}
