// Gson model of the mobile/employee/getClassTest answer.
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "result" array of class tests; result stays null when the key is missing.
 */
public class ClassTestModel {
    @SerializedName("result")
    @Expose
    private List<ClassTestData> result;

    public List<ClassTestData> getResult() {
        return result;
    }
}
