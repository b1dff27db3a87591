/*
 * Gson-bound, serializable wrapper for a student to-do response: the JSON "result" array becomes a
 * list of StudentTodoData, which stays null when the key is missing.
 */
package cyvarex.akiraplc.com.smartschool.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudentTodoModel implements Serializable {

    @SerializedName("result")
    @Expose
    private List<StudentTodoData> result = null;

    public List<StudentTodoData> getResult() {
        return result;
    }

    public void setResult(List<StudentTodoData> result) {
        this.result = result;
    }

}
