// Gson model of the mobile/admin/getAdminClassTestAcademics answer.
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "result" array of class tests; result stays null when the key is missing.
 */
public class AdminClassTestModel {
    @SerializedName("result")
    @Expose
    private List<AdminClassTestData> result;

    public List<AdminClassTestData> getResult() {
        return result;
    }
}
