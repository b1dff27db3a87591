/*
 * Builds the home dashboard as a grid of widget cards whose set and contents depend on the stored
 * user type. When the view is created, initializeViews looks up every card, hides them all, then
 * shows a default set for students or teachers. Each onResume posts a request to the student or
 * teacher dashboard endpoint. The success callback parses the JSON with Gson and uses per-module
 * "1" flags to show or hide each card and its matching menu item in HomeActivity. Card taps go
 * back through HomeActivity.showFragment, chosen by user type, so the host must be a HomeActivity
 * that also implements OnFragmentInteractionListener.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.TrackingActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.dashboard.studentDashboard.NewStdntDashboardModel;
import cyvarex.akiraplc.com.smartschool.model.dashboard.teacherDashboard.TeacherDashboardModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The fragment is its own click listener. Every card header shares the single onClick method,
 * which tells the cards apart by comparing view references.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Wraps all cards. It starts hidden in initializeViews and is shown only once a dashboard
     * response reaches the success callback.
     */
    LinearLayout container;
    /**
     * Looked up in the host activity's layout rather than in this fragment's view. It is shown
     * only for teachers.
     */
    FloatingActionMenu mFAM;
    LinearLayout llAssignment, llDue, llAcademic, llHomeWork, llELerning, llPendingTimeLineCount;
    TextView tvAssignmentCompletedCount, tvToDoName, tvTimeLinePendingCount;
    RelativeLayout rlTimelIne;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached to a listener host.
     */
    private OnFragmentInteractionListener mListener;
    private LinearLayout llPayment, llTimeLine, llAttendance;
    private LinearLayout llResult, llGrade, llAcademicYear, llAttendanceValue, llCompletedAssignment;
    private LinearLayout llTracking, llLessonPlanner;
    private RelativeLayout rlPayment, rlAcademic, rlAttendance, rlAssignment, rlTodo, rlElearning, rlTracking;
    /**
     * Created fresh in every onResume. The fetch methods call it without a null check, so they
     * must not run before the first onResume.
     */
    private ApiCalls apiCalls;
    private GilroyTextViewBold tvAttendance, tvLastMark, tvPercentage, tvAcademicYear, tvAssignmentCount, tvDueAmount;
    private ProgressBar progressBar;

    public DashboardFragment() {
    }

    /**
     * Stores param1 and param2 in the argument bundle under the ARG_PARAM keys before returning
     * the new fragment.
     */
    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before any fetch, because both fetch methods immediately touch progressBar and
        // container, which are assigned here.
        initializeViews(view);
        return view;
    }

    /**
     * Forwards the uri to the host only while attached. After onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws at once, so the host
        // type is enforced at attach time rather than at first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops onButtonPressed from calling into an activity that is no
        // longer attached.
        mListener = null;
    }

    @Override
    public void onResume() {
        // Reloads the dashboard on every resume, so returning from another screen refreshes the
        // card values.
        super.onResume();
        // A new ApiCalls instance is assigned before any request is built, which satisfies the
        // fetch methods' need for a non-null apiCalls.
        apiCalls = new ApiCalls();
        if (Utils.hasInternetAccess(getActivity())) {
            // The comparison ignores case, so "Student" also matches. Every other value, including
            // teacher and admin, falls to the teacher endpoint with the stored user_id.
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                // Uses the student id saved under std_id as the default child whose dashboard is
                // loaded.
                fetchStudentDashboardInfo(Utils.getDefaults("std_id", getActivity()));

                ((HomeActivity) getActivity()).setStudentDashboard(new HomeActivity.CallDashboardData() {
                    @Override
                    public void callDashboard(String studentId) {
                        fetchStudentDashboardInfo(studentId);
                    }
                });
            } else {
                fetchTeacherDashboardInfo(Utils.getDefaults("user_id", getActivity()));
            }
        } else {
            // With no connection nothing is requested. The container stays hidden on a first load,
            // and cards keep the visibility set by initializeViews.
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
        if (Utils.hasInternetAccess(getActivity())) {
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                fetchStudentDashboardInfo(Utils.getDefaults("std_id", getActivity()));
            } else {
                fetchTeacherDashboardInfo(Utils.getDefaults("user_id", getActivity()));
            }
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
        ((HomeActivity) getActivity()).checkFragments();
    }

    /**
     * Binds every card view, registers the click targets, and applies role-based default
     * visibility. Server module flags later refine this in the fetch callbacks.
     */
    private void initializeViews(View v) {
        container = (LinearLayout) v.findViewById(R.id.container);
        // Hidden until data arrives, so the user never sees cards filled with layout placeholder
        // values.
        container.setVisibility(View.GONE);
        //payment widget
        llPayment = (LinearLayout) v.findViewById(R.id.ll_payments);
        rlPayment = (RelativeLayout) v.findViewById(R.id.rl_payment);
        llDue = v.findViewById(R.id.ll_due);
        tvDueAmount = v.findViewById(R.id.due_amount);
        //payment widget end

        //Timeline widget
        llTimeLine = (LinearLayout) v.findViewById(R.id.ll_timeline);
        rlTimelIne = (RelativeLayout) v.findViewById(R.id.rl_timeline);
        llPendingTimeLineCount = v.findViewById(R.id.ll_pending_timeline_count);
        tvTimeLinePendingCount = v.findViewById(R.id.tv_time_line_pending_count);
        //Timeline widget end

        //Academic widget
        llAcademic = (LinearLayout) v.findViewById(R.id.ll_academic);
        rlAcademic = (RelativeLayout) v.findViewById(R.id.rl_academic);
        tvLastMark = (GilroyTextViewBold) v.findViewById(R.id.tv_lastmark);
        llResult = (LinearLayout) v.findViewById(R.id.ll_exam_result);
        llGrade = (LinearLayout) v.findViewById(R.id.ll_grade);
        tvPercentage = (GilroyTextViewBold) v.findViewById(R.id.tv_percentage);
        llAcademicYear = (LinearLayout) v.findViewById(R.id.ll_accd_year);
        tvAcademicYear = (GilroyTextViewBold) v.findViewById(R.id.tv_acc_year);
        //Academic widget end

        //Attendance widget
        llAttendance = (LinearLayout) v.findViewById(R.id.ll_attendance);
        rlAttendance = (RelativeLayout) v.findViewById(R.id.rl_attendance);
        llAttendanceValue = (LinearLayout) v.findViewById(R.id.ll_attendance_value);
        tvAttendance = (GilroyTextViewBold) v.findViewById(R.id.tv_attendance);
        //Attendance widget end

        //Assignment widget
        llAssignment = (LinearLayout) v.findViewById(R.id.ll_assignment);
        rlAssignment = (RelativeLayout) v.findViewById(R.id.rl_assignment);
        llCompletedAssignment = (LinearLayout) v.findViewById(R.id.ll_completed_assignment);
        tvAssignmentCompletedCount = (TextView) v.findViewById(R.id.tv_completed_assignment_no);
        tvAssignmentCount = (GilroyTextViewBold) v.findViewById(R.id.tv_assignment_no);
        //Assignment widget end

        //Homework widget
        llHomeWork = (LinearLayout) v.findViewById(R.id.ll_home_work);
        rlTodo = (RelativeLayout) v.findViewById(R.id.rl_todo);
        tvToDoName = (TextView) v.findViewById(R.id.tv_todo_name);
        //Homework widget end

        //Elearning widget
        llELerning = (LinearLayout) v.findViewById(R.id.ll_e_lerning);
        rlElearning = (RelativeLayout) v.findViewById(R.id.rl_elearning);
        //Elearning widget end

        //Tracking widget
        llTracking = (LinearLayout) v.findViewById(R.id.ll_tracking);
        rlTracking = (RelativeLayout) v.findViewById(R.id.rl_tracking);
        //Tracking widget end

        //Lesson planner widget
        llLessonPlanner = (LinearLayout) v.findViewById(R.id.ll_planner);
        //Lesson planner widget end

        progressBar = v.findViewById(R.id.progress);
        // getActivity must be non-null here. The menu is closed with animation each time the view
        // is rebuilt, so it never reappears already expanded.
        mFAM = (FloatingActionMenu) getActivity().findViewById(R.id.floating_menu);
        mFAM.close(true);


        // Only the RelativeLayout headers receive clicks. The timeline and lesson planner cards
        // have no listener here, so tapping them does nothing in this fragment.
        rlPayment.setOnClickListener(this);
        rlAcademic.setOnClickListener(this);
        rlAttendance.setOnClickListener(this);
        rlAssignment.setOnClickListener(this);
        rlElearning.setOnClickListener(this);
        rlTracking.setOnClickListener(this);
        rlTodo.setOnClickListener(this);
        // Everything is reset to GONE first, so the role branches below are the only source of
        // visibility. For a user type that is neither student nor teacher, every card stays hidden
        // and mFAM keeps its previous visibility.
        llPayment.setVisibility(View.GONE);
        llTimeLine.setVisibility(View.GONE);
        llAcademic.setVisibility(View.GONE);
        llAttendance.setVisibility(View.GONE);
        llAssignment.setVisibility(View.GONE);
        llHomeWork.setVisibility(View.GONE);
        llELerning.setVisibility(View.GONE);
        llTracking.setVisibility(View.GONE);
        llLessonPlanner.setVisibility(View.GONE);
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
            // Students get payments, timeline, academic, attendance, assignment, homework and
            // e-learning cards, and no floating menu.
            mFAM.setVisibility(View.GONE);
            llPayment.setVisibility(View.VISIBLE);
            llTimeLine.setVisibility(View.VISIBLE);
            llAcademic.setVisibility(View.VISIBLE);
            llAttendance.setVisibility(View.VISIBLE);
            llAssignment.setVisibility(View.VISIBLE);
            llHomeWork.setVisibility(View.VISIBLE);
            llELerning.setVisibility(View.VISIBLE);
            llLessonPlanner.setVisibility(View.GONE);
            // The tracking card depends on a stored flag. Null leaves it hidden from the reset
            // above, true shows it, and false hides it.
            Boolean trackingStatus = Utils.getBoolean("bus_status", getActivity());
            if (trackingStatus != null) {
                if (trackingStatus) {
                    llTracking.setVisibility(View.VISIBLE);
                } else {
                    llTracking.setVisibility(View.GONE);
                }
            }
        } else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
            // Teachers get the floating menu and the lesson planner card, while payments and
            // tracking stay hidden.
            mFAM.setVisibility(View.VISIBLE);
            llPayment.setVisibility(View.GONE);
            llTimeLine.setVisibility(View.VISIBLE);
            llAcademic.setVisibility(View.VISIBLE);
            llAttendance.setVisibility(View.VISIBLE);
            llAssignment.setVisibility(View.VISIBLE);
            llHomeWork.setVisibility(View.VISIBLE);
            llELerning.setVisibility(View.VISIBLE);
            llTracking.setVisibility(View.GONE);
            llLessonPlanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rlPayment) {
            // Payments open only for students. The card is also hidden for other roles in
            // initializeViews.
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.PAYMENTS);
            }
        } else if (view == rlAcademic) {
            // Students see their own academic screen, while teachers and admins share
            // TEACHERS_ACADEMIC.
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.ACADEMIC);
            } else if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher") ||
                    Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.TEACHERS_ACADEMIC);
            }
        } else if (view == rlAssignment) {
            // These are separate ifs rather than an else-if chain. Because a single user_type
            // string can equal at most one of these values, at most one showFragment call runs.
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.ASSIGNMENT);
            }
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.TEACHER_ASSIGNMENT);
            }
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.TEACHER_ASSIGNMENT);
            }
        } else if (view == rlTracking) {
            // Admins launch TrackingActivity as a separate activity. Every other user type,
            // teachers included, gets the STUDENT_TRACKING fragment inside HomeActivity.
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                startActivity(new Intent(getActivity(), TrackingActivity.class));
            } else {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.STUDENT_TRACKING);
            }
        } else if (view == rlElearning) {
            ((HomeActivity) getActivity()).showFragment(FragmentEnum.ELEARNING);
        } else if (view == rlAttendance) {
            // Students open their attendance record, teachers open MYCLASS, and any other role
            // gets no action.
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.ATTENDANCE);
            }
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.MYCLASS);
            }
        } else if (view == rlTodo) {
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.TODO);
            }
            if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
                ((HomeActivity) getActivity()).showFragment(FragmentEnum.TEACHER_TODO);
            }
        }
    }

    /**
     * Public so HomeActivity's callback can reload for another student. It shows the progress bar,
     * builds a JSON body from stored defaults and the given id, and posts it. The callbacks then
     * drive card visibility and values.
     */
    public void fetchStudentDashboardInfo(String studentId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = "";
            // The endpoint path is appended to the stored base_url. Changing base_url therefore
            // redirects both dashboard calls.
            url = Utils.getDefaults("base_url", getActivity()) + "api_v2/get_student_dashboard";
            String sessionId = Utils.getDefaults("session_id", getActivity());
            // Standard and division ids are stored per student by appending the id to the key. For
            // example, studentId "42" reads "login_std_id42" and "login_div_id42".
            String standardId=Utils.getDefaults("login_std_id"+studentId,getActivity());
            String divId=Utils.getDefaults("login_div_id"+studentId,getActivity());

            String acdYr = Utils.getDefaults("accdmic_yr", getActivity());
            // JSONObject.put can throw JSONException. The outer catch handles that by only hiding
            // the progress bar.
            JSONObject params = new JSONObject();
            params.put("session_id", sessionId);
            params.put("student_id", studentId);
            params.put("standard_id", standardId);
            params.put("division_id", divId);
            params.put("academic_year", acdYr);
            Log.e("URL", url);
            // The callback closes over this fragment's views, so it updates whichever view
            // hierarchy is current when it fires.
            apiCalls.postStringRequestApi(getActivity(), url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    // The container is shown before parsing starts. This is why the catch below
                    // must hide it again if parsing or an update throws.
                    progressBar.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    try {
                        Log.e("Result", "" + result);
                        Gson gson = new Gson();
                        // A null model or a missing result skips every update below. The container
                        // still stays visible, with the cards as initializeViews left them.
                        NewStdntDashboardModel stdntDashboardModel = gson.fromJson(result, NewStdntDashboardModel.class);
                        if (stdntDashboardModel != null && stdntDashboardModel.getResult() != null) {
                            // The timeline compose permission is saved before any module check, so
                            // it is stored even if a later flag lookup throws.
                            Utils.setDefaults("std_post_permission", stdntDashboardModel.getResult().getModules().getSt_timeline_compose(), getActivity());

                            // Module flags are strings. Only "1", ignoring case, enables a module,
                            // and any other value disables it. A null flag throws inside
                            // equalsIgnoreCase and lands in the catch, which hides the container.
                            if (stdntDashboardModel.getResult().getModules().getSt_payment().equalsIgnoreCase("1")) {
                                // Each enabled module shows both the card and the matching
                                // navigation menu item on HomeActivity.menu. That menu must
                                // already exist when the response arrives.
                                llPayment.setVisibility(View.VISIBLE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.payments).setVisible(true);
                                //For due amount
                                if (stdntDashboardModel.getResult().getFeesToBePaid() != null) {
                                    llDue.setVisibility(View.VISIBLE);
                                    // The fee is turned into text with String.valueOf and shown
                                    // after a currency sign and a space.
                                    String dueAmount = String.valueOf(stdntDashboardModel.getResult().getFeesToBePaid());
                                    tvDueAmount.setText("\u20B9 " + dueAmount);
                                } else {
                                    llDue.setVisibility(View.VISIBLE);
                                }
                                //End
                            } else {
                                llPayment.setVisibility(View.GONE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.payments).setVisible(false);
                            }

                            if (stdntDashboardModel.getResult().getModules().getSt_timeline().equalsIgnoreCase("1")) {
                                llTimeLine.setVisibility(View.GONE);
                                llPendingTimeLineCount.setVisibility(View.GONE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.timeline).setVisible(true);
                            } else {
                                llTimeLine.setVisibility(View.GONE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.timeline).setVisible(false);
                            }
                            // A null mark hides only the result row, leaving the rest of the
                            // academic card unchanged.
                            if (stdntDashboardModel.getResult().getLastExamMark() != null) {
                                llResult.setVisibility(View.VISIBLE);
                                String marks = String.valueOf(stdntDashboardModel.getResult().getLastExamMark());
                                tvLastMark.setText(marks);
                            } else {
                                llResult.setVisibility(View.GONE);
                            }
                            if (stdntDashboardModel.getResult().getLastExamPercentage() != null) {
                                llGrade.setVisibility(View.VISIBLE);
                                // The percentage is shown with no space before the sign. For
                                // example, 78.5 displays as "78.5%".
                                tvPercentage.setText(stdntDashboardModel.getResult().getLastExamPercentage() + "%");
                            } else {
                                llGrade.setVisibility(View.GONE);
                            }

                            // The academic year shown comes from stored defaults, not from the
                            // response. It is the same value sent as academic_year in the request.
                            String acdmcYr = Utils.getDefaults("accdmic_yr", getActivity());
                            if (acdmcYr != null) {
                                llAcademic.setVisibility(View.VISIBLE);
                                tvAcademicYear.setText(acdmcYr);
                            } else {
                                llAcademic.setVisibility(View.GONE);
                                tvAcademicYear.setText("");
                            }


                            if (stdntDashboardModel.getResult().getModules().getSt_attendance().equalsIgnoreCase("1")) {
                                llAttendance.setVisibility(View.VISIBLE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.attendance).setVisible(true);
                                //For Attendance
                                if (stdntDashboardModel.getResult().getAttendance() != null) {
                                    // Attendance is shown with a space before the sign. For
                                    // example, 92 displays as "92 %".
                                    llAttendanceValue.setVisibility(View.VISIBLE);
                                    String attendance = String.valueOf(stdntDashboardModel.getResult().getAttendance());
                                    tvAttendance.setText(attendance + " %");
                                } else {
                                    llAttendanceValue.setVisibility(View.GONE);
                                }
                                //end
                            } else {
                                llAttendance.setVisibility(View.GONE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.attendance).setVisible(false);
                            }
                            if (stdntDashboardModel.getResult().getModules().getSt_assignment().equalsIgnoreCase("1")) {
                                llAssignment.setVisibility(View.VISIBLE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.assignment).setVisible(true);
                                //For assignment counts
                                if (stdntDashboardModel.getResult().getCompletedAssignment() != null) {
                                    // A missing completed count shows "0" rather than leaving
                                    // stale or placeholder text.
                                    tvAssignmentCompletedCount.setText(stdntDashboardModel.getResult().getCompletedAssignment().toString());
                                } else {
                                    tvAssignmentCompletedCount.setText("0");
                                }
                                if (stdntDashboardModel.getResult().getTotalAssignment() != null) {
                                    // The total uses the same rule, so a response without counts
                                    // shows "0" for both.
                                    tvAssignmentCount.setText(stdntDashboardModel.getResult().getTotalAssignment().toString());
                                } else {
                                    tvAssignmentCount.setText("0");
                                }
                                //end
                            } else {
                                llAssignment.setVisibility(View.GONE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.assignment).setVisible(false);
                            }
                            if (stdntDashboardModel.getResult().getModules().getSt_todo().equalsIgnoreCase("1")) {
                                llHomeWork.setVisibility(View.VISIBLE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.todo).setVisible(true);
                            } else {
                                llHomeWork.setVisibility(View.GONE);
                                ((HomeActivity) getActivity()).menu.findItem(R.id.todo).setVisible(false);
                            }
                            if (stdntDashboardModel.getResult().getModules().getSt_elearning().equalsIgnoreCase("1")) {
                                llELerning.setVisibility(View.VISIBLE);
                            } else {
                                llELerning.setVisibility(View.GONE);
                            }

                            // The server flag overrides the bus_status choice made in
                            // initializeViews once a response is parsed.
                            if (stdntDashboardModel.getResult().getModules().getSt_tracking().equalsIgnoreCase("1")) {
                                llTracking.setVisibility(View.VISIBLE);
                            } else {
                                llTracking.setVisibility(View.GONE);
                            }


                        }
                    } catch (Exception e) {
                        // Any exception hides the whole dashboard. Cards and menu items changed
                        // before the throw keep their new state behind the hidden container.
                        container.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On a network error, only the spinner is hidden. The container keeps its
                    // current visibility, which is hidden on a first load.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Reached when building the request fails, for example a JSONException from put, so
            // the spinner does not keep spinning.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used for every non-student user type, including admin. It sends only teacher_id and
     * academic_year, with no session id.
     */
    private void fetchTeacherDashboardInfo(String teacherId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = "";
            url = Utils.getDefaults("base_url", getActivity()) + "api_v2/get_teacher_dashboard";
            String acdYr = Utils.getDefaults("accdmic_yr", getActivity());
            JSONObject params = new JSONObject();
            params.put("teacher_id", teacherId);
            params.put("academic_year", acdYr);
            Log.e("Teacher URL", url);
            Log.e("Teacher Param", params.toString());
            apiCalls.postStringRequestApi(getActivity(), url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    // Logged before the null checks. Gson then parses the same string into
                    // TeacherDashboardModel.
                    Log.e("Result", result);
                    progressBar.setVisibility(View.GONE);
                    // As in the student path, the container is shown before parsing, and the catch
                    // hides it again on failure.
                    container.setVisibility(View.VISIBLE);
                    try {
                        Gson gson = new Gson();
                        TeacherDashboardModel teacherDashboardModel = gson.fromJson(result, TeacherDashboardModel.class);
                        if (teacherDashboardModel != null && teacherDashboardModel.getResult() != null) {
                            // Admin responses are parsed but change no card. Only a user_type
                            // equal to "teacher" reaches the updates below.
                            if (!Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("admin")) {
                                if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("teacher")) {
                                    if (teacherDashboardModel.getResult().getModules().getFc_timeline().equalsIgnoreCase("1")) {
                                        llTimeLine.setVisibility(View.GONE);
                                        llPendingTimeLineCount.setVisibility(View.GONE);
                                        ((HomeActivity) getActivity()).menu.findItem(R.id.timeline).setVisible(true);
                                    } else {
                                        llTimeLine.setVisibility(View.GONE);
                                        ((HomeActivity) getActivity()).menu.findItem(R.id.timeline).setVisible(false);
                                    }
                                    // The teacher response carries no exam data, so the result and
                                    // grade rows are always hidden for teachers.
                                    llResult.setVisibility(View.GONE);
                                    llGrade.setVisibility(View.GONE);
                                    // Read from stored defaults, just like the value sent in the
                                    // request body.
                                    String acdYr = Utils.getDefaults("accdmic_yr", getActivity());
                                    if (acdYr != null) {
                                        llAcademic.setVisibility(View.VISIBLE);
                                        tvAcademicYear.setText(acdYr);
                                    } else {
                                        llAcademic.setVisibility(View.GONE);
                                        tvAcademicYear.setText("");
                                    }
                                    if (teacherDashboardModel.getResult().getModules().getFc_attendance().equalsIgnoreCase("1")) {
                                        llAttendance.setVisibility(View.VISIBLE);
                                        // The attendance card is shown without its value row. For
                                        // teachers, tapping it opens MYCLASS.
                                        llAttendanceValue.setVisibility(View.GONE);
                                    } else {
                                        llAttendance.setVisibility(View.GONE);
                                    }
                                    if (teacherDashboardModel.getResult().getModules().getFc_assignment().equalsIgnoreCase("1")) {
                                        llAssignment.setVisibility(View.VISIBLE);
                                        ((HomeActivity) getActivity()).menu.findItem(R.id.assignment).setVisible(true);
                                        // The completed-assignment row is hidden for teachers.
                                        // Only the total is shown, defaulting to "0" when it is
                                        // missing.
                                        llCompletedAssignment.setVisibility(View.GONE);
                                        if (teacherDashboardModel.getResult().getTotalAssignments() != null) {
                                            tvAssignmentCount.setText(teacherDashboardModel.getResult().getTotalAssignments().toString());
                                        } else {
                                            tvAssignmentCount.setText("0");
                                        }
                                    } else {
                                        llAssignment.setVisibility(View.GONE);
                                        ((HomeActivity) getActivity()).menu.findItem(R.id.assignment).setVisible(false);
                                    }
                                    if (teacherDashboardModel.getResult().getModules().getFc_todo().equalsIgnoreCase("1")) {
                                        llHomeWork.setVisibility(View.VISIBLE);
                                        ((HomeActivity) getActivity()).menu.findItem(R.id.todo).setVisible(true);
                                    } else {
                                        llHomeWork.setVisibility(View.GONE);
                                        ((HomeActivity) getActivity()).menu.findItem(R.id.todo).setVisible(false);
                                    }
                                    // The e-learning card has no menu item, so only its visibility
                                    // changes.
                                    if (teacherDashboardModel.getResult().getModules().getFc_elearning().equalsIgnoreCase("1")) {
                                        llELerning.setVisibility(View.VISIBLE);
                                    } else {
                                        llELerning.setVisibility(View.GONE);
                                    }
                                    if (teacherDashboardModel.getResult().getModules().getFc_lesson().equalsIgnoreCase("1")) {
                                        llLessonPlanner.setVisibility(View.GONE);
                                    } else {
                                        llLessonPlanner.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // This mirrors the student path: the spinner and the whole container are
                        // hidden, and the exception is logged.
                        progressBar.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        Log.e("Exception", "" + e);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // Only the spinner is hidden. Cards keep whatever state the last successful
                    // response or initializeViews gave them.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity must implement this. onAttach throws otherwise, and onButtonPressed
     * forwards its uri through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
