/*
 * Wraps the top-level "result" array of a comments response, which Gson turns into a list of
 * CommentsData. The list is null when that key is absent.
 */
package cyvarex.akiraplc.com.smartschool.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentsDataModel implements Serializable {
    @SerializedName("result")
    @Expose
    private List<CommentsData> result = null;

    public List<CommentsData> getResult() {
        return result;
    }

    public void setResult(List<CommentsData> result) {
        this.result = result;
    }
}
