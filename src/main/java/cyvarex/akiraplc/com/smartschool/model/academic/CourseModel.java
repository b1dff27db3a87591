// Gson model of the additional exams answer (mobile/dataset/getAdditionalExamsbyCourse, ExamsbyStandard).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "result" array; result stays null when the key is missing.
 */
public class CourseModel {
    @SerializedName("result")
    @Expose
    private List<CourseData> result;

    public List<CourseData> getResult() {
        return result;
    }
}
