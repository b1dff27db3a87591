/*
 * Shows the students and marks of a main exam or a class test, lets a teacher change marks one
 * student at a time, and posts the changed marks to the server. The static term, subject and mode
 * set by the three-argument newInstance choose the endpoint that fetchExamDetails calls. In exam
 * mode, fetchCourses first fills a course spinner, and selecting a course triggers that fetch.
 * Picking an entry in the exam spinner builds a RecyclerView adapter for its attendees. In edit
 * mode a row tap opens showPopUp, which stores the mark in the model and in hmap, and the Done
 * item submits hmap.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.adapter.AdminClassTestAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.AdminExamAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.ClassTestAdapter;
import cyvarex.akiraplc.com.smartschool.adapter.ExamStudentAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEditTextMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.academic.AdminClassTestData;
import cyvarex.akiraplc.com.smartschool.model.academic.AdminClassTestModel;
import cyvarex.akiraplc.com.smartschool.model.academic.AdminExamDetailData;
import cyvarex.akiraplc.com.smartschool.model.academic.AdminExamDetailModel;
import cyvarex.akiraplc.com.smartschool.model.academic.AttendeesClassTest;
import cyvarex.akiraplc.com.smartschool.model.academic.ClassTestData;
import cyvarex.akiraplc.com.smartschool.model.academic.ClassTestModel;
import cyvarex.akiraplc.com.smartschool.model.academic.CourseData;
import cyvarex.akiraplc.com.smartschool.model.academic.CourseModel;
import cyvarex.akiraplc.com.smartschool.model.academic.EditMarkModel;
import cyvarex.akiraplc.com.smartschool.model.academic.FacultyExamData;
import cyvarex.akiraplc.com.smartschool.model.academic.FacultyExamDataList;
import cyvarex.akiraplc.com.smartschool.model.academic.FacultyExamModel;
import cyvarex.akiraplc.com.smartschool.model.academic.MarkData;
import cyvarex.akiraplc.com.smartschool.model.academic.SubjectListData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermData;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * SelectStudentFragment {@link Fragment} subclass.
 */
public class SelectStudentFragment extends Fragment {

    /**
     * Bundle keys shared by the two-string newInstance and onCreate; the values they carry end up
     * in mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public FrameLayout notifications;
    private String mParam1;
    private String mParam2;

    private Spinner spExamList;
    private Spinner sp_course_list;
    private RecyclerView recyclerView;
    private GilroyTextviewThin tvError;

    /**
     * Only one of these four models is filled for a given screen. fetchExamDetails picks admin or
     * teacher from user_type, and exam or class test from param. The exam spinner listener and
     * showPopUp then read that same model back by spinner position.
     */
    private AdminClassTestModel adminClassTestModel;
    private ClassTestModel classTestModel;
    private AdminExamDetailModel adminExamModel;
    private FacultyExamModel examDetailModel;
    private ApiCalls apiCalls;
    /**
     * These are static, so every instance shares them. The three-argument newInstance overwrites
     * them, and a null argument there leaves the earlier value in place.
     */
    private static TermData termData1;
    private static SubjectListData subjectData1;
    private ProgressBar progressBar;
    private FloatingActionMenu mFAM;
    private RelativeLayout rlCourse;
    /**
     * Mode switch set by the three-argument newInstance. Throughout the class it is compared with
     * "exam" to choose exam behaviour over class-test behaviour; any other value means class
     * tests.
     */
    private static String param;
    /**
     * Id sent as exam_id on submit. showPopUp sets it from the exam's getExamId or the class
     * test's getClassTestId. While it is still null, both submit methods leave the key out of the
     * request.
     */
    private Integer examId;
    /**
     * Toggled by the Edit and Done menu items; row taps reach the mark popup only while it is
     * true.
     */
    private Boolean isEdit = false;
    /**
     * Both are assigned in onCreateOptionsMenu, and onOptionsItemSelected relies on them. Each
     * press hides the pressed item and shows the other one.
     */
    private MenuItem itemEdit, itemDone;
    /**
     * Set by the Course spinner adapter whenever it draws a row, so it holds the name of the most
     * recently drawn course row. It is sent as the name filter in exam requests and used as the
     * JSON key for each mark in editMark.
     */
    private String courseName = "";
    private CourseModel courseModel;
    /**
     * Maps student id to the changed mark and is filled by showPopUp. A second edit of the same
     * student replaces the earlier mark. The Done item copies every entry into markDataList.
     * Choosing a course or an exam clears the map; until then, entries from earlier edits are
     * included in later submits too.
     */
    HashMap<Integer, Double> hmap = new HashMap<Integer, Double>();
    /**
     * Highest allowed exam mark, taken from the most recently drawn Course row; showPopUp rejects
     * a larger entry for exams.
     */
    private Double maxMark;
    /**
     * Attendance status of the last class-test row saved in showPopUp. Every MarkData built for a
     * class-test submit carries this single value.
     */
    private String status = "";
    /**
     * Rebuilt from hmap on each Done press and read by both submit methods. Its order follows
     * HashMap iteration, not the order of rows on screen.
     */
    private List<MarkData> markDataList = new ArrayList<>();
    /**
     * State of the most recently drawn MyClass or MyExam row.
     */
    private String state = "";
    /**
     * Raw texts read from the popup when OK is pressed, then parsed as doubles for the range
     * check.
     */
    private String mark="";
    private String maxMarks="";

    public SelectStudentFragment() {
    }

    /**
     * Puts the two strings into the argument bundle but sets none of the static term, subject or
     * mode fields. A fragment made this way therefore runs with whatever values the last
     * three-argument call left.
     */
    public static SelectStudentFragment newInstance(String param1, String param2) {
        SelectStudentFragment fragment = new SelectStudentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Admins never get the Edit/Done menu, because only the teacher branches of
        // fetchExamDetails switch it on, and only when the fetched list is not empty.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
            setHasOptionsMenu(false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_student, container, false);

        // The cast requires the fragment to be hosted by HomeActivity. Its floating menu is hidden
        // while this screen is shown and hidden again in onDetach.
        mFAM = ((HomeActivity) getActivity()).findViewById(R.id.floating_menu);
        mFAM.setVisibility(View.GONE);

        // init must run before either fetch, because the fetch callbacks use progressBar, tvError
        // and both spinners.
        init(view);

        apiCalls = new ApiCalls();

        // Without internet access at this point, nothing is requested and no message is shown.
        if (Utils.hasInternetAccess(getActivity())) {
            // Exam mode shows the course row and waits for a course before loading exams.
            // Class-test mode hides the course row and loads at once with an empty name filter.
            if (param == "exam") {
                rlCourse.setVisibility(View.VISIBLE);
                if (Utils.hasInternetAccess(getActivity())) {
                    fetchCourses();
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            } else {
                rlCourse.setVisibility(View.GONE);
                if (Utils.hasInternetAccess(getActivity())) {
                    fetchExamDetails("", termData1, subjectData1);
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            }
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the items from edit_menu in the menu.
        menu.clear();
        inflater.inflate(R.menu.edit_menu, menu);
        itemEdit = menu.findItem(R.id.menu_edit);
        itemDone = menu.findItem(R.id.menu_done);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Done leaves edit mode and submits whatever hmap holds. In exam mode only a teacher
            // user_type submits, and each MarkData carries courseName and an empty status. In
            // class-test mode every entry carries the shared status field. For example, hmap
            // {12=45.0, 15=38.5} becomes two MarkData entries sent in one request.
            case R.id.menu_done:
                item.setVisible(false);
                itemEdit.setVisible(true);
                isEdit = false;
                if (param == "exam") {
                    if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
                        markDataList.clear();
                        for (Map.Entry<Integer, Double> entry : hmap.entrySet()) {
                            Integer key = entry.getKey();
                            Double markValue = entry.getValue();
                            markDataList.add(new MarkData(markValue, key, courseName, ""));
                        }
                        if (Utils.hasInternetAccess(getActivity())) {
                            editMark();
                        } else {
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    markDataList.clear();
                    for (Map.Entry<Integer, Double> entry : hmap.entrySet()) {
                        Integer key = entry.getKey();
                        Double markDouble = entry.getValue();
                        markDataList.add(new MarkData(markDouble, key, courseName, status));
                    }

                    if (Utils.hasInternetAccess(getActivity())) {
                        editClassTestMark();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false from both Done and Edit leaves the event unconsumed, although
                // the work has already been done here.
                return false;

            // Edit only flips the visible item and isEdit; nothing is sent until Done.
            case R.id.menu_edit:
                item.setVisible(false);
                itemDone.setVisible(true);
                isEdit = true;
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds {"params":{"exam_id":id,"attendees_list":[...]}}, where each attendee object is
     * {"student_id":12, courseName:45.0}. The course name is therefore the key that carries the
     * mark. The URL is based on Constants.BASE_URL, not the stored base_url used by the fetches.
     */
    private void editMark() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Constants.BASE_URL + "mobile/exam/submitMarks";
            JSONObject jobj = new JSONObject();
            JSONObject jobj1 = new JSONObject();
            JSONObject jbody = new JSONObject();
            if (examId != null) {
                jobj.put("exam_id", examId);
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < markDataList.size(); i++) {
                MarkData markData = markDataList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("student_id", markData.getStdId());
                jsonObject.put(markData.getCourse(), markData.getMark());
                jsonArray.put(jsonObject);
            }
            jobj.put("attendees_list", jsonArray);
            jbody.put("params", jobj);
            // A reply that parses into EditMarkModel is accepted with no further action. Only when
            // that parse throws is the body read as {"error":{"message":...}} and the message
            // shown in a dialog.
            apiCalls.postStringRequestApi(getActivity(), url, jbody, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {

                        EditMarkModel editMarkModel = new Gson().fromJson(response, EditMarkModel.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject error = jsonObject.getJSONObject("error");
                            String message = error.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only the session-expired message logs the user out. It
                                    // removes the stored is_logged flag and starts LoginActivity
                                    // with NEW_TASK and CLEAR_TASK, so the current task's
                                    // activities are discarded.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }

                    }
                }
                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // A failure while building the JSON hides the progress bar but shows no message.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();

        }
    }

    /**
     * Uses the same request shape as editMark, except each attendee is {"student_id", "status",
     * "theory"}. The mark sits under the fixed key "theory", and the status comes from the shared
     * status field.
     */
    private void editClassTestMark() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Constants.BASE_URL + "mobile/classtest/submitMarks ";
            JSONObject jobj = new JSONObject();
            JSONObject jobj1 = new JSONObject();
            JSONObject jbody = new JSONObject();
            if (examId != null) {
                jobj.put("exam_id", examId);
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < markDataList.size(); i++) {
                MarkData markData = markDataList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("student_id", markData.getStdId());
                jsonObject.put("status", markData.getStatus());

                jsonObject.put("theory", markData.getMark());
                jsonArray.put(jsonObject);

            }
            jobj.put("attendees_list", jsonArray);
            jbody.put("params", jobj);
            // The reply is always read as an error object. A body with no "error" object throws
            // inside the try and lands in the catch, which only prints the stack trace, so a
            // successful submit shows nothing to the user.
            apiCalls.postStringRequestApi(getActivity(), url, jbody, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject= new JSONObject(response);
                            JSONObject error = jsonObject.getJSONObject("error");
                            String message = error.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Same session-expired logout as in editMark.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        }catch (Exception e1){
                            e1.printStackTrace();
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

        }
    }


    /**
     * Posts the stored standard_id to the ExamsbyStandard endpoint under the stored base_url. A
     * missing id is sent as 0, and a value that is not a number throws inside the try, which shows
     * the generic error.
     */
    private void fetchCourses() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject jobj = new JSONObject();
            JSONObject jbody = new JSONObject();
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/ExamsbyStandard";
            jobj.put("standard_id", Utils.getDefaults("standard_id", getActivity()) != null ? Integer.parseInt(Utils.getDefaults("standard_id", getActivity())) : 0);
            jbody.put("params", jobj);
            apiCalls.postStringRequestApi(getActivity(), url, jbody, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // Setting the adapter makes the spinner report its first item as selected.
                    // That runs the course listener in init, which starts fetchExamDetails. An
                    // empty result hides both spinners and shows the empty text instead.
                    sp_course_list.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        courseModel = gson.fromJson(response, CourseModel.class);
                        if (courseModel != null && courseModel.getResult() != null) {
                            if (courseModel.getResult().size() > 0) {
                                sp_course_list.setAdapter(new Course(getActivity(), R.layout.spinner_item_class, courseModel.getResult()));
                                tvError.setVisibility(View.GONE);
                            } else {
                                sp_course_list.setVisibility(View.GONE);
                                spExamList.setVisibility(View.GONE);
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Reaching here means the body did not parse as CourseModel. The generic
                        // error is shown first, and the dialog appears only if the body holds an
                        // error message.
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject error = jsonObject.getJSONObject("error");
                            String message = error.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Same session-expired logout as in editMark.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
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
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views and wires both spinners. The spinners start INVISIBLE, so they keep their
     * layout space until a successful fetch makes them VISIBLE.
     */
    private void init(View view) {

        spExamList = view.findViewById(R.id.sp_exam_list);
        recyclerView = view.findViewById(R.id.rv_selected_student);
        tvError = view.findViewById(R.id.tv_empty);
        sp_course_list = view.findViewById(R.id.sp_course_list);
        rlCourse = view.findViewById(R.id.rl_spinner2);
        progressBar = view.findViewById(R.id.progress);

        sp_course_list.setVisibility(View.INVISIBLE);
        spExamList.setVisibility(View.INVISIBLE);

        // Whatever course position is picked, the request uses courseName, which the Course
        // adapter sets while drawing rows, rather than the item at position. The admin and teacher
        // branches do the same thing, and no request is made until the static term and subject are
        // both set.
        sp_course_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String firstItem = String.valueOf(spExamList.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hmap.clear();
                if (courseModel != null && courseModel.getResult() != null) {
                    if (courseModel.getResult().size() > 0) {
                        if (courseModel.getResult().get(position) != null) {
                            if (Utils.hasInternetAccess(getActivity())) {
                                if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                                    if (termData1 != null && subjectData1 != null) {
                                        if (Utils.hasInternetAccess(getActivity())) {
                                            fetchExamDetails(courseName, termData1, subjectData1);
                                        } else {
                                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    if (termData1 != null && subjectData1 != null) {
                                        if (Utils.hasInternetAccess(getActivity())) {
                                            fetchExamDetails(courseName, termData1, subjectData1);
                                        } else {
                                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                            }

                        }
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spExamList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured once when init runs, before fetchExamDetails has given the spinner an
            // adapter. It is compared with String.valueOf of the current selection on every
            // callback.
            String firstItem = String.valueOf(spExamList.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hmap.clear();
                // ignore the selection that was already there when the listener was attached
                if (!firstItem.equals(String.valueOf(spExamList.getSelectedItem())))
                {

                    // Admin exams are listed with AdminExamAdapter for the selected exam, and row
                    // taps do nothing even in edit mode.
                    if (param == "exam") {
                        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                            if (adminExamModel != null) {
                                if (adminExamModel.getResult().size() > 0) {
                                    if (adminExamModel.getResult().get(position) != null) {
                                        for (int i = 0; i < adminExamModel.getResult().get(position).getAttendeesMainExam().size(); i++) {

                                            List<FacultyExamDataList> datex = adminExamModel.getResult().get(position).getAttendeesMainExam();

                                        }
                                    }
                                    AdminExamAdapter examDetailAdapter = new AdminExamAdapter(getActivity(), adminExamModel.getResult().get(position).getAttendeesMainExam(), new RecyclerViewAdapterListener() {
                                        @Override
                                        public void onItemClick(View view, int position, Object data) {
                                            if (isEdit) {

                                            }
                                        }

                                        @Override
                                        public void emptyView(boolean empty) {

                                        }
                                    });
                                    recyclerView.setAdapter(examDetailAdapter);
                                } else {
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // Teacher exams are listed with ExamStudentAdapter. Its click listener
                            // captures the spinner position, so a popup edits a row of the exam
                            // chosen here.
                            if (examDetailModel != null) {
                                if (examDetailModel.getResult().size() > 0) {
                                    if (examDetailModel.getResult().get(position) != null) {
                                        for (int i = 0; i < examDetailModel.getResult().get(position).getAttendeesMainExam().size(); i++) {

                                            List<FacultyExamDataList> datex = examDetailModel.getResult().get(position).getAttendeesMainExam();

                                        }
                                    }
                                    ExamStudentAdapter examDetailAdapter = new ExamStudentAdapter(getActivity(), examDetailModel.getResult().get(position).getAttendeesMainExam(), new RecyclerViewAdapterListener() {

                                        @Override
                                        public void onItemClick(View view, int itemPosition, Object data) {
                                            if (isEdit) {
                                                // Editing needs state "validate". A status of "p"
                                                // then opens the popup with the course maxMark as
                                                // the limit, "a" shows the absent dialog, and a
                                                // null, empty or other status does nothing.
                                                if ("validate".equalsIgnoreCase(examDetailModel.getResult().get(position).getState())) {


                                                    if (examDetailModel.getResult().get(position).getAttendeesMainExam().get(itemPosition).getStatus() != null && !examDetailModel.getResult().get(position).getAttendeesMainExam().get(itemPosition).getStatus().equalsIgnoreCase("")) {
                                                        if (examDetailModel.getResult().get(position).getAttendeesMainExam().get(itemPosition).getStatus().equalsIgnoreCase("p")) {
                                                            showPopUp(examDetailModel.getResult().get(position).getAttendeesMainExam().get(itemPosition), null, itemPosition, position, maxMark);
                                                        } else if (examDetailModel.getResult().get(position).getAttendeesMainExam().get(itemPosition).getStatus().equalsIgnoreCase("a")) {
                                                            Utils.showDialog(getActivity(), "Student was Absent", new ConfirmationCallBck() {
                                                                @Override
                                                                public void OK() {

                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    Utils.showDialog(getActivity(), "Can't edit generated marks", new ConfirmationCallBck() {
                                                        @Override
                                                        public void OK() {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void emptyView(boolean empty) {

                                        }
                                    });
                                    examDetailAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(examDetailAdapter);
                                } else {
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                   else
                    {
                        // Admin class tests are listed with AdminClassTestAdapter, and row taps do
                        // nothing even in edit mode.
                        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                            if (adminClassTestModel != null && adminClassTestModel.getResult().size() > 0) {
                                if (adminClassTestModel.getResult().get(position) != null) {
                                    for (int i = 0; i < adminClassTestModel.getResult().get(position).getAttendeesClassTest().size(); i++) {

                                        List<AttendeesClassTest> datex = adminClassTestModel.getResult().get(position).getAttendeesClassTest();

                                    }
                                }
                                AdminClassTestAdapter classDetailAdapter = new AdminClassTestAdapter(getActivity(), adminClassTestModel.getResult().get(position).getAttendeesClassTest(), new RecyclerViewAdapterListener() {
                                    @Override
                                    public void onItemClick(View view, int position, Object data) {
                                        if (isEdit) {

                                        }
                                    }

                                    @Override
                                    public void emptyView(boolean empty) {

                                    }
                                });
                                recyclerView.setAdapter(classDetailAdapter);
                            }

                        } else {
                            // Follows the same flow as teacher exams, but the popup's limit is the
                            // class test's own getTotalMark rather than the course maxMark.
                            if (classTestModel != null && classTestModel.getResult().size() > 0) {
                                if (classTestModel.getResult().get(position) != null) {
                                    for (int i = 0; i < classTestModel.getResult().get(position).getAttendeesClassTest().size(); i++) {

                                        List<AttendeesClassTest> datex = classTestModel.getResult().get(position).getAttendeesClassTest();

                                    }
                                }
                                ClassTestAdapter classDetailAdapter = new ClassTestAdapter(getActivity(), classTestModel.getResult().get(position).getAttendeesClassTest(), new RecyclerViewAdapterListener() {
                                    @Override
                                    public void onItemClick(View view, int itemPosition, Object data) {
                                        if (isEdit) {

                                            if ("validate".equalsIgnoreCase(classTestModel.getResult().get(position).getState())) {
                                                if (classTestModel.getResult().get(position).getAttendeesClassTest().get(itemPosition).getStatus() != null && !classTestModel.getResult().get(position).getAttendeesClassTest().get(itemPosition).getStatus().equalsIgnoreCase("")) {
                                                    if (classTestModel.getResult().get(position).getAttendeesClassTest().get(itemPosition).getStatus().equalsIgnoreCase("p")) {
                                                        showPopUp(null, classTestModel.getResult().get(position).getAttendeesClassTest().get(itemPosition), itemPosition, position, classTestModel.getResult().get(position).getTotalMark());
                                                    } else if (classTestModel.getResult().get(position).getAttendeesClassTest().get(itemPosition).getStatus().equalsIgnoreCase("a")) {
                                                        Utils.showDialog(getActivity(), "Student was Absent", new ConfirmationCallBck() {
                                                            @Override
                                                            public void OK() {

                                                            }
                                                        });
                                                    }
                                                }
                                            } else {
                                                Utils.showDialog(getActivity(), "Can't edit generated marks", new ConfirmationCallBck() {
                                                    @Override
                                                    public void OK() {

                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void emptyView(boolean empty) {

                                    }
                                });
                                recyclerView.setAdapter(classDetailAdapter);
                            }


                        }

                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Opens a full-screen focusable popup over ll_main for one student. Exactly one of examData
     * and classData is expected to be non-null. position1 is the row in the attendee list and
     * position is the entry chosen in the exam spinner; both index into the model that this method
     * updates.
     */
    private void showPopUp(FacultyExamDataList examData, AttendeesClassTest classData, int position1, int position, Double maxMark) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_mark_popup, null);
        final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // content can dismiss the popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);

        GilroyEditTextMedium et_mark = layout.findViewById(R.id.et_mark);
        GilroyTextViewMedium tv_max_mark = layout.findViewById(R.id.tv_max_mark);
        GilroyTextViewMedium tv_error = layout.findViewById(R.id.tv_error);
        GilroyButtonSemiBold bt_ok = layout.findViewById(R.id.ok);

            // The field starts with the current mark and the limit label with maxMark. A null mark
            // leaves the field empty, and a null maxMark leaves the label empty.
            if (examData!=null)
            {
                if (examData.getMarkObtained()!= null) {
                    et_mark.setText(examData.getMarkObtained().toString());
                }
                if (maxMark != null) {
                    tv_max_mark.setText(maxMark.toString());
                }

            }
            else
            {
                if (classData.getPeriodicMark()!= null) {
                    et_mark.setText(classData.getPeriodicMark().toString());
                }
                if (maxMark != null) {
                    tv_max_mark.setText(maxMark.toString());
                }
            }

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input is rejected first. Otherwise the typed text and, when not empty, the
                // limit label are parsed and compared. With a limit of 50.0, an entry of 50 or 45.5
                // is accepted and 50.5 is rejected, because only a strictly greater mark fails.
                if (et_mark.getText().toString().trim().length()==0){
                    tv_error.setText("Enter valid mark");
                }
                else {

                    if (et_mark.getText().toString().trim().length()!=0) {
                        mark = et_mark.getText().toString();
                        maxMarks = tv_max_mark.getText().toString();
                    }

                    if (!maxMarks.trim().isEmpty() && Double.parseDouble(mark)>Double.parseDouble(maxMarks)){
                        tv_error.setText("Enter valid mark");
                    }
                    else {
                        tv_error.setText("");
                        // The set calls copy fields from examData back onto the row at position1.
                        // The callers pass that same row as examData, so only the mark changes in
                        // practice. examId and hmap then record the edit for the next Done.
                        if (examData!=null) {
                            examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).setStatus(examData.getStatus());
                            examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).setName(examData.getName());
                            examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).setGrade(examData.getGrade());
                            examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).setStudentId(examData.getStudentId());
                            examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).setAdmissionNumb(examData.getAdmissionNumb());
                            examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).setMarkObtained(Double.parseDouble(mark));
                            examId = examDetailModel.getResult().get(position).getExamId();
                            hmap.put(examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).getStudentId(), examDetailModel.getResult().get(position).getAttendeesMainExam().get(position1).getMarkObtained());

                            // A new adapter is built so the list shows the new mark. Its click
                            // listener reopens this popup in edit mode after repeating the state
                            // and status checks made by the spinner listener.
                            ExamStudentAdapter examDetailAdapter = new ExamStudentAdapter(getActivity(), examDetailModel.getResult().get(position).getAttendeesMainExam(), new RecyclerViewAdapterListener() {

                                @Override
                                public void onItemClick(View view, int itemPosition, Object data) {
                                    if (isEdit) {
                                        FacultyExamDataList row = examDetailModel.getResult().get(position).getAttendeesMainExam().get(itemPosition);
                                        if (!"validate".equalsIgnoreCase(examDetailModel.getResult().get(position).getState())) {
                                            Utils.showDialog(getActivity(), "Can't edit generated marks", new ConfirmationCallBck() {
                                                @Override
                                                public void OK() {

                                                }
                                            });
                                        } else if ("p".equalsIgnoreCase(row.getStatus())) {
                                            showPopUp(row, null, itemPosition, position, SelectStudentFragment.this.maxMark);
                                        } else if ("a".equalsIgnoreCase(row.getStatus())) {
                                            Utils.showDialog(getActivity(), "Student was Absent", new ConfirmationCallBck() {
                                                @Override
                                                public void OK() {

                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void emptyView(boolean empty) {

                                }
                            });
                            examDetailAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(examDetailAdapter);
                        } else {
                            // Applies the same update for class tests, storing the mark as the
                            // periodic mark. status also records this student's status as the
                            // shared value sent on submit.
                            classTestModel.getResult().get(position).getAttendeesClassTest().get(position1).setStatus(classData.getStatus());
                            classTestModel.getResult().get(position).getAttendeesClassTest().get(position1).setName(classData.getName());
                            classTestModel.getResult().get(position).getAttendeesClassTest().get(position1).setStudentId(classData.getStudentId());
                            classTestModel.getResult().get(position).getAttendeesClassTest().get(position1).setAdmissionNumb(classData.getAdmissionNumb());
                            classTestModel.getResult().get(position).getAttendeesClassTest().get(position1).setPeriodicMark(Double.parseDouble(mark));
                            examId = classTestModel.getResult().get(position).getClassTestId();
                            status = classData.getStatus();
                            hmap.put(classTestModel.getResult().get(position).getAttendeesClassTest().get(position1).getStudentId(), classTestModel.getResult().get(position).getAttendeesClassTest().get(position1).getPeriodicMark());
                            ClassTestAdapter classDetailAdapter = new ClassTestAdapter(getActivity(), classTestModel.getResult().get(position).getAttendeesClassTest(), new RecyclerViewAdapterListener() {

                                @Override
                                public void onItemClick(View view, int itemPosition, Object data) {
                                    if (isEdit) {
                                        AttendeesClassTest row = classTestModel.getResult().get(position).getAttendeesClassTest().get(itemPosition);
                                        if (!"validate".equalsIgnoreCase(classTestModel.getResult().get(position).getState())) {
                                            Utils.showDialog(getActivity(), "Can't edit generated marks", new ConfirmationCallBck() {
                                                @Override
                                                public void OK() {

                                                }
                                            });
                                        } else if ("p".equalsIgnoreCase(row.getStatus())) {
                                            showPopUp(null, row, itemPosition, position, classTestModel.getResult().get(position).getTotalMark());
                                        } else if ("a".equalsIgnoreCase(row.getStatus())) {
                                            Utils.showDialog(getActivity(), "Student was Absent", new ConfirmationCallBck() {
                                                @Override
                                                public void OK() {

                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void emptyView(boolean empty) {

                                }
                            });
                            classDetailAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(classDetailAdapter);
                        }
                        // The popup closes only after a valid mark; an invalid one keeps it open
                        // with the error text.
                        pw.dismiss();
                    }
                }
            }
        });
        // Cancel discards the typed text, and the model and hmap keep their previous values.
        GilroyButtonSemiBold bt_cancel = layout.findViewById(R.id.cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    private void markEntry(String s) {

    }

    /**
     * Reads the user, course, standard and division ids from the stored defaults, treating a
     * missing value or the text "null" as 0. It then builds one of four request bodies chosen by
     * param and user_type. These locals start at 0 and are only reassigned from parseInt, so their
     * null checks always pass and every id key is sent.
     */
    private void fetchExamDetails(String name, TermData
            termData, SubjectListData subjectListData) {
        progressBar.setVisibility(View.VISIBLE);

        Integer userId = 0, course_id = 0, standardId = 0, divisionId = 0;

        if (Utils.getDefaults("user_id", getActivity()) != null && !Utils.getDefaults("user_id", getActivity()).equalsIgnoreCase("null")) {
            userId = Integer.parseInt(Utils.getDefaults("user_id", getActivity()));
        }
        if (Utils.getDefaults("course_ids", getActivity()) != null && !Utils.getDefaults("course_ids", getActivity()).equalsIgnoreCase("null")) {
            course_id = Integer.parseInt(Utils.getDefaults("course_ids", getActivity()));
        }

        if (Utils.getDefaults("standard_id", getActivity()) != null && !Utils.getDefaults("standard_id", getActivity()).equalsIgnoreCase("null")) {
            standardId = Integer.parseInt(Utils.getDefaults("standard_id", getActivity()));
        }
        if (Utils.getDefaults("division_id", getActivity()) != null && !Utils.getDefaults("division_id", getActivity()).equalsIgnoreCase("null")) {
            divisionId = Integer.parseInt(Utils.getDefaults("division_id", getActivity()));
        }
        try {
            JSONObject jobj = new JSONObject();
            JSONObject jbody = new JSONObject();
            String url;
            // Exam endpoints use the stored base_url, while class-test endpoints use
            // Constants.BASE_URL. Teacher exam requests omit course_id. Admin class-test requests
            // send course_id and term_id but no subject or name. Teacher class-test requests send
            // subject_id but no course_id.
            if (param == "exam") {
                url = Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin") ? Utils.getDefaults("base_url", getActivity()) + "mobile/admin/getAdminExamAcademics" : Utils.getDefaults("base_url", getActivity()) + "mobile/employee/getExamDetails";
                if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                    if (userId != null) {
                        jobj.put("user_id", userId);

                    }

                    if (name != null) {
                        jobj.put("name", name);

                    }

                    // termData and subjectListData are dereferenced without a null check. A null
                    // argument therefore throws here and ends in the generic error branch at the
                    // bottom.
                    if (termData.getId() != null) {
                        jobj.put("term_id", termData.getId());

                    }

                    if (subjectListData.getSubjectId() != null) {
                        jobj.put("subject_id", subjectListData.getSubjectId());
                    }

                    if (course_id != null) {
                        jobj.put("course_id", course_id);
                    }

                    if (standardId != null) {
                        jobj.put("standard_id", standardId);
                    }
                    if (divisionId != null) {
                        jobj.put("division_id", divisionId);
                    }
                    jbody.put("params", jobj);
                } else {
                    if (userId != null) {
                        jobj.put("user_id", userId);

                    }

                    if (name != null) {
                        jobj.put("name", name);

                    }

                    if (termData.getId() != null) {
                        jobj.put("term_id", termData.getId());

                    }

                    if (subjectListData.getSubjectId() != null) {
                        jobj.put("subject_id", subjectListData.getSubjectId());
                    }

                    if (standardId != null) {
                        jobj.put("standard_id", standardId);
                    }
                    if (divisionId != null) {
                        jobj.put("division_id", divisionId);
                    }
                    jbody.put("params", jobj);
                }

            } else {
                url = Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin") ? Constants.BASE_URL + "mobile/admin/getAdminClassTestAcademics" : Constants.BASE_URL + "mobile/employee/getClassTest";
                if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                    if (userId != null) {
                        jobj.put("user_id", userId);

                    }
                    if (course_id != null) {
                        jobj.put("course_id", course_id);
                    }
                    if (standardId != null) {
                        jobj.put("standard_id", standardId);
                    }
                    if (divisionId != null) {
                        jobj.put("division_id", divisionId);
                    }

                    if (termData.getId() != null) {
                        jobj.put("term_id", termData.getId());

                    }
                    jbody.put("params", jobj);
                } else {
                    if (userId != null) {
                        jobj.put("user_id", userId);

                    }

                    if (termData.getId() != null) {
                        jobj.put("term_id", termData.getId());

                    }

                    if (subjectListData.getSubjectId() != null) {
                        jobj.put("subject_id", subjectListData.getSubjectId());
                    }

                    if (standardId != null) {
                        jobj.put("standard_id", standardId);
                    }
                    if (divisionId != null) {
                        jobj.put("division_id", divisionId);
                    }
                    jbody.put("params", jobj);
                }
            }

            apiCalls.postStringRequestApi(getActivity(), url, jbody, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    // The exam spinner becomes visible before parsing. Each mode parses into its
                    // own model and gives the spinner a matching adapter, whose first item is then
                    // reported to the listener in init. Only teacher results switch the Edit/Done
                    // menu on, and an empty teacher result switches it off.
                    spExamList.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        if (param == "exam") {
                            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                                adminExamModel = gson.fromJson(response, AdminExamDetailModel.class);
                                if (adminExamModel != null && adminExamModel.getResult() != null) {
                                    if (adminExamModel.getResult().size() > 0) {
                                        spExamList.setAdapter(new MyAdminExam(getActivity(), R.layout.spinner_item_class, adminExamModel.getResult()));
                                    } else {
                                        tvError.setVisibility(View.VISIBLE);

                                    }

                                }
                            } else {
                                examDetailModel = gson.fromJson(response, FacultyExamModel.class);
                                if (examDetailModel != null && examDetailModel.getResult() != null) {
                                    if (examDetailModel.getResult().size() > 0) {
                                        setHasOptionsMenu(true);
                                        spExamList.setAdapter(new MyExam(getActivity(), R.layout.spinner_item_class, examDetailModel.getResult()));
                                    } else {
                                        setHasOptionsMenu(false);
                                        tvError.setVisibility(View.VISIBLE);

                                    }

                                }
                            }

                        } else {
                            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                                adminClassTestModel = gson.fromJson(response, AdminClassTestModel.class);
                                if (adminClassTestModel != null && adminClassTestModel.getResult() != null) {
                                    if (adminClassTestModel.getResult().size() > 0) {
                                        spExamList.setAdapter(new MyAdminClass(getActivity(), R.layout.spinner_item_class, adminClassTestModel.getResult()));
                                    } else {
                                        tvError.setVisibility(View.VISIBLE);

                                    }
                                }
                            } else {
                                classTestModel = gson.fromJson(response, ClassTestModel.class);
                                if (classTestModel != null && classTestModel.getResult() != null) {
                                    if (classTestModel.getResult().size() > 0) {
                                        setHasOptionsMenu(true);
                                        spExamList.setAdapter(new MyClass(getActivity(), R.layout.spinner_item_class, classTestModel.getResult()));
                                    } else {
                                        setHasOptionsMenu(false);
                                        tvError.setVisibility(View.VISIBLE);

                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Parsing failed, so the generic error is shown and the body is tried as
                        // an error object. The session-expired message logs the user out as in
                        // editMark.
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject error = jsonObject.getJSONObject("error");
                            String message = error.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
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
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);

        }
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the activity's floating menu again when leaving this screen.
        mFAM = ((HomeActivity) getActivity()).findViewById(R.id.floating_menu);
        mFAM.setVisibility(View.GONE);
    }

    /**
     * Stores term, subject and mode in static fields instead of the argument bundle, which stays
     * empty. A null term or subject keeps the value from an earlier call, while param is always
     * replaced, even with null.
     */
    public static SelectStudentFragment newInstance(TermData termData1, SubjectListData subjectData1, String param) {
        SelectStudentFragment fragment = new SelectStudentFragment();
        Bundle args = new Bundle();
        if (termData1 != null) {
            SelectStudentFragment.termData1 = termData1;
        }
        if (subjectData1 != null) {
            SelectStudentFragment.subjectData1 = subjectData1;
        }
        SelectStudentFragment.param = param;

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Spinner adapter for teacher class tests. Every row drawn, in the closed spinner or the
     * drop-down, inflates a fresh view instead of reusing convertView. As a side effect, it copies
     * that row's state into the fragment's state field.
     */
    public class MyClass extends ArrayAdapter<ClassTestData> {
        private List<ClassTestData> classdata = new ArrayList<ClassTestData>();
        private Context context;

        public MyClass(Context context, int resource, List<ClassTestData> objects) {

            super(context, resource, objects);

            this.classdata = objects;

            this.context = context;

        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin label = row.findViewById(R.id.tv_title);
            if (classdata.size() > 0) {
                if (classdata.get(position) != null && classdata.get(position).getName() != null) {
                    label.setText(classdata.get(position).getName());
                    // state therefore follows whichever row was drawn last, whether in the closed
                    // spinner or in the open drop-down list.
                    state=classdata.get(position).getState();
                }

            }
            return row;

        }

    }

    /**
     * Spinner adapter for teacher exams. It is built the same way as MyClass and also copies the
     * drawn row's state into state.
     */
    public class MyExam extends ArrayAdapter<FacultyExamData> {
        private List<FacultyExamData> examData = new ArrayList<FacultyExamData>();
        private Context context;

        public MyExam(Context context, int resource, List<FacultyExamData> objects) {

            super(context, resource, objects);

            this.examData = objects;

            this.context = context;

        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {


            View row = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin label = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            if (examData.size() > 0) {
                if (examData.get(position) != null && examData.get(position).getName() != null) {
                    label.setText(examData.get(position).getName());
                    state=examData.get(position).getState();
                }

            }
            return row;

        }

    }

    /**
     * Spinner adapter for admin exams. It only sets the label and changes no fragment field.
     */
    public class MyAdminExam extends ArrayAdapter<AdminExamDetailData> {
        private List<AdminExamDetailData> examData = new ArrayList<AdminExamDetailData>();
        private Context context;

        public MyAdminExam(Context context, int resource, List<AdminExamDetailData> objects) {

            super(context, resource, objects);

            this.examData = objects;

            this.context = context;

        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {


            View row = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin label = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            if (examData.size() > 0) {
                if (examData.get(position) != null && examData.get(position).getName() != null) {
                    label.setText(examData.get(position).getName());
                }

            }
            return row;

        }

    }

    /**
     * Spinner adapter for admin class tests. It only sets the label from the row name.
     */
    public class MyAdminClass extends ArrayAdapter<AdminClassTestData> {
        private List<AdminClassTestData> classdata = new ArrayList<AdminClassTestData>();
        private Context context;

        public MyAdminClass(Context context, int resource, List<AdminClassTestData> objects) {

            super(context, resource, objects);

            this.classdata = objects;

            this.context = context;

        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin label = row.findViewById(R.id.tv_title);
            if (classdata.size() > 0) {
                if (classdata.get(position) != null && classdata.get(position).getName() != null) {
                    label.setText(classdata.get(position).getName());

                }

            }
            return row;

        }

    }

    /**
     * Spinner adapter for courses. The label shows getNameLabel, though the null check is on
     * getName. Drawing a row also sets courseName and maxMark in the fragment, which the course
     * listener, the Done submit and the exam popup read.
     */
    public class Course extends ArrayAdapter<CourseData> {
        private List<CourseData> courseDataList = new ArrayList<CourseData>();
        private Context context;

        public Course(Context context, int resource, List<CourseData> objects) {

            super(context, resource, objects);

            this.courseDataList = objects;

            this.context = context;

        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {


            View row = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin label = row.findViewById(R.id.tv_title);
            if (courseDataList.size() > 0) {
                if (courseDataList.get(position) != null && courseDataList.get(position).getName() != null) {
                    label.setText(courseDataList.get(position).getNameLabel());
                    // Like state in MyClass, both fields follow the last row drawn, whether in the
                    // closed spinner or in the drop-down list.
                    courseName = courseDataList.get(position).getName();
                    maxMark=courseDataList.get(position).getMaxMark();
                }

            }
            return row;

        }

    }
}
