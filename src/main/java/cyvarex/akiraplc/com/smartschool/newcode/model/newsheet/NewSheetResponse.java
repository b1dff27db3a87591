/*
 * Outermost Gson model for the new-sheet response. Result maps to NewSheetResultData, which
 * carries the NewSheetFullData and the subjects, and it is null when the key is missing.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.newsheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewSheetResponse {

    @SerializedName("result")
    @Expose
    private NewSheetResultData result = null;

    public NewSheetResultData getResult() {
        return result;
    }

    public void setResult(NewSheetResultData result) {
        this.result = result;
    }

}
