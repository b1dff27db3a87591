/*
 * Gson model wrapping the "sheet_ids" array, with each element parsed as a SheetIDListData. The
 * list is null if the key is absent and empty if the array is empty.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.RegisterDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SheetIdList {

    @SerializedName("sheet_ids")
    @Expose
    private List<SheetIDListData> sheetIDList = null;

    public List<SheetIDListData> getSheetIDList() {
        return sheetIDList;
    }

    public void setSheetIDList(List<SheetIDListData> sheetIDList) {
        this.sheetIDList = sheetIDList;
    }

}
