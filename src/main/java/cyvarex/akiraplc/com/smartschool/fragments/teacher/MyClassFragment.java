/*
 * Loads the attendance-register list from the server into a spinner and, on search, saves the
 * chosen row's standard and division ids in defaults before routing to the next screen by user
 * type. onCreateView hides the host's floating menu, puts a "Select Class" placeholder at index 0
 * of attendanceData and calls loadCourse. loadCourse parses the response with Gson, appends the
 * rows after the placeholder and sets a MyAdapter over that same list. The spinner listener keeps
 * attendancepsn equal to the selected position, and onClick uses it as an index into
 * attendanceData. onDestroy has HomeActivity recheck its fragments and shows the floating menu
 * again.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.PickUpActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.attendance.TeacherAttendanceData;
import cyvarex.akiraplc.com.smartschool.model.attendance.TeacherAttendanceModel1;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class MyClassFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Spinner spnAttendance;
    private GilroyButtonBold btSearch;
    /**
     * Backs the spinner, so spinner position i is element i here. Element 0 is a placeholder row:
     * "Select Class", or "No Valid Course Id" after a parse failure. This is why onClick treats
     * position 0 as no choice.
     */
    private ArrayList<TeacherAttendanceData> attendanceData = new ArrayList<TeacherAttendanceData>();
    private ArrayList<String> divisions = new ArrayList<String>();
    private FloatingActionMenu mFAM;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvDivisionError;
    JsonArray DivisionJArray;
    /**
     * Spinner position last selected. 0 means the placeholder, which onClick rejects.
     */
    int attendancepsn=0;
    /**
     * These ids are written both by onClick for the selected row and by MyAdapter each time it
     * draws a row.
     */
    Integer attendanceId = 0;
    int divsionId= 0;

    int standardId;
    JsonArray standardJArray;
    int divisionId = 0;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ApiCalls apiCalls;

    public MyClassFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyClassFragment.
     */
    public static MyClassFragment newInstance(String param1, String param2) {
        MyClassFragment fragment = new MyClassFragment();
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

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again on every resume so the menu stays hidden when the user returns to this
        // screen. Only onDestroy shows it.
        mFAM.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_class, container, false);

        // The cast needs the host to be HomeActivity; any other host throws ClassCastException
        // here.
        mFAM=(FloatingActionMenu) ((HomeActivity)getActivity()).findViewById(R.id.floating_menu);
        mFAM.setVisibility(View.GONE);
        apiCalls = new ApiCalls();

        spnAttendance = (Spinner)view.findViewById(R.id.classroom);
        btSearch = (GilroyButtonBold)view.findViewById(R.id.search) ;
        tvDivisionError = (GilroyTextViewMedium)view.findViewById(R.id.error_message) ;
        progressBar = (ProgressBar)view.findViewById(R.id.progress);

        btSearch.setOnClickListener(this);
        // Stays invisible until loadCourse succeeds. With no connection it is never shown.
        spnAttendance.setVisibility(View.INVISIBLE);

        if(Utils.hasInternetAccess(getActivity())) {
            // attendanceData is a field, so it outlives the view. Clearing it first stops a
            // recreated view from stacking a second placeholder or old rows.
            attendanceData.clear();
            TeacherAttendanceData attendance = new TeacherAttendanceData();
            attendance.setName("Select Class");
            attendanceData.add(attendance);
            loadCourse();
        }else{
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }


        spnAttendance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Captured once, when the listener is built. Every branch below assigns position, so
            // attendancepsn always ends up equal to the latest selected position.
            String firstItem = String.valueOf(spnAttendance.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                attendancepsn = position;
                if (firstItem.equals(String.valueOf(spnAttendance.getSelectedItem()))) {
                } else {
                    if (position == 0) {
                        attendancepsn = position;

                    } else if (position > 0) {
                        attendancepsn = position;
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Posts {"params":{"session_id":…}} to the register-list endpoint. On success, result rows are
     * appended after the current items. If parsing fails, the list becomes a single "No Valid
     * Course Id" row and error.message from the raw body is shown in a dialog.
     */
    private void loadCourse() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String sessionId = Utils.getDefaults("session_id",getActivity());
            String url = Constants.BASE_URL+"mobile/dataset/getAttRegisterList";
            JSONObject params = new JSONObject();
            JSONObject object_data = new JSONObject();
            // With no stored session id, params is sent as an empty object.
            if (sessionId != null) params.put("session_id",sessionId);

            object_data.put("params",params);

            apiCalls.postStringRequestApi(getActivity(), url,object_data,new ResponseCallbackCustom(){
                @Override
                public void onSuccess(String response) {
                    // The response can arrive after the fragment has detached. getActivity is then
                    // null, and building adapters or dialogs would fail.
                    if (getActivity() == null) return;
                    spnAttendance.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    TeacherAttendanceModel1 teacherAttendanceModel;
                    try {
                        Gson gson = new Gson();
                        teacherAttendanceModel = gson.fromJson(response,TeacherAttendanceModel1.class);
                        // A missing or empty result leaves only the placeholder, though the
                        // spinner is still made visible. Rows are appended rather than replacing
                        // the list, which relies on onCreateView having cleared it.
                        if (teacherAttendanceModel != null && teacherAttendanceModel.getResult()!=null && teacherAttendanceModel.getResult().size()>0 ) {
                            for (int i = 0;i<teacherAttendanceModel.getResult().size();i++){
                                attendanceData.add(teacherAttendanceModel.getResult().get(i));
                            }
                            // A new adapter over the same list, so spinner positions keep matching
                            // attendanceData indexes.
                            spnAttendance.setAdapter(new MyAdapter(getActivity(), R.layout.spinner_item_class, attendanceData));
                        }
                    }
                    catch (Exception e) {
                        // Reached when the body does not fit TeacherAttendanceModel1, for example
                        // an error response.
                        progressBar.setVisibility(View.GONE);
                        attendanceData.clear();
                        TeacherAttendanceData attendance = new TeacherAttendanceData();
                        attendance.setName("No Valid Course Id");
                        attendanceData.add(attendance);
                        spnAttendance.setAdapter(new MyAdapter(getActivity(), R.layout.spinner_item_class, attendanceData));
                        e.printStackTrace();
                        try {
                            // Expects a body shaped like {"error":{"message":…}}. If either key is
                            // missing, the inner catch swallows the failure and no dialog appears.
                            JSONObject obj = new JSONObject(response);
                            JSONObject error = obj.getJSONObject("error");
                            String message  = error.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only this message, compared ignoring case, logs the user
                                    // out. Any other message just closes the dialog.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        // Clearing is_logged before relaunching makes the login
                                        // screen start logged out.
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK drops the existing activity
                                        // stack, so Back cannot return to the logged-in screens.
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(mIntent);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(VolleyError error) {
                    // A network failure only hides the progress bar. The spinner stays invisible
                    // and the list holds just the placeholder.
                    progressBar.setVisibility(View.GONE);
                }
            });

        }catch (Exception e) {
            // Catches a JSONException from building the request body.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws.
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
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In a try block so that a missing host, or an mFAM never set because no view was created,
        // is only logged.
        try {
            ((HomeActivity)getActivity()).checkFragments();
            mFAM.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btSearch)    {
            // Position 0 is the placeholder, so the error label is shown instead of going on.
            if(attendancepsn == 0 && attendancepsn == 0  ) {
                    tvDivisionError.setVisibility(View.VISIBLE);
            }
            else {
                tvDivisionError.setVisibility(View.GONE);
                // attendancepsn indexes attendanceData directly because the adapter is built over
                // this same list.
                TeacherAttendanceData selected = attendanceData.get(attendancepsn);
                attendanceId = selected.getId();
                standardJArray = selected.getStandardId();
                if (standardJArray != null && standardJArray.size() > 0) {
                    // Uses the array's first element as the id via getAsString then parseInt, so
                    // [7, …] gives "7" and then 7. An element that is not numeric throws
                    // NumberFormatException.
                    standardId = Integer.parseInt(standardJArray.get(0).getAsString());
                    Utils.setDefaults("attendance_standard_Id", String.valueOf(standardId), getActivity());
                }
                DivisionJArray = selected.getDivisionId();
                // A null or empty division array leaves divisionId and the stored value from
                // earlier rows or renderings unchanged. The standard id above behaves the same
                // way.
                if (DivisionJArray != null && DivisionJArray.size() > 0) {
                    divisionId = Integer.parseInt(DivisionJArray.get(0).getAsString());
                    Utils.setDefaults("attendance_division_Id", String.valueOf(divisionId), getActivity());
                }
                // Routing: security opens PickUpActivity, teacher shows attendance marking, and
                // admin shows the timetable or the students list depending on
                // HomeActivity.isTimeTableView. Any other user type does nothing.
                if(Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("security")){
                    startActivity(new Intent(getActivity(),PickUpActivity.class));
                }else if(Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("teacher")) {
                    ((HomeActivity)getActivity()).showFragment(FragmentEnum.ATTENDANCE_MARK);
                }
                else if(Utils.getDefaults("user_type",getActivity()).equalsIgnoreCase("admin")) {
                    if(((HomeActivity)getActivity()).isTimeTableView){
                        ((HomeActivity)getActivity()).showFragment(FragmentEnum.TIMETABLE);

                    }else {

                        ((HomeActivity) getActivity()).showFragment(FragmentEnum.ADMIN_STUDENTSLIST);
                    }

                }
            }
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Sent by onButtonPressed to the host captured in onAttach.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Inner, not static, so drawing a row writes the fragment's attendanceId, standardId and
     * divisionId. It also persists attendance_standard_Id and attendance_division_Id, so the
     * stored values follow the row drawn most recently until the search button stores the
     * selected row's ids.
     */
    public class MyAdapter extends ArrayAdapter<TeacherAttendanceData> {

        private Context context;
        // Items shown in the spinner
        private List<TeacherAttendanceData> attendanceData = new ArrayList<TeacherAttendanceData>();
        /**
         * Keeps the fragment's own list rather than a copy, so rows appended later by loadCourse
         * show up in this adapter.
         */
        public MyAdapter(Context context, int textViewResourceId,
                         List<TeacherAttendanceData> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.attendanceData = objects;
        }
        /**
         * The open dropdown and the closed spinner both use getCustomView, so both draw the same
         * row layout.
         */
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

            return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row on every call and ignores convertView. Drawing the closed spinner and
         * each dropdown row both run the id writes below.
         */
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater
                    .inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin main_text = (GilroyTextviewThin) mySpinner
                    .findViewById(R.id.tv_title);
            View view = mySpinner.findViewById(R.id.view);
            // A null entry or a null name leaves the layout's default text and skips every id
            // write for that row.
            if (attendanceData.size() > 0) {
                if (attendanceData.get(position) != null) {
                    if (attendanceData.get(position).getName() != null) {
                        main_text.setText(attendanceData.get(position).getName());

                        // Rendering a row also stores its ids as the current selection
                        attendanceId = attendanceData.get(position).getId();

                        standardJArray = attendanceData.get(position).getStandardId();
                        if (standardJArray != null) {
                            // Each pass reads element 0, so after the loop standardId is the first
                            // element's value, as in onClick. An empty array leaves both the field
                            // and the stored value unchanged.
                            for (int j = 0; j < standardJArray.size(); j++) {
                                standardId = Integer.parseInt(standardJArray.get(0).getAsString());
                                Utils.setDefaults("attendance_standard_Id", String.valueOf(standardId), getActivity());

                            }
                        }

                        DivisionJArray = attendanceData.get(position).getDivisionId();
                        if (DivisionJArray != null) {
                            for (int j = 0; j < DivisionJArray.size(); j++) {
                                // As with the standard ids, every pass parses element 0, and an
                                // empty array writes nothing.
                                divisionId = Integer.parseInt(DivisionJArray.get(0).getAsString());
                                Utils.setDefaults("attendance_division_Id", String.valueOf(divisionId), getActivity());

                            }
                        }
                    }
                }
            }

            return mySpinner;

        }
    }


}
