/*
 * Sends every request as a POST through the app-wide Volley queue. The three public methods only
 * turn their input into a byte body and a content type, then pass these to send, which builds one
 * StringRequest. That request adds the stored session cookie to its headers and gives MyApp each
 * answer's headers to check for a cookie, so all calls share one login session.
 */
package cyvarex.akiraplc.com.smartschool.webservices;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cyvarex.akiraplc.com.smartschool.MyApp;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;

/**
 * Posts to the school's server through the app's Volley queue, keeping the session cookie: the
 * answer's body goes to onSuccess, a failed request to onFailure.
 */
public class ApiCalls {

    /**
     * DefaultRetryPolicy is given no retries, so each value is the whole wait before onFailure
     * receives a timeout error.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final int LIST_TIMEOUT_MS = 60000;

    /**
     * Posts a JSON body such as {"params": {...}}.
     */
    public void postStringRequestApi(Context context, String url, JSONObject body, ResponseCallbackCustom callback) {
        // The JSON text is encoded as UTF-8, so non-ASCII names reach the server intact.
        send(url, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", TIMEOUT_MS, callback);
    }

    /**
     * As postStringRequestApi, with more time for the long lists of students.
     */
    public void postStudentListApi(Context context, String url, JSONObject body, ResponseCallbackCustom callback) {
        send(url, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", LIST_TIMEOUT_MS, callback);
    }

    /**
     * Posts a multipart form (text fields and files).
     */
    public void postFormObjectRequestApi(Context context, String url, MultipartEntityBuilder builder, ResponseCallbackCustom callback) {
        // The whole multipart body, files included, is built in memory as one byte array before it
        // is sent.
        HttpEntity entity = builder.build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
        } catch (IOException e) {
            // A failure while writing the parts is rethrown to the caller unchecked, not passed to
            // onFailure.
            throw new IllegalStateException(e);
        }
        // The entity's content type carries the multipart boundary that separates the parts.
        send(url, out.toByteArray(), entity.getContentType().getValue(), LIST_TIMEOUT_MS, callback);
    }

    private void send(String url, final byte[] body, final String contentType, int timeout, final ResponseCallbackCustom callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers on the main thread. Errors of any kind, including
                        // timeouts and non-2xx answers, go through callback::onFailure.
                        callback.onSuccess(response);
                    }
                }, callback::onFailure) {
            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public String getBodyContentType() {
                return contentType;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The base headers are copied into a mutable map so the cookie can be added.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                MyApp.get().addSessionCookie(headers);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // This runs on a Volley network thread, before the answer is delivered to the
                // listener.
                MyApp.get().checkSessionCookie(response.headers);
                // The body is decoded as UTF-8 whatever charset the answer's headers name.
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // With zero retries, a POST such as a submitted sheet is never sent a second time after a
        // slow answer.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every call reaches the server.
        request.setShouldCache(false);
        MyApp.get().getRequestQueue().add(request);
    }
}
