/*
 * Wraps the result JSON array as a list of TeacherAssignmentData. It is Serializable, yet
 * serializing it works only when the list and every element are serializable.
 */
package cyvarex.akiraplc.com.smartschool.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherAssignmentModel implements Serializable {

    @SerializedName("result")
    @Expose
    private List<TeacherAssignmentData> result = null;

    public List<TeacherAssignmentData> getResult() {
        return result;
    }

    public void setResult(List<TeacherAssignmentData> result) {
        this.result = result;
    }

}
