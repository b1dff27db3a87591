/*
 * Verifies a one-time code during sign-up or password recovery for the user held by the hosting
 * SignUpActivity. onCreateView reads the activity's loginID and options once, while its school
 * code is read again for each request. The Verify button or the keyboard's Enter/Done action runs
 * validate, which checks length and connectivity before confirmOTP posts the code together with
 * the login. A "success" status stores the code on the activity and switches to the
 * create-password fragment, and the resend link posts the school code and login to an endpoint
 * picked by options.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import cyvarex.akiraplc.com.smartschool.activities.SignUpActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextBlack;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class OTPFragment extends Fragment implements View.OnClickListener {

    private GilroyEdittextBlack etOTP;
    private GilroyButtonBold btVerify;
    private GilroyTextViewBold tvBtResend;
    private GilroyTextViewRegular tvPhoneNumber;
    private ApiCalls apiCalls;
    private SignUpActivity parentActivity;
    /**
     * OTP holds the text that validate last took from the field, and confirmOTP sends that value;
     * from and phone are copied from the activity in onCreateView.
     */
    private String phone, OTP = "", from;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_otp_creation, container, false);
        apiCalls = new ApiCalls();
        etOTP = (GilroyEdittextBlack) view.findViewById(R.id.otp);
        btVerify = (GilroyButtonBold) view.findViewById(R.id.btn_verify);
        tvBtResend = (GilroyTextViewBold) view.findViewById(R.id.resend_sms);
        tvPhoneNumber = (GilroyTextViewRegular) view.findViewById(R.id.tv_verification_sent_phone_number);

        etOTP.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // handled is never set, so the listener returns false after validate and the IME's
                // own handling of the action still runs.
                boolean handled = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    validate();
                }
                return handled;
            }
        });

        // The cast requires the host to be SignUpActivity; any other host throws a
        // ClassCastException here.
        parentActivity = (SignUpActivity) getActivity();
        from = parentActivity.options;
        phone = parentActivity.loginID;
        tvPhoneNumber.setText(phone);

        btVerify.setOnClickListener(this);
        tvBtResend.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two views registered in onCreateView reach a
        // branch.
        if (v == btVerify) {
            validate();
        }
        if (v == tvBtResend) {
            resendOtp();
        }
    }

    /**
     * Requests a new code: the activity's school code forms the host prefix, and the path depends
     * on from. "create account" maps to NewRegistration, "forgot password" maps to ForgetPassword,
     * and anything else leaves the URL empty. The body is {"params": {"db", "login"}}.
     */
    private void resendOtp() {

        String school = parentActivity.db;
        String username = parentActivity.loginID;

        Utils.showLoader(getActivity(), "Confirming OTP");

        String url = "http://" + school + ".campus-hub.example/mobile/";

        if (from.equalsIgnoreCase("create account")) {
            url = url + "NewRegistration";

        } else if (from.equalsIgnoreCase("forgot password")) {
            url = url + "ForgetPassword";

        } else {
            url = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("db", school);
            params.put("login", username);
            jsonObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiCalls.postStringRequestApi(getActivity(), url, jsonObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                Utils.hideLoader();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.getJSONObject("result");

                    String status_message = result.getString("status");

                    // "delay" and "success" both report that the code was sent; "error" shows
                    // result.message, or a generic fallback when the message is missing or JSON
                    // null; any other status shows nothing.
                    if (status_message.equalsIgnoreCase("delay")) {

                        Utils.showDialog(getActivity(), "OTP sent successfully", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });


                    } else if (status_message.equalsIgnoreCase("success")) {

                        Utils.showDialog(getActivity(), "OTP sent successfully", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });


                    } else if (status_message.equalsIgnoreCase("error")) {
                        try {
                            // isNull is true both for a missing key and for an explicit null, so
                            // getString is only called when a value exists.
                            String error_message = result.isNull("message") ? null : result.getString("message");
                            if (error_message != null) {
                                Utils.showDialog(getActivity(), error_message, new ConfirmationCallBck() {
                                    @Override
                                    public void OK() {

                                    }
                                });
                            } else {
                                Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                                    @Override
                                    public void OK() {

                                    }
                                });
                            }

                        } catch (JSONException e) {

                        }
                    }


                } catch (JSONException e) {
                    // A body without result or status lands here and gets the generic dialog.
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
                try {
                    // A 404 response is reported as an invalid school code; every other failure,
                    // including one with no network response, gets the generic dialog.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                        Utils.showDialog(getActivity(), "Please enter an valid School code", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                    } else {
                        Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Worked example: "123" has 3 characters and is rejected with a field error; "1234" passes
     * and, when internet access is available, is sent by confirmOTP.
     */
    private void validate() {

        OTP = etOTP.getText().toString();

        if (OTP.equalsIgnoreCase("") || OTP.length() < 4) {
           etOTP.setError("Invalid OTP");
        } else {
            Utils.hideKeyboard(getActivity());
            if (Utils.hasInternetAccess(getActivity())) {
                confirmOTP();
            } else {
                Utils.showDialog(getActivity(), "Please check your Internet connection and try again", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            }
        }
    }

    /**
     * Builds the verify URL from the activity's school code plus Constants.PART_URL. It also
     * writes that base into the static Constants.BASE_URL, so any code that reads it afterwards
     * gets this school's address.
     */
    private void confirmOTP() {
        Utils.showLoader(getActivity(), "Confirming OTP");

        String url = "http://" + parentActivity.db + Constants.PART_URL + "mobile/verifyOTP";

        Constants.BASE_URL = "http://" + parentActivity.db + Constants.PART_URL;

        String username = parentActivity.loginID;

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("otp", OTP);
            params.put("login", username);
            jsonObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        apiCalls.postStringRequestApi(getActivity(), url, jsonObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The loader is hidden before parsing, so it is gone whichever branch follows.
                    Utils.hideLoader();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.getJSONObject("result");
                    String status = result.getString("status");

                    // Only a "success" status moves on: the code is saved on the activity for the
                    // create-password step and the activity swaps to that fragment. Any other
                    // status asks the user for a valid code.
                    if (status.equalsIgnoreCase("success")) {
                        parentActivity.OTP = OTP;
                        parentActivity.showFragment(FragmentEnum.CREATE_PASSWORD);
                    } else {
                        Utils.showDialog(getActivity(), "Please enter an valid OTP", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                    }

                } catch (JSONException e) {
                    Utils.hideLoader();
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
                // Every network failure gets the generic dialog here; unlike resendOtp, a 404 is
                // not singled out.
                Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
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
