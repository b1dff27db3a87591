/*
 * Holds a fee summary parsed by Gson: three boxed totals plus the list of individual fee entries
 * under fees_list. Nothing here computes the totals from the list; they are read as sent, and each
 * is null when its key is missing.
 */
package cyvarex.akiraplc.com.smartschool.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentResult implements Serializable {
    @SerializedName("total_due")
    @Expose
    private Integer totalDue;
    @SerializedName("total_paid")
    @Expose
    private Integer totalPaid;
    @SerializedName("fees_list")
    @Expose
    private List<FeesList> feesList = null;

    @SerializedName("total_upcoming")
    @Expose
    private Integer totalUpcoming;

    public Integer getTotalDue() {
        return totalDue;
    }

    public void setTotalDue(Integer totalDue) {
        this.totalDue = totalDue;
    }

    public Integer getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(Integer totalPaid) {
        this.totalPaid = totalPaid;
    }

    public List<FeesList> getFeesList() {
        return feesList;
    }

    public void setFeesList(List<FeesList> feesList) {
        this.feesList = feesList;
    }

    public Integer getTotalUpcoming() {
        return totalUpcoming;
    }

    public void setTotalUpcoming(Integer totalUpcoming) {
        this.totalUpcoming = totalUpcoming;
    }
}
