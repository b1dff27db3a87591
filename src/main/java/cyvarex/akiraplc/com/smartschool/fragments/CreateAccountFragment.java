/*
 * Collects a user ID and, in one app build, a school code, then checks them, stores them on the
 * hosting SignUpActivity and posts them to a per-school endpoint. A button tap or the keyboard's
 * done action runs validate, which calls postData only when the fields pass and a connection is
 * available. postData picks the registration or password-reset path from the activity's options
 * string, and its callbacks decide what happens next. A "delay" or "success" status asks the
 * activity to show the OTP fragment, and any other outcome shows a dialog. onCreateView must run
 * first, because it binds the views and parentActivity that every later step reads.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.SignUpActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextRegular;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class CreateAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * UserID and SchoolCode hold the input from the last validate call, and postData reads them to
     * build both the host name and the request body.
     */
    private String UserID = "";
    private String SchoolCode = "";
    /**
     * Copied from parentActivity.options when the view is created, but postData reads the activity
     * field directly, so a later change to options still takes effect.
     */
    private String vals;
    /**
     * Assigned in postData only when options matches one of the two recognised values, ignoring
     * case.
     */
    private String URL;
    private SignUpActivity parentActivity;
    private GilroyButtonBold btProceed;
    private ApiCalls apiCalls;
    private GilroyEdittextRegular etSchoolCode, etUserID;
    private RelativeLayout rlSchoolCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_account, container, false);
        // The cast assumes the host is a SignUpActivity; any other host throws ClassCastException
        // while the view is being created.
        parentActivity = (SignUpActivity) getActivity();
        rlSchoolCode = (RelativeLayout) rootView.findViewById(R.id.code_container);
        vals = parentActivity.options;
        apiCalls = new ApiCalls();
        Utils.hideKeyboard(getActivity());
        btProceed = (GilroyButtonBold) rootView.findViewById(R.id.btn_proceed);
        etSchoolCode = (GilroyEdittextRegular) rootView.findViewById(R.id.school_code);
        etUserID = (GilroyEdittextRegular) rootView.findViewById(R.id.username);

        // The school code field is only offered in the multi-school build
        if(!(getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")))
            rlSchoolCode.setVisibility(View.INVISIBLE);
        else
            rlSchoolCode.setVisibility(View.VISIBLE);

        etUserID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // By operator precedence this reads as (event present and key is ENTER) or action
                // is DONE, so a soft keyboard's DONE action triggers validation even when event is
                // null.
                if(event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)||actionId==EditorInfo.IME_ACTION_DONE) {
                    validate();
                }
                // Returning false leaves the action unconsumed, so the system's default handling,
                // such as closing the keyboard, still runs.
                return false;
            }
        });
        btProceed.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        if(v == btProceed) {
            validate();
        }

    }

    /**
     * Reads the fields, marks empty ones with inline errors, and only when the input passes does
     * it store the values on the activity and call postData. Without a connection it shows a
     * dialog instead. For example, with a blank user ID and code "abc" in the checked build, only
     * the user ID field gets an error and no request is sent.
     */
    private void validate() {
        UserID = etUserID.getText().toString();
        if((getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro"))) {
            SchoolCode = etSchoolCode.getText().toString();
            // Both checks run together, so a form with both fields blank shows both errors at once
            // rather than one at a time.
            if (UserID.equalsIgnoreCase("") && SchoolCode.equalsIgnoreCase("")) {
                etUserID.setError("Invalid User ID");
                etSchoolCode.setError("Invalid School Code");
            } else if (UserID.equalsIgnoreCase("")) {
                etUserID.setError("Invalid User ID");
            } else if (SchoolCode.equalsIgnoreCase("")) {
                etSchoolCode.setError("Invalid School Code");
            } else {
                // db and loginID are stored on the activity so the later password step can send
                // the same identity alongside the OTP.
                parentActivity.db = SchoolCode;
                parentActivity.loginID = UserID;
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
        else {
            // Outside the checked build the school code is fixed, so in practice only the user ID
            // decides whether the request is sent.
            SchoolCode = "dps";
            if (UserID.equalsIgnoreCase("") && SchoolCode.equalsIgnoreCase("")) {
                etUserID.setError("Invalid User ID");
            } else if (UserID.equalsIgnoreCase("")) {
                etUserID.setError("Invalid User ID");
            } else {
                parentActivity.db = SchoolCode;
                parentActivity.loginID = UserID;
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
    }

    /**
     * Shows a loader, builds the URL and JSON body, and sends the request. Each callback hides the
     * loader before acting on the reply.
     */
    public void postData() {

        Utils.showLoader(getActivity(),"Confirming OTP");
        String VarurlPref;
            // The school code becomes the first label of the host name, so a wrong code usually
            // fails at the server rather than in local validation.
            VarurlPref = "http://"+SchoolCode+".campusportal.example/mobile/";

        if(parentActivity.options.equalsIgnoreCase("create account")) {
            URL = VarurlPref + "NewRegistration";
        }
        else if(parentActivity.options.equalsIgnoreCase("forgot password")) {
            URL = VarurlPref + "ForgetPassword";
        }


        // Produces a body of the form {"params":{"db":<school code>,"login":<user ID>}}. A put
        // failure is only printed, and the outer object is then sent without params.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            object.put("db", SchoolCode);
            object.put("login", UserID);
            jsonObject.put("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiCalls.postStringRequestApi(getActivity(), URL, jsonObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                Utils.hideLoader();
                Log.e("results", response);
                JSONObject result = null;
                try {
                    // A reply without a "result" object, or a result without "status", throws
                    // JSONException and lands in the generic dialog below.
                    result = new JSONObject(response).getJSONObject("result");
                    String status = result.getString("status");
                    // Both "delay" and "success" move on to the OTP screen. Any other status
                    // besides "error" only hides the loader and leaves the user on this screen.
                    if (status.equalsIgnoreCase("delay")||status.equalsIgnoreCase("success")) {
                        parentActivity.showFragment(FragmentEnum.OTP_CREATE_ACCOUNT);
                    }
                    else if (status.equalsIgnoreCase("error")) {
                        try {
                            // isNull is true both when the key is absent and when it holds JSON
                            // null, so either case falls back to the generic admin message.
                            String message = result.isNull("message") ? null : result.getString("message");
                            if(message!=null)
                                Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                    @Override
                                    public void OK() {

                                    }
                                });
                            else {
                                Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                                    @Override
                                    public void OK() {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                // The try wraps dialog display too, so an exception thrown while showing the
                // dialog is printed rather than propagated.
                try {
                    // Only an HTTP 404 is reported as an invalid school code. Failures with no
                    // network response, such as timeouts, get the generic message.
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
                    e.printStackTrace();
                }
            }
        });
    }
}
