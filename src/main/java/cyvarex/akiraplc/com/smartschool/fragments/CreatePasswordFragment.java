/*
 * Final step of the sign-up and password-reset flow. It takes a new password twice, checks that
 * the two entries match, and posts the password with the db, login ID and OTP stored on
 * SignUpActivity to the school's OTP endpoint. A button tap or the keyboard's done action runs
 * validate, which calls postData only when the check passes and a connection is available.
 * postData also rewrites the shared Constants.BASE_URL from the stored school code, so later
 * requests anywhere in the app use that host. A "success" reply leads, after the dialog is
 * confirmed, to a fresh LoginActivity task.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.SignUpActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class CreatePasswordFragment extends Fragment implements View.OnClickListener {

    private GilroyEdittextRegular tvNewPassword, tvReEnterPassword;
    private GilroyButtonBold btConfirm;
    private ApiCalls apiCalls;
    private SignUpActivity parentActivity;
    /**
     * Holds the entries read by the last validate call; postData sends newPass as the new
     * password.
     */
    private String newPass="",reEnterPass="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_password, container, false);
        apiCalls = new ApiCalls();
        // The cast assumes the host is a SignUpActivity, whose db, loginID and OTP fields must
        // already be set by earlier steps before postData runs.
        parentActivity = (SignUpActivity) getActivity();
        tvNewPassword = (GilroyEdittextRegular) rootView.findViewById(R.id.new_password);
        tvReEnterPassword = (GilroyEdittextRegular) rootView.findViewById(R.id.re_enter_password);
        btConfirm = (GilroyButtonBold) rootView.findViewById(R.id.btn_confirm);

        tvReEnterPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // By operator precedence this reads as (event present and key is ENTER) or action
                // is DONE, so the soft keyboard's DONE action also triggers validation.
                if(event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)||actionId==EditorInfo.IME_ACTION_DONE) {
                    validate();
                }
                // Returning false lets default editor handling continue after validation.
                return false;
            }
        });
        btConfirm.setOnClickListener(this);
        return rootView;
    }



    @Override
    public void onClick(View v) {

        if(v == btConfirm) {
            validate();
        }
    }
    /**
     * The empty checks use equalsIgnoreCase against "", while the match check uses case-sensitive
     * equals, so "Abc" and "abc" are rejected as a mismatch.
     */
    private void validate() {
        newPass = tvNewPassword.getText().toString();
        reEnterPass = tvReEnterPassword.getText().toString();
        if (newPass.equalsIgnoreCase("") && reEnterPass.equalsIgnoreCase("")) {
            tvNewPassword.setError("Invalid Password");
            tvReEnterPassword.setError("Invalid Password");
        } else if (newPass.equalsIgnoreCase("") && reEnterPass.length() > 1) {
            tvNewPassword.setError("Invalid Password");
        } else if (reEnterPass.equalsIgnoreCase("") && newPass.length() > 1) {
            tvReEnterPassword.setError("Please re-enter your Password");
        }
        else if(!newPass.equals(reEnterPass)){
            tvReEnterPassword.setError("Passwords do not match");
        }
        else {
            Utils.hideKeyboard(getActivity());
            if (Utils.hasInternetAccess(getActivity()))
                postData();
            else {
                Utils.showDialog(getActivity(), "Please check your Internet connection and try again", new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                    }
                });
            }
        }
    }

    private void postData() {
        Utils.showLoader(getActivity(),"Changing Password");

            // Both the OTP endpoint and BASE_URL are built from the same school code stored by the
            // account step, joined to the shared PART_URL suffix.
            String URL = "http://"+parentActivity.db+ Constants.PART_URL+"mobile/OTP";
            // This assignment changes global state before the request is even sent, so it persists
            // whether or not the call succeeds.
            Constants.BASE_URL = "http://"+parentActivity.db+ Constants.PART_URL;

        String db = parentActivity.db;
        String loginID = parentActivity.loginID;
        String otp = parentActivity.OTP;

        // Produces {"params":{"db":…,"otp":…,"login":…,"new_password":…}}; a put failure is only
        // printed, and the partial outer object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            object.put("db", db);
            object.put("otp", otp);
            object.put("login", loginID);
            object.put("new_password", newPass);
            jsonObject.put("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiCalls.postStringRequestApi(getActivity(), URL, jsonObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {

                JSONObject result = null;
                try {
                    // The loader is hidden first, so a parse failure on the next lines still
                    // dismisses it before the error dialog appears.
                    Utils.hideLoader();
                    result = new JSONObject(response).getJSONObject("result");
                    String status = result.getString("status");

                    // Only an exact "success" status, ignoring case, counts as a changed password;
                    // any other status, including a message from the server, gets the generic
                    // dialog.
                    if(status.equalsIgnoreCase("success"))  {
                        Utils.showDialog(getActivity(), "Password changed successfully", new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK discards the current task, so
                                // Back from the login screen cannot return to the sign-up screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                    else   {
                        Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                        }
                    });
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                Log.d("error", error.toString());
                // Every network failure gets the same retry message, whatever the status code; the
                // error is only logged.
                Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please try again.", new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                    }
                });
            }
        });
    }

    public interface OnFragmentInteractionListener {
    }
}
