/*
 * Endpoint constants for the payment flow. The checksum URL is built on Constants.BASE_URL, and
 * the callback URL ends with ORDER_ID= so the order id is appended to it.
 */
package cyvarex.akiraplc.com.smartschool.paytm;

import cyvarex.akiraplc.com.smartschool.utils.Constants;

public class PayTmDetConstant {

    public static final String CHECKSUM_URL= Constants.BASE_URL+"mobile/paytm/Checksum";
    public static final String CALLBACK_URL="https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
}
