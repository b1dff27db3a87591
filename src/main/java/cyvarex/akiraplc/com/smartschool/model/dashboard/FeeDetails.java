/*
 * Gson maps the fee section of a dashboard response into three nullable Integer amounts: total,
 * paid and still due. They are stored exactly as sent, and no relation between them is computed
 * here, so callers wanting the amount due read feesToBePaid rather than subtracting.
 */
package cyvarex.akiraplc.com.smartschool.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeDetails {

    @SerializedName("total_fees")
    @Expose
    private Integer totalFees;
    @SerializedName("paid_fees")
    @Expose
    private Integer paidFees;
    @SerializedName("fees_to_be_paid")
    @Expose
    private Integer feesToBePaid;

    public Integer getPaidFees() {
        return paidFees;
    }

    public void setPaidFees(Integer paidFees) {
        this.paidFees = paidFees;
    }

    public Integer getTotalFees() {
        return totalFees;
    }

    public void setTotalFees(Integer totalFees) {
        this.totalFees = totalFees;
    }

    public Integer getFeesToBePaid() {
        return feesToBePaid;
    }

    public void setFeesToBePaid(Integer feesToBePaid) {
        this.feesToBePaid = feesToBePaid;
    }
}
