/*
 * Wraps the result JSON array as a list of AssignmentScoresheetData. The class is Serializable,
 * but Java serialization of it succeeds only if the list and each element are serializable too.
 */
package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AssignmentScoresheetModel implements Serializable {

    @SerializedName("result")
    @Expose
    private List<AssignmentScoresheetData> result = null;

    public List<AssignmentScoresheetData> getResult() {
        return result;
    }

    public void setResult(List<AssignmentScoresheetData> result) {
        this.result = result;
    }

}
