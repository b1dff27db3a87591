/*
 * Middle layer of the new-sheet response, splitting the result object into the sheet body under
 * "data" and a list of subjects under "subjects". Either field stays null when its key is absent,
 * so callers check both before use.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.newsheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewSheetResultData {

    @SerializedName("data")
    @Expose
    private NewSheetFullData data;


    @SerializedName("subjects")
    @Expose
    private List<NewSheetSubjectData> subjects;

    public NewSheetFullData getData() {
        return data;
    }

    public void setData(NewSheetFullData data) {
        this.data = data;
    }

    public List<NewSheetSubjectData> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<NewSheetSubjectData> subjects) {
        this.subjects = subjects;
    }
}
