/*
 * Shows the signed-in user's profile, with a different set of rows for each user type read from
 * the stored "user_type" preference. onCreateView hides the rows that don't apply and, for
 * teacher, admin or student users with internet access, posts a JSON request to an employee or
 * student getProfile endpoint built from the stored "base_url". The reply is parsed by
 * parseTeacherData or parseData into a model object, and setTeacherUI or setUI then copies it into
 * the text views, using "N/A" for empty values and element 1 of each JSON array. A reply carrying
 * an "error" object produces a dialog with the server's message, and the session-expired message
 * also logs the user out to LoginActivity. The host activity's floating action menu is hidden
 * while this fragment is shown, and shown again or hidden on detach and destroy depending on user
 * type.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.profile.ProfileData;
import cyvarex.akiraplc.com.smartschool.model.profile.TeacherProfileData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The host must implement OnFragmentInteractionListener, or onAttach throws. Its layout must also
 * contain the floating_menu view that onCreateView looks up.
 */
public class ProfileFragment extends Fragment {
    /**
     * Bundle keys used by newInstance to store its two strings and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing once the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;
    private CircleImageView ivUser;
    private GilroyTextviewThin tvUserName;
    /**
     * Rows that onCreateView shows or hides by user type. A row left alone keeps the visibility
     * set in fragment_profile.
     */
    private LinearLayout llBoarding, llCourse, llStandard, llRollNo, llAdmission, llWorkLocation, llReligion, llJoining,
            llCast, llRoute;
    /**
     * Value views filled by setTeacherUI or setUI. Fields that arrive as JSON arrays show the
     * element at index 1 of the array.
     */
    private GilroyTextViewMedium tvRollNo, tvPhoneNumber1, tvPhoneNumber2, tvAddress, tvGender, tvRollNumber, tvBoardingPt, tvAdmission,
            tvJoiningYr, tvReligion, tvNationality, tvBloodGroup, tvPassport, tvAdhaarNo, tvStdDiv, tvBirthday, tvCourse
            , tvState, tvCast, tvRoute, tvVisa, tvVisaDate;
    /**
     * Filled by both teacher and student paths: tvemail from work_email or email, and
     * tvWorkLocation only from the teacher reply.
     */
    GilroyTextViewMedium tvWorkLocation, tvemail;
    /**
     * Made visible when a request starts and hidden on success, on failure, and when the request
     * cannot be built.
     */
    private ProgressBar progressBar;
    /**
     * Made visible at the start of parsing, before any field is read, so the container also
     * appears when parsing fails.
     */
    private LinearLayout llContainer;
    /**
     * Created in onCreateView. Both fetch methods rely on this and are only called after this
     * assignment.
     */
    private ApiCalls apiCalls;
    /**
     * Belongs to the host activity's layout, not to this fragment's view, so the fragment changes
     * its visibility across its own lifecycle.
     */
    private FloatingActionMenu mFAM;

    public ProfileFragment() {
    }

    ProfileFragment me = this;

    /**
     * Stores both strings in the arguments bundle, so they survive the fragment being recreated by
     * the system. onCreate reads them back.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor instead
        // of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Looked up on the activity rather than on the inflated view, because the menu lives in
        // the activity layout. The next line needs it to be present there.
        mFAM = getActivity().findViewById(R.id.floating_menu);
        mFAM.setVisibility(View.GONE);
        apiCalls = new ApiCalls();
        ivUser = (CircleImageView) view.findViewById(R.id.iv_userimage);
        tvUserName = (GilroyTextviewThin) view.findViewById(R.id.tv_username);
        llBoarding = (LinearLayout) view.findViewById(R.id.ll_boarding);
        llCourse = (LinearLayout) view.findViewById(R.id.ll_course);
        llStandard = (LinearLayout) view.findViewById(R.id.ll_standard);
        llRollNo = (LinearLayout) view.findViewById(R.id.ll_rollno);
        llAdmission = (LinearLayout) view.findViewById(R.id.ll_admission);
        llWorkLocation = (LinearLayout) view.findViewById(R.id.ll_work_location);
        llReligion = (LinearLayout) view.findViewById(R.id.ll_religion);
        llCast = (LinearLayout) view.findViewById(R.id.ll_cast);
        llJoining = (LinearLayout) view.findViewById(R.id.ll_joining);
        llRoute = (LinearLayout) view.findViewById(R.id.ll_route);
        tvRollNo = (GilroyTextViewMedium) view.findViewById(R.id.tv_roll);
        tvPhoneNumber1 = (GilroyTextViewMedium) view.findViewById(R.id.tv_phone_number1);
        tvPhoneNumber2 = (GilroyTextViewMedium) view.findViewById(R.id.tv_phone_number2);
        tvAddress = (GilroyTextViewMedium) view.findViewById(R.id.tv_address);
        tvGender = (GilroyTextViewMedium) view.findViewById(R.id.tv_gender);
        tvRollNumber = (GilroyTextViewMedium) view.findViewById(R.id.tv_roll_number);
        tvBoardingPt = (GilroyTextViewMedium) view.findViewById(R.id.tv_boarding_pt);
        tvAdmission = (GilroyTextViewMedium) view.findViewById(R.id.tv_admission);
        tvJoiningYr = (GilroyTextViewMedium) view.findViewById(R.id.tv_joining_yr);
        tvReligion = (GilroyTextViewMedium) view.findViewById(R.id.tv_religion);
        tvNationality = (GilroyTextViewMedium) view.findViewById(R.id.tv_nationality);
        tvBloodGroup = (GilroyTextViewMedium) view.findViewById(R.id.tv_blood_group);
        tvPassport = (GilroyTextViewMedium) view.findViewById(R.id.tv_passport);
        tvAdhaarNo = (GilroyTextViewMedium) view.findViewById(R.id.tv_adhar);
        tvStdDiv = (GilroyTextViewMedium) view.findViewById(R.id.std);
        tvBirthday = (GilroyTextViewMedium) view.findViewById(R.id.tv_birthday);
        tvCourse = (GilroyTextViewMedium) view.findViewById(R.id.tv_course);
        tvemail = (GilroyTextViewMedium) view.findViewById(R.id.tv_email);
        tvWorkLocation = (GilroyTextViewMedium) view.findViewById(R.id.tv_work_location);
        tvState = (GilroyTextViewMedium) view.findViewById(R.id.tv_state);
        tvCast = (GilroyTextViewMedium) view.findViewById(R.id.tv_cast);
        tvRoute = (GilroyTextViewMedium) view.findViewById(R.id.tv_route);
        tvVisa = (GilroyTextViewMedium) view.findViewById(R.id.tv_visa_no);
        tvVisaDate = (GilroyTextViewMedium) view.findViewById(R.id.tv_visa_date);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        llContainer = view.findViewById(R.id.ll_condainer);
        // The stored user type is compared case-insensitively in each branch and must not be null.
        // A value that matches none of the four types hides no rows and sends no request, so the
        // profile views keep their layout text.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            // Teacher: standard and course rows stay visible, while boarding, joining, route, roll
            // and admission rows are hidden.
            llStandard.setVisibility(View.VISIBLE);
            llCourse.setVisibility(View.VISIBLE);
            llBoarding.setVisibility(View.GONE);
            llJoining.setVisibility(View.GONE);
            llRoute.setVisibility(View.GONE);
            llRollNo.setVisibility(View.GONE);
            llAdmission.setVisibility(View.GONE);
            // Without internet access, nothing is requested and no message is shown. The container
            // is not made visible here.
            if (Utils.hasInternetAccess(getActivity())) {
                fetchTeacherProfileDetails();
            }
        } else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("security")) {
            tvUserName.setText("Security");
            llStandard.setVisibility(View.GONE);
            llCourse.setVisibility(View.GONE);
            llBoarding.setVisibility(View.GONE);
        } else if(Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")){
            llWorkLocation.setVisibility(View.GONE);
            if (Utils.hasInternetAccess(getActivity())) {
                fetchProfileDetails();
            }
        }else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
            llStandard.setVisibility(View.GONE);
            llCourse.setVisibility(View.GONE);
            llBoarding.setVisibility(View.GONE);
            llJoining.setVisibility(View.GONE);
            llRoute.setVisibility(View.GONE);
            llRollNo.setVisibility(View.GONE);
            llAdmission.setVisibility(View.GONE);
            if (Utils.hasInternetAccess(getActivity())) {
                fetchTeacherProfileDetails();
            }
        }
        findVersion();
        return view;
    }

    private void findVersion() {
        try {
            getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the Uri to the host listener only while attached. After onDetach, mListener is null
     * and the call is ignored.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejecting a host that lacks the interface makes the failure happen at attach time rather
        // than later, when the listener is used.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again on every resume, not only when the view is first created.
        mFAM.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // For admin and teacher the menu is made visible and closed with animation; for every
        // other user type it stays hidden.
        mListener = null;
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")
                || Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            mFAM.setVisibility(View.VISIBLE);
            mFAM.close(true);
        } else {
            mFAM.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // checkFragments needs the host to be HomeActivity. A failed cast, or any other exception
        // in this block, is caught and printed, and the menu update below is then skipped.
        super.onDestroy();
        try {
            ((HomeActivity) getActivity()).checkFragments();
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")
                    || Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
                mFAM.setVisibility(View.VISIBLE);
                mFAM.close(true);
            } else {
                mFAM.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback the host activity must implement. The fragment only calls it from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sends a body such as {"params":{"user_id":42}} when the stored user_id is "42", and passes
     * the reply to parseTeacherData. A stored id that is not numeric makes Integer.parseInt throw.
     * The outer catch then hides the progress bar and no request is sent.
     */
    private void fetchTeacherProfileDetails() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jRequest;
        String URI = "";
        try {
            // The path is appended to the stored base_url with no separator added, so the stored
            // value must already end where the path can follow.
            URI = Utils.getDefaults("base_url", getActivity()) + "mobile/employee/getProfile";
            JSONObject innerparam = new JSONObject();
            jRequest = new JSONObject();
            Integer user_id = Integer.parseInt(Utils.getDefaults("user_id", getActivity()));
            if (user_id != null)
                innerparam.put("user_id", user_id);
            jRequest.put("params", innerparam);
            // Logs the full request body under the tag "REQUEST" at error level.
            Log.e("REQUEST", jRequest.toString());
            apiCalls.postStringRequestApi(getActivity(), URI, jRequest, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // Hidden before parsing, so the bar disappears whatever the parse outcome.
                    progressBar.setVisibility(View.GONE);
                    Log.e("DashboardResult", response);
                    try {
                        // parseTeacherData catches Exception itself and rethrows only when the
                        // reply carries an error object, which is handled here.
                        parseTeacherData(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        // Reads error.message from the reply. If there is no such object or
                        // string, the JSONException is caught and no dialog appears.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String message = jsonObject.getJSONObject("error").getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only this message, compared case-insensitively, logs the
                                    // user out. It removes "is_logged" and starts LoginActivity
                                    // with NEW_TASK and CLEAR_TASK, so the existing back stack is
                                    // cleared and Back cannot return to this screen.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    }
                                }
                            });
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a reply shaped like {"result":[{...}]} and reads only the first element. Each field
     * is kept only when its JSON type matches, a string or an array; any other value, such as
     * false or JSON null, becomes "" or an empty JSONArray. A key that is missing entirely makes
     * get() throw, which abandons the whole parse and goes to the catch block.
     */
    private void parseTeacherData(String response) {
        llContainer.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObjectPRE = new JSONObject(response);
            JSONArray jsonArray = jsonObjectPRE.getJSONArray("result");
            // An empty "result" array throws here, so the reply goes down the error path below.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            TeacherProfileData teacherProfileData = new TeacherProfileData();
            new Object();
            // For example, "job_id": false fails the instanceof check and stores an empty array,
            // which setTeacherUI shows as "N/A".
            if (jsonObject.get("job_id") instanceof JSONArray) {
                teacherProfileData.setJobId(jsonObject.getJSONArray("job_id"));
            } else {
                teacherProfileData.setJobId(new JSONArray());
            }
            if (jsonObject.get("work_location") instanceof String) {
                teacherProfileData.setWorkLocation(jsonObject.getString("work_location"));
            } else {
                teacherProfileData.setWorkLocation("");
            }
            if (jsonObject.get("mobile_phone") instanceof String) {
                teacherProfileData.setMobilePhone(jsonObject.getString("mobile_phone"));
            } else {
                teacherProfileData.setMobilePhone("");
            }
            if (jsonObject.get("name") instanceof String) {
                teacherProfileData.setName(jsonObject.getString("name"));
            } else {
                teacherProfileData.setName("");
            }
            if (jsonObject.get("gender") instanceof String) {
                teacherProfileData.setGender(jsonObject.getString("gender"));
            } else {
                teacherProfileData.setGender("");
            }
            if (jsonObject.get("work_location") instanceof String) {
                teacherProfileData.setWorkLocation(jsonObject.getString("work_location"));
            } else {
                teacherProfileData.setWorkLocation("");
            }
            if (jsonObject.get("work_email") instanceof String) {
                teacherProfileData.setWorkEmail(jsonObject.getString("work_email"));
            } else {
                teacherProfileData.setWorkEmail("");
            }
            if (jsonObject.get("birthday") instanceof String) {
                teacherProfileData.setBirthday(jsonObject.getString("birthday"));
            } else {
                teacherProfileData.setBirthday("");
            }
            if (jsonObject.get("image") instanceof String) {
                teacherProfileData.setImage(jsonObject.getString("image"));
            } else {
                teacherProfileData.setImage("");
            }
            if (jsonObject.get("caste") instanceof JSONArray) {
                teacherProfileData.setCaste(jsonObject.getJSONArray("caste"));
            } else {
                teacherProfileData.setCaste(new JSONArray());
            }
            if (jsonObject.get("religion") instanceof JSONArray) {
                teacherProfileData.setReligion(jsonObject.getJSONArray("religion"));
            } else {
                teacherProfileData.setReligion(new JSONArray());
            }
            if (jsonObject.get("passport_id") instanceof String) {
                teacherProfileData.setPassportId(jsonObject.getString("passport_id"));
            } else {
                teacherProfileData.setPassportId("");
            }
            if (jsonObject.get("visa_no") instanceof String) {
                teacherProfileData.setVisaNo(jsonObject.getString("visa_no"));
            } else {
                teacherProfileData.setVisaNo("");
            }
            if (jsonObject.get("visa_exp") instanceof String) {
                teacherProfileData.setVisaExp(jsonObject.getString("visa_exp"));
            } else {
                teacherProfileData.setVisaExp("");
            }
            if (jsonObject.get("aadhar_number") instanceof String) {
                teacherProfileData.setAadharNumber(jsonObject.getString("aadhar_number"));
            } else {
                teacherProfileData.setAadharNumber("");
            }
            if (jsonObject.get("blood_group") instanceof String) {
                teacherProfileData.setBloodGroup(jsonObject.getString("blood_group"));
            } else {
                teacherProfileData.setBloodGroup("");
            }
            if (jsonObject.get("street") instanceof String) {
                teacherProfileData.setStreet(jsonObject.getString("street"));
            } else {
                teacherProfileData.setStreet("");
            }
            if (jsonObject.get("street2") instanceof String) {
                teacherProfileData.setStreet2(jsonObject.getString("street2"));
            } else {
                teacherProfileData.setStreet2("");
            }
            if (jsonObject.get("city") instanceof String) {
                teacherProfileData.setCity(jsonObject.getString("city"));
            } else {
                teacherProfileData.setCity("");
            }
            if (jsonObject.get("state_id") instanceof JSONArray) {
                teacherProfileData.setStateId(jsonObject.getJSONArray("state_id"));
            } else {
                teacherProfileData.setStateId(new JSONArray());
            }
            if (jsonObject.get("course_id") instanceof JSONArray) {
                teacherProfileData.setCourseId(jsonObject.getJSONArray("course_id"));
            } else {
                teacherProfileData.setCourseId(new JSONArray());
            }
            if (jsonObject.get("standard_id") instanceof JSONArray) {
                teacherProfileData.setStandardId(jsonObject.getJSONArray("standard_id"));
            } else {
                teacherProfileData.setStandardId(new JSONArray());
            }
            if (jsonObject.get("country_id") instanceof JSONArray) {
                teacherProfileData.setCountryId(jsonObject.getJSONArray("country_id"));
            } else {
                teacherProfileData.setCountryId(new JSONArray());
            }
            if (jsonObject.get("division_id") instanceof JSONArray) {
                teacherProfileData.setDivisionId(jsonObject.getJSONArray("division_id"));
            } else {
                teacherProfileData.setDivisionId(new JSONArray());
            }
            // Called inside the try block, so an exception thrown while filling the views also
            // takes the error path below.
            setTeacherUI(teacherProfileData);
        } catch (Exception e) {
            // When the reply carries an "error" object, the exception is rethrown so that
            // onSuccess shows the server's own message. Any other failure shows the generic
            // server_error dialog, and its OK button goes back.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            // Rethrowing before the generic dialog is shown means an error reply produces one
            // dialog, the one from the caller.
            if (hasErrorObject(response)) {
                throw new RuntimeException(e);
            }
            Utils.showDialog(getActivity(), getActivity().getResources().getString(R.string.server_error), new ConfirmationCallBck() {
                @Override
                public void OK() {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Returns true only when the reply parses as a JSON object whose "error" value is itself an
     * object. For example, {"error":"x"} gives false because optJSONObject returns null for a
     * string, and text that is not JSON also gives false.
     */
    private static boolean hasErrorObject(String response) {
        try {
            return new JSONObject(response).optJSONObject("error") != null;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Copies each field into its view. A string field equal to "" shows "N/A", and an empty array
     * shows "N/A".
     */
    private void setTeacherUI(TeacherProfileData data) {
        if (data.getName() != null) {
            if (data.getName().equalsIgnoreCase("")) {
                tvUserName.setText("N/A");
            } else {
                tvUserName.setText(data.getName());
            }
        }
        if (data.getMobilePhone() != null) {
            if (data.getMobilePhone().equalsIgnoreCase("")) {
                tvPhoneNumber1.setText("N/A");
            } else {
                tvPhoneNumber1.setText(data.getMobilePhone());
            }
        }
        // The image is decoded from Base64 into a 200 by 200 bitmap. When it is empty, the image
        // view keeps its layout drawable.
        if (data.getImage() != null && !data.getImage().equalsIgnoreCase("")) {
            Bitmap bitmap = Utils.convertBase64ToBitmap(data.getImage(), 200, 200);
            ivUser.setImageBitmap(bitmap);
        }
        if (data.getGender() != null) {
            if (data.getGender().equalsIgnoreCase("")) {
                tvGender.setText("N/A");
            } else {
                // "male" or "m" in any case shows "Male". Any other non-empty value, for example
                // "f" or "other", shows "Female".
                if (data.getGender().equalsIgnoreCase("male") || data.getGender().equalsIgnoreCase("m")) {
                    tvGender.setText("Male");
                } else {
                    tvGender.setText("Female");
                }
            }
        }
        if (data.getWorkLocation() != null) {
            if (data.getWorkLocation().equalsIgnoreCase("")) {
                tvWorkLocation.setText("N/A");
            } else {
                tvWorkLocation.setText(data.getWorkLocation());
            }
        }
        if (data.getWorkEmail() != null) {
            if (data.getWorkEmail().equalsIgnoreCase("")) {
                tvemail.setText("N/A");
            } else {
                tvemail.setText(data.getWorkEmail());
            }
        }
        if (data.getBirthday() != null) {
            if (data.getBirthday().equalsIgnoreCase("")) {
                tvBirthday.setText("N/A");
            } else {
                // Converts from the "yyyy-MM-dd" pattern to "dd MMMM yyyy". For example,
                // "1990-03-05" becomes "05 March 1990", with the month name in the current locale.
                tvBirthday.setText(Utils.formatDate(data.getBirthday(), "yyyy-MM-dd", "dd MMMM yyyy"));
            }
        }
        if (data.getReligion() != null) {
            if (data.getReligion().length() == 0) {
                tvReligion.setText("N/A");
            } else {
                try {
                    // Shows the element at index 1, so [3, "X"] displays "X". A one-element array
                    // throws a JSONException, which is caught, and the view keeps its previous
                    // text.
                    tvReligion.setText(data.getReligion().getString(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (data.getCaste() != null) {
            if (data.getCaste().length() == 0) {
                tvCast.setText("N/A");
            } else {
                try {
                    tvCast.setText(data.getCaste().getString(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (data.getPassportId() != null) {
            if (data.getPassportId().equalsIgnoreCase("")) {
                tvPassport.setText("N/A");
            } else {
                tvPassport.setText(data.getPassportId());
            }
        }
        if (data.getVisaNo() != null) {
            if (data.getVisaNo().equalsIgnoreCase("")) {
                tvVisa.setText("N/A");
            } else {
                tvVisa.setText(data.getVisaNo());
            }
        }
        if (data.getVisaExp() != null) {
            if (data.getVisaExp().equalsIgnoreCase("")) {
                tvVisaDate.setText("N/A");
            } else {
                tvVisaDate.setText(Utils.formatDate(data.getVisaExp(), "yyyy-MM-dd", "dd MMMM yyyy"));
            }
        }
        if (data.getAadharNumber() != null) {
            if (data.getAadharNumber().equalsIgnoreCase("")) {
                tvAdhaarNo.setText("N/A");
            } else {
                tvAdhaarNo.setText(data.getAadharNumber());
            }
        }
        if (data.getBloodGroup() != null) {
            if (data.getBloodGroup().equalsIgnoreCase("")) {
                tvBloodGroup.setText("N/A");
            } else {
                tvBloodGroup.setText(data.getBloodGroup());
            }
        }
        // Joins street and street2, each followed by a newline, and then city. Because the parser
        // stores "" for missing values, three empty parts still give "\n\n", which has length 2,
        // so "N/A" appears only when all three getters return null. For example, "Main St", "" and
        // "Town" give "Main St\n\nTown".
        String address = "";
        if (data.getStreet() != null) {
            address = address + data.getStreet() + "\n";
        }
        if (data.getStreet2() != null) {
            address = address + data.getStreet2() + "\n";
        }
        if (data.getCity() != null) {
            address = address + data.getCity();
        }
        if (address.length() == 0) {
            tvAddress.setText("N/A");
        } else {
            tvAddress.setText(address);
        }
        // One try block covers the remaining array fields, so the first JSONException leaves every
        // later field in this block unset.
        try {
            if (data.getStateId() != null) {
                if (data.getStateId().length() == 0) {
                    tvState.setText("N/A");
                } else {
                    tvState.setText(data.getStateId().getString(1));
                }
            }
            if (data.getJobId() != null) {
                if (data.getJobId().length() == 0) {
                    tvRollNo.setText("N/A");
                } else {
                    // For teacher and admin, the job_id label is shown in the tvRollNo view.
                    tvRollNo.setText(data.getJobId().getString(1));
                }
            }
            if (data.getCountryId() != null) {
                if (data.getCountryId().length() == 0) {
                    tvNationality.setText("N/A");
                } else {
                    tvNationality.setText(data.getCountryId().getString(1));
                }
            }
            if (data.getCourseId() != null) {
                if (data.getCourseId().length() == 0) {
                    tvCourse.setText("N/A");
                } else {
                    tvCourse.setText(data.getCourseId().getString(1));
                }
            }
            // Combines standard and division as "standard division", so [1,"5"] and [2,"A"] give
            // "5 A". If division is empty, the view shows "N/A" even when a standard exists. If
            // standard is empty but division is not, the text is " A", with a leading space.
            if (data.getStandardId() != null) {
                String standard = "";
                if (data.getStandardId().length() == 0) {
                    tvStdDiv.setText("N/A");
                } else {
                    standard = data.getStandardId().getString(1);
                }
                if (data.getDivisionId() != null) {
                    if (data.getDivisionId().length() == 0) {
                        tvStdDiv.setText("N/A");
                    } else {
                        String stdDiv = standard + " " + data.getDivisionId().getString(1);
                        tvStdDiv.setText(stdDiv);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a body such as {"params":{"student_id":17}}, taken from the stored "std_id", to the
     * student endpoint, and passes the reply to parseData. A stored id that is not numeric is
     * handled by the outer catch, and no request is sent.
     */
    private void fetchProfileDetails() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jRequest;
        String URI = "";
        try {
            URI = Utils.getDefaults("base_url", getActivity()) + "mobile/student/getProfile";
            JSONObject innerparam = new JSONObject();
            jRequest = new JSONObject();
            Integer user_id = Integer.parseInt(Utils.getDefaults("std_id", getActivity()));
            if (user_id != null)
                innerparam.put("student_id", user_id);
            jRequest.put("params", innerparam);
            apiCalls.postStringRequestApi(getActivity(), URI, jRequest, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("DashboardResult", response);
                    try {
                        // parseData catches its own exceptions and shows its own dialogs. This
                        // branch handles whatever still escapes from it.
                        parseData(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String message = jsonObject.getJSONObject("error").getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    }
                                }
                            });
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                        // The bar is hidden again after any dialog is shown, matching the hide at
                        // the top of onSuccess.
                        progressBar.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // As on the teacher path, a failed request only hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same {"result":[{...}]} pattern as parseTeacherData, but with the student field
     * names such as mobile, photo, birth_date, nationality and route. A missing key or an empty
     * result array aborts the parse.
     */
    private void parseData(String response) {
        // Shown before parsing, so a failed parse still reveals the container with its layout
        // text.
        llContainer.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObjectPRE = new JSONObject(response);
            JSONArray jsonArray = jsonObjectPRE.getJSONArray("result");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            ProfileData profileData = new ProfileData();
            new Object();
            if (jsonObject.get("name") instanceof String) {
                profileData.setName(jsonObject.getString("name"));
            } else {
                profileData.setName("");
            }
            if (jsonObject.get("mobile") instanceof String) {
                profileData.setMobile(jsonObject.getString("mobile"));
            } else {
                profileData.setMobile("");
            }
            if (jsonObject.get("photo") instanceof String) {
                profileData.setPhoto(jsonObject.getString("photo"));
            } else {
                profileData.setPhoto("");
            }
            if (jsonObject.get("city") instanceof String) {
                profileData.setCity(jsonObject.getString("city"));
            } else {
                profileData.setCity("");
            }
            if (jsonObject.get("email") instanceof String) {
                profileData.setEmail(jsonObject.getString("email"));
            } else {
                profileData.setEmail("");
            }
            if (jsonObject.get("street") instanceof String) {
                profileData.setStreet(jsonObject.getString("street"));
            } else {
                profileData.setStreet("");
            }
            if (jsonObject.get("street2") instanceof String) {
                profileData.setStreet2(jsonObject.getString("street2"));
            } else {
                profileData.setStreet2("");
            }
            if (jsonObject.get("admission_no") instanceof String) {
                profileData.setAdmissionNo(jsonObject.getString("admission_no"));
            } else {
                profileData.setAdmissionNo("");
            }
            if (jsonObject.get("admission_date") instanceof String) {
                profileData.setAdm_date(jsonObject.getString("admission_date"));
            } else {
                profileData.setAdm_date("");
            }

            if (jsonObject.get("roll_number") instanceof String) {
                profileData.setRollNumber(jsonObject.getString("roll_number"));
            } else {
                profileData.setRollNumber("");
            }
            // Boarding point, course, standard, country, division, nationality, state, route,
            // caste and religion are kept as arrays. setUI reads index 1 of each, except
            // country_id, which it does not display.
            if (jsonObject.get("boarding_point") instanceof JSONArray) {
                profileData.setBoardingPoint(jsonObject.getJSONArray("boarding_point"));
            } else {
                profileData.setBoardingPoint(new JSONArray());
            }
            if (jsonObject.get("birth_date") instanceof String) {
                profileData.setBirthDate(jsonObject.getString("birth_date"));
            } else {
                profileData.setBirthDate("");
            }
            if (jsonObject.get("gender") instanceof String) {
                profileData.setGender(jsonObject.getString("gender"));
            } else {
                profileData.setGender("");
            }
            if (jsonObject.get("course_id") instanceof JSONArray) {
                profileData.setCourseId(jsonObject.getJSONArray("course_id"));
            } else {
                profileData.setCourseId(new JSONArray());
            }
            if (jsonObject.get("standard_id") instanceof JSONArray) {
                profileData.setStandardId(jsonObject.getJSONArray("standard_id"));
            } else {
                profileData.setStandardId(new JSONArray());
            }
            if (jsonObject.get("country_id") instanceof JSONArray) {
                profileData.setCountryId(jsonObject.getJSONArray("country_id"));
            } else {
                profileData.setCountryId(new JSONArray());
            }
            if (jsonObject.get("division_id") instanceof JSONArray) {
                profileData.setDivisionId(jsonObject.getJSONArray("division_id"));
            } else {
                profileData.setDivisionId(new JSONArray());
            }
            if (jsonObject.get("nationality") instanceof JSONArray) {
                profileData.setNationality(jsonObject.getJSONArray("nationality"));
            } else {
                profileData.setNationality(new JSONArray());
            }
            if (jsonObject.get("state_id") instanceof JSONArray) {
                profileData.setStateId(jsonObject.getJSONArray("state_id"));
            } else {
                profileData.setStateId(new JSONArray());
            }
            if (jsonObject.get("year_of_joining") instanceof String) {
                profileData.setYearOfJoining(jsonObject.getString("year_of_joining"));
            } else {
                profileData.setYearOfJoining("");
            }
            if (jsonObject.get("blood_group") instanceof String) {
                profileData.setBloodGroup(jsonObject.getString("blood_group"));
            } else {
                profileData.setBloodGroup("");
            }
            if (jsonObject.get("route") instanceof JSONArray) {
                profileData.setRoute(jsonObject.getJSONArray("route"));
            } else {
                profileData.setRoute(new JSONArray());
            }
            if (jsonObject.get("caste") instanceof JSONArray) {
                profileData.setCaste(jsonObject.getJSONArray("caste"));
            } else {
                profileData.setCaste(new JSONArray());
            }
            if (jsonObject.get("religion") instanceof JSONArray) {
                profileData.setReligion(jsonObject.getJSONArray("religion"));
            } else {
                profileData.setReligion(new JSONArray());
            }
            if (jsonObject.get("passport_number") instanceof String) {
                profileData.setPassportNumber(jsonObject.getString("passport_number"));
            } else {
                profileData.setPassportNumber("");
            }
            if (jsonObject.get("visa_number") instanceof String) {
                profileData.setVisaNumber(jsonObject.getString("visa_number"));
            } else {
                profileData.setVisaNumber("");
            }
            if (jsonObject.get("visa_expiry") instanceof String) {
                profileData.setVisaExpiry(jsonObject.getString("visa_expiry"));
            } else {
                profileData.setVisaExpiry("");
            }
            if (jsonObject.get("aadhar_no") instanceof String) {
                profileData.setAadharNo(jsonObject.getString("aadhar_no"));
            } else {
                profileData.setAadharNo("");
            }

            // Called inside the try block, so an exception from setUI also shows the error dialogs
            // below.
            setUI(profileData);
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            // On any failure, the generic server_error dialog is shown first, and its OK button
            // goes back.
            Utils.showDialog(getActivity(), getActivity().getResources().getString(R.string.server_error), new ConfirmationCallBck() {
                @Override
                public void OK() {
                    getActivity().onBackPressed();
                }
            });
            // If the reply also carries error.message, a second dialog with the server's text
            // follows. The session-expired message logs the user out the same way as on the
            // teacher path.
            try {
                JSONObject jsonObject = new JSONObject(response);
                final String message = jsonObject.getJSONObject("error").getString("message");
                Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                        if (message.equalsIgnoreCase("Odoo Session Expired")) {
                            Utils.removeDefaults("is_logged", getActivity());
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    }
                });
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the student views. A null or empty photo shows the noimage drawable instead of leaving
     * the layout image.
     */
    private void setUI(ProfileData data) {
        if (data != null) {
            if (data.getPhoto() != null) {
                if (!data.getPhoto().equalsIgnoreCase("")) {
                    // The photo is decoded from Base64 into a 200 by 200 bitmap, as the teacher
                    // image is.
                    Bitmap bitmap = Utils.convertBase64ToBitmap(data.getPhoto(), 200, 200);
                    ivUser.setImageBitmap(bitmap);
                } else {
                    ivUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.noimage));
                }
            } else {
                ivUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.noimage));
            }
            if (data.getName() != null) {
                if (data.getName().equalsIgnoreCase("")) {
                    tvUserName.setText("N/A");
                } else {
                    tvUserName.setText(data.getName());
                }
            }
            // This if has no braces and governs only the admission block below. For a student,
            // tvRollNo reads, for example, "Admission No : 1234", while an empty number shows just
            // "N/A".
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student"))
                if (data.getAdmissionNo() != null) {
                    if (data.getAdmissionNo().equalsIgnoreCase("")) {
                        tvRollNo.setText("N/A");
                    } else {
                        tvRollNo.setText("Admission No : " + data.getAdmissionNo());
                    }
                }
            if (data.getMobile() != null) {
                if (data.getMobile().equalsIgnoreCase("")) {
                    tvPhoneNumber1.setText("N/A");
                } else {
                    tvPhoneNumber1.setText(data.getMobile());
                }
            }
            // Built as in setTeacherUI: parts that are empty strings still add their newlines, so
            // "N/A" appears only when all three getters return null.
            String address = "";
            if (data.getStreet() != null) {
                address = address + data.getStreet() + "\n";
            }
            if (data.getStreet2() != null) {
                address = address + data.getStreet2() + "\n";
            }
            if (data.getCity() != null) {
                address = address + data.getCity();
            }
            if (address.length() == 0) {
                tvAddress.setText("N/A");
            } else {
                tvAddress.setText(address);
            }
            if (data.getGender() != null) {
                if (data.getGender().equalsIgnoreCase("")) {
                    tvGender.setText("N/A");
                } else {
                    // Any non-empty gender other than "m" or "male", in any case, is shown as
                    // "Female".
                    if (data.getGender().equalsIgnoreCase("m") || data.getGender().equalsIgnoreCase("male")) {
                        tvGender.setText("Male");
                    } else {
                        tvGender.setText("Female");
                    }
                }
            }
            if (data.getRollNumber() != null) {
                if (data.getRollNumber().equalsIgnoreCase("")) {
                    tvRollNumber.setText("N/A");
                } else {
                    tvRollNumber.setText(data.getRollNumber());
                }
            }
            // Shows index 1 of the boarding point array. A one-element array throws, the exception
            // is caught and printed, and the view keeps its previous text.
            if (data.getBoardingPoint() != null) {
                if (data.getBoardingPoint().length() == 0) {
                    tvBoardingPt.setText("N/A");
                } else {
                    try {
                        tvBoardingPt.setText(data.getBoardingPoint().getString(1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The same admission number is shown here without the prefix used in tvRollNo.
            if (data.getAdmissionNo() != null) {
                if (data.getAdmissionNo().equalsIgnoreCase("")) {
                    tvAdmission.setText("N/A");
                } else {
                    tvAdmission.setText(data.getAdmissionNo());
                }
            }
            // A JSONException anywhere in course, standard, division, birth date or nationality
            // skips every later field in this block, except those after the state block, which has
            // its own try.
            try {
                if (data.getCourseId() != null) {
                    if (data.getCourseId().length() == 0) {
                        tvCourse.setText("N/A");
                    } else {
                        tvCourse.setText(data.getCourseId().getString(1));
                    }
                }
                // Same rules as the teacher view: an empty division shows "N/A", and an empty
                // standard with a division such as "A" gives " A".
                if (data.getStandardId() != null) {
                    String standard = "";
                    if (data.getStandardId().length() == 0) {
                        tvStdDiv.setText("N/A");
                    } else {
                        standard = data.getStandardId().getString(1);
                    }
                    if (data.getDivisionId() != null) {
                        if (data.getDivisionId().length() == 0) {
                            tvStdDiv.setText("N/A");
                        } else {
                            String stdDiv = standard + " " + data.getDivisionId().getString(1);
                            tvStdDiv.setText(stdDiv);
                        }
                    }
                }
                if (data.getBirthDate() != null) {
                    if (data.getBirthDate().equalsIgnoreCase("")) {
                        tvBirthday.setText("N/A");
                    } else {
                        // Converts "yyyy-MM-dd" to "dd MMMM yyyy". For example, "2010-11-02"
                        // becomes "02 November 2010".
                        tvBirthday.setText(Utils.formatDate(data.getBirthDate(), "yyyy-MM-dd", "dd MMMM yyyy"));
                    }
                }

                if (data.getNationality() != null) {
                    if (data.getNationality().length() == 0) {
                        tvNationality.setText("N/A");
                    } else {
                        tvNationality.setText(data.getNationality().getString(1));
                    }
                }
                // A failure reading the state is swallowed without logging, so joining year, blood
                // group and the fields after them are still filled.
                try {
                    if (data.getStateId() != null) {
                        if (data.getStateId().length() == 0) {
                            tvState.setText("N/A");
                        } else {
                            tvState.setText(data.getStateId().getString(1));
                        }
                    }
                } catch (Exception e) {

                }

                if (data.getYearOfJoining() != null) {
                    if (data.getYearOfJoining().equalsIgnoreCase("")) {
                        tvJoiningYr.setText("N/A");
                    } else {
                        tvJoiningYr.setText(data.getYearOfJoining());
                    }
                }
                if (data.getBloodGroup() != null) {
                    if (data.getBloodGroup().equalsIgnoreCase("")) {
                        tvBloodGroup.setText("N/A");
                    } else {
                        tvBloodGroup.setText(data.getBloodGroup());
                    }
                }
                // Caste, route and religion each show index 1 of their array. Inside the outer
                // try, a short array here stops every field after it.
                if (data.getCaste() != null) {
                    if (data.getCaste().length() == 0) {
                        tvCast.setText("N/A");
                    } else {
                        tvCast.setText(data.getCaste().getString(1));
                    }
                }
                if (data.getRoute() != null) {
                    if (data.getRoute().length() == 0) {
                        tvRoute.setText("N/A");
                    } else {
                        tvRoute.setText(data.getRoute().getString(1));
                    }
                }
                if (data.getReligion() != null) {
                    if (data.getReligion().length() == 0) {
                        tvReligion.setText("N/A");
                    } else {
                        tvReligion.setText(data.getReligion().getString(1));
                    }
                }
                if (data.getPassportNumber() != null) {
                    if (data.getPassportNumber().equalsIgnoreCase("")) {
                        tvPassport.setText("N/A");
                    } else {
                        tvPassport.setText(data.getPassportNumber());
                    }
                }
                if (data.getVisaNumber() != null) {
                    if (data.getVisaNumber().equalsIgnoreCase("")) {
                        tvVisa.setText("N/A");
                    } else {
                        tvVisa.setText(data.getVisaNumber());
                    }
                }
                if (data.getVisaExpiry() != null) {
                    if (data.getVisaExpiry().equalsIgnoreCase("")) {
                        tvVisaDate.setText("N/A");
                    } else {
                        // The visa expiry uses the same date conversion as the birth date. A value
                        // the formatter cannot parse depends on how Utils.formatDate handles it.
                        tvVisaDate.setText(Utils.formatDate(data.getVisaExpiry(), "yyyy-MM-dd", "dd MMMM yyyy"));
                    }
                }
                if (data.getAadharNo() != null) {
                    if (data.getAadharNo().equalsIgnoreCase("")) {
                        tvAdhaarNo.setText("N/A");
                    } else {
                        tvAdhaarNo.setText(data.getAadharNo());
                    }
                }
                // Email is the last field filled, so it is the one most often left unset when an
                // earlier step in this try block throws.
                if (data.getEmail() != null) {
                    if (data.getEmail().equalsIgnoreCase("")) {
                        tvemail.setText("N/A");
                    } else {
                        tvemail.setText(data.getEmail());
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

}
