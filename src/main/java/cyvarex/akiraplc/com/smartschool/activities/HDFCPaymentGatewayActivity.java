/*
 * Runs a card payment for the selected fee invoices through a hosted payment gateway page shown in
 * a WebView. onCreate picks a random order id and asks the school server for an RSA key. The key
 * reply is kept in vResponse and starts RenderView, which encrypts the amount and currency in the
 * background and then posts the order form to the gateway. When the WebView reaches the redirect
 * page, its HTML comes back through a JavaScript bridge and is parsed for ids and status.
 * updateTransaction then reports the result with the invoices and opens TransactionStatusActivity.
 * The fields amount, randomOrderId, feesLists, vResponse and encVal carry state from step to step,
 * so each step relies on the one before it having run.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.payment.FeesList;
import cyvarex.akiraplc.com.smartschool.utils.RSAUtility;
import cyvarex.akiraplc.com.smartschool.utils.ServiceUtility;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class HDFCPaymentGatewayActivity extends AppCompatActivity {
    /**
     * Invoices being paid, replaced in onCreate by the "due_confirm" extra; each one becomes an
     * entry of invoice_details in the status update.
     */
    private List<FeesList> feesLists = new ArrayList<>();

    /**
     * vResponse holds the server's RSA key reply and encVal the encrypted amount string;
     * randomOrderId goes both into the key request and into the gateway form, so both carry the
     * same order number.
     */
    private String vResponse, encVal, amount, randomOrderId;
    private ApiCalls apiCalls;
    private Toolbar toolbar;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdfcpayment_gateway);
        apiCalls = new ApiCalls();
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("amount");
            // The cast expects the extra to have been stored as an ArrayList of FeesList; when the
            // extra is absent getSerializableExtra gives null.
            feesLists = (ArrayList<FeesList>) intent.getSerializableExtra("due_confirm");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so it asks for the same cancel
        // confirmation as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set before the key request because get_RSA_key reads this field for its body, and the
        // same value is later posted in the gateway form.
        randomOrderId = String.valueOf(ServiceUtility.randInt(0, 9999999));

        String accessCode = "YOUR_ACCESS_CODE";
        get_RSA_key(accessCode, randomOrderId);
    }

    /**
     * Reports the gateway outcome to the school server, then moves to the status screen. Only a
     * status equal, ignoring case, to "Transaction Successful!" is sent as Success; "Transaction
     * Declined!", "Transaction Cancelled!" and "Status Not Known!" are all sent as Failed.
     * Everything is nested under "params", with invoice_details holding one object per fee that
     * has invoice_id and amount.
     */
    private void updateTransaction(final String status, final String tracking_id, String orderId, String paymentId) {
        Utils.showLoader(this, "");

        JSONObject jsonObject = new JSONObject();
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("tracking_id", tracking_id);
            paramsObj.put("order_id", orderId);
            paramsObj.put("payment_id", paymentId);
            JSONArray invoicesArray = new JSONArray();
            for (int i = 0; i < feesLists.size(); i++) {
                JSONObject invoice = new JSONObject();
                invoice.put("invoice_id", feesLists.get(i).getInvoiceId());
                invoice.put("amount", feesLists.get(i).getInvoiceAmount());
                invoicesArray.put(invoice);
            }
            if (status.equalsIgnoreCase("Transaction Successful!")) {
                paramsObj.put("status", "Success");
            } else {
                paramsObj.put("status", "Failed");
            }
            paramsObj.put("invoice_details", invoicesArray);
            jsonObject.put("params", paramsObj);

            Log.e("Params", paramsObj.toString());
            Log.e("URL", "http://school-erp.example/api_v2/update_payment_status");
            // On failure the user sees a non-cancellable notice, and pressing OK calls
            // onSuccess(null), so the status screen still opens with the gateway's status;
            // onSuccess never reads its data argument.
            final ResponseCallbackCustom stringCallback = new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String data) {
                    Utils.hideLoader();
                    Intent intent = new Intent(getApplicationContext(), TransactionStatusActivity.class);
                    intent.putExtra("transStatus", status);
                    intent.putExtra("tracking_id", tracking_id);
                    intent.putExtra("amount", amount);
                    startActivity(intent);
                    // finish removes this activity, so going back from the status screen does not
                    // return to the gateway page.
                    finish();
                }

                @Override
                public void onFailure(VolleyError err) {

                    Utils.hideLoader();

                    Utils.showDialogNotCancelable(HDFCPaymentGatewayActivity.this, "The payment status could not be updated. Please contact the school with your transaction details", new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                            onSuccess(null);
                        }
                    });
                }
            };
            apiCalls.postStringRequestApi(this, "http://school-erp.example/api_v2/update_payment_status", jsonObject,
                    stringCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypts the order off the main thread, then sets up the gateway WebView and posts the form
     * on the main thread in onPostExecute. It reads vResponse, so it must only be started after
     * the key reply has been stored.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private class RenderView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(HDFCPaymentGatewayActivity.this, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Encryption happens only when the key reply is non-empty and contains no "ERROR";
            // otherwise encVal stays null and onPostExecute returns early.
            if (!ServiceUtility.chkNull(vResponse).equals("") && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", amount));
                vEncVal.append(ServiceUtility.addToPostParams("currency", "INR"));
                // The last character of the joined parameters is cut off before they are encrypted
                // with the key text from the server; the result is posted as enc_val.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);  //encrypt parameters with RSA key
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Utils.cancelLoading();
            // A key reply that holds an error leaves nothing encrypted, so no order is posted.
            if (encVal == null) {
                return;
            }
            final WebView webview = (WebView) findViewById(R.id.webview);
            webview.getSettings().setJavaScriptEnabled(true);
           // Page JavaScript can call this local class's method as window.HTMLOUT.processHTML only
           // because it carries the @JavascriptInterface annotation.
           class MyJavaScriptInterface {
                @JavascriptInterface
                public void processHTML(String html) {
                    // Reads the receipt by position among the td cells: cell 1 is the order id,
                    // cell 3 the tracking id and cell 5 the payment id, so the page needs at least
                    // six td cells or get throws.
                    Document doc = Jsoup.parse(html);
                    Elements table = doc.select("td");
                    String trackingId = table.get(3).text();
                    String orderId = table.get(1).text();
                    String paymentId = table.get(5).text();
                    String transStatus;

                    // The checks run in this order over the whole page text, so a page containing
                    // both "Failure" and "Success" counts as declined; a page with none of the
                    // three words gives "Status Not Known!".
                    if (html.indexOf("Failure") != -1) {
                        transStatus = "Transaction Declined!";
                    } else if (html.indexOf("Success") != -1) {
                        transStatus = "Transaction Successful!";
                    } else if (html.indexOf("Aborted") != -1) {
                        transStatus = "Transaction Cancelled!";
                    } else {
                        transStatus = "Status Not Known!";
                    }
                    // This runs on the WebView's bridge thread: the update, with its loader, runs on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // UPDATE TRANSACTION
                            updateTransaction(transStatus, trackingId, orderId, paymentId);
                        }
                    });
                }
            }
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            // The loader opened in onPageStarted is closed when each page finishes, so every page
            // load inside the gateway shows and hides it once.
            webview.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);

                    Utils.cancelLoading();
                    // Only the redirect page is read: the injected script passes the page's inner
                    // HTML to processHTML. redirect_url and cancel_url both point to this address,
                    // so a cancelled payment is parsed and reported the same way.
                    if (url.equalsIgnoreCase("http://203.0.113.10/hdfc/response")) {
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }

                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Utils.showLoadingDialog(HDFCPaymentGatewayActivity.this, "Loading...");
                }
            });
            try {
                // Each value is URL-encoded into a form body that postUrl sends as a POST; encVal
                // is non-null here because of the earlier check.
                String postData = "access_code=" + URLEncoder.encode("YOUR_ACCESS_CODE", "UTF-8") +
                        "&merchant_id=" + URLEncoder.encode("YOUR_MERCHANT_ID", "UTF-8") +
                        "&order_id=" + URLEncoder.encode(randomOrderId, "UTF-8") +
                        "&redirect_url=" + URLEncoder.encode("http://203.0.113.10/hdfc/response", "UTF-8") +
                        "&cancel_url=" + URLEncoder.encode("http://203.0.113.10/hdfc/response", "UTF-8") +
                        "&enc_val=" + URLEncoder.encode(encVal, "UTF-8");
                webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", postData.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the RSA key for this order with a JSON POST through a new Volley queue, built from
     * the literal access code and the randomOrderId field. A non-empty reply is stored and starts
     * RenderView; an empty reply or a network error only hides the loader, so no gateway page is
     * loaded.
     */
    public void get_RSA_key(final String ac, final String od) {
        Utils.showLoader(this, "Loading...");
        RequestQueue queue = Volley.newRequestQueue(this);  // this = context


// prepare the Request
        JSONObject jsonObjectParam = new JSONObject();
        try {
            jsonObjectParam.put("access_code", "YOUR_ACCESS_CODE");
            jsonObjectParam.put("order_id", randomOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = jsonObjectParam.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.10/hdfc/getrsa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.hideLoader();
                // display response
                Log.i("VOLLEY", response);
                if (response != null && response.length() > 0) {
                    vResponse = response;
                    new RenderView().execute();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.hideLoader();
                        Log.e("VOLLEY", error.toString());
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Opens a blocking HTTP connection and decodes the stream into a Bitmap; an IOException gives
     * null, and so does a stream that BitmapFactory cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * super.onBackPressed runs only from the confirmation dialog's OK callback, so back leaves the
     * payment page only after the user confirms.
     */
    @Override
    public void onBackPressed() {
        Utils.showConfirmationDialog(HDFCPaymentGatewayActivity.this, "Are you sure you want to cancel this payment", new ConfirmationCallBck() {
            @Override
            public void OK() {
                HDFCPaymentGatewayActivity.super.onBackPressed();
            }
        });
    }
}
