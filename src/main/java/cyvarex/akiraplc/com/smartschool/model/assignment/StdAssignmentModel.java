/*
 * Wraps the result JSON array as a list of StdAssignmentData, and the list is null when the
 * response lacks that key.
 */
package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StdAssignmentModel {

    @SerializedName("result")
    @Expose
    private List<StdAssignmentData> result = null;

    public List<StdAssignmentData> getResult() {
        return result;
    }

    public void setResult(List<StdAssignmentData> result) {
        this.result = result;
    }
}
