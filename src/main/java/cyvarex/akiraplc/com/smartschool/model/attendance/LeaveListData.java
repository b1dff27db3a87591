/*
 * Gson maps a leave entry's date_from, date_to and remark keys onto three strings. The dates stay
 * raw strings, so any parsing or format check is up to the caller.
 */
package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaveListData implements Serializable {

    @SerializedName("date_from")
    @Expose
    private String dateFrom;

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    /**
     * A key missing from the JSON leaves its field null, so callers of these getters must handle
     * null.
     */
    @SerializedName("date_to")
    @Expose
    private String dateTo;
    @SerializedName("remark")
    @Expose
    private String remark;
}
