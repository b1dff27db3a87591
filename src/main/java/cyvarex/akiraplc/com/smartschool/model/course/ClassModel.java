package cyvarex.akiraplc.com.smartschool.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the mobile/dataset/getStandardbyCourse answer. Gson fills result from the "result"
 * array, and result stays null if that key is missing.
 */
public class ClassModel {
    @SerializedName("result")
    @Expose
    private List<ClassData> result;

    public List<ClassData> getResult() {
        return result;
    }
}
