// Gson model of the answer to mobile/exam/submitMarks.
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "result" array: the exam's rows as saved.
 */
public class EditMarkModel {
    @SerializedName("result")
    @Expose
    private List<EditMarkDataList> result;
}
