// Gson model of the mobile/admin/getAdminExamAcademics answer.
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "result" array of mark sheets; result stays null when the key is missing.
 */
public class AdminExamDetailModel {
    @SerializedName("result")
    @Expose
    private List<AdminExamDetailData> result;

    public List<AdminExamDetailData> getResult() {
        return result;
    }
}
