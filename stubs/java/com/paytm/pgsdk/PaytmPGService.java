// Stand-in for the Paytm payment SDK (com.paytm.pgsdk): a billing service that never takes money here.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.function.Function;

/**
 * Starting a transaction answers, on the main thread, through the callback's
 * onTransactionResponse with the gateway's response bundle. The answer comes from {@link #gateway}:
 * by default the payment was not made (STATUS "TXN_FAILURE"). Only tests replace it.
 */
public class PaytmPGService {

    /** Turns the order's parameters into the gateway's response; unpaid unless a test sets it. */
    public static Function<Map<String, String>, Bundle> gateway = PaytmPGService::notPaid;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = gateway.apply(order.getRequestParamMap());
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }

    /** The gateway's answer for a payment that was not made. */
    private static Bundle notPaid(Map<String, String> params) {
        Bundle b = new Bundle();
        b.putString("ORDERID", params.get("ORDER_ID"));
        b.putString("MID", params.get("MID"));
        b.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        b.putString("CURRENCY", "INR");
        b.putString("STATUS", "TXN_FAILURE");
        b.putString("RESPCODE", "227");
        b.putString("RESPMSG", "Payment was not made");
        return b;
    }
}
