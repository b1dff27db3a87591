/*
 * Lets the user narrow a message's audience by picking a course, then a class, then a division,
 * and routes the choice onward. Each pick is made in SelectCourseClassDivisionActivity, started
 * for a result with request code 1, 2 or 3. onActivityResult replaces the matching name and ID
 * lists, sets the mode flags and isValid, and enables or dims the later pickers and the search
 * button. Order is enforced by courseId gating the class picker and classID gating the division
 * picker. On create the course list is fetched, and a lone course is preselected. Search sends
 * multi-selections to ComposeMessagesActivity and single selections to the picker in "students"
 * mode.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.course.CourseData;
import cyvarex.akiraplc.com.smartschool.model.course.CourseModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class NewComposeMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout cvCourse, cvClass, cvDivision;
    private GilroyButtonBold btnSearch;
    private Toolbar toolbar;
    private GilroyTextViewRegular tvCourse, tvClass, tvDivision;
    private GilroyTextViewMedium tvError;
    /**
     * courseId and classID hold the single selected course and class ID as strings. They are
     * non-null only after exactly one item was picked, and onClick uses them to block the class
     * and division pickers.
     */
    private String courseId = null, classID = null, divisionID = null;
    private ImageView ivCourse, ivClass, ivDivision;
    /**
     * Filled only by loadCourse, which appends the server's course list; it is read only to detect
     * and preselect a single course.
     */
    private List<CourseData> courseDataList = new ArrayList<>();
    private ApiCalls apiCalls;
    private CardView cardViewCourse;
    /**
     * Becomes true once the current selection is complete enough to search; while false, the
     * search click does nothing.
     */
    private boolean isValid = false;

    /**
     * The name lists and the ID lists below are replaced wholesale from each picker's "data" and
     * "ids" extras. The ID lists are also sent back to the picker as "c_id", "cl_id" and "d_id"
     * when it is reopened.
     */
    private ArrayList<String> courseNameList = new ArrayList<>();
    private ArrayList<String> classNameList = new ArrayList<>();
    private ArrayList<String> divisionNameList = new ArrayList<>();
    private ArrayList<Integer> courseIDList = new ArrayList<>();
    private ArrayList<Integer> classIDList = new ArrayList<>();
    private ArrayList<Integer> divisionIDLIst = new ArrayList<>();

    /**
     * These flags choose the search destination and are checked in the order course, class,
     * division, so a multiple-course selection wins over the others.
     */
    private boolean isMultipleClass = false;
    private boolean isMultipleCourse = false;
    private boolean isMultipleDivisions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_compose_message);
        toolbar = findViewById(R.id.toolbar);
        btnSearch = findViewById(R.id.search);
        cvCourse = findViewById(R.id.ll_course);
        cvClass = findViewById(R.id.ll_class);
        cvDivision = findViewById(R.id.ll_division);
        tvDivision = findViewById(R.id.tv_division);
        tvClass = findViewById(R.id.tv_class);
        tvCourse = findViewById(R.id.tv_course);
        ivCourse = findViewById(R.id.ivCourse);
        ivClass = findViewById(R.id.ivClass);
        ivDivision = findViewById(R.id.ivDivision);
        tvError = findViewById(R.id.tv_error);
        apiCalls = new ApiCalls();
        cardViewCourse = findViewById(R.id.cv_course);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Any app name other than that string gets the _dps palette on the toolbar, button, icon
        // tints and status bar. Otherwise tints are cleared and the default dark primary colour is
        // used.
        if (!getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_dps));
            btnSearch.setBackgroundColor(getResources().getColor(R.color.colorPrimary_dps));
            ivCourse.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), PorterDuff.Mode.SRC_IN);
            ivClass.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), PorterDuff.Mode.SRC_IN);
            ivDivision.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), PorterDuff.Mode.SRC_IN);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark_dps));
        } else {
            ivCourse.setColorFilter(null);
            ivClass.setColorFilter(null);
            ivDivision.setColorFilter(null);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvCourse.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        tvDivision.setOnClickListener(this);
        // Search stays disabled until a picker result sets isValid and re-enables it.
        btnSearch.setEnabled(false);
        btnSearch.setOnClickListener(this);
        // Without connectivity the course list is never fetched, so no course is preselected, but
        // the course picker can still be opened.
        if (Utils.hasInternetAccess(this)) {
            loadCourse();
        }
    }

    /**
     * Posts to the stored base_url plus the course-list path. The response arrives asynchronously,
     * so the preselection may land after the user has already started clicking.
     */
    private void loadCourse() {
        try {
            String url = Utils.getDefaults("base_url", this) + "mobile/dataset/getCourseList";
            JSONObject params = new JSONObject();
            params.put("", null);
            apiCalls.postStringRequestApi(NewComposeMessageActivity.this, url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // Gson maps the response body onto CourseModel, and its result list is
                    // appended to courseDataList.
                    CourseModel courseModel = new Gson().fromJson(response, CourseModel.class);
                    courseDataList.addAll(courseModel.getResult());
                    // With exactly one course, it is preselected: the name is shown, courseId is
                    // set so the class picker opens directly, and its ID becomes the sole entry of
                    // courseIDList. isValid stays false, so search still waits for further picks.
                    if (courseDataList.size() == 1) {
                        tvCourse.setText(courseDataList.get(0).getName());
                        courseId = courseDataList.get(0).getId().toString();
                        courseIDList.add(courseDataList.get(0).getId());
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // Any network or server failure shows the same generic error text.
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the course picker with request code 1. Earlier course IDs are passed only when
        // there are some; the null check covers a list replaced by a null extra in
        // onActivityResult.
        if (v == tvCourse) {
            Intent courseIntent = new Intent(NewComposeMessageActivity.this, SelectCourseClassDivisionActivity.class);
            if (courseIDList != null && courseIDList.size() > 0) {
                Log.e("c_dd", courseIDList.toString());
                courseIntent.putIntegerArrayListExtra("c_id",courseIDList);
            }
            courseIntent.putExtra("from", "course");
            startActivityForResult(courseIntent, 1);
        } else if (v == tvClass) {

            // A class cannot be chosen before a single course; the dialog's OK callback does
            // nothing beyond closing.
            if (courseId == null) {
                Utils.showDialog(NewComposeMessageActivity.this, "Please select a course first", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            } else {
                Intent classIntent = new Intent(NewComposeMessageActivity.this, SelectCourseClassDivisionActivity.class);
                // The class picker receives the selected course ID as a string under "courseID"
                // and uses request code 2.
                classIntent.putExtra("courseID", courseId);
                classIntent.putExtra("from", "class");
                if (classIDList != null && classIDList.size()>0){
                    classIntent.putIntegerArrayListExtra("cl_id",classIDList);
                    Log.e("clssslst",classIDList.toString());
                }
                startActivityForResult(classIntent, 2);
            }
        } else if (v == tvDivision) {
            if (classID == null) {
                Utils.showDialog(NewComposeMessageActivity.this, "Please select a class first", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            } else {
                Intent divIntent = new Intent(NewComposeMessageActivity.this, SelectCourseClassDivisionActivity.class);
                divIntent.putExtra("from", "division");
                // The division picker receives the selected class ID under the key "divisionID"
                // and uses request code 3.
                divIntent.putExtra("divisionID", classID);
                if (divisionIDLIst != null && divisionIDLIst.size()>0){
                    divIntent.putIntegerArrayListExtra("d_id",divisionIDLIst);
                    Log.e("clsssdiv",divisionIDLIst.toString());
                }
                startActivityForResult(divIntent, 3);
            }
        } else if (v == btnSearch) {
         try {
             // Each branch starts the next screen and calls finish(), so pressing back from there
             // does not return here.
             if (isValid) {
                 if (isMultipleCourse) {
                     Intent allcls = new Intent(NewComposeMessageActivity.this, ComposeMessagesActivity.class);
                     allcls.putExtra("Courseids", courseIDList);
                     allcls.putExtra("Coursename",courseNameList);
                     allcls.putExtra("from", "courses");
                     startActivity(allcls);
                     finish();
                 } else if (isMultipleClass) {
                     Intent multi = new Intent(NewComposeMessageActivity.this, ComposeMessagesActivity.class);
                     multi.putExtra("Classids", classIDList);
                     multi.putExtra("courseid", courseIDList);
                     multi.putExtra("classnames", classNameList);
                     multi.putExtra("Coursename",courseNameList);
                     multi.putExtra("from", "classes");
                     startActivity(multi);
                     finish();
                 } else if (isMultipleDivisions) {
                     Intent multi = new Intent(NewComposeMessageActivity.this, ComposeMessagesActivity.class);
                     multi.putExtra("Classids", classIDList);
                     multi.putExtra("courseid", courseIDList);
                     multi.putExtra("classnames", classNameList);
                     multi.putExtra("Coursename",courseNameList);
                     multi.putExtra("Divnames", divisionNameList);
                     multi.putExtra("Divids", divisionIDLIst);
                     multi.putExtra("from", "divisions");
                     startActivity(multi);
                     finish();
                 } else {
                     // Single-selection path: the picker opens in "students" mode with the first
                     // ID of each list as a string, or an empty string if the list is empty. For
                     // example, courses [5], classes [12] and divisions [3] give courseID "5",
                     // stdID "12" and divID "3".
                     Intent intent = new Intent(NewComposeMessageActivity.this, SelectCourseClassDivisionActivity.class);
                     intent.putExtra("from", "students");
                     String classIdString = classIDList.size() != 0 ? String.valueOf(classIDList.get(0)) : "";
                     String divisionIdString = divisionIDLIst.size() != 0 ? String.valueOf(divisionIDLIst.get(0)) : "";
                     String courseIdString = courseIDList.size() != 0 ? String.valueOf(courseIDList.get(0)) : "";
                     intent.putExtra("stdID", classIdString);
                     intent.putExtra("divID", divisionIdString);
                     intent.putExtra("courseID", courseIdString);
                     startActivity(intent);
                     finish();
                 }
             }
         }catch (Exception e){
             e.printStackTrace();
         }
        }
    }

    /**
     * Get the values from SelectCourseClassDivison class.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent leaves every selection as it was.
        if (data == null) {
            return;
        }
        // Request codes 1, 2 and 3 match the course, class and division pickers started in
        // onClick; resultCode is not checked, and a picker closed without a result changes nothing.
        if (requestCode == 1) {
            // The old names are cleared first, then the list is replaced by the picker's "data"
            // extra.
            courseNameList.clear();
            try {
                courseNameList = data.getStringArrayListExtra("data");
                try{
                    // The ID list is replaced in its own try so that a failure reading IDs still
                    // lets the names be applied.
                    courseIDList = data.getIntegerArrayListExtra("ids");
                }catch (Exception e){

                }
                // Two or more courses are joined with ", ", so ["A", "B", "C"] shows "A, B, C".
                // Class and division are then dimmed to 0.3 alpha and disabled, because search
                // goes straight to courses mode.
                if (courseNameList.size() > 1) {
                    String word = null;
                    try {
                        for (int i = 0; i < courseNameList.size(); i++) {
                            if (word != null) {
                                word = word.concat(", " + courseNameList.get(i));
                            } else {
                                word = courseNameList.get(i);
                            }
                        }
                    } catch (Exception e) {

                    }
                    tvCourse.setText(word);
                    tvClass.setEnabled(false);
                    cvClass.setAlpha(0.3f);
                    tvDivision.setEnabled(false);
                    cvDivision.setAlpha(0.3f);
                    btnSearch.setAlpha(1.0f);
                    isMultipleCourse = true;
                    isValid = true;
                    btnSearch.setEnabled(true);
                } else if (courseNameList.size() == 1) {
                    // One course: its ID comes from the "id" extra, and any previous class choice
                    // is discarded because it belonged to the old course. Search is disabled until
                    // a class or division pick completes the selection.
                    courseId = data.getStringExtra("id");
                    classID = null;
                    classNameList.clear();
                    classIDList.clear();
                    tvCourse.setText(courseNameList.get(0));
                    tvClass.setEnabled(true);
                    tvClass.setText("");
                    tvDivision.setText("");
                    cvClass.setAlpha(1.0f);
                    isValid = false;
                    isMultipleCourse = false;
                    btnSearch.setAlpha(0.3f);
                    btnSearch.setEnabled(false);
                    tvDivision.setEnabled(true);
                    cvDivision.setAlpha(1.0f);
                } else {
                    // An empty pick clears the course text and every class and division list, then
                    // disables and dims everything after it.
                    tvCourse.setText(null);
                    tvClass.setText("");
                    tvClass.setEnabled(false);
                    cvClass.setAlpha(0.3f);
                    classNameList.clear();
                    classIDList.clear();
                    tvDivision.setText("");
                    divisionNameList.clear();
                    divisionIDLIst.clear();
                    tvDivision.setEnabled(false);
                    cvDivision.setAlpha(0.3f);
                    btnSearch.setEnabled(false);
                    btnSearch.setAlpha(0.3f);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            // Class state is reset before reading, so a failed read leaves no stale class ID
            // behind.
            classNameList.clear();
            classIDList.clear();
            classID = null;
            try {
                classNameList = data.getStringArrayListExtra("data");
                try {
                    classIDList = data.getIntegerArrayListExtra("ids");
                }catch (Exception e){

                }
                // Multiple classes lock the division picker and enable search in classes mode,
                // which also sends the course IDs and names.
                if (classNameList.size() > 1) {
                    String word = null;
                    for (int i = 0; i < classNameList.size(); i++) {
                        if (word != null) {
                            word = word.concat(", " + classNameList.get(i));
                        } else {
                            word = classNameList.get(i);
                        }
                    }
                    tvClass.setText(word);
                    tvDivision.setText("");
                    tvDivision.setEnabled(false);
                    cvDivision.setAlpha(0.3f);
                    isMultipleClass = true;
                    isValid = true;
                    btnSearch.setAlpha(1.0f);
                    btnSearch.setEnabled(true);
                } else if (classNameList.size() == 1) {
                    // One class: classID comes from the "id" extra and the division picker is
                    // enabled. Search stays off until a division is chosen.
                    classID = data.getStringExtra("id");
                    tvClass.setText(classNameList.get(0));
                    tvDivision.setEnabled(true);
                    isValid = false;
                    btnSearch.setEnabled(false);
                    isMultipleClass = false;
                    btnSearch.setAlpha(0.3f);
                    cvDivision.setAlpha(1.0f);
                } else {
                    // No class chosen clears the division selection as well and disables search.
                    tvClass.setText(null);
                    cvDivision.setAlpha(0.3f);
                    tvDivision.setText("");
                    divisionNameList.clear();
                    divisionIDLIst.clear();
                    tvDivision.setEnabled(false);
                    isValid = false;
                    btnSearch.setEnabled(false);
                    isMultipleClass = false;
                    btnSearch.setAlpha(0.3f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3) {
            // Division lists are cleared before reading; unlike the other codes, "ids" is read
            // without its own try, so a failure there skips every UI update below.
            divisionID = null;
            divisionNameList.clear();
            divisionIDLIst.clear();
            try {
                divisionNameList = data.getStringArrayListExtra("data");
                divisionIDLIst = data.getIntegerArrayListExtra("ids");
                // Multiple divisions enable search in divisions mode, which sends course, class
                // and division IDs together with their names.
                if (divisionNameList.size() > 1) {
                    String word = null;
                    for (int i = 0; i < divisionNameList.size(); i++) {
                        if (word != null) {
                            word = word.concat(", " + divisionNameList.get(i));
                        } else {
                            word = divisionNameList.get(i);
                        }
                    }
                    tvDivision.setText(word);
                    isValid = true;
                    btnSearch.setAlpha(1.0f);
                    isMultipleDivisions = true;
                    btnSearch.setEnabled(true);
                } else if (divisionNameList.size() == 1) {
                    // One division completes a single selection, so search is enabled. It leads to
                    // the students path only if no multiple-course or multiple-class flag is still
                    // set.
                    tvDivision.setText(divisionNameList.get(0));
                    isValid = true;
                    isMultipleDivisions = false;
                    btnSearch.setAlpha(1.0f);
                    btnSearch.setEnabled(true);
                } else {
                    // An empty division pick disables search until a division is chosen again.
                    tvDivision.setText("");
                    isValid = false;
                    btnSearch.setAlpha(0.3f);
                    btnSearch.setEnabled(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
