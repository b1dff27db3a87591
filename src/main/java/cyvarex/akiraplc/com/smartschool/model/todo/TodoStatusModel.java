package cyvarex.akiraplc.com.smartschool.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills result from the "result" key; it remains null when absent.
 */
public class TodoStatusModel {

    @SerializedName("result")
    @Expose
    private List<TodoStatusData> result = null;

    public List<TodoStatusData> getResult() {
        return result;
    }

    public void setResult(List<TodoStatusData> result) {
        this.result = result;
    }

}
