/*
 * Lets the user pick a course, class, division and subject from four spinners filled by POST
 * requests, then starts CreateNewAssignment with the four chosen ids and closes. Data moves in a
 * chain. loadCourse fills the course list, a course selection calls fetchClass, and a class
 * selection calls fetchDivision, whose success in turn calls fetchSubjects. Each spinner is backed
 * by a list field that is seeded with a placeholder row at index 0 and handed to an adapter. The
 * ids sent onward are written by the adapters while they draw the selected row, while the
 * listeners record positions that onClick checks against 0.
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
import cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher.CreateNewAssignment;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class NewAssignmentActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spClasses, spDivisions, spCourse, spSubject;
    private GilroyButtonBold btSearch;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvDivisionError;
    private ApiCalls apiCalls;
    /**
     * Selected spinner positions for course, class, division and subject. Position 0 is the
     * placeholder row, and onClick treats 0 as no choice. Only subject has an explicit
     * initializer, but int fields default to 0, so all four start unchosen.
     */
    int course, stdClass, division, subject = 0;
    private FrameLayout llNotifications;

    /**
     * Ids of the current course and class selection. MyCourse and ClassAdapter write them while
     * drawing, and the course and class listeners read them to start the next fetch. Because they
     * are Integer, they become null if a selected row returns no id, and the listeners check for
     * that.
     */
    Integer courseId = 0, stdId = 0;
    /**
     * Backing lists for the four spinners. Each adapter is built on the same list object, so
     * clear() and add() on these fields change what an attached adapter holds. The placeholder is
     * always added first, ahead of the server rows.
     */
    private List<ClassData> classData = new ArrayList<>();
    private List<DivisionData> divisionData = new ArrayList<>();
    private List<CourseData> courseData = new ArrayList<>();
    private List<SubjectListData> subjectData = new ArrayList<>();

    /**
     * Ids that onClick puts into the Intent. crseId and stdrdId are assigned together with
     * courseId and stdId and get the same value. divisionId and subjectId are written only by
     * their adapters.
     */
    private Integer crseId = 0, stdrdId = 0, divisionId = 0, subjectId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_assignment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The toolbar layout contains a notification frame, which this screen hides.
        llNotifications=(FrameLayout)toolbar.findViewById(R.id.notification);
        llNotifications.setVisibility(View.GONE);
        // Views and listeners must exist before any request starts, because loadCourse's callbacks
        // touch progressBar and the spinners.
        initializeViews();
        apiCalls = new ApiCalls();
        // Without connectivity nothing is requested. All four spinners then stay invisible, as
        // initializeViews left them, and only a toast is shown.
        if (Utils.hasInternetAccess(this)) {
            // The placeholder goes in before loadCourse, whose success appends the server courses
            // after it. No server course can then sit at position 0, the value onClick rejects.
            courseData.clear();
            CourseData data = new CourseData();
            data.setName("Select Course");
            courseData.add(data);
            loadCourse();
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    private void initializeViews() {
        spClasses = (Spinner) findViewById(R.id.classroom);
        spDivisions = (Spinner) findViewById(R.id.division);
        spCourse = (Spinner) findViewById(R.id.course);
        spSubject = (Spinner) findViewById(R.id.subject);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tvDivisionError = (GilroyTextViewMedium) findViewById(R.id.error_message);
        btSearch = (GilroyButtonBold) findViewById(R.id.search);
        btSearch.setOnClickListener(this);

        // Every spinner stays hidden until the course request succeeds. Class, division and
        // subject are also disabled and dimmed to 30% opacity until their own fetch succeeds and
        // restores alpha 1.
        spCourse.setVisibility(View.INVISIBLE);
        spClasses.setVisibility(View.INVISIBLE);
        spDivisions.setVisibility(View.INVISIBLE);
        spSubject.setVisibility(View.INVISIBLE);

        spClasses.setEnabled(false);
        spDivisions.setEnabled(false);
        spSubject.setEnabled(false);
        spClasses.setAlpha(0.3f);
        spDivisions.setAlpha(0.3f);
        spSubject.setAlpha(0.3f);

    spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        // Captured once, when the listener is built, and no adapter has been attached to spCourse
        // at that point. Below, loading is skipped whenever the current selection's string form
        // equals this early value.
        String firstItem = String.valueOf(spCourse.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            // Assigned before the firstItem check, so course follows the selection even when no
            // load happens. The other three listeners record their position only inside their else
            // branch.
            course = position;
            if (firstItem.equals(String.valueOf(spCourse.getSelectedItem()))) {
                // first item is still selected: nothing to load
            } else {
                // A non-null courseId resets the class list to its placeholder and asks fetchClass
                // to refill it. The class adapter is replaced only when that request returns rows.
                if (courseId != null) {
                    classData.clear();
                    ClassData classData1 = new ClassData();
                    classData1.setName("Select Class");
                    classData.add(classData1);
                    fetchClass(courseId);
                } else {
                    classData.clear();
                    ClassData classData1 = new ClassData();
                    classData1.setName("Select Class");
                    classData.add(classData1);
                    spClasses.setAdapter(new ClassAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, classData));
                }
                if (position == 0) {
                    course = position;
                } else if (position > 0) {
                    course = position;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    });

        spClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same one-time capture as the course listener, taken before any class adapter is set.
            String firstItem = String.valueOf(spClasses.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (firstItem.equals(String.valueOf(spClasses.getSelectedItem()))) {
                    // first item is still selected: nothing to load
                } else {
                    // A new class invalidates both dependent lists, so both are reset to
                    // placeholders first. fetchDivision refills divisions and, on its success,
                    // triggers fetchSubjects for the same standard id.
                    if (stdId != null) {
                        divisionData.clear();
                        DivisionData divisionData1 = new DivisionData();
                        divisionData1.setName("Select Division");
                        divisionData.add(divisionData1);
                        subjectData.clear();
                        SubjectListData subjectListData1 =new SubjectListData();
                        subjectListData1.setName("Select Subject");
                        subjectData.add(subjectListData1);
                        fetchDivision(stdId);
                    } else {
                        divisionData.clear();
                        DivisionData divisionData1 = new DivisionData();
                        divisionData1.setName("Select Division");
                        divisionData.add(divisionData1);
                        spDivisions.setAdapter(new MyDivisionAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, divisionData));
                        subjectData.clear();
                        SubjectListData subjectListData1 =new SubjectListData();
                        subjectListData1.setName("Select Subject");
                        subjectData.add(subjectListData1);
                        spSubject.setAdapter(new MySubjectAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, subjectData));
                    }
                    // stdClass gets the class position. Only a value other than 0 passes onClick's
                    // class check.
                    if (position == 0) {
                        stdClass = position;
                    } else if (position > 0) {
                        stdClass = position;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spDivisions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured before any division adapter exists. A differing selection only records the
            // position, because divisions feed no further request.
            String firstItem = String.valueOf(spDivisions.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (firstItem.equals(String.valueOf(spDivisions.getSelectedItem()))) {
                    // first item is still selected: nothing to record
                } else {
                    // division gets the position that onClick checks. The id itself comes from
                    // MyDivisionAdapter.
                    if (position == 0) {
                        division = position;
                    } else if (position > 0) {
                        division = position;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured before any subject adapter exists. Subjects are the last link, so a
            // selection only records its position.
            String firstItem = String.valueOf(spSubject.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (firstItem.equals(String.valueOf(spSubject.getSelectedItem()))) {
                    // first item is still selected: nothing to record
                } else {
                    // subject gets the position that onClick checks. The id itself comes from
                    // MySubjectAdapter.
                    if (position == 0) {
                        subject = position;
                    } else if (position > 0) {
                        subject = position;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    /**
     * Checks run in spinner order, so the message names the first spinner still at 0. For example,
     * course 2, class 0 and division 1 shows "Choose your class". Positions only show that a real
     * row was picked, and the ids sent come from the separate fields set by the adapters.
     */
    @Override
    public void onClick(View view) {
        if (btSearch == view) {
            if (course == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your course");
            } else if (stdClass == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your class");
            } else if (division == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your division");
            }
            else if (subject == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your subject");
            }
            else if (course != 0 && stdClass != 0 && division != 0 && subject != 0) {
                tvDivisionError.setVisibility(View.GONE);
                // Each id goes in as a String through String.valueOf, so a null Integer arrives as
                // the text "null". finish() removes this screen, so pressing back in
                // CreateNewAssignment does not return here.
                Intent intent = new Intent(this, CreateNewAssignment.class);
                intent.putExtra("course_Id", String.valueOf(crseId));
                intent.putExtra("standard_Id", String.valueOf(stdrdId));
                intent.putExtra("division_Id", String.valueOf(divisionId));
                intent.putExtra("subject_id", String.valueOf(subjectId));
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Posts to the stored base_url plus mobile/dataset/getCourseList and fills the course spinner
     * from the CourseModel result list. The progress bar stays visible until one of the callbacks
     * or the outer catch hides it.
     */
    private void loadCourse() {

        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", this) + "mobile/dataset/getCourseList";
            JSONObject loginJson = new JSONObject();
            // Unlike the class, division and subject requests, this body has no params wrapper.
            loginJson.put("", null);

            apiCalls.postStringRequestApi(this, url, loginJson, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    // Any successful response makes all four spinners visible, even one with no
                    // courses. The dependent spinners stay disabled until their own fetches
                    // succeed.
                    spCourse.setVisibility(View.VISIBLE);
                    spClasses.setVisibility(View.VISIBLE);
                    spDivisions.setVisibility(View.VISIBLE);
                    spSubject.setVisibility(View.VISIBLE);
                    try {
                        CourseModel courseModel = new Gson().fromJson(response, CourseModel.class);
                        // A null or empty result leaves spCourse without an adapter. If Gson fails
                        // to parse the text, control goes to the catch, which shows the generic
                        // error.
                        if (courseModel != null && courseModel.getResult() != null && courseModel.getResult().size() > 0) {
                            for (int i = 0; i < courseModel.getResult().size(); i++) {
                                // Appended after the onCreate placeholder, so the server courses
                                // occupy positions 1 and up.
                                courseData.add(courseModel.getResult().get(i));
                            }
                            // When the spinner draws its selected row, MyCourse.getCustomView runs
                            // and writes courseId and crseId for that row.
                            spCourse.setAdapter(new MyCourse(NewAssignmentActivity.this, R.layout.spinner_item_class, courseData));
                            spCourse.getSelectedItem().toString();
                        }
                    } catch (Exception e) {
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
        }
    }

    /**
     * Posts {"params":{"course_id":id}} to getStandardbyCourse. The returned classes are appended
     * to classData, which the course listener has already reset to its placeholder.
     */
    private void fetchClass(Integer id) {
        progressBar.setVisibility(View.VISIBLE);

        try {
            String url = Utils.getDefaults("base_url", this) + "mobile/dataset/getStandardbyCourse";
            JSONObject loginJson = new JSONObject();
            JSONObject loginJson1 = new JSONObject();
            loginJson.put("course_id", id);
            loginJson1.put("params", loginJson);

            apiCalls.postStringRequestApi(NewAssignmentActivity.this, url, loginJson1, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    // The class spinner is enabled and undimmed on any successful response,
                    // including one with no classes. A failure leaves its enabled state unchanged.
                    spClasses.setEnabled(true);
                    spClasses.setAlpha(1f);
                    try {
                        ClassModel classModel = new Gson().fromJson(response, ClassModel.class);
                        if (classModel != null && classModel.getResult() != null && classModel.getResult().size() > 0) {
                            for (int i = 0; i < classModel.getResult().size(); i++) {
                                // Appended after the placeholder, so real classes start at
                                // position 1, the first value onClick accepts for stdClass.
                                classData.add(classModel.getResult().get(i));
                            }
                            spClasses.setAdapter(new ClassAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, classData));
                            spClasses.getSelectedItem().toString();
                        }
                    } catch (Exception e) {
                        // When parsing fails, the list is replaced by one row carrying an
                        // explanatory label, and a new adapter shows it in place of any earlier
                        // classes.
                        classData.clear();
                        ClassData classData1= new ClassData();
                        classData1.setName("No Valid Course Id");
                        classData.add(classData1);
                        spClasses.setAdapter(new ClassAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, classData));
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
        }
    }

    /**
     * Posts {"params":{"standard_id":stdId}} to DivisionListbyStandard. The parameter is final so
     * that the anonymous callback can pass it to fetchSubjects, and inside this method it shadows
     * the stdId field.
     */
    private void fetchDivision(final Integer stdId) {
        progressBar.setVisibility(View.VISIBLE);
        try {

            String url = Utils.getDefaults("base_url",this) + "mobile/dataset/DivisionListbyStandard";
            JSONObject loginJson = new JSONObject();
            JSONObject loginJson1 = new JSONObject();
            loginJson.put("standard_id", stdId);
            loginJson1.put("params", loginJson);

            apiCalls.postStringRequestApi(this, url, loginJson1, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // Subjects are requested only after divisions succeed, so a failed division
                    // request leaves the subject list as the class listener reset it. This
                    // callback never hides the progress bar on the normal path, because
                    // fetchSubjects shows it again and hides it when its own request completes.
                    fetchSubjects(stdId);
                    spDivisions.setEnabled(true);
                    spDivisions.setAlpha(1f);
                    try {
                        DivisionModel divisionModel = new Gson().fromJson(response, DivisionModel.class);
                        if (divisionModel != null && divisionModel.getResult() != null && divisionModel.getResult().size() > 0) {
                            for (int i=0;i<divisionModel.getResult().size();i++) {
                                // Appended after the Select Division placeholder, so real
                                // divisions start at position 1.
                                divisionData.add(divisionModel.getResult().get(i));
                            }
                            spDivisions.setAdapter(new MyDivisionAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, divisionData));
                            spDivisions.getSelectedItem().toString();
                        }
                    } catch (Exception e) {
                        // On a parse failure the division list becomes one labelled row and the
                        // progress bar is hidden here. The subject request already started above
                        // still runs.
                        divisionData.clear();
                        DivisionData divisionData1 = new DivisionData();
                        divisionData1.setName("No Valid Standard Id");
                        divisionData.add(divisionData1);
                        spDivisions.setAdapter(new MyDivisionAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, divisionData));
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
        }
    }
    /**
     * Uses the same {"params":{"standard_id":...}} body as fetchDivision, sent to
     * SubjectListbyStandard. Rows are appended to subjectData, which the class listener reset to
     * its placeholder before fetchDivision ran.
     */
    private void fetchSubjects(Integer standardId) {
        progressBar.setVisibility(View.VISIBLE);

        try {
            String url=Utils.getDefaults("base_url",this)+"mobile/dataset/SubjectListbyStandard";
            JSONObject loginJson = new JSONObject();
            JSONObject params=new JSONObject();
            params.put("standard_id",standardId);
            loginJson.put("params",params);

            apiCalls.postStringRequestApi(this, url, loginJson, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    // The subject spinner is enabled and undimmed on any successful response, even
                    // one that yields no subjects.
                    spSubject.setEnabled(true);
                    spSubject.setAlpha(1f);
                    try {
                        SubjectListModel subjectListModel = new Gson().fromJson(response, SubjectListModel.class);
                        if (subjectListModel != null && subjectListModel.getResult() != null && subjectListModel.getResult().size() > 0) {
                            for (int i=0;i<subjectListModel.getResult().size();i++) {
                                subjectData.add(subjectListModel.getResult().get(i));
                            }
                            spSubject.setAdapter(new MySubjectAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, subjectData));
                            spSubject.getSelectedItem().toString();
                        }
                    } catch (Exception e) {
                        // On a parse failure the subject list becomes one labelled row, shown
                        // through a new adapter.
                        subjectData.clear();
                        SubjectListData subjectListData1 =new SubjectListData();
                        subjectListData1.setName("No Valid Standard Id");
                        subjectData.add(subjectListData1);
                        spSubject.setAdapter(new MySubjectAdapter(NewAssignmentActivity.this, R.layout.spinner_item_class, subjectData));
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        tvDivisionError.setVisibility(View.VISIBLE);
                        tvDivisionError.setText(R.string.something_went_wrong);
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    tvDivisionError.setVisibility(View.VISIBLE);
                    tvDivisionError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvDivisionError.setVisibility(View.VISIBLE);
            tvDivisionError.setText(R.string.something_went_wrong);
        }
    }

    /**
     * The four adapters share one drawing scheme. getView, which draws the closed spinner's
     * selected row, and getDropDownView both call getCustomView, which inflates a new row on every
     * call and ignores convertView.
     */
    public class MySubjectAdapter extends ArrayAdapter<SubjectListData> {
        /**
         * Holds the list passed to the constructor, which is the activity's subjectData. Inside
         * this class the name shadows the activity field.
         */
        private List<SubjectListData> subjectData = new ArrayList<>();
        private Context context;

        public MySubjectAdapter(Context context, int resourceId, List<SubjectListData> divisionData) {
            super(context, resourceId, divisionData);
            this.context = context;
            this.subjectData = divisionData;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin main_text = (GilroyTextviewThin) mySpinner.findViewById(R.id.tv_title);
            // Rows that are null or have no name are drawn blank and never set an id. For example,
            // with [Select Subject, Math, Art] and Art selected, drawing position 2 writes Art's
            // subject id, while drawing row 1 in the open drop-down sets only its text.
            if (subjectData.size()>0 && subjectData.get(position)!=null && subjectData.get(position).getName()!=null) {
                main_text.setText(subjectData.get(position).getName());
                // subjectId is assigned only here, while the selected row is drawn. onClick sends
                // whatever value it last received.
                if (position == spSubject.getSelectedItemPosition()) {
                    subjectId=subjectData.get(position).getSubjectId();
                }
            }
            return mySpinner;
        }
    }
    /**
     * Draws division rows in the same way as MySubjectAdapter. Drawing the selected row is the
     * only place where divisionId is written.
     */
    public class MyDivisionAdapter extends ArrayAdapter<DivisionData> {
        private List<DivisionData> divisionData = new ArrayList<>();
        private Context context;

        public MyDivisionAdapter(Context context, int resourceId, List<DivisionData> divisionData) {
            super(context, resourceId, divisionData);
            this.context = context;
            this.divisionData = divisionData;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin main_text = (GilroyTextviewThin) mySpinner.findViewById(R.id.tv_title);
            // The placeholder was built with only setName, so when it is the selected row,
            // divisionId takes whatever id that row returns.
            if (divisionData.size()>0 && divisionData.get(position)!=null && divisionData.get(position).getName()!=null) {
                main_text.setText(divisionData.get(position).getName());
                // divisionId is assigned only here, while the selected row is drawn. onClick sends
                // whatever value it last received.
                if (position == spDivisions.getSelectedItemPosition()) {
                    divisionId=divisionData.get(position).getDivisionId();
                }
            }
            return mySpinner;
        }
    }

    /**
     * Draws class rows in the same way as the other adapters. Its list is the activity's classData
     * object, which the course listener resets and fetchClass refills.
     */
    public class ClassAdapter extends ArrayAdapter<ClassData> {
        private List<ClassData> classData = new ArrayList<>();
        private Context context;

        public ClassAdapter(Context context, int resourceId, List<ClassData> classData) {
            super(context, resourceId, classData);
            this.context = context;
            this.classData = classData;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin main_text = (GilroyTextviewThin) mySpinner.findViewById(R.id.tv_title);
            // The guard keeps getCustomView from writing an id taken from a null or unnamed row.
            if (classData.size()>0 && classData.get(position)!=null && classData.get(position).getName()!=null) {
                main_text.setText(classData.get(position).getName());
                // stdId and stdrdId are assigned only here, while the selected row is drawn, from
                // the row at position. The class listener passes stdId to fetchDivision, and onClick
                // sends stdrdId.
                if (position == spClasses.getSelectedItemPosition()) {
                    stdId = classData.get(position).getStandardId();
                    stdrdId = classData.get(position).getStandardId();
                }
            }
            return mySpinner;
        }
    }
    /**
     * Draws course rows in the same way as the other adapters, over the courseData list seeded in
     * onCreate.
     */
    public class MyCourse extends ArrayAdapter<CourseData> {
        private List<CourseData> courseData = new ArrayList<>();
        private Context context;

        public MyCourse(Context context, int resourceId, List<CourseData> courseData) {
            super(context, resourceId, courseData);
            this.context = context;
            this.courseData = courseData;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin main_text = (GilroyTextviewThin) mySpinner.findViewById(R.id.tv_title);
            // For example, with [Select Course, Science, Arts], choosing Arts makes the closed
            // spinner draw position 2, which equals getSelectedItemPosition(), so courseId and
            // crseId both take Arts' id. Open drop-down rows at positions 0 and 1 only set their
            // text.
            if (courseData.size()>0 && courseData.get(position)!=null && courseData.get(position).getName()!=null) {
                main_text.setText(courseData.get(position).getName());
                // courseId and crseId are assigned only here, as a side effect of drawing the
                // selected row, from that row's id. fetchClass reads courseId and onClick sends
                // crseId, so both hold the id of the selected row.
                if (position == spCourse.getSelectedItemPosition()) {
                    courseId = courseData.get(position).getId();
                    crseId = courseData.get(position).getId();
                }
            }
            return mySpinner;
        }
    }
}
