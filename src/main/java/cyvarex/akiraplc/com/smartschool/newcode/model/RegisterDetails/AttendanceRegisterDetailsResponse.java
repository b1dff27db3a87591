/*
 * Top of a three-level Gson model: result is a SheetIdList, whose sheet_ids array holds
 * SheetIDListData entries. Result stays null when the JSON has no "result" key.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.RegisterDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceRegisterDetailsResponse implements Serializable {

    @SerializedName("result")
    @Expose
    private SheetIdList result = null;

    public SheetIdList getResult() {
        return result;
    }

    public void setResult(SheetIdList result) {
        this.result = result;
    }

}
