package cyvarex.akiraplc.com.smartschool.model.payment;

import java.util.ArrayList;
import java.util.List;

/**
 * What a successful Paytm transaction reports to the school: its transaction id and the invoices
 * it paid.
 */
public class PaytmResponseUpdateModel {

    private String paymentId;
    private List<FeesList> feesLists = new ArrayList<>();

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public List<FeesList> getFeesLists() {
        return feesLists;
    }

    public void setFeesLists(List<FeesList> feesLists) {
        this.feesLists = feesLists;
    }
}
