package cyvarex.akiraplc.com.smartschool.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the parsed "result" list; null until Gson finds that key.
 */
public class TodoModel {

    @SerializedName("result")
    @Expose
    private List<TodoData> result = null;

    public List<TodoData> getResult() {
        return result;
    }

    public void setResult(List<TodoData> result) {
        this.result = result;
    }

}
