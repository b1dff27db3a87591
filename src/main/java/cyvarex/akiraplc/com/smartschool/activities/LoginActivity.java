/*
 * Runs the sign-in screen: it reads a school code, user id and password, posts them as JSON to a
 * server address built from the school code, and routes the user to a home screen by the returned
 * user type. When an earlier login left "is_logged" in the Utils defaults, onCreate skips the
 * form, restores the saved base URL and opens the matching home screen. A submission flows
 * validate, then performLogin, then the response callback, then one parse method per user type,
 * then toNextPage. The parse methods save session values through Utils.setDefaults, and students
 * are also written to the local DBHelper table. The isApiInProgress flag and the button's enabled
 * state together block duplicate requests.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEditTextMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyItalicTextViewLight;
import cyvarex.akiraplc.com.smartschool.customviews.GilroySemiBoldTextView;
import cyvarex.akiraplc.com.smartschool.database.DBHelper;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.login.StudentManualLoginModel;
import cyvarex.akiraplc.com.smartschool.model.login.admin.AdminLoginModel;
import cyvarex.akiraplc.com.smartschool.model.login.teacher.TeacherLoginModel;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    static final String EXTRA_SAMPLE = "sample";
    /**
     * Full-screen view that toNextPage reveals with a circular animation from the login button's
     * centre before the next screen opens.
     */
    private View animateView;
    private LoadingButton btLogin;
    private GilroyEditTextMedium etUserName;
    private GilroyEditTextMedium etPassword;
    private GilroyEditTextMedium etSchoolCode;
    private DBHelper dbHelper;
    private ScrollView scrollView;
    /**
     * Students read back from the local database after a student login; its first entry supplies
     * the saved user name and image.
     */
    private List<StudentManualLoginModel> list;
    private RelativeLayout rlUserContainer, rlPasswordContainer, rlError, rlSchoolCode;
    private GilroyItalicTextViewLight error;
    private ImageView logo;
    /**
     * User type read from the stored defaults in onCreate; it stays an empty string when none is
     * stored.
     */
    private String USERTYPE = "";
    private GilroySemiBoldTextView txtBtNewUserAccount, txtBtForgotPassword;
    private ApiCalls apiCalls;
    /**
     * Set true when performLogin starts and cleared on each of its response and error paths, so
     * validate will not start a second request while one is pending.
     */
    private boolean isApiInProgress = false;
    /**
     * Text of the launch intent's "type" extra, forwarded to HomeActivity on auto-login; it stays
     * null when the intent carries no extras.
     */
    private String notificationType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        apiCalls = new ApiCalls();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notificationType = String.valueOf(extras.get("type"));
        }

        if (Utils.getDefaults("user_type", LoginActivity.this) != null) {
            USERTYPE = Utils.getDefaults("user_type", LoginActivity.this);
        }

        //Check the login if already performed or not and redirects to respective home page
        if (Utils.getDefaults("is_logged", LoginActivity.this) != null) {
            // Constants.BASE_URL is static shared state, so restoring the URL saved by
            // performLogin makes later API calls reach the same school's server without a new
            // login.
            Constants.BASE_URL = Utils.getDefaults("base_url", LoginActivity.this);
            // If "is_logged" is set but no user type is stored, no redirect happens and the login
            // form is built as usual.
            if (Utils.getDefaults("user_type", this) != null) {
                if (Utils.getDefaults("user_type", this).equalsIgnoreCase("driver")) {
                    // A stored "driver" type opens DriverHomeActivity; any other stored type opens
                    // HomeActivity with the notification type passed along.
                    startActivity(new Intent(LoginActivity.this, DriverHomeActivity.class));
                    finish();
                } else {
                    Intent startIntent = new Intent(LoginActivity.this, HomeActivity.class);
                    if (notificationType != null) {
                        startIntent.putExtra("notificationType", notificationType);
                    }
                    startActivity(startIntent);
                    finish();
                }

            }
        } else {
            // Each fresh session drops and recreates the student table, so rows from an earlier
            // account do not mix with the students inserted by parseStudent.
            dbHelper = new DBHelper(this);
            dbHelper.dropStudents();
            dbHelper.createStudents();
        }
        // Runs on both branches, including after finish() above, because finish only schedules the
        // activity to close and does not leave onCreate.
        initializeViews();

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on a hardware Enter key or on IME action id 6, the keyboard's "done"
                // action. Returning false leaves the event unconsumed, so the editor's default
                // handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == 6)) {
                    validate();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        // btLogin gets its own anonymous listener in initializeViews, which also calls validate.
        if (view == btLogin) {
            validate();
        }
    }

    //Initialize Views
    private void initializeViews() {
        animateView = findViewById(R.id.animate_view);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        etUserName = findViewById(R.id.username);
        etPassword = findViewById(R.id.password);
        etSchoolCode = findViewById(R.id.code);
        // rlError and rlPasswordContainer are looked up by the same id, so the error background
        // set after a failed login lands on the password container.
        rlError = findViewById(R.id.rl_password);
        error = findViewById(R.id.error);
        rlUserContainer = findViewById(R.id.user_container);
        rlPasswordContainer = findViewById(R.id.rl_password);
        rlSchoolCode = findViewById(R.id.code_container);
        logo = findViewById(R.id.logo);
        txtBtNewUserAccount = findViewById(R.id.btn_create_new_account);
        txtBtForgotPassword = findViewById(R.id.forgot_password);
        // OR-ing in the underline flag keeps whatever paint flags the text views already have.
        txtBtNewUserAccount.setPaintFlags(txtBtNewUserAccount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtBtForgotPassword.setPaintFlags(txtBtForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btLogin = (LoadingButton) findViewById(R.id.loading_btn);

        // The app_name string resource picks the school-code behaviour for each build: some names
        // hide the field and prefill a fixed code, so validate sees a non-empty code. Names not
        // listed, like the first one checked, keep the field visible for the user to type.
        if (getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
            rlSchoolCode.setVisibility(View.VISIBLE);
        } else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("DPS Kollam")) {
            rlSchoolCode.setVisibility(View.GONE);
            etSchoolCode.setText("dps");
        } else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("MI College")) {
            rlSchoolCode.setVisibility(View.GONE);
            etSchoolCode.setText("mitest");
        } else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("Bodhi School")) {
            rlSchoolCode.setVisibility(View.GONE);
            etSchoolCode.setText("bodhi");
        } else {
            rlSchoolCode.setVisibility(View.VISIBLE);
        }


        // Root container whose height shrinks when the soft keyboard opens; comparing it with the
        // window root height detects the keyboard.
        final View activityRootView = findViewById(R.id.condainer);
        try {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: a root height of 1920 px and a container height of 1100 px give a
                    // difference of 820 px. That counts as the keyboard being open if it exceeds
                    // the pixel value Utils.dpToPx returns for 200.
                    int heightDiff = activityRootView.getRootView()
                            .getHeight() - activityRootView.getHeight();
                    if (heightDiff > Utils.dpToPx(LoginActivity.this, 200)) { // if more than 200 dp, it's probably a keyboard...
                        if (Build.VERSION.SDK_INT >= 11) {
                            // Scrolls from the current offset to y = 500 over 500 ms. Global
                            // layout fires on every layout pass, so this can start again while the
                            // keyboard stays open.
                            ValueAnimator anim = ValueAnimator.ofInt(scrollView.getScrollY(), 500);
                            anim.setDuration(500);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (Integer) (animation.getAnimatedValue());
                                    scrollView.scrollTo(0, value);

                                }
                            });
                            anim.start();
                        } else {
                            // Below API 11 ValueAnimator is not available, so a plain smooth
                            // scroll to y = 200 is used instead.
                            scrollView.smoothScrollTo(0, 200);
                        }
                    }
                }
            });

            // Each entry element plays the scale animation from R.anim.scale once when the screen
            // is built.
            setStarting(rlUserContainer);
            setStarting(rlPasswordContainer);
            setStarting(btLogin);
            setStarting(txtBtNewUserAccount);
            setStarting(txtBtForgotPassword);
            setStarting(logo);
            setStarting(rlSchoolCode);


            Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "Gilroy_Bold.otf");
            btLogin.setTypeface(fontAwesomeFont);
            // Replaces any earlier click listener on the button; a tap runs the same validation as
            // the Enter key on the password field.
            btLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validate();
                }
            });
            btLogin.setAnimationEndListener(new LoadingButton.AnimationEndListener() {
                @Override
                public void onAnimationEnd(LoadingButton.AnimationType animationType) {
                }
            });

            // Opens SignUpActivity with "signup" set to "Create Account"; the forgot-password link
            // below opens the same activity with a different value.
            txtBtNewUserAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                    intent.putExtra("signup", "Create Account");
                    startActivity(intent);
                }
            });

            txtBtForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                    intent.putExtra("signup", "Forgot Password");
                    startActivity(intent);
                }
            });
        } catch (NullPointerException np) {
            // A null view anywhere in the try block skips all setup after that point, including
            // the click listeners; the exception is only printed.
            np.printStackTrace();
        }
    }

    //To validate user Input
    private void validate() {

        // Checks run in this order: all three fields blank, then school code, user id and
        // password. Only the first failing case shows its error. For example, a filled school code
        // with a blank user id and password marks only the user id. Every failure branch
        // re-enables the button for another try.
        if (etUserName.getText().toString().trim().equalsIgnoreCase("")
                && etPassword.getText().toString().trim().equalsIgnoreCase("")
                && etSchoolCode.getText().toString().trim().equalsIgnoreCase("")) {
            etUserName.setError("Enter User id");
            etPassword.setError("Enter Password");
            etSchoolCode.setError("Enter Your School code");
            btLogin.setEnabled(true);
        } else if (etSchoolCode.getText().toString().trim().equalsIgnoreCase("")) {

            etSchoolCode.setError("Enter Your School code");
            btLogin.setEnabled(true);
        } else if (etUserName.getText().toString().trim().equalsIgnoreCase("")) {

            etUserName.setError("Enter User id");
            btLogin.setEnabled(true);
        } else if (etUserName.getText().toString().trim().equalsIgnoreCase("")) {

            etUserName.setError("Enter User id");
            btLogin.setEnabled(true);
        } else if (etPassword.getText().toString().trim().equalsIgnoreCase("")) {

            etPassword.setError("Enter password");
            btLogin.setEnabled(true);
        } else { //If validation is performed correctly

            // All fields are filled here; values are trimmed, so spaces around the user id or
            // password are not sent.
            Utils.hideKeyboard(LoginActivity.this);
            String schoolCode = etSchoolCode.getText().toString().trim();
            String userName = etUserName.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // With no connectivity only a toast is shown; the button stays enabled and no request
            // is made.
            if (Utils.hasInternetAccess(LoginActivity.this)) {
                // Both guards must pass. The button is disabled before performLogin and re-enabled
                // on each failure path, so repeated taps or Enter presses while a request runs do
                // not send it again.
                if (!isApiInProgress) {
                    if (btLogin.isEnabled()) {
                        btLogin.setEnabled(false);
                        //To login to Application
                        performLogin(userName, password, schoolCode);
                    }
                }

            } else {
                Toast.makeText(LoginActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        }
    }

    //To perform Login
    private void performLogin(String userName, String password, String schoolCode) {

        // Set before anything that can throw, so the outer catch can clear it again.
        isApiInProgress = true;
        try {

            btLogin.startLoading();
            String url = "";
                url = "http://" + schoolCode + Constants.PART_URL + "mobile/login";
                // Overwrites the shared base URL before the server answers, so it keeps the new
                // school's address even if this login fails.
                Constants.BASE_URL = "http://" + schoolCode + Constants.PART_URL;
            Log.e("BASE_URL",Constants.BASE_URL);

            // Request body shape: {"params": {"dbcode": code, "login": user id, "password":
            // password}}.
            JSONObject paramObject = new JSONObject();
            JSONObject mainObj = new JSONObject();
            paramObject.put("dbcode", schoolCode);
            paramObject.put("login", userName);
            paramObject.put("password", password);
            mainObj.put("params", paramObject);


            // Saved before the response arrives; onCreate reads "base_url" back on the next launch
            // once "is_logged" is set.
            Utils.setDefaults("db_code", schoolCode, LoginActivity.this);
            Utils.setDefaults("base_url", Constants.BASE_URL, LoginActivity.this);
            Log.e("LOGIN URL", url);
            apiCalls.postStringRequestApi(LoginActivity.this, url, mainObj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {

                    try {
                        // The response must hold a "result" object with "user_type" and "version".
                        // A missing key throws, and the catch below shows the
                        // incorrect-credentials message.
                        JSONObject jsonObj = new JSONObject(response);
                        JSONObject resultObj = jsonObj.getJSONObject("result");
                        String usertype = resultObj.getString("user_type");
                        Utils.setDefaults("version", resultObj.getString("version"), LoginActivity.this);
                        // Cleared before dispatching to a parse method, so an error inside parsing
                        // cannot leave the flag stuck.
                        isApiInProgress = false;
                        // Matching ignores case. "Student", "Faculty", "Transport" and "Admin"
                        // lead to the student, teacher, driver and admin parsers; any other value
                        // is treated as wrong credentials.
                        if (usertype.equalsIgnoreCase("Student")) {

                            parseStudent(response);
                        } else if (usertype.equalsIgnoreCase("Faculty")) {

                            parseTeacher(response);
                        } else if (usertype.equalsIgnoreCase("Transport")) {

                            parseDriver(response);
                        } else if (usertype.equalsIgnoreCase("Admin")) {

                            parseAdmin(response);
                        } else {
                            btLogin.loadingFailed();
                            rlError.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.error_edittext));
                            error.setVisibility(View.VISIBLE);
                            error.setText("The userid or password you entered is incorrect");

                            btLogin.setEnabled(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        btLogin.setEnabled(true);
                        btLogin.loadingFailed();
                        isApiInProgress = false;

                        rlError.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.error_edittext));
                        error.setVisibility(View.VISIBLE);
                        error.setText("The userid or password you entered is incorrect");
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    btLogin.loadingFailed();
                    isApiInProgress = false;
                    btLogin.setEnabled(true);
                    rlError.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.error_edittext));
                    LoginActivity.this.error.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Reached when building the JSON body or issuing the request throws; the flag and
            // button are reset so the user can try again.
            isApiInProgress = false;
            btLogin.setEnabled(true);
            e.printStackTrace();
        }
    }

    //To parse student data after login done
    private void parseStudent(String response) {
        try {

            // Re-parses the same response string that onSuccess already parsed; it is handled
            // independently of that parse.
            JSONObject jsonObj = new JSONObject(response);
            JSONObject resultObj = jsonObj.getJSONObject("result");
            StudentManualLoginModel studentLoginModel = new StudentManualLoginModel();
            Object emptyObject = new Object();
            // Each field is taken only when its JSON type matches, otherwise a default is used:
            // "uid": false gives uid 0. JSONObject.get throws when a key is absent, so a missing
            // key goes to the catch below.
            if (resultObj.get("uid") instanceof Integer) {
                studentLoginModel.setUid(resultObj.getInt("uid"));
            } else {
                studentLoginModel.setUid(0);
            }
            if (resultObj.get("partner_id") instanceof Integer) {
                studentLoginModel.setPartnerId(resultObj.getInt("partner_id"));
            } else {
                studentLoginModel.setPartnerId(0);
            }
            if (resultObj.get("session_id") instanceof String) {
                studentLoginModel.setSession_id(resultObj.getString("session_id"));
            } else {
                studentLoginModel.setSession_id("");
            }
            if (resultObj.get("acd_year") instanceof String) {
                studentLoginModel.setAccademic_year(resultObj.getString("acd_year"));
            } else {
                // A null academic year means the "accdmic_yr" default is left unchanged further
                // down.
                studentLoginModel.setAccademic_year(null);
            }

            // "stu_lst" is required; an empty array shows "No student created!" and saves no login
            // state.
            JSONArray studentArray = resultObj.getJSONArray("stu_lst");
            List<StudentManualLoginModel> studentList = new ArrayList<>();
            if (studentArray.length() != 0) {
                for (int i = 0; i < studentArray.length(); i++) {
                    StudentManualLoginModel studentListModel = new StudentManualLoginModel();
                    JSONObject resultsObj = studentArray.getJSONObject(i);
                    if (resultsObj.get("name") instanceof String) {
                        studentListModel.setStdName(resultsObj.getString("name"));
                    } else {
                        studentListModel.setStdName("");
                    }
                    if (resultsObj.get("admission_no") instanceof String) {
                        studentListModel.setAdmission_no(resultsObj.getString("admission_no"));
                    } else {
                        studentListModel.setAdmission_no("");
                    }
                    if (resultsObj.get("id") instanceof Integer) {
                        studentListModel.setStdId(resultsObj.getInt("id"));
                    } else {
                        studentListModel.setStdId(0);
                    }
                    if (resultsObj.get("photo") instanceof String) {
                        studentListModel.setPhoto(resultsObj.getString("photo"));
                    } else {
                        studentListModel.setPhoto("");
                    }
                    // The id fields are kept as whole JSON arrays; only their first elements are
                    // later saved by setStudentData.
                    if (resultsObj.get("division_id") instanceof JSONArray) {
                        studentListModel.setDivision_id(resultsObj.getJSONArray("division_id"));
                    } else {
                        studentListModel.setDivision_id(null);
                    }
                    if (resultsObj.get("course_id") instanceof JSONArray) {
                        studentListModel.setCourse_id(resultsObj.getJSONArray("course_id"));
                    } else {
                        studentListModel.setCourse_id(null);
                    }
                    if (resultsObj.get("standard_id") instanceof JSONArray) {
                        studentListModel.setStandard_id(resultsObj.getJSONArray("standard_id"));
                    } else {
                        studentListModel.setStandard_id(null);
                    }
                    if (resultsObj.get("bus_boolean") instanceof Boolean) {
                        studentListModel.setBusBoolean(resultsObj.getBoolean("bus_boolean"));
                    } else {
                        studentListModel.setBusBoolean(null);
                    }
                    if (studentListModel.getCourse_id() != null && studentListModel.getCourse_id().length() != 0) {
                        Log.e("COURSE", String.valueOf(studentListModel.getCourse_id().getString(0)));
                    }
                    // Each student is inserted into the table recreated in onCreate before its
                    // per-student keys are saved. A parse error partway leaves earlier rows in the
                    // table but "is_logged" unset.
                    dbHelper.insertStudentDetails(studentListModel);
                    setStudentData(studentListModel);
                    studentList.add(studentListModel);
                }

                // The session values are written only after every student in the array has been
                // processed without error.
                Utils.setDefaults("session_id", studentLoginModel.getSession_id(), LoginActivity.this);
                Utils.setDefaults("user_id", String.valueOf(studentLoginModel.getUid()), LoginActivity.this);
                Utils.setDefaults("partner_id", String.valueOf(studentLoginModel.getPartnerId()), LoginActivity.this);
                Utils.setDefaults("user_type", "student", LoginActivity.this);
                Utils.setDefaults("is_logged", "yes", LoginActivity.this);
                if (studentLoginModel.getAccademic_year() != null) {
                    Utils.setDefaults("accdmic_yr", studentLoginModel.getAccademic_year(), LoginActivity.this);
                }
                // The list is read back from the database rather than taken from studentList; the
                // first row returned supplies the saved user name and photo.
                list = dbHelper.getStudents();
                Log.e("Student List Size", "" + list.size());
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    Utils.setDefaults("user_name", list.get(0).getStdName(), LoginActivity.this);
                    Utils.setDefaults("user_image", list.get(0).getPhoto(), LoginActivity.this);
                }
                // toNextPage returns before the screen changes when the reveal animation runs, so
                // the error text is cleared while this activity is still visible.
                toNextPage("student");

                this.error.setText("");
            } else {
                btLogin.loadingFailed();
                btLogin.setEnabled(true);
                error.setVisibility(View.VISIBLE);
                error.setText("No student created!");
            }
        } catch (Exception e) {
            // Any JSON error here, including a type mismatch inside setStudentData, resets the
            // button and shows the incorrect-credentials message.
            e.printStackTrace();
            btLogin.loadingFailed();
            btLogin.setEnabled(true);
            rlError.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.error_edittext));
            error.setVisibility(View.VISIBLE);
            error.setText("The userid or password you entered is incorrect");
        }
    }

    /**
     * Stores the first division, standard and course id of one student under keys ending in that
     * student's id. For example, student id 42 with division_id [7] saves "7" under
     * "login_div_id42", since JSONArray.getString coerces non-string values. Empty or null arrays
     * save nothing.
     */
    private void setStudentData(StudentManualLoginModel studentModel) throws JSONException {
        if (studentModel != null) {
            if (studentModel.getDivision_id() != null && studentModel.getDivision_id().length() != 0) {
                String divisionId = studentModel.getDivision_id().getString(0);
                Utils.setDefaults("login_div_id" + studentModel.getStdId(), divisionId, LoginActivity.this);
            }
            if (studentModel.getStandard_id() != null && studentModel.getStandard_id().length() != 0) {

                String standardId = studentModel.getStandard_id().getString(0);
                Utils.setDefaults("login_std_id" + studentModel.getStdId(), standardId, LoginActivity.this);
            }
            if (studentModel.getCourse_id() != null && studentModel.getCourse_id().length() != 0) {
                String courseId = studentModel.getCourse_id().getString(0);
                Utils.setDefaults("login_course_id" + studentModel.getStdId(), courseId, LoginActivity.this);
            }
        }
    }

    //To perform Login based on teacher
    private void parseTeacher(String response) {

        // "user_type" and "is_logged" are saved before parsing and before the uid check, so a
        // result without a uid still marks the user as a logged-in teacher and moves on. A Gson
        // parse exception propagates to onSuccess's catch after these two values are already
        // saved.
        Gson gson = new Gson();
        Utils.setDefaults("user_type", "teacher", LoginActivity.this);
        Utils.setDefaults("is_logged", "yes", LoginActivity.this);
        TeacherLoginModel teacherLoginModel = gson.fromJson(response, TeacherLoginModel.class);

        if (teacherLoginModel != null && teacherLoginModel.getResult() != null && teacherLoginModel.getResult().getUid() != null) {
            int partnerId = teacherLoginModel.getResult().getPartnerId();
            Utils.setDefaults("session_id", teacherLoginModel.getResult().getSessionId(), LoginActivity.this);
            Utils.setDefaults("user_id", String.valueOf(teacherLoginModel.getResult().getUid()), LoginActivity.this);
            // Name and photo go under both the teacher-specific keys and the general user keys.
            Utils.setDefaults("teacher_name", teacherLoginModel.getResult().getName(), LoginActivity.this);
            Utils.setDefaults("teacher_image", teacherLoginModel.getResult().getPhoto(), LoginActivity.this);
            Utils.setDefaults("user_name", teacherLoginModel.getResult().getName(), LoginActivity.this);
            Utils.setDefaults("user_image", teacherLoginModel.getResult().getPhoto(), LoginActivity.this);
            if (teacherLoginModel.getResult().getAcdYear() != null) {
                Utils.setDefaults("accdmic_yr", teacherLoginModel.getResult().getAcdYear(), LoginActivity.this);
            }
            Utils.setDefaults("partner_id", String.valueOf(partnerId), LoginActivity.this);
        }
        toNextPage("teacher");

    }

    //To perform Login based on Admin
    private void parseAdmin(String response) {
        // Follows the teacher path, except that the academic year is saved even when the result
        // has no uid.
        Gson gson = new Gson();
        Utils.setDefaults("user_type", "admin", LoginActivity.this);
        Utils.setDefaults("is_logged", "yes", LoginActivity.this);
        AdminLoginModel adminLoginModel = gson.fromJson(response, AdminLoginModel.class);

        if (adminLoginModel != null && adminLoginModel.getResult() != null) {
            if (adminLoginModel.getResult().getUid() != null) {
                int partnerId = adminLoginModel.getResult().getPartnerId();
                Utils.setDefaults("session_id", adminLoginModel.getResult().getSessionId(), LoginActivity.this);
                Utils.setDefaults("user_id", String.valueOf(adminLoginModel.getResult().getUid()), LoginActivity.this);
                Utils.setDefaults("teacher_name", adminLoginModel.getResult().getName(), LoginActivity.this);
                Utils.setDefaults("teacher_image", adminLoginModel.getResult().getPhoto(), LoginActivity.this);
                Utils.setDefaults("user_name", adminLoginModel.getResult().getName(), LoginActivity.this);
                Utils.setDefaults("user_image", adminLoginModel.getResult().getPhoto(), LoginActivity.this);
                Utils.setDefaults("partner_id", String.valueOf(partnerId), LoginActivity.this);
            }
            if (adminLoginModel.getResult().getAcdYear() != null) {
                Utils.setDefaults("accdmic_yr", adminLoginModel.getResult().getAcdYear(), LoginActivity.this);
            }
        }
        toNextPage("admin");

    }

    //To perform Login based on driver
    private void parseDriver(String response) {

        // The driver response is parsed with TeacherLoginModel. Its name and mobile are saved
        // under the driver keys, and no academic year or photo is saved.
        Gson gson = new Gson();
        Utils.setDefaults("user_type", "driver", LoginActivity.this);
        Utils.setDefaults("is_logged", "yes", LoginActivity.this);
        TeacherLoginModel teacherLoginModel = gson.fromJson(response, TeacherLoginModel.class);

        if (teacherLoginModel != null && teacherLoginModel.getResult() != null && teacherLoginModel.getResult().getUid() != null) {
            int partnerId = teacherLoginModel.getResult().getPartnerId();
            Utils.setDefaults("session_id", teacherLoginModel.getResult().getSessionId(), LoginActivity.this);
            Utils.setDefaults("user_id", String.valueOf(teacherLoginModel.getResult().getUid()), LoginActivity.this);
            Utils.setDefaults("driver_name", teacherLoginModel.getResult().getName(), LoginActivity.this);
            Utils.setDefaults("driver_phone", teacherLoginModel.getResult().getMobile(), LoginActivity.this);
            Utils.setDefaults("partner_id", String.valueOf(partnerId), LoginActivity.this);
        }
        toNextPage("driver");

    }

    //View Animation
    private void setStarting(View view) {
        // Loads the animation resource afresh on every call, so each view gets its own Animation
        // instance.
        Animation scaling = AnimationUtils.loadAnimation(this, R.anim.scale);
        view.startAnimation(scaling);
    }

    //Move to next page based on login
    private void toNextPage(final String type) {
        // Centre of the login button in its parent's coordinates: left 100 and right 500 give cx =
        // 300.
        int cx = (btLogin.getLeft() + btLogin.getRight()) / 2;
        int cy = (btLogin.getTop() + btLogin.getBottom()) / 2;
        if (Build.VERSION.SDK_INT >= 21) {
            // The circular reveal needs API 21. Its radius grows from 0 to 1.2 times the display
            // height, for example 2304 px on a 1920 px tall screen.
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(animateView, cx, cy, 0, getResources().getDisplayMetrics().heightPixels * 1.2f);
            circularReveal.setDuration(500);
            circularReveal.setInterpolator(new AccelerateInterpolator());

            animateView.setVisibility(View.VISIBLE);

            // The listener is added after start(); onAnimationEnd still fires because the
            // animation ends later on the UI thread.
            circularReveal.start();
            circularReveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Student, teacher and admin open HomeActivity, and driver opens
                    // DriverHomeActivity. The button is reset before this activity finishes. No
                    // notification type is passed on this path.
                    if (type.equalsIgnoreCase("student")) {

                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        btLogin.reset();
                        finish();
                    } else if (type.equalsIgnoreCase("teacher")) {

                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        btLogin.reset();
                        finish();
                    } else if (type.equalsIgnoreCase("admin")) {

                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        btLogin.reset();
                        finish();
                    } else if (type.equalsIgnoreCase("driver")) {

                        Intent intent = new Intent(LoginActivity.this, DriverHomeActivity.class);
                        startActivity(intent);
                        btLogin.reset();
                        finish();
                    } else {
                        // An unrecognised type leaves the user on this screen with the error
                        // background and message view shown.
                        rlError.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.error_edittext));
                        error.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {

            // Below API 21 there is no reveal; navigation happens at once with the same mapping,
            // where any type other than "driver" opens HomeActivity.
            Intent intent = new Intent(LoginActivity.this, type.equalsIgnoreCase("driver") ? DriverHomeActivity.class : HomeActivity.class);
            startActivity(intent);
            btLogin.reset();
            finish();
        }
    }

}
