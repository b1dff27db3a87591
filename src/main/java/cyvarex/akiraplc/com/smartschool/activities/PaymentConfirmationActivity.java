/*
 * Shows the fees handed over by the previous screen, lets the user drop whole invoices from the
 * list, and pays the summed total. The fee list and the running total in amt are shared by the
 * adapter callback, the total label and both payment routes, so a removal changes what gets paid.
 * On confirm, the build whose app name is "Smart School Pro" runs the Paytm flow; every other
 * build goes to HDFCPaymentGatewayActivity. The Paytm flow is a chain of calls. It first asks the
 * server for a checksum and order details, then starts a production Paytm transaction with them.
 * On TXN_SUCCESS it reports the paid invoices to setFeePaid and opens PaymentStatus.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.PaymentAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.payment.FeesList;
import cyvarex.akiraplc.com.smartschool.model.payment.PaytmResponseUpdateModel;
import cyvarex.akiraplc.com.smartschool.paytm.PayTmDetConstant;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class PaymentConfirmationActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvConfirmation;
    /**
     * Replaced in onCreate by the "due_confirm" extra. The adapter receives this same list
     * instance, so removals made in the callback appear in the RecyclerView after
     * notifyDataSetChanged.
     */
    private ArrayList<FeesList> feesLists = new ArrayList<>();
    private PaymentAdapter paymentAdapter;
    private ApiCalls apiCalls;
    private GilroyButtonBold btConfirm;
    private String partnerId = "";
    private GilroyTextViewBold tvTotal;
    /**
     * Sum of the due amounts, recomputed by setTotal. It is sent as paid_amount in the checksum
     * request and as the "amount" extra for the HDFC route.
     */
    private Float amt = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirmation);
        apiCalls = new ApiCalls();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvConfirmation = findViewById(R.id.rv_confirmation);
        btConfirm = findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);

        tvTotal = findViewById(R.id.total);

        rvConfirmation.setLayoutManager(new LinearLayoutManager(this));

        // The caller must put an ArrayList<FeesList> under "due_confirm"; the cast relies on that.
        feesLists = (ArrayList<FeesList>) getIntent().getSerializableExtra("due_confirm");
        partnerId = Utils.getDefaults("partner_id",this);
        // The total is computed before the adapter exists, so the label is filled on first
        // display.
        setTotal();
        Log.e("SSSSSS", String.valueOf(feesLists.size()));
        if (paymentAdapter == null) {
            // The callback acts only when a row is unchecked (isCheck false). It then removes
            // every fee that shares that row's invoice id, so an invoice is dropped as a whole,
            // not one fee line at a time.
            paymentAdapter = new PaymentAdapter(this, feesLists, true, new AdapterCallBack() {
                @Override
                public void callback(Object item, int position, View v, boolean isCheck) {
                    FeesList fees = (FeesList) item;
                    if (fees != null) {
                        Integer invoiceId = fees.getInvoiceId();
                        Float due = new Float(fees.getDueAmount().intValue());
                        if (!isCheck) {
                            // Unchecked: drop every fee belonging to this invoice
                            Iterator iterator = feesLists.iterator();
                            while (iterator.hasNext()) {
                                FeesList fee = (FeesList) iterator.next();
                                // Null-safe match: a fee with a null invoice id matches any other
                                // fee whose invoice id is null.
                                if (invoiceId == null ? fee.getInvoiceId() == null : invoiceId.equals(fee.getInvoiceId())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }

                    if (paymentAdapter != null) {
                        paymentAdapter.notifyDataSetChanged();
                    }
                    // setTotal ignores an empty list and would leave the old total on screen. Once
                    // the last invoice is removed the screen is closed instead, since nothing is
                    // left to pay.
                    if (feesLists.size() > 0) {
                        setTotal();
                    } else {
                        finish();
                    }
                }
            });
            rvConfirmation.setAdapter(paymentAdapter);
        } else {
            paymentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btConfirm) {
            // The route is chosen by the app_name string resource, compared without regard to
            // case. Only "Smart School Pro" uses Paytm.
            if (getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
                generateCheckSum();

            } else {
                Intent next = new Intent(this, HDFCPaymentGatewayActivity.class);
                // The amount goes as text, for example "1500.5" for a total of 1500.5, along with
                // the current, possibly trimmed, list.
                next.putExtra("amount", String.valueOf(amt));
                next.putExtra("due_confirm", feesLists);
                startActivity(next);
            }
        }

    }

    /**
     * Adds up floatValue of each due amount. For example, dues of 1200 and 300.5 give amt 1500.5,
     * shown as " ₹ 1500.5". A null or empty list leaves both amt and the label unchanged.
     */
    private void setTotal() {
        if (feesLists != null && feesLists.size() > 0) {
            amt = 0f;
            for (int i = 0; i < feesLists.size(); i++) {
                amt = amt + feesLists.get(i).getDueAmount().floatValue();
            }
            tvTotal.setText(String.valueOf(" ₹ " + amt));
        }
    }

    /**
     * Posts {"params":{"student_id":…, "paid_amount":amt}} to the checksum endpoint. std_id is
     * read from saved defaults and parsed as an int. If parsing throws, the outer catch only
     * prints the trace and no request is sent.
     */
    private void generateCheckSum() {
        String url = PayTmDetConstant.CHECKSUM_URL;
        try {
            JSONObject jsonParam = new JSONObject();
            JSONObject param = new JSONObject();
            int stdId = Integer.parseInt(Utils.getDefaults("std_id", this));
            param.put("student_id", stdId);
            param.put("paid_amount", amt);
            jsonParam.put("params", param);
            Log.e("Payment URL", url);
            Log.e("Param", param.toString());
            apiCalls.postStringRequestApi(this, url, jsonParam, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Log.e("Re", response);
                    try {
                        // Expects {"result":{…}} holding every key read below. A missing key makes
                        // getString throw JSONException, which falls into the catch and shows the
                        // retry dialog.
                        JSONObject object = new JSONObject(response);
                        JSONObject res = object.getJSONObject("result");
                        String checkSum = res.getString("CHECKSUM");
                        String orderId = res.getString("ORDER_ID");
                        String mId = res.getString("MID");
                        String channel_id = res.getString("CHANNEL_ID");
                        // This local shadows the amt field. The gateway is charged the server's
                        // TXN_AMOUNT, not the total computed on the device.
                        String amt = res.getString("TXN_AMOUNT");
                        String website = res.getString("WEBSITE");
                        String industry_id = res.getString("INDUSTRY_TYPE_ID");
                        String email = res.getString("EMAIL");
                        String custId = res.getString("CUST_ID");
                        String mobile = res.getString("MOBILE_NO");
                        String theme = res.getString("THEME");

                        // Builds the order parameters from the server reply under the key names
                        // PaytmOrder is given. The callback URL is derived from the order id.
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("MID", mId);
                        stringStringHashMap.put("ORDER_ID", orderId);
                        stringStringHashMap.put("CUST_ID", custId);
                        stringStringHashMap.put("CHANNEL_ID", channel_id);
                        stringStringHashMap.put("TXN_AMOUNT", amt);
                        stringStringHashMap.put("WEBSITE", website);
                        stringStringHashMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
                        stringStringHashMap.put("CHECKSUMHASH", checkSum);
                        stringStringHashMap.put("INDUSTRY_TYPE_ID", industry_id);
                        stringStringHashMap.put("EMAIL", email);
                        stringStringHashMap.put("MOBILE_NO", mobile);
                        stringStringHashMap.put("THEME", theme);
                        initializePaytmPayment(stringStringHashMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showDialog(PaymentConfirmationActivity.this, "Unable to start payment, please try again", new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.showDialog(PaymentConfirmationActivity.this, "Unable to start payment, please try again", new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePaytmPayment(HashMap<String, String> paramMap) {
        // Uses the production gateway, not staging. The results arrive only through the callback
        // passed to startPaymentTransaction.
        PaytmPGService Service = PaytmPGService.getProductionService();
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                String status = bundle.getString("STATUS");
                String txnId = bundle.getString("TXNID");
                String body = bundle.toString();
                // Copies every entry of the gateway's response bundle into JSON via
                // JSONObject.wrap, so the full response can be forwarded to the server. An entry
                // whose put throws is silently left out.
                JSONObject jsonObject = new JSONObject();
                for (String key : bundle.keySet()) {
                    try {
                        jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                    } catch (JSONException e) {
                    }
                }
                // Only TXN_SUCCESS records the payment on the server. Any other status shows a
                // dialog and closes the screen when OK is pressed.
                if (status.equalsIgnoreCase("TXN_SUCCESS")) {
                    Log.e("Success", bundle.toString());
                    PaytmResponseUpdateModel model = new PaytmResponseUpdateModel();
                    // Sends the current fee list, meaning whatever remained after the user's
                    // removals.
                    model.setFeesLists(feesLists);
                    model.setPaymentId(txnId);
                    updatePaymentStatus(model, jsonObject);
                } else {
                    Log.e("Failure", bundle.toString());
                    Utils.showDialog(PaymentConfirmationActivity.this, "Transaction failed, please try again", new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                            finish();
                        }
                    });
                }
            }

            // The remaining callbacks only log. The screen stays open and no dialog is shown.
            @Override
            public void networkNotAvailable() {
                Log.e("2", "net");
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                Log.e("3", s);
            }

            @Override
            public void someUIErrorOccurred(String s) {
                Log.e("4", s);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Log.e("4", s);
            }

            @Override
            public void onBackPressedCancelTransaction() {

            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                Log.e("4", s);

            }
        });
    }

    /**
     * Posts {"params":{"payment_id", "invoice_details":[{"invoice_id","amount"}…],
     * "paytm_response":{…}}} to base_url + "mobile/fees/setFeePaid". On success it opens
     * PaymentStatus and finishes, so back does not return to a paid confirmation. On failure the
     * user is told the payment went through but was not recorded, and the screen stays.
     */
    private void updatePaymentStatus(PaytmResponseUpdateModel paymentResponseModel, JSONObject jsonObject) {
        final String url = Utils.getDefaults("base_url", this) + "mobile/fees/setFeePaid";
        try {
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonParam = new JSONObject();
            jsonObject1.put("payment_id", paymentResponseModel.getPaymentId());
            JSONArray feesArray = new JSONArray();
            for (int i = 0; i < paymentResponseModel.getFeesLists().size(); i++) {
                JSONObject jsonObject2 = new JSONObject();
                FeesList feesList = paymentResponseModel.getFeesLists().get(i);
                jsonObject2.put("invoice_id", feesList.getInvoiceId());
                jsonObject2.put("amount", feesList.getDueAmount());
                feesArray.put(jsonObject2);
            }
            jsonObject1.put("invoice_details", feesArray);
            jsonObject1.put("paytm_response", jsonObject);
            jsonParam.put("params", jsonObject1);
            apiCalls.postStringRequestApi(this, url, jsonParam, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Intent intent = new Intent(PaymentConfirmationActivity.this, PaymentStatus.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.showDialog(PaymentConfirmationActivity.this, "Payment was received but could not be updated. Please contact the school with your transaction details", new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PaymentRequest {
        private Float amount;
        private Integer invoiceId;

        public Float getAmount() {
            return amount;
        }

        public void setAmount(Float amount) {
            this.amount = amount;
        }

        public Integer getInvoiceId() {
            return invoiceId;
        }

        public void setInvoiceId(Integer invoiceId) {
            this.invoiceId = invoiceId;
        }


    }

}
