/*
 * Declares a success callback that receives the response as a string and a failure callback that
 * receives a Volley error.
 */
package cyvarex.akiraplc.com.smartschool.interfaces;

import com.android.volley.VolleyError;

public interface ResponseCallbackCustom {
    public void onSuccess(String response);
    public void onFailure(VolleyError volleyError);
}
