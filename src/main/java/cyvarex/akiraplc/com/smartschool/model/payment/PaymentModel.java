package cyvarex.akiraplc.com.smartschool.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper of the student's fee list; the result is null when its key is missing.
 */
public class PaymentModel {

    @SerializedName("result")
    @Expose
    private PaymentResult result;

    public PaymentResult getResult() {
        return result;
    }

    public void setResult(PaymentResult result) {
        this.result = result;
    }
}
