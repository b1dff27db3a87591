/*
 * Lets the user pick a course, class, division and subject from four chained spinners, then opens
 * AddNewHomeWorkActivity with the chosen ids. Courses load once at start. Choosing a course
 * fetches its classes, and choosing a class resets the division and subject lists and fetches
 * divisions; a successful division reply then fetches subjects for the same standard. Each request
 * is a POST through ApiCalls, parsed with Gson into the list behind a spinner whose row 0 is a
 * placeholder. The listeners store row positions that the button checks against 0, while the inner
 * adapters copy server ids into fields when they draw the selected row, and the button sends those
 * ids.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectListData;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectListModel;
import cyvarex.akiraplc.com.smartschool.model.course.ClassData;
import cyvarex.akiraplc.com.smartschool.model.course.ClassModel;
import cyvarex.akiraplc.com.smartschool.model.course.CourseData;
import cyvarex.akiraplc.com.smartschool.model.course.CourseModel;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionData;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionModel;
import cyvarex.akiraplc.com.smartschool.newcode.homework.teacher.AddNewHomeWorkActivity;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * This is the page to choose from when the user wants to add a new to do for his class
 */
public class NewToDoActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * The only view registered with this activity as click listener; pressing it validates the
     * four selections and, if all are set, moves on.
     */
    private GilroyButtonBold btSearch;
    /**
     * Server id of the chosen course, not its row. It starts at 0 and is overwritten by MyCourse
     * when it draws the selected row, or directly by loadCourse when the reply holds exactly one
     * course.
     */
    Integer courseId = 0;
    /**
     * Row index, where 0 is the placeholder that onClick rejects with "Choose your course".
     */
    int course;//selected course
    /**
     * Row index in the division spinner; 0 is its placeholder and blocks the button.
     */
    int division;
    /**
     * Division id sent as division_Id, written by MyDivisionAdapter when it draws the selected
     * row.
     */
    Integer divId = 0;
    private Spinner spCourse;
    private Spinner spnClasses, spnDivisions, spSubject;
    private GilroyTextViewMedium tvDivisionError;
    /**
     * Standard id of the chosen class, written by ClassAdapter. The class listener passes it to
     * fetchDivision, which hands it on to fetchSubjects.
     */
    Integer stdId = 0;
    /**
     * Subject id sent as subject_id, written by MySubjectAdapter.
     */
    Integer subjectId = 0;
    /**
     * Row index in the class spinner; 0 means the placeholder and blocks the button.
     */
    int stdClass;
    /**
     * Each list backs its spinner's adapter by reference and keeps a placeholder or message row at
     * position 0, so positions line up with the rule that 0 means nothing chosen.
     */
    private List<ClassData> classDataList = new ArrayList<>();
    private List<DivisionData> divisionDataList = new ArrayList<>();
    private List<CourseData> courseDataList = new ArrayList<>();
    private List<SubjectListData> subjectDataList = new ArrayList<>();
    /**
     * Shared by all four requests: each request shows it, and the callbacks that finish a chain
     * hide it.
     */
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvError;
    private FrameLayout flNotifications;
    /**
     * Created in onCreate before loadCourse runs; every request in this screen goes through it.
     */
    private ApiCalls apiCalls;
    /**
     * Row index in the subject spinner; 0 is the placeholder and blocks the button.
     */
    int subject = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_to_do);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes the page and passes no selection back.
                finish();
            }
        });


        // The toolbar layout carries a notification view that this page hides.
        flNotifications = (FrameLayout) toolbar.findViewById(R.id.notification);
        flNotifications.setVisibility(View.GONE);

        // init has to run before loadCourse, because the request callbacks use the spinners,
        // progress bar and error view it looks up.
        init();
        apiCalls = new ApiCalls();

        // With no connection no request is made and courseDataList stays empty, so all four
        // spinners stay invisible.
        if (Utils.hasInternetAccess(NewToDoActivity.this)) {
            // The placeholder goes in before the request, so fetched courses start at row 1 and
            // row 0 stays the unselected state.
            courseDataList.clear();
            CourseData courseData = new CourseData();
            courseData.setName("Select Course");
            courseDataList.add(courseData);
            loadCourse();
        } else {
            Toast.makeText(NewToDoActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    private void init() {
        spnClasses = (Spinner) findViewById(R.id.classroom);
        spnDivisions = (Spinner) findViewById(R.id.division);
        spCourse = (Spinner) findViewById(R.id.course);
        spSubject = (Spinner) findViewById(R.id.subject);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tvDivisionError = (GilroyTextViewMedium) findViewById(R.id.error_message);
        btSearch = (GilroyButtonBold) findViewById(R.id.search);
        btSearch.setOnClickListener(this);


        // The spinners stay hidden until the course reply arrives. The three dependent ones also
        // stay disabled and dimmed until fetchClass, fetchDivision or fetchSubjects gets a reply
        // and restores full opacity.
        spCourse.setVisibility(View.INVISIBLE);
        spnClasses.setVisibility(View.INVISIBLE);
        spnDivisions.setVisibility(View.INVISIBLE);
        spSubject.setVisibility(View.INVISIBLE);

        spnClasses.setEnabled(false);
        spSubject.setEnabled(false);
        spnDivisions.setEnabled(false);

        spnDivisions.setAlpha(0.3f);
        spSubject.setAlpha(0.3f);
        spnClasses.setAlpha(0.3f);


        spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured when init runs, before any adapter is set, so getSelectedItem gives null
            // and this holds the text "null". The listener acts whenever the selected item's
            // string form differs from it.
            String firstItem = String.valueOf(spCourse.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is stored before the guard, so course tracks the spinner even when the
                // guard skips the rest.
                course = i;
                if (!firstItem.equals(String.valueOf(spCourse.getSelectedItem()))) {
                    // The id comes from the adapter's drawing of the selected row and may be null.
                    // In that case no classes are fetched and the class spinner shows only its
                    // placeholder.
                    if (courseId != null) {
                        // The list is reset to its placeholder before fetchClass, and fetchClass
                        // resets it again before appending its results.
                        classDataList.clear();
                        ClassData classData = new ClassData();
                        classData.setName("Select Class");
                        classDataList.add(classData);

                        fetchClass(courseId);

                    } else {
                        classDataList.clear();
                        ClassData classData = new ClassData();
                        classData.setName("Select Class");

                        classDataList.add(classData);
                        // No request will replace this adapter, so the reset list is rebound here
                        // to clear any classes already shown.
                        spnClasses.setAdapter(new ClassAdapter(NewToDoActivity.this, R.layout.spinner_item_class, classDataList));
                    }
                    if (i == 0) {
                        course = i;
                    } else if (i > 0) {
                        course = i;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // As with courses, this text is taken before the class spinner has an adapter and
            // serves only as the comparison value.
            String firstItem = String.valueOf(spnClasses.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!firstItem.equals(String.valueOf(spnClasses.getSelectedItem()))) {
                    // A new class invalidates both divisions and subjects, since both depend on
                    // the standard. Both lists go back to their placeholder before fetchDivision,
                    // which appends to them rather than clearing.
                    if (stdId != null) {

                        divisionDataList.clear();
                        DivisionData data = new DivisionData();
                        data.setName("Select Division");
                        divisionDataList.add(data);

                        subjectDataList.clear();
                        SubjectListData classData = new SubjectListData();
                        classData.setName("Select Subject");
                        subjectDataList.add(classData);

                        fetchDivision(stdId);
                    } else {
                        // With no standard id nothing is fetched, so both dependent spinners are
                        // rebound here to placeholder-only lists.
                        divisionDataList.clear();
                        DivisionData data = new DivisionData();
                        data.setName("Select Division");
                        divisionDataList.add(data);
                        spnDivisions.setAdapter(new MyDivisionAdapter(NewToDoActivity.this, R.layout.spinner_item_class, divisionDataList));

                        subjectDataList.clear();
                        SubjectListData classData = new SubjectListData();
                        classData.setName("Select Subject");
                        subjectDataList.add(classData);
                        spSubject.setAdapter(new MySubjectAdapter(NewToDoActivity.this, R.layout.spinner_item_class, subjectDataList));

                    }
                    // stdClass ends up holding the chosen row; 0 is the placeholder that onClick
                    // rejects.
                    if (i == 0) {
                        stdClass = i;
                    } else if (i > 0) {
                        stdClass = i;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnDivisions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Taken before the division spinner has an adapter, like the other listeners'
            // comparison text.
            String firstItem = String.valueOf(spnDivisions.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the row index is kept; the id sent later is divId, set by the adapter.
                if (!firstItem.equals(String.valueOf(spnDivisions.getSelectedItem()))) {
                    if (i == 0) {
                        division = i;
                    } else if (i > 0) {
                        division = i;

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String firstItem = String.valueOf(spSubject.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only the row index is stored here; subjectId itself comes from MySubjectAdapter
                // drawing the selected row.
                if (!firstItem.equals(String.valueOf(spSubject.getSelectedItem()))) {
                    if (i == 0) {
                        subject = i;

                    } else if (i > 0) {
                        subject = i;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * @param v check for clicks
     **/
    @Override
    public void onClick(View v) {
        // Only btSearch is given this listener in init, and the check ignores clicks from any
        // other view.
        if (v == btSearch) {
            // Checks run in chain order, so the message names the first unset level. For example,
            // course 2 and stdClass 0 show "Choose your class" and stop.
            if (course == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your course");
                return;
            } else if (stdClass == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your class");
                return;
            } else if (division == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your division");
                return;
            } else if (subject == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your subject");
                return;
            } else {
                if (course == 0 || stdClass == 0 || division == 0 || subject == 0) {
                    return;
                } else {
                    // The ids go out as strings made by String.valueOf from the fields the
                    // adapters filled, not looked up by row position.
                    tvDivisionError.setVisibility(View.GONE);
                    Intent intent = new Intent(NewToDoActivity.this, AddNewHomeWorkActivity.class);
                    intent.putExtra("course_Id", String.valueOf(courseId));
                    intent.putExtra("standard_Id", String.valueOf(stdId));
                    intent.putExtra("division_Id", String.valueOf(divId));
                    intent.putExtra("subject_id", String.valueOf(subjectId));
                    startActivity(intent);
                    // finish removes this page, so going back from the homework screen does not
                    // return here.
                    finish();
                }
            }
        }
    }


    /**
     * load course list
     **/
    private void loadCourse() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The server root is read through Utils.getDefaults under "base_url", and each
            // endpoint path is appended to it.
            String urlCustom = Utils.getDefaults("base_url", NewToDoActivity.this);

            String url = urlCustom + "mobile/dataset/getCourseList";

            JSONObject parms = new JSONObject();
            // org.json drops a key that is put with a null value, so the course request body is an
            // empty JSON object.
            parms.put("", null);
            apiCalls.postStringRequestApi(NewToDoActivity.this, url, parms, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {

                    // All spinners become visible on any successful reply, even one with no
                    // courses, which leaves the course spinner without an adapter.
                    progressBar.setVisibility(View.GONE);
                    spCourse.setVisibility(View.VISIBLE);
                    spnClasses.setVisibility(View.VISIBLE);
                    spnDivisions.setVisibility(View.VISIBLE);
                    spSubject.setVisibility(View.VISIBLE);
                    try {
                        // A body that Gson cannot map onto CourseModel throws here and lands in
                        // the catch, which shows the generic error.
                        CourseModel courseModel = new Gson().fromJson(response, CourseModel.class);
                        if (courseModel != null && courseModel.getResult() != null && courseModel.getResult().size() > 0) {

                            for (int i = 0; i < courseModel.getResult().size(); i++) {

                                // Courses are appended after the onCreate placeholder, so reply
                                // item i sits at spinner row i + 1.
                                courseDataList.add(courseModel.getResult().get(i));
                            }
                            spCourse.setAdapter(new MyCourse(NewToDoActivity.this, R.layout.spinner_item_class, courseDataList));
                            spCourse.getSelectedItem().toString();


                            // A size of 2 means one real course after the placeholder. It is
                            // selected at once, course becomes 1, and its id is read straight from
                            // the list, so classes load without any user choice.
                            if (courseDataList.size() == 2) {
                                spCourse.setSelection(1);
                                course = 1;
                                courseId = courseDataList.get(1).getId();
                                if (Utils.hasInternetAccess(NewToDoActivity.this)) {

                                    fetchClass(courseId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure hides the progress bar and shows the generic message;
                        // the spinners stay as they are.
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network or server error shows only the generic message and hides the
                    // progress bar.
                    progressBar.setVisibility(View.GONE);
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request, before any callback
            // runs.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
        }
    }


    /**
     * Get all classes of the given course
     * @param courseId pass course id as parameters
     **/
    private void fetchClass(final Integer courseId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String urlCustom = Utils.getDefaults("base_url",
                    NewToDoActivity.this);

            // Classes are fetched per course from this endpoint under the same base URL.
            String url = urlCustom + "mobile/dataset/getStandardbyCourse";
            JSONObject parms = new JSONObject();

            // The id is wrapped as {"params":{"course_id":id}}; the division and subject requests
            // use the same envelope with the key standard_id.
            JSONObject params = new JSONObject();
            params.put("course_id", courseId);
            parms.put("params", params);
            apiCalls.postStringRequestApi(NewToDoActivity.this, url, parms, new ResponseCallbackCustom() {

                @Override
                public void onSuccess(String response) {

                    // The class spinner is enabled on any successful reply, even when the result
                    // list is empty and the adapter is not replaced.
                    progressBar.setVisibility(View.GONE);
                    spnClasses.setAlpha(1f);
                    spnClasses.setEnabled(true);

                    try {
                        ClassModel classModel = new Gson().fromJson(response, ClassModel.class);
                        if (classModel != null && classModel.getResult() != null && classModel.getResult().size() > 0) {
                            // Clearing and re-adding the placeholder here makes the results
                            // replace, rather than extend, whatever the course listener or an
                            // earlier reply left.
                            classDataList.clear();
                            ClassData placeholder = new ClassData();
                            placeholder.setName("Select Class");
                            classDataList.add(placeholder);

                            for (int i = 0; i < classModel.getResult().size(); i++) {

                                classDataList.add(classModel.getResult().get(i));
                            }
                            spnClasses.setAdapter(new ClassAdapter(NewToDoActivity.this, R.layout.spinner_item_class, classDataList));
                            spnClasses.getSelectedItem().toString();

                        }
                    } catch (Exception e) {

                        // An unparseable reply leaves one message row at position 0, which onClick
                        // still treats as no class chosen.
                        classDataList.clear();
                        ClassData classData = new ClassData();
                        classData.setName("No Valid Course Id");
                        classDataList.add(classData);
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                        spnClasses.setAdapter(new ClassAdapter(NewToDoActivity.this, R.layout.spinner_item_class, classDataList));

                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // On failure the class spinner keeps its previous adapter and stays disabled
                    // if it never loaded.
                    progressBar.setVisibility(View.GONE);
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Get all divisions of the given standard
     * @param stdId pass standard id
     **/

    private void fetchDivision(final Integer stdId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String urlCustom = Utils.getDefaults("base_url",
                    NewToDoActivity.this);
            // Divisions are fetched per standard, the id taken from the chosen class.
            String url = urlCustom + "mobile/dataset/DivisionListbyStandard";
            JSONObject parms = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("standard_id", stdId);
            parms.put("params", params);
            apiCalls.postStringRequestApi(NewToDoActivity.this, url, parms, new ResponseCallbackCustom() {

                @Override
                public void onSuccess(String response) {

                    // Subjects are requested only after a division reply arrives, with the same
                    // standard id. This callback does not hide the progress bar; the subject
                    // request's callbacks do, so it stays visible across both requests.
                    fetchSubjects(stdId);

                    // The division spinner is enabled even if the reply turns out to be empty or
                    // unparseable.
                    spnDivisions.setAlpha(1f);
                    spnDivisions.setEnabled(true);

                    try {
                        DivisionModel divisionModel = new Gson().fromJson(response, DivisionModel.class);
                        if (divisionModel != null && divisionModel.getResult() != null && divisionModel.getResult().size() > 0) {

                            // Divisions are appended without clearing. The class listener reset
                            // the list to its placeholder just before calling fetchDivision, so
                            // reply item i lands at row i + 1.
                            for (int i = 0; i < divisionModel.getResult().size(); i++) {
                                divisionDataList.add(divisionModel.getResult().get(i));
                            }
                            spnDivisions.setAdapter(new MyDivisionAdapter(NewToDoActivity.this, R.layout.spinner_item_class, divisionDataList));
                            spnDivisions.getSelectedItem().toString();

                        }
                    } catch (Exception e) {

                        // An unparseable reply leaves a single message row, so onClick still
                        // reports the division as unchosen.
                        divisionDataList.clear();
                        DivisionData divisionData = new DivisionData();
                        divisionData.setName("No Valid Standard Id");
                        divisionDataList.add(divisionData);
                        spnDivisions.setAdapter(new MyDivisionAdapter(NewToDoActivity.this, R.layout.spinner_item_class, divisionDataList));

                        progressBar.setVisibility(View.GONE);
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // On failure fetchSubjects is never called, so the subject spinner stays
                    // disabled at its placeholder.
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Get all subjects of the given standard
     * @param standardId pass standard as parameters
     **/
    private void fetchSubjects(final Integer standardId) {

        progressBar.setVisibility(View.VISIBLE);
        try {
            String urlCustom = Utils.getDefaults("base_url",
                    NewToDoActivity.this);

            // Subjects are listed per standard, not per division, so they depend only on the
            // chosen class.
            String url = urlCustom + "mobile/dataset/SubjectListbyStandard";

            JSONObject parms = new JSONObject();
            JSONObject params = new JSONObject();
            // standardId is the same value fetchDivision was given, passed on from its success
            // callback.
            params.put("standard_id", standardId);
            parms.put("params", params);

            apiCalls.postStringRequestApi(NewToDoActivity.this, url, parms, new ResponseCallbackCustom() {

                @Override
                public void onSuccess(String response) {

                    // This hides the progress bar that fetchDivision showed, ending the
                    // two-request chain.
                    progressBar.setVisibility(View.GONE);
                    spSubject.setAlpha(1f);
                    spSubject.setEnabled(true);

                    try {
                        SubjectListModel subjectModel = new Gson().fromJson(response, SubjectListModel.class);
                        if (subjectModel != null && subjectModel.getResult() != null
                                && subjectModel.getResult().size() > 0) {

                            // Appended after the placeholder the class listener put into
                            // subjectDataList, so reply item i sits at row i + 1.
                            for (int i = 0; i < subjectModel.getResult().size(); i++) {

                                subjectDataList.add(subjectModel.getResult().get(i));
                            }
                            spSubject.setAdapter(new MySubjectAdapter(NewToDoActivity.this, R.layout.spinner_item_class, subjectDataList));
                            spSubject.getSelectedItem().toString();
                        }
                    } catch (Exception e) {

                        // An unparseable reply replaces the list with one message row at position
                        // 0, which onClick treats as no subject chosen.
                        subjectDataList.clear();
                        SubjectListData subjectModel = new SubjectListData();
                        subjectModel.setName("No Valid Standard Id");
                        subjectDataList.add(subjectModel);
                        spSubject.setAdapter(new MySubjectAdapter(NewToDoActivity.this, R.layout.spinner_item_class, subjectDataList));

                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // On failure the subject spinner keeps its placeholder-only list and onClick
                    // keeps blocking.
                    progressBar.setVisibility(View.GONE);
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Adapter class to show spinner
     */

    public class MyCourse extends ArrayAdapter<CourseData> {
        private Context context;
        /**
         * Holds the same list object as courseDataList, so positions here match the rows that
         * loadCourse fills.
         */
        private List<CourseData> courseData = new ArrayList<>();

        public MyCourse(Context context, int resource, List<CourseData> courseData) {
            super(context, resource, courseData);
            this.context = context;
            this.courseData = courseData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // The open dropdown and the closed spinner render rows the same way.
            return getCustomView(position, convertView, parent);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }


        /**
         * Both the closed spinner and its dropdown come through here; only the selected row
         * updates courseId.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call, and convertView is not reused; tv_title shows
            // the item's name.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.spinner_item_class, parent, false);

            GilroyTextviewThin tvTitle = (GilroyTextviewThin) layout.findViewById(R.id.tv_title);
            // A row with a null item or a null name keeps the layout's default text and does not
            // update courseId.
            if (courseData.size() > 0 && courseData.get(position) != null &&
                    courseData.get(position).getName() != null) {
                tvTitle.setText(courseData.get(position).getName());
                // Drawing the selected row copies its id into courseId. The closed spinner draws
                // its selected row through getView, and onClick sends this value rather than
                // looking the id up by position.
                if (position == spCourse.getSelectedItemPosition()) {
                    courseId = courseData.get(position).getId();
                }
            }

            return layout;

        }

    }


    /**
     * Adapter class to show spinner
     */

    public class MyDivisionAdapter extends ArrayAdapter<DivisionData> {
        private Context context;
        /**
         * Holds the same list as divisionDataList, which fetchDivision appends to.
         */
        private List<DivisionData> divisionData = new ArrayList<>();

        public MyDivisionAdapter(Context context, int resource, List<DivisionData> divisionData) {
            super(context, resource, divisionData);
            this.context = context;
            this.divisionData = divisionData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Dropdown rows go through getCustomView, so opening the list also re-checks the
            // selected row against spnDivisions.
            return getCustomView(position, convertView, parent);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }


        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated for each call, as in MyCourse.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.spinner_item_class, parent, false);

            GilroyTextviewThin tvTitle = (GilroyTextviewThin) layout.findViewById(R.id.tv_title);
            // Null items or names are skipped, leaving divId unchanged for that row.
            if (divisionData.size() > 0 && divisionData.get(position) != null && divisionData.get(position).getName() != null) {
                tvTitle.setText(divisionData.get(position).getName());
                // As with courses, drawing the selected row writes its division id into divId,
                // which onClick sends as division_Id.
                if (position == spnDivisions.getSelectedItemPosition()) {
                    divId = divisionData.get(position).getDivisionId();
                }
            }

            return layout;

        }

    }

    /**
     * Adapter class to show spinner
     */

    public class ClassAdapter extends ArrayAdapter<ClassData> {
        private Context context;
        /**
         * Holds the same list as classDataList, which fetchClass rebuilds on each successful
         * reply.
         */
        private List<ClassData> classData = new ArrayList<>();

        public ClassAdapter(Context context, int resource, List<ClassData> classData) {
            super(context, resource, classData);
            this.context = context;
            this.classData = classData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Dropdown and closed views share getCustomView, so either can refresh stdId.
            return getCustomView(position, convertView, parent);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }


        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.spinner_item_class, parent, false);

            GilroyTextviewThin tvTitle = (GilroyTextviewThin) layout.findViewById(R.id.tv_title);
            // Classes expose getStandardId, and that standard id, not a class id, is what the
            // division and subject requests use.
            if (classData.size() > 0 && classData.get(position) != null && classData.get(position).getName() != null) {
                tvTitle.setText(classData.get(position).getName());
                // Drawing the selected row writes its standard id into stdId, which the class
                // listener passes to fetchDivision and onClick sends as standard_Id.
                if (position == spnClasses.getSelectedItemPosition()) {
                    stdId = classData.get(position).getStandardId();
                }
            }

            return layout;

        }

    }

    /**
     * Adapter class to show spinner
     */

    public class MySubjectAdapter extends ArrayAdapter<SubjectListData> {
        private Context context;
        /**
         * Holds the same list as subjectDataList, filled by fetchSubjects after the class
         * listener's reset.
         */
        private List<SubjectListData> subjectData = new ArrayList<>();

        public MySubjectAdapter(Context context, int resource, List<SubjectListData> subjectData) {
            super(context, resource, subjectData);
            this.context = context;
            this.subjectData = subjectData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Dropdown and closed views share getCustomView, so either can refresh subjectId.
            return getCustomView(position, convertView, parent);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }


        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated for each call, as in the other adapters.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.spinner_item_class, parent, false);

            GilroyTextviewThin tvTitle = (GilroyTextviewThin) layout.findViewById(R.id.tv_title);
            // Null items or names are skipped, leaving subjectId unchanged for that row.
            if (subjectData.size() > 0 && subjectData.get(position) != null && subjectData.get(position).getName() != null) {
                tvTitle.setText(subjectData.get(position).getName());
                // Drawing the selected row writes its subject id into subjectId, which onClick
                // sends as subject_id.
                if (position == spSubject.getSelectedItemPosition()) {
                    subjectId = subjectData.get(position).getSubjectId();
                }
            }

            return layout;

        }

    }
}
