/*
 * Gson model whose only field maps the "result" key of a submit-sheet response to SubmitSheetData.
 * It is null when the key is missing or the JSON value is null.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.submitsheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitSheetResponse {

    @SerializedName("result")
    @Expose
    private SubmitSheetData result = null;

    public SubmitSheetData getResult() {
        return result;
    }

    public void setResult(SubmitSheetData result) {
        this.result = result;
    }

}
