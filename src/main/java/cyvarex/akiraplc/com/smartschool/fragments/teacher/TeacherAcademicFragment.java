/*
 * Drives a teacher's three-step pick of course, class and division from chained spinners, each
 * filled by a POST to the server whose base URL is kept in defaults. onCreateView seeds the course
 * list with a placeholder and calls loadCourse. Choosing a course calls fetchClass with its id,
 * choosing a class calls fetchDivision with its standard id, and choosing a division stores the
 * standard and division ids in defaults. The three lists, the selected positions and the id fields
 * are shared by the listeners, the adapters and the network callbacks. The search button checks
 * the three positions in order before asking HomeActivity to show the academic tab.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.course.ClassData;
import cyvarex.akiraplc.com.smartschool.model.course.ClassModel;
import cyvarex.akiraplc.com.smartschool.model.course.CourseData;
import cyvarex.akiraplc.com.smartschool.model.course.CourseModel;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionData;
import cyvarex.akiraplc.com.smartschool.model.course.DivisionModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class TeacherAcademicFragment extends Fragment implements View.OnClickListener  {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ApiCalls apiCalls;
    private ProgressBar progressBar;
    private Spinner spnClasses,spnDivisions,spCourse;
    private GilroyButtonBold btSearch;
    private  FloatingActionMenu mFAM;
    private GilroyTextViewMedium tvDivisionError;
    /**
     * These hold spinner positions, not ids. Position 0 is the placeholder row, so onClick treats
     * 0 as nothing chosen; stdClass starts at 0 and course and division default to 0 as int
     * fields.
     */
    int course;
    int stdClass=0;
    int division;

    /**
     * These hold the id of the row each adapter rendered most recently, and are overwritten in
     * getCustomView. The course and class listeners set them from the selected row before sending.
     */
    Integer courseId=0,stdId=0;
    /**
     * Each list is the live backing list of its spinner's adapter. In the normal flow index 0 is a
     * placeholder row, but an error path can replace the whole list with a single error row.
     */
    private List<ClassData> classDataList = new ArrayList<ClassData>();
    private  List<DivisionData> divisionDataList = new ArrayList<DivisionData>();
    private  List<CourseData> courseDataList = new ArrayList<CourseData>();

    public TeacherAcademicFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TeacherAcademicFragment.
     */
    public static TeacherAcademicFragment newInstance(String param1, String param2) {
        TeacherAcademicFragment fragment = new TeacherAcademicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_academic, container, false);
        // The floating menu belongs to the host activity, so it is looked up there, not in this
        // fragment's layout. It stays hidden while this screen is shown; onResume hides it again
        // and onDestroy shows it.
        mFAM = getActivity().findViewById(R.id.floating_menu);
        mFAM.setVisibility(View.GONE);
        init(view);
        // apiCalls must exist before loadCourse runs; the spinner listeners only call fetchClass
        // or fetchDivision later, so creating it after init is enough.
        apiCalls=new ApiCalls();
        if (Utils.hasInternetAccess(getActivity())) {


            // The placeholder goes in first because loadCourse appends to this list, which keeps
            // "Select Course" at position 0. Without internet the list stays empty and the
            // spinners stay invisible, since only a successful loadCourse makes them visible.
            courseDataList.clear();
            CourseData courseData = new CourseData();
            courseData.setName("Select Course");
            courseDataList.add(courseData);
            loadCourse();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private void init(View view) {
        spnClasses = view.findViewById(R.id.classroom);
        spnDivisions = view.findViewById(R.id.division);
        spCourse = view.findViewById(R.id.course);
        progressBar = view.findViewById(R.id.progress);
        tvDivisionError = view.findViewById(R.id.error_message);
        btSearch=view.findViewById(R.id.search);
        btSearch.setOnClickListener(this);
        // All three spinners stay hidden until the course list arrives. Class and division also
        // stay disabled and dimmed to 0.3 alpha until their own fetch returns a success response.
        spnClasses.setVisibility(View.INVISIBLE);
        spnDivisions.setVisibility(View.INVISIBLE);
        spCourse.setVisibility(View.INVISIBLE);
        spnClasses.setEnabled(false);
        spnClasses.setAlpha(0.3f);
        spnDivisions.setEnabled(false);
        spnDivisions.setAlpha(0.3f);
        spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // This is read while the listener is built, before any adapter is set, so
            // getSelectedItem returns null and firstItem holds the text "null". A selection is
            // skipped only when the selected item's string form equals that text.
            String firstItem = String.valueOf(spCourse.getSelectedItem());

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, long id) {
                // The position is stored before the check, so onClick sees the latest course
                // position even when the rest of this method is skipped.
                course = position;
                if (!firstItem.equals(String.valueOf(spCourse.getSelectedItem()))) {
                    // The id comes from the row just selected, which overrides any value the
                    // adapter wrote while drawing. It is saved under "course_ids" through
                    // String.valueOf, so a null id is stored as the text "null".
                    courseId = courseDataList.get(position).getId();
                    Utils.setDefaults("course_ids", String.valueOf(courseId), getActivity());
                    // A non-null id starts a class fetch. A null id, as on a row with no id,
                    // resets the class spinner to the placeholder alone without a request.
                    if(courseId!=null)
                    {
                        // The list is cleared and reseeded before every fetch, so a failed fetch
                        // leaves only the placeholder.
                        classDataList.clear();
                        ClassData classData = new ClassData();
                        classData.setName("Select Class");
                        classDataList.add(classData);
                        fetchClass(courseId);
                    }
                    else{
                        classDataList.clear();
                        ClassData classData = new ClassData();
                        classData.setName("Select Class");
                        classDataList.add(classData);
                        spnClasses.setAdapter(new ClassAdapter(getActivity(), R.layout.spinner_item_class, classDataList));
                    }
                    if (position == 0) {
                           course=position;

                    } else if (position > 0) {

                        course=position;

                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }

        });
        spnClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String firstItem = String.valueOf(spnClasses.getSelectedItem());

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, long id) {

                if (!firstItem.equals(String.valueOf(spnClasses.getSelectedItem()))) {
                    // The standard id of the chosen class row feeds fetchDivision. As with
                    // courses, a row without a standard id only resets the division spinner to its
                    // placeholder.
                    stdId = classDataList.get(position).getStandardId();
                    if(stdId!=null)
                    {
                        // The list must be reseeded before fetchDivision, because fetchDivision
                        // appends its results instead of clearing the list.
                        divisionDataList.clear();
                        DivisionData divisionData = new DivisionData();
                        divisionData.setName("Select Division");
                        divisionDataList.add(divisionData);
                        fetchDivision(stdId);
                    }
                    else{
                        divisionDataList.clear();
                        DivisionData divisionData = new DivisionData();
                        divisionData.setName("Select Division");
                        divisionDataList.add(divisionData);
                        spnDivisions.setAdapter(new MyDivisionAdapter(getActivity(), R.layout.spinner_item_class, divisionDataList));
                    }
                    if (position == 0) {
                            stdClass=position;

                    } else if (position > 0) {

                        stdClass=position;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }

        });

        spnDivisions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String firstItem = String.valueOf(spnDivisions.getSelectedItem());

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, long id) {

                if (!firstItem.equals(String.valueOf(spnDivisions.getSelectedItem()))) {


                    // Only a real division, at position 1 or higher, writes the standard and
                    // division ids to defaults. Selecting the placeholder sets division to 0 and
                    // leaves the last stored ids in place.
                    if (position == 0) {
                        division=position;

                    } else if (position > 0) {

                               division=position;
                               Utils.setDefaults("standard_id", String.valueOf(divisionDataList.get(position).getStandardId()), getActivity());
                               Utils.setDefaults("division_id", String.valueOf(divisionDataList.get(position).getDivisionId()), getActivity());

                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }

        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // The host may show the menu again while this fragment is paused, so it is hidden on every
        // resume.
        mFAM.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HomeActivity)getActivity()).checkFragments();
        mFAM.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        // The checks run in a fixed order and only the first failure is shown. For example,
        // course=2, stdClass=0 and division=0 shows "Choose your class".
        if(v==btSearch)
        {
            if(course==0)
            {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your course");

            }
            else if(stdClass==0)
            {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your class");
            }
            else if(division==0)
            {
                tvDivisionError.setVisibility(View.VISIBLE);
                tvDivisionError.setText("Choose your division");
            }
            else{
                tvDivisionError.setVisibility(View.GONE);
                ((HomeActivity)getActivity()).showFragment(FragmentEnum.TEACHERS_ACADEMIC_TAB);
            }
        }
    }

    /**
     * Draws course rows with the spinner_item_class layout, which all three adapters share. The
     * adapter holds the fragment's own courseDataList, so any change to that list is what the
     * spinner reads.
     */
    public class MyCourse extends ArrayAdapter<CourseData> {
        private List<CourseData> courseData = new ArrayList<CourseData>();
        private Context context;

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

        // Rendering a row also records that row's course id as the current one
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is never reused.
            View view = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin tvTitle = view.findViewById(R.id.tv_title);
            // An empty list, a null row or a null name leaves the layout's default text in place
            // and leaves courseId unchanged.
            if (courseData.size() > 0 && courseData.get(position) != null && courseData.get(position).getName() != null) {
                tvTitle.setText(courseData.get(position).getName());


                // Spinners draw the selected view through getView and the drop-down rows through
                // getDropDownView. Either one rewrites courseId; the course listener sets it again
                // from the selected row before fetching.
                courseId= courseData.get(position).getId();


            }

            return view;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }
    }
    private void loadCourse() {
        // The bar stays visible until a callback or the outer catch hides it. The one exception is
        // the early return for a detached fragment.
        progressBar.setVisibility(View.VISIBLE);
        try {
            String baseUrl = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/getCourseList";

            JSONObject jo = new JSONObject();
            jo.put("", null);
            apiCalls.postStringRequestApi(getActivity(), baseUrl, jo, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(final String response) {

                    // The response can arrive after the fragment has left its activity. Returning
                    // here avoids calling getActivity-based code and touching views in that state,
                    // and the progress bar is left as it is.
                    if (getActivity() == null) {
                        return;
                    }
                    // This is the only place that makes the three spinners visible, so they appear
                    // on any success response, even one with no courses.
                    spnClasses.setVisibility(View.VISIBLE);
                    spnDivisions.setVisibility(View.VISIBLE);
                    spCourse.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    try {

                        // Gson throws when the body does not match CourseModel. Control then goes
                        // to the catch, which tries to read a server error message.
                        CourseModel courseModel = new Gson().fromJson(response, CourseModel.class);
                        // When the result is null or empty, no adapter is set, so the course
                        // spinner becomes visible with no rows.
                        if (courseModel != null && courseModel.getResult() != null && courseModel.getResult().size() > 0) {

                            for (int i = 0; i < courseModel.getResult().size(); i++) {
                                courseDataList.add(courseModel.getResult().get(i));
                            }

                            // Results are appended after the placeholder seeded in onCreateView.
                            // For example, 3 courses give 4 rows, with the courses at positions 1
                            // to 3.
                            spCourse.setAdapter(new MyCourse(getActivity(), R.layout.spinner_item_class, courseDataList));

                            String selectedName = spCourse.getSelectedItem().toString();

                            // With a single course, select it and load its classes right away
                            if (courseDataList.size() == 2) {
                                spCourse.setSelection(1);
                                courseId = (courseDataList.get(1).getId());
                                if (Utils.hasInternetAccess(getActivity())) {

                                    fetchClass(courseId);
                                }
                            }
                            selectedName.equalsIgnoreCase("Select Course");
                        }

                    } catch (final Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();

                        try {
                            final String message = new JSONObject(response).getJSONObject("error").getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // For the session-expired message the stored login flag is
                                    // removed. LoginActivity is then started with NEW_TASK and
                                    // CLEAR_TASK, which empties the back stack so Back cannot
                                    // return to this screen.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent logoutIntent = new Intent(getActivity(), LoginActivity.class);
                                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(logoutIntent);

                                    }
                                }
                            });
                        } catch (final Exception e1) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(final VolleyError volleyError) {
                    // The progress bar is hidden even when detached, but the toast needs an
                    // attached activity as its context.
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }

                }
            });


        } catch (Exception e) {
            // This catches errors thrown while building the request, such as a JSONException from
            // put, before any callback exists.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    /**
     * The request body is {"params":{"course_id":courseId}}. On success classDataList is cleared,
     * reseeded with the placeholder and filled with the results.
     */
    private void fetchClass(Integer courseId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String baseUrl = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/getStandardbyCourse";

            JSONObject jsonObject = new JSONObject();
            JSONObject jo = new JSONObject();
            jsonObject.put("course_id",courseId);
            jo.put("params",jsonObject);
            apiCalls.postStringRequestApi(getActivity(), baseUrl, jo, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(final String response) {

                    // The class spinner is enabled on any success response, including one with no
                    // results or one that fails to parse.
                    progressBar.setVisibility(View.GONE);
                    spnClasses.setEnabled(true);
                    spnClasses.setAlpha(1.0f);

                    try {

                        ClassModel courseModel = new Gson().fromJson(response, ClassModel.class);
                        if (courseModel != null && courseModel.getResult() != null && courseModel.getResult().size() >0) {


                            // The list is cleared again here because the single-course path in
                            // loadCourse calls fetchClass without reseeding. This keeps exactly
                            // one placeholder at position 0 in both paths.
                            classDataList.clear();
                            ClassData seedData = new ClassData();
                            seedData.setName("Select Class");
                            classDataList.add(seedData);
                            for (int i = 0; i < courseModel.getResult().size(); i++) {
                                classDataList.add(courseModel.getResult().get(i));
                            }

                            // A new adapter is needed so the spinner redraws from the refilled
                            // list. With no results this line is skipped and the spinner keeps
                            // whatever adapter it had before.
                            spnClasses.setAdapter(new ClassAdapter(getActivity(), R.layout.spinner_item_class, classDataList));

                            String selectedName = spnClasses.getSelectedItem().toString();

                            selectedName.equals("Select class");
                        }

                    } catch (final Exception e) {
                        // A body that fails to parse replaces every class row with one error row.
                        // Position 0 then holds that error row, so onClick still treats the class
                        // as not chosen.
                        classDataList.clear();
                        ClassData classData = new ClassData();
                        classData.setName("No Valid Course Id");
                        classDataList.add(classData);


                        spnClasses.setAdapter(new ClassAdapter(getActivity(), R.layout.spinner_item_class, classDataList));
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();


                        try {
                            final String message = new JSONObject(response).getJSONObject("error").getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent logoutIntent = new Intent(getActivity(), LoginActivity.class);
                                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(logoutIntent);

                                    }
                                }
                            });
                        } catch (final Exception e1) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(final VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                    // Both positions are reset so the search button demands a class and a division
                    // again. The spinner is rebound to the current list, which the course listener
                    // has already reseeded to the placeholder.
                    stdClass = 0;
                    division = 0;
                    // The spinner's own context is used here, so this line does not depend on the
                    // fragment still being attached.
                    spnClasses.setAdapter(new ClassAdapter(spnClasses.getContext(), R.layout.spinner_item_class, classDataList));

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Works like the course adapter but over classDataList, and it records the standard id of each
     * row it draws.
     */
    public class ClassAdapter extends ArrayAdapter<ClassData> {
        private List<ClassData> classData = new ArrayList<ClassData>();
        private Context context;

        public ClassAdapter(Context context, int resource, List<ClassData> classData) {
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

        // Rendering a row also records that row's standard id as the current one
        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            // As in the course adapter, a fresh view is inflated on every call.
            View view = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin tvTitle = view.findViewById(R.id.tv_title);
                if (classData.size() > 0 && classData.get(position) != null && classData.get(position).getName() != null) {
                    tvTitle.setText(classData.get(position).getName());

                    // The class listener sets stdId again from the selected row before passing it
                    // to fetchDivision.
                    stdId = (classData.get(position).getStandardId());

                }
            return view;
        }


    }


    /**
     * Draws division rows from divisionDataList. Unlike the other two adapters, drawing a row
     * changes no fragment field.
     */
    public class MyDivisionAdapter extends ArrayAdapter<DivisionData> {
        private List<DivisionData> divisionData = new ArrayList<DivisionData>();
        private Context context;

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

        // Rendering a row shows that row's name
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin tvTitle = view.findViewById(R.id.tv_title);
            if (divisionData.size() > 0 && divisionData.get(position) != null && divisionData.get(position).getName() != null) {
                tvTitle.setText(divisionData.get(position).getName());
                // The standard and division ids are written to defaults by the division listener
                // when a real division is selected.

            }



            return view;
        }


    }


    /**
     * The request body is {"params":{"standard_id":standard_id}}. It has the same enable and
     * error-row rules as fetchClass, and appends results to divisionDataList.
     */
    private void fetchDivision(Integer standard_id) {
        // The progress bar is hidden again by either callback or by the catch at the end.
        progressBar.setVisibility(View.VISIBLE);
        try {
            String baseUrl = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/DivisionListbyStandard";

            JSONObject jsonObject = new JSONObject();
            JSONObject jo = new JSONObject();
            jsonObject.put("standard_id", standard_id);
            jo.put("params", jsonObject);
            apiCalls.postStringRequestApi(getActivity(), baseUrl, jo, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(final String response) {

                    progressBar.setVisibility(View.GONE);
                    // The division spinner is enabled on any success response, as the class
                    // spinner is in fetchClass.
                    spnDivisions.setEnabled(true);
                    spnDivisions.setAlpha(1.0f);
                    try {

                        DivisionModel courseModel = new Gson().fromJson(response, DivisionModel.class);
                        if (courseModel != null && courseModel.getResult() != null && courseModel.getResult().size() > 0) {


                            // Results are appended after the placeholder the class listener added.
                            // For example, 2 divisions give 3 rows, and picking position 2 stores
                            // the ids of the second division.
                            for (int i = 0; i < courseModel.getResult().size(); i++) {
                                divisionDataList.add(courseModel.getResult().get(i));
                            }

                            // When the result is empty, no new adapter is set and the spinner
                            // keeps its previous one.
                            spnDivisions.setAdapter(new MyDivisionAdapter(getActivity(), R.layout.spinner_item_class, divisionDataList));

                            String selectedName = spnDivisions.getSelectedItem().toString();

                            selectedName.equals("Select Division");

                        }

                    } catch (final Exception e) {

                        // A body that fails to parse replaces every division row with one error
                        // row at position 0. Selecting that row sets division to 0, so the search
                        // stays blocked.
                        divisionDataList.clear();
                        DivisionData divisionData = new DivisionData();
                        divisionData.setName("No Valid Standard Id");
                        divisionDataList.add(divisionData);
                        spnDivisions.setAdapter(new MyDivisionAdapter(getActivity(), R.layout.spinner_item_class, divisionDataList));

                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        try {
                            final String message = new JSONObject(response).getJSONObject("error").getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent logoutIntent = new Intent(getActivity(), LoginActivity.class);
                                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(logoutIntent);

                                    }
                                }
                            });
                        } catch (final Exception e1) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(final VolleyError volleyError) {
                    // On a network failure only the bar is hidden. The division spinner keeps its
                    // adapter and the division position is not reset, unlike the class failure
                    // path.
                    progressBar.setVisibility(View.GONE);

                }
            });


        } catch (Exception e) {
            // This catches errors thrown while building the request body before it is sent.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
}
