/*
 * Read-only wrapper with no setter; Gson fills result, which stays null if the key is missing, so
 * check it before iterating.
 */
package cyvarex.akiraplc.com.smartschool.model.composestudentlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of mobile/message/dataset/getStudentListByDivision: {"result": [students]}.
 */
public class ComposeStudentList {
    @SerializedName("result")
    @Expose
    private List<ComposeStudentResult> result;

    public List<ComposeStudentResult> getResult() {
        return result;
    }
}
