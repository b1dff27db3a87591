/*
 * Lets the user narrow students by course, then class, then division, and hands the chosen
 * students back to the calling activity as a result Intent. Each pick drives the next request:
 * loadCourse fills the course spinner, a course pick calls fetchClass, a class pick calls
 * fetchDivision, and the search button calls fetchStudents with the saved standard and division
 * ids. Each spinner's backing list keeps a placeholder row at index 0, with server rows after it.
 * The int fields course, stdclass and divsion hold the picked positions, so 0 means nothing is
 * chosen yet. Tapping one student returns that student's name and partner id, while select all
 * returns the whole fetched list.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.ComposeMessageStudentListAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.AdapterCallBack;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.composestudentlist.ComposeStudentList;
import cyvarex.akiraplc.com.smartschool.model.composestudentlist.ComposeStudentResult;
import cyvarex.akiraplc.com.smartschool.model.course.ClassData;
import cyvarex.akiraplc.com.smartschool.model.course.ClassModel;
import cyvarex.akiraplc.com.smartschool.model.course.CourseData;
import cyvarex.akiraplc.com.smartschool.model.course.CourseModel;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionData;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Handles clicks for two views only, btSearch and tvSelectAll. Both are registered in init.
 */
public class FilterStudentActivity extends AppCompatActivity  implements View.OnClickListener{

    private String mParam1;
    private String mParam2;
    private Spinner spnClasses, spnDivisions;
    private GilroyTextViewMedium tvDivisionError;
    private RecyclerView rvStudents;
    private GilroyButtonBold btSearch;
    private ApiCalls apiCalls;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvErrorMessage, tvSelectAll;
    private LinearLayout llFilter;
    /**
     * These are the current positions in the course, class and division spinners, and each starts
     * at 0. Position 0 is the placeholder row, so onClick refuses to search while any of them is
     * still 0.
     */
    int course, divsion, stdclass;
    /**
     * Ids sent to the server. courseId and stdId are set when a course or class is picked;
     * divisionId is set when a division is picked.
     */
    Integer courseId = 0, stdId = 0, divisionId = 0;
    /**
     * This is the backing list of the class spinner. Index 0 is the "Select Class" placeholder and
     * the server rows follow it. Because the adapter wraps this same list, a spinner position
     * indexes it directly.
     */
    private List<ClassData> classData = new ArrayList<>();
    /**
     * This is the backing list of the division spinner, laid out the same way, with "Select
     * Division" at index 0.
     */
    private List<DivisionData> divisionData = new ArrayList<>();
    /**
     * This is the backing list of the course spinner. onCreate seeds it with "Select Course" at
     * index 0, and loadCourse appends the server's courses after it.
     */
    private List<CourseData> courseData = new ArrayList<>();
    /**
     * Holds the students from the last fetchStudents response. Select all returns this list whole;
     * a single pick clears it before returning.
     */
    private List<ComposeStudentResult> studentsList = new ArrayList<>();
    ArrayList<String> errorList = new ArrayList<>();
    private Spinner spCource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up its views in this layout by id, so it must run right after setContentView.
        setContentView(R.layout.activity_compose_message);
        init();
        // This must be created before loadCourse, which is the first code to send a request. The
        // later requests start from spinner callbacks, and those only fire once an adapter has
        // been set.
        apiCalls = new ApiCalls();
        if (Utils.hasInternetAccess(this)) {
            // The placeholder is added before loadCourse appends the server's courses, so real
            // courses start at position 1. Course position 0 therefore means no course is picked.
            courseData.clear();
            CourseData courseData1 = new CourseData();
            courseData1.setName("Select Course");
            courseData.add(courseData1);
            loadCourse();
        }else {
            // Without a connection no request is sent. The spinners keep the INVISIBLE state that
            // init gave them.
            Toast.makeText(this, R.string.no_internet,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: course, then class, then division, and only the first missing
        // one is reported. Example: with course at position 2 and class at 0, the message is
        // "Choose your class".
        if (v == btSearch) {
            if (course == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your course");
            } else if (stdclass == 0) {

                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your class");
            } else if (divsion == 0) {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your division");
            } else if ((course != 0) && (stdclass != 0) && (divsion != 0)) {
                // With all three picked, the filter block and search button are hidden and the
                // list area and progress bar are shown before the request is sent.
                tvDivisionError.setVisibility(View.GONE);
                llFilter.setVisibility(View.GONE);
                rvStudents.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                btSearch.setVisibility(View.GONE);
                fetchStudents();
            }

        } else if (v == tvSelectAll) {
            // The select all result carries an empty name, id 0 and the whole fetched list. That
            // sets it apart from a single pick, which carries a name, a partner id and an emptied
            // list. tvSelectAll is made visible only after a non-empty student result.
            Intent intent = new Intent();
            intent.putExtra("name", "");
            intent.putExtra("id", 0);
            intent.putExtra("list", (Serializable) studentsList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        progressBar = findViewById(R.id.progress);
        llFilter = findViewById(R.id.ll_filter);
        rvStudents = findViewById(R.id.rv_std_list);
        rvStudents.setLayoutManager(new LinearLayoutManager(this));
        spnClasses = findViewById(R.id.classroom);
        spnDivisions = findViewById(R.id.division);
        spCource = findViewById(R.id.course);
        tvErrorMessage = findViewById(R.id.tv_error);
        tvSelectAll = findViewById(R.id.select_all);
        tvSelectAll.setOnClickListener(this);
        tvDivisionError = findViewById(R.id.error_message);
        btSearch = findViewById(R.id.search);
        btSearch.setOnClickListener(this);
        // All three spinners stay hidden until loadCourse gets a successful response. Class and
        // division are also disabled and dimmed until fetchClass or fetchDivision succeeds.
        spCource.setVisibility(View.INVISIBLE);
        spnClasses.setVisibility(View.INVISIBLE);
        spnDivisions.setVisibility(View.INVISIBLE);

        spnClasses.setEnabled(false);
        spnClasses.setAlpha(0.3f);

        spnDivisions.setEnabled(false);
        spnDivisions.setAlpha(0.3f);
        spCource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // This is captured when the listener is built, before any adapter is set.
            // getSelectedItem returns null at that point, so firstItem is the string "null". The
            // guard below only skips a selection whose string form is also "null".
            String firstItem = String.valueOf(spCource.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // course is assigned before the guard, so it tracks the reported position even
                // when the guard skips the rest.
                course = i;
                if (!firstItem.equals(String.valueOf(spCource.getSelectedItem()))) {
                    // The placeholder row is built without setting an id. When the picked row's id
                    // is null, the class list is reset to its placeholder locally and no request
                    // is sent.
                    courseId = courseData.get(i).getId();
                    if (courseId != null) {
                        // The class list is reset to its placeholder before fetchClass appends the
                        // new course's classes. Without the reset, classes of the previously
                        // picked course would remain in the list.
                        classData.clear();
                        ClassData data = new ClassData();
                        data.setName("Select Class");
                        classData.add(data);
                        fetchClass(courseId);
                    } else {
                        classData.clear();
                        ClassData data = new ClassData();
                        data.setName("Select Class");
                        classData.add(data);
                        spnClasses.setAdapter(new MyAdapter(FilterStudentActivity.this, R.layout.spinner_item_class, classData));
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
            // This works like the course listener's firstItem: it holds "null" because no adapter
            // is set when the listener is created.
            String firstItem = String.valueOf(spnClasses.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!firstItem.equals(String.valueOf(spnClasses.getSelectedItem()))) {
                    // The standard id of the picked class row is read. If it is non-null, the
                    // division list is reset to its placeholder and refilled by fetchDivision. If
                    // it is null, only the reset happens and the spinner gets a new adapter.
                    stdId = classData.get(i).getStandardId();
                    if (stdId != null) {
                        divisionData.clear();
                        DivisionData divisionData1 = new DivisionData();
                        divisionData1.setName("Select Division");
                        divisionData.add(divisionData1);
                        fetchDivision(stdId);
                    } else {
                        divisionData.clear();
                        DivisionData divisionData1 = new DivisionData();
                        divisionData1.setName("Select Division");
                        divisionData.add(divisionData1);
                        spnDivisions.setAdapter(new MyDivisionAdapter(FilterStudentActivity.this, R.layout.spinner_item_class, divisionData));

                    }

                    if (i == 0) {
                        stdclass = i;
                    } else if (i > 0) {
                        stdclass = i;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnDivisions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // As with the other spinners, this captures "null", since the division spinner has no
            // adapter yet.
            String firstItem = String.valueOf(spnDivisions.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!firstItem.equals(String.valueOf(spnDivisions.getSelectedItem()))) {

                    // The division id of the picked row is stored for fetchStudents. Picking the
                    // placeholder at index 0 stores whatever id that row carries, and divsion
                    // becomes 0, which blocks the search.
                    divisionId = (divisionData.get(i)).getDivisionId();
                    if (i == 0) {
                        divsion = i;
                    } else if (i > 0) {
                        divsion = i;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Renders the division spinner's rows and its dropdown with one layout. Every call site here
     * passes the activity's divisionData list.
     */
    public class MyDivisionAdapter extends ArrayAdapter<DivisionData> {
        private Context context;
        /**
         * This shadows the activity field of the same name. The constructor replaces the empty
         * default with the list passed in.
         */
        private List<DivisionData> divisionData = new ArrayList<>();

        public MyDivisionAdapter(Context context, int resource, List<DivisionData> divisionData) {
            super(context, resource, divisionData);
            this.context = context;
            this.divisionData = divisionData;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A new spinner_item_class view is inflated on every call, and convertView is not reused.
         * A null entry or a null name leaves tv_title untouched.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View convertView1 = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin tvCategory = convertView1
                    .findViewById(R.id.tv_title);
            if (divisionData.size() > 0) {
                if (divisionData.get(position) != null) {
                    if (divisionData.get(position).getName() != null) {
                        tvCategory.setText(divisionData.get(position).getName());
                        // The selected row writes its standard and division ids to the
                        // "standard_id" and "division_id" defaults. The request in fetchStudents
                        // sends stdId and divisionId, not these defaults.
                        if (position == spnDivisions.getSelectedItemPosition()) {
                            Utils.setDefaults("standard_id", String.valueOf(divisionData.get(position).getStandardId()), context);
                            Utils.setDefaults("division_id", String.valueOf(divisionData.get(position).getDivisionId()), context);
                        }
                    }
                }
            }
            return convertView1;
        }
    }

    /**
     * Class spinner adapter. It renders rows the same way as the division adapter.
     */
    public class MyAdapter extends ArrayAdapter<ClassData> {
        private Context context;
        /**
         * This shadows the activity's classData, and the constructor points it at the list passed
         * in. Every call site passes the activity's classData.
         */
        private List<ClassData> classData = new ArrayList<>();

        public MyAdapter(Context context, int resource, List<ClassData> classData) {
            super(context, resource, classData);
            this.context = context;
            this.classData = classData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Rows are drawn only from the name; the class ids are read by the class listener, not
         * here.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View convertView1 = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin tvCategory = convertView1
                    .findViewById(R.id.tv_title);
            if (classData.size() > 0) {
                if (classData.get(position) != null) {
                    if (classData.get(position).getName() != null) {
                        tvCategory.setText(classData.get(position).getName());
                        // The class listener stores the picked row's standard id in stdId and
                        // passes it to fetchDivision; fetchStudents sends it as standard_id.

                    }
                }
            }
            return convertView1;
        }
    }

    /**
     * Course spinner adapter. It renders rows the same way and sets courseId while drawing the
     * selected row.
     */
    public class MyCourse extends ArrayAdapter<CourseData> {
        private Context context;
        /**
         * This shadows the activity's courseData, and the constructor points it at the list the
         * caller passes in.
         */
        private List<CourseData> courseData = new ArrayList<>();

        public MyCourse(Context context, int resource, List<CourseData> courseData) {
            super(context, resource, courseData);
            this.context = context;
            this.courseData = courseData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            // This is the ArrayAdapter count, which includes the placeholder row. Example: 3
            // courses from the server give a count of 4.
            return super.getCount();
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View convertView1 = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin tvCategory = convertView1
                    .findViewById(R.id.tv_title);
            if (courseData.size() > 0) {
                if (courseData.get(position) != null) {
                    if (courseData.get(position).getName() != null) {
                        tvCategory.setText(courseData.get(position).getName());
                        // The selected row stores its course id in courseId and in the
                        // "course_ids" default. The course listener also sets courseId to the
                        // picked row before passing it to fetchClass.
                        if (position == spCource.getSelectedItemPosition()) {
                            courseId = courseData.get(position).getId();
                            Utils.setDefaults("course_ids", String.valueOf(courseId), context);
                        }
                    }
                }
            }
            return convertView1;
        }

    }

    /**
     * This method is used to fetch the student list of the selected division from server
     */
    private void fetchStudents() {
        // The request body is {"params":{"standard_id":stdId,"division_id":divisionId}}. It is
        // posted to the "base_url" default followed by the endpoint path.
        progressBar.setVisibility(View.VISIBLE);
        try {
            String baseurl = Utils.getDefaults("base_url", this) +
                    "mobile/message/dataset/getStudentListByDivision";
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();


            jsonObject2.put("standard_id", stdId);
            jsonObject2.put("division_id", divisionId);
            jsonObject.put("params", jsonObject2);

            apiCalls.postStringRequestApi(this, baseurl, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("EXXXXX", result);
                    ComposeStudentList studentList = null;
                    // The null checks below cover a missing parse result and a missing result
                    // list.
                    studentList = new Gson().fromJson(result, ComposeStudentList.class);

                    // A null result list leaves studentsList and both message views as they were.
                    // An empty list shows tvErrorMessage and hides select all.
                    if (studentList != null) {
                        if (studentList.getResult() != null) {
                            studentsList = studentList.getResult();
                            if (studentList.getResult().size() > 0) {
                                tvErrorMessage.setVisibility(View.GONE);
                                tvSelectAll.setVisibility(View.VISIBLE);
                            } else {
                                tvErrorMessage.setVisibility(View.VISIBLE);
                                tvSelectAll.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (studentList != null) {
                        // The adapter is set whenever parsing produced an object, including when
                        // the list is empty.
                        ComposeMessageStudentListAdapter adapter =
                                new ComposeMessageStudentListAdapter(FilterStudentActivity.this,
                                        studentList.getResult(),
                                        new AdapterCallBack() {
                                            @Override
                                            public void callback(Object item, int position, View v, boolean ch) {
                                                // Only a row with a non-null name and id ends the
                                                // activity; other taps do nothing. The id checked is
                                                // getId, but the id returned is getPartnerId.
                                                ComposeStudentResult composeStudentResult = (ComposeStudentResult) item;
                                                if (composeStudentResult != null && composeStudentResult.getName() != null && composeStudentResult.getId() != null) {
                                                    // The list is cleared so a single pick reaches the
                                                    // caller with an empty "list" extra.
                                                    studentsList.clear();
                                                    Intent intent = new Intent();
                                                    intent.putExtra("name", composeStudentResult.getName());
                                                    intent.putExtra("id", composeStudentResult.getPartnerId());
                                                    intent.putExtra("list", (Serializable) studentsList);
                                                    setResult(Activity.RESULT_OK, intent);
                                                    finish();
                                                }
                                            }
                                        });
                        rvStudents.setAdapter(adapter);
                    }
                    // Nested scrolling on the list is turned off only below API level 26.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        rvStudents.setNestedScrollingEnabled(false);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // After a failed request the list area stays shown with a generic error
                    // message. The search button and filter block stay hidden.
                    progressBar.setVisibility(View.GONE);
                    tvErrorMessage.setText(R.string.something_went_wrong);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // This catch is reached if building the JSON body or queuing the request throws.
            // Errors inside the callbacks happen later and are not caught here.
            progressBar.setVisibility(View.GONE);
            tvErrorMessage.setText(R.string.something_went_wrong);
            tvErrorMessage.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    private void loadCourse() {
        progressBar.setVisibility(View.VISIBLE);

        try {
            // The course list comes from the "base_url" default followed by this path.
            String baseurl = Utils.getDefaults("base_url", this) + "mobile/dataset/getCourseList";
            JSONObject jsonObject = new JSONObject();
            // With a null value, org.json's put leaves no mapping for the key, so the body posted
            // is an empty JSON object.
            jsonObject.put("", null);
            apiCalls.postStringRequestApi(this, baseurl, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    // The spinners become visible on any successful response, before the result is
                    // parsed or checked for courses.
                    spCource.setVisibility(View.VISIBLE);
                    spnClasses.setVisibility(View.VISIBLE);
                    spnDivisions.setVisibility(View.VISIBLE);
                    CourseModel courseModel;
                    try {
                        courseModel = new Gson().fromJson(result, CourseModel.class);
                        if (courseModel != null) {
                            if (courseModel.getResult() != null) {
                                if ((courseModel.getResult()).size() > 0) {
                                    for (int i = 0; i < courseModel.getResult().size(); i++) {
                                        // Rows are appended after the placeholder that onCreate
                                        // added. That is why onCreate clears and seeds courseData
                                        // before calling this.
                                        courseData.add(courseModel.getResult().get(i));

                                    }
                                    // Setting the adapter selects position 0, the placeholder, and
                                    // the course listener receives that position.
                                    spCource.setAdapter(new MyCourse(FilterStudentActivity.this, R.layout.spinner_item_class, courseData));
                                    spCource.getSelectedItem().toString().equalsIgnoreCase("Select Course");

                                }
                            }

                        }
                    } catch (Exception e) {
                        // A parse failure is only logged, and the spinners are still shown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On failure only the progress bar is hidden. The spinners keep the INVISIBLE
                    // state set in init.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * standardList carries the course id picked in the course spinner.
     */
    private void fetchClass(Integer standardList) {
        progressBar.setVisibility(View.VISIBLE);
        try {

            String baseurl = Utils.getDefaults("base_url", this) + "mobile/dataset/getStandardbyCourse";
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            // The request body is {"params":{"course_id":standardList}}.
            jsonObject2.put("course_id", standardList);
            jsonObject.put("params", jsonObject2);
            apiCalls.postStringRequestApi(this, baseurl, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Log.e("RRRRREEEEE", result);
                    progressBar.setVisibility(View.GONE);
                    // The class spinner is enabled and undimmed on any successful response, before
                    // parsing.
                    spnClasses.setAlpha(1);
                    spnClasses.setEnabled(true);
                    ClassModel classModel;
                    try {
                        classModel = new Gson().fromJson(result, ClassModel.class);
                        if (classModel != null) {
                            if (classModel.getResult() != null) {
                                if (classModel.getResult().size() > 0) {
                                    for (int i = 0; i < classModel.getResult().size(); i++) {
                                        // Classes are appended after the placeholder that the
                                        // course listener added just before calling this method.
                                        classData.add(classModel.getResult().get(i));
                                    }
                                    spnClasses.setAdapter(new MyAdapter(FilterStudentActivity.this, R.layout.spinner_item_class, classData));
                                    spnClasses.getSelectedItem().toString().equals("Select class");
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A response that fails to parse replaces the list with one "No Valid
                        // Course Id" row. That row is built without setting a standard id, so
                        // picking it takes the listener's branch that skips fetchDivision when the
                        // id is null.
                        classData.clear();
                        ClassData data = new ClassData();
                        data.setName("No Valid Course Id");
                        classData.add(data);
                        spnClasses.setAdapter(new MyAdapter(FilterStudentActivity.this, R.layout.spinner_item_class, classData));
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // On failure the class spinner stays disabled and dimmed.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * standardId is the standard id of the picked class row.
     */
    private void fetchDivision(Integer standardId) {
        progressBar.setVisibility(View.VISIBLE);

        try {
            String baseurl = Utils.getDefaults("base_url", this)
                    + "mobile/dataset/DivisionListbyStandard";
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            // The request body is {"params":{"standard_id":standardId}}.
            jsonObject2.put("standard_id", standardId);
            jsonObject.put("params", jsonObject2);
            apiCalls.postStringRequestApi(this, baseurl, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    // The division spinner is enabled and undimmed on any successful response,
                    // before parsing.
                    spnDivisions.setAlpha(1);
                    spnDivisions.setEnabled(true);
                    DivisionModel divisionModel;
                    try {

                        divisionModel = new Gson().fromJson(result, DivisionModel.class);
                        if (divisionModel != null) {
                            if (divisionModel.getResult() != null) {
                                if (divisionModel.getResult().size() > 0) {
                                    for (int i = 0; i < divisionModel.getResult().size(); i++) {
                                        // Divisions are appended after the placeholder that the
                                        // class listener added just before calling this method.
                                        divisionData.add(divisionModel.getResult().get(i));
                                    }

                                    spnDivisions.setAdapter(new MyDivisionAdapter(FilterStudentActivity.this, R.layout.spinner_item_class, divisionData));
                                    spnDivisions.getSelectedItem().toString().equals("Select Division");
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A response that fails to parse replaces the list with a single "No Valid
                        // Standard Id" row built without a division id.
                        divisionData.clear();
                        DivisionData data = new DivisionData();
                        data.setName("No Valid Standard Id");
                        divisionData.add(data);
                        spnDivisions.setAdapter(new MyDivisionAdapter(FilterStudentActivity.this, R.layout.spinner_item_class, divisionData));
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // On failure the division spinner stays disabled and dimmed.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Reached if building the body or queuing the request throws; the spinner state is
            // left unchanged.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


}
