/*
 * Builds and submits a new attendance sheet for one register. The register passed in the intent
 * supplies the id. onCreate sets today's date and loads that day's sheet, and picking another date
 * through the picker fragment loads the sheet again. Each load fills shared fields (subjects,
 * periods, the session object, the daily value and the attendance lines), which setValues turns
 * into spinners and the student list. submitDetails later reads those same fields, together with
 * the spinner positions, to build the submitSheet request, and it runs only after a load has
 * succeeded.
 */
package cyvarex.akiraplc.com.smartschool.newcode.attentance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AttendanceLineListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.model.AttendanceRegiterModels.AttendanceRegisterData;
import cyvarex.akiraplc.com.smartschool.newcode.model.SessionData;
import cyvarex.akiraplc.com.smartschool.newcode.model.newsheet.NewSheetAttentanceLine;
import cyvarex.akiraplc.com.smartschool.newcode.model.newsheet.NewSheetPeriodData;
import cyvarex.akiraplc.com.smartschool.newcode.model.newsheet.NewSheetResponse;
import cyvarex.akiraplc.com.smartschool.newcode.model.newsheet.NewSheetSessions;
import cyvarex.akiraplc.com.smartschool.newcode.model.newsheet.NewSheetSubjectData;
import cyvarex.akiraplc.com.smartschool.newcode.model.submitsheet.SubmitSheetResponse;
import cyvarex.akiraplc.com.smartschool.utils.DatePickerFragmentAttendance;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Implements OnDateSetListener so that onDateSet can receive the picked date; the picker fragment
 * itself is shown by showDatePicker.
 */
public class AddNewAttendanceSheetActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private ApiCalls apiCalls;
    RecyclerView rvList;
    /**
     * Date sent to the server as day, month and four-digit year separated by slashes; both load
     * and submit read it.
     */
    String selectedDate;
    AttendanceLineListAdapter attendanceLineListAdapter;
    LinearLayoutManager linearLayoutManager;
    Spinner spinnerSubjects, spinnerPeriod, session;
    ProgressBar progress;
    TextView tvDate;
    AttendanceRegisterData data;

    LinearLayout llSubject, llPeriod, llSessions;
    /**
     * Spinner indexes updated by the listeners below; submitDetails uses them to pick the subject,
     * the period or the session entry. Nothing in this class resets them when a new sheet loads.
     */
    int selectedSubjectPosition = 0, selectedPeriod = 0, selectedSession = 0;
    List<NewSheetSubjectData> subjects;
    List<NewSheetPeriodData> periodList;
    List<NewSheetAttentanceLine> attendanceLineList;
    NewSheetSessions newSheetSessions;
    boolean response = false;
    /**
     * Session value sent when the sheet has neither periods nor a session object; filled from each
     * load response.
     */
    String daily = "";
    /**
     * Built in setValues only when the response has a session object; selectedSession indexes into
     * it.
     */
    List<SessionData> sessionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_attendance_sheet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The register's id is parsed as an integer by both requests, so it must hold digits.
        data = (AttendanceRegisterData) getIntent().getSerializableExtra("data");
        apiCalls = new ApiCalls();
        rvList = findViewById(R.id.rv_list);
        progress = (ProgressBar) findViewById(R.id.progress);
        tvDate = findViewById(R.id.btn_date);
        llSubject = findViewById(R.id.ll_subject);
        llPeriod = findViewById(R.id.ll_period);
        // Selector rows start hidden, and setValues shows each one only when the loaded sheet has
        // data for it.
        llSubject.setVisibility(View.GONE);
        llPeriod.setVisibility(View.GONE);
        llSessions = findViewById(R.id.ll_sessions);
        llSessions.setVisibility(View.GONE);
        session = (Spinner) findViewById(R.id.session);
        linearLayoutManager = new LinearLayoutManager(AddNewAttendanceSheetActivity.this);
        rvList.setLayoutManager(linearLayoutManager);

        spinnerSubjects = (Spinner) findViewById(R.id.subjects);
        spinnerSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedSubjectPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerPeriod = (Spinner) findViewById(R.id.period);
        spinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedPeriod = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        session.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedSession = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        // Sets selectedDate and the label to the current day from the same clock reading style,
        // then loads that day's sheet without the loader dialog.
        getDateFromMilliseconds(System.currentTimeMillis());
        setTodayDate(System.currentTimeMillis());
        getList(selectedDate);
    }

    public void showDatePicker(View v) {
        DatePickerFragmentAttendance newFragment = new DatePickerFragmentAttendance();
        newFragment.show(getFragmentManager(), "date picker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        Calendar calendar = new GregorianCalendar(year, month, day);
        // DatePicker months are zero-based, as GregorianCalendar expects, so the month passes
        // through unchanged.
        setDate(calendar);
    }

    private void setDate(Calendar calendar) {
        // Utils.formatDate is given the Date.toString text and its pattern, and produces two
        // forms: slashes for the request and a full month name for the label.
        String actualDate = calendar.getTime().toString();
        selectedDate = Utils.formatDate(actualDate, "E MMM dd HH:mm:ss Z yyyy", "dd/MM/yyyy");
        actualDate = Utils.formatDate(actualDate, "E MMM dd HH:mm:ss Z yyyy", "dd MMMM yyyy");
        tvDate.setText(actualDate);
        response = false;
        // The loader is hidden in getList's onSuccess or onFailure. The first load from onCreate
        // never shows it, but hideLoader still runs there.
        Utils.showLoader(AddNewAttendanceSheetActivity.this, "Loading");
        getList(selectedDate);
    }


    private void getList(String date) {
        try {
            String url = Utils.getDefaults("base_url", AddNewAttendanceSheetActivity.this) + "mobile/attendance/loadNewSheet";
            final JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            // Fields are wrapped in a params object. register_id is sent as a number, so a
            // non-numeric id throws NumberFormatException, lands in the outer catch, and no
            // request is sent.
            params.put("register_id", Integer.parseInt(data.getId()));
            params.put("attendance_date", date);
            jsonObject.put("params", params);
            Log.e("Attendance URL", url);
            Log.e("Attendance params", jsonObject.toString());
            apiCalls.postStudentListApi(AddNewAttendanceSheetActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    // The loader is hidden before parsing, so the dialog also goes away when
                    // parsing fails.
                    Utils.hideLoader();
                    Log.e("Result", result);
                    try {
                        progress.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        NewSheetResponse response = new NewSheetResponse();
                        response = gson.fromJson(result, NewSheetResponse.class);
                        // A missing result or data object throws here and is caught below.
                        // setValues then does not run, so the previous sheet and selectors stay,
                        // and after a new date the response flag stays cleared.
                        subjects = response.getResult().getSubjects();
                        periodList = response.getResult().getData().getPeriodList();
                        attendanceLineList = response.getResult().getData().getAttendance_line();
                        daily = response.getResult().getData().getDaily();
                        newSheetSessions = response.getResult().getData().getSession();
                        setValues();
                    } catch (Exception e) {
                        Log.e("Error", "" + e);
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    progress.setVisibility(View.GONE);
                    Toast.makeText(AddNewAttendanceSheetActivity.this, "Unable to load attendance sheet", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
        }

    }

    private void setValues() {
        // Marks that a sheet has loaded. The done menu only submits once this is true, and it
        // is cleared when a new date is picked until that date's sheet loads.
        response = true;
        // The subjects spinner appears only for a non-empty list; submitDetails tests the same
        // condition to decide whether to send a subject id.
        if (subjects == null || subjects.size() == 0) {
            llSubject.setVisibility(View.GONE);
        } else {
            llSubject.setVisibility(View.VISIBLE);
            AdapterSubjects adapterSubjects = new AdapterSubjects(AddNewAttendanceSheetActivity.this, R.layout.spinner_item_class, subjects);
            spinnerSubjects.setAdapter(adapterSubjects);
        }
        if (periodList == null || periodList.size() == 0) {
            llPeriod.setVisibility(View.GONE);
        } else {
            llPeriod.setVisibility(View.VISIBLE);
            AdapterPeriod adapterPeriod = new AdapterPeriod(AddNewAttendanceSheetActivity.this, R.layout.spinner_item_class, periodList);
            spinnerPeriod.setAdapter(adapterPeriod);
        }

        // Only the presence of the session object matters; its content is not read, and the
        // spinner offers the same two entries, morning and noon, every time.
        if (newSheetSessions == null) {
            llSessions.setVisibility(View.GONE);
        } else {
            sessionList = new ArrayList<>();
            SessionData morning = new SessionData("Morning", "morning");
            SessionData noon = new SessionData("After Noon", "noon");
            sessionList.add(morning);
            sessionList.add(noon);
            llSessions.setVisibility(View.VISIBLE);
            AdapterSessions adapterSubjects = new AdapterSessions(AddNewAttendanceSheetActivity.this, R.layout.spinner_item_class, sessionList);
            session.setAdapter(adapterSubjects);
        }

        // submitDetails iterates attendanceLineList, the same list given to this adapter; taps on
        // rows do nothing here.
        attendanceLineListAdapter = new AttendanceLineListAdapter(attendanceLineList, AddNewAttendanceSheetActivity.this, new AttendanceLineListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View view, int position) {

            }
        });
        rvList.setAdapter(attendanceLineListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_done:

                // Before any sheet has loaded, or after a new date is picked and before its sheet
                // arrives, the tap is consumed without any request.
                if (response) {
                    submitDetails();
                }
                return true;
        }
        return false;
    }

    private void submitDetails() {
        try {
            // The loader is shown first; the callbacks or the catch below hide it again.
            Utils.showLoader(AddNewAttendanceSheetActivity.this, "Loading");
            String url = Utils.getDefaults("base_url", AddNewAttendanceSheetActivity.this) + "mobile/attendance/submitSheet";
            String user_id = Utils.getDefaults("user_id", AddNewAttendanceSheetActivity.this);
            final JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("register_id", Integer.parseInt(data.getId()));
            // faculty_id is the stored user id parsed as an integer; a non-numeric value ends in
            // the catch below.
            params.put("faculty_id", Integer.parseInt(user_id));
            params.put("attendance_date", selectedDate);
            if(subjects==null || subjects.size()==0)
            {
                // org.json removes a key when put is given null, so in this case the request
                // carries no subject_id at all.
                params.put("subject_id", null);
            }else {
                params.put("subject_id", Integer.parseInt(subjects.get(selectedSubjectPosition).getId()));
            }
            // attendance_session takes one of three forms: the selected period's id as a number
            // when periods exist; otherwise the chosen session value when a session object came
            // back; otherwise the daily string from the load. For example, with no periods, a
            // session object present and the second entry selected, it sends noon.
            if (periodList == null || periodList.size() == 0) {
                if(newSheetSessions==null) {
                    params.put("attendance_session", daily);
                }else
                {
                    params.put("attendance_session", sessionList.get(selectedSession).getValue());
                }
            } else {
                params.put("attendance_session", Integer.parseInt(periodList.get(selectedPeriod).getId()));
            }
            JSONArray jsonArray = new JSONArray();
            // One entry per loaded line. sno and student_id must be numeric strings, while present
            // and remark are sent as the line objects hold them.
            for (int i = 0; i < attendanceLineList.size(); i++) {
                JSONObject j = new JSONObject();
                j.put("sno", Integer.parseInt(attendanceLineList.get(i).getSno()));
                j.put("student_id", Integer.parseInt(attendanceLineList.get(i).getStudent_id()));
                j.put("present", attendanceLineList.get(i).getPresent());
                j.put("remark", attendanceLineList.get(i).getRemark());
                jsonArray.put(j);
            }
            params.put("attendance_line", jsonArray);
            jsonObject.put("params", params);
            Log.e("Status", jsonObject.toString());

            apiCalls.postStudentListApi(AddNewAttendanceSheetActivity.this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Utils.hideLoader();
                    Log.e("Result", result);
                    try {
                        progress.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        SubmitSheetResponse response = new SubmitSheetResponse();
                        response = gson.fromJson(result, SubmitSheetResponse.class);
                        // Only a result value of exactly success closes the screen; in both cases
                        // the server's message is toasted. On success the toast is shown after
                        // finish, using the finishing activity as its context.
                        if (response.getResult().getResult().equals("success")) {
                            finish();
                            Toast.makeText(AddNewAttendanceSheetActivity.this, response.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddNewAttendanceSheetActivity.this, response.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("Error", "" + e);
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    // Unlike the load failure path, this one leaves the progress bar as it is.
                    Toast.makeText(AddNewAttendanceSheetActivity.this, "Unable to submit attendance", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Covers number parsing and JSON errors while building the request; nothing is sent
            // then and no message is shown.
            Log.e("Error", "" + e);
            Utils.hideLoader();
        }
    }


    /**
     * Spinner adapter that shows each subject's name. getView and getDropDownView both call
     * getCustomView, so the closed spinner and its dropdown use the same row layout.
     */
    public class AdapterSubjects extends ArrayAdapter<NewSheetSubjectData> {

        private List<NewSheetSubjectData> subjectData = new ArrayList<>();
        private Context context;

        public AdapterSubjects(Context context, int textViewResourceId, List<NewSheetSubjectData> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            subjectData = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {

            // convertView is not reused; every call inflates a new row.
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_item_class, parent,
                    false);
            GilroyTextviewThin label = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            label.setText(subjectData.get(position).getName());
            return row;
        }
    }

    /**
     * Same pattern as AdapterSubjects, showing each period's name.
     */
    public class AdapterPeriod extends ArrayAdapter<NewSheetPeriodData> {

        private List<NewSheetPeriodData> perioddata = new ArrayList<>();
        private Context context;

        public AdapterPeriod(Context context, int textViewResourceId, List<NewSheetPeriodData> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            perioddata = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_item_class, parent,
                    false);
            GilroyTextviewThin label = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            label.setText(perioddata.get(position).getName());


            return row;
        }
    }

    /**
     * Same pattern as AdapterSubjects, showing each session entry's display name, for example
     * Morning.
     */
    public class AdapterSessions extends ArrayAdapter<SessionData> {

        /**
         * Shadows the activity's sessionList field; inside this adapter the name refers to the
         * list passed to the constructor.
         */
        private List<SessionData> sessionList = new ArrayList<>();
        private Context context;

        public AdapterSessions(Context context, int textViewResourceId, List<SessionData> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            sessionList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_item_class, parent,
                    false);
            GilroyTextviewThin label = (GilroyTextviewThin) row.findViewById(R.id.tv_title);
            label.setText(sessionList.get(position).getName());


            return row;
        }
    }

    /**
     * Formats a millisecond time in the device's default time zone into selectedDate, in the same
     * slash form that setDate produces.
     */
    public void getDateFromMilliseconds(Long time) {
        DateFormat simple = new SimpleDateFormat("dd/MM/yyyy");

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        System.out.println(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        selectedDate = simple.format(calendar.getTime());
    }

    /**
     * Writes the label with a full month name. onCreate calls it right after
     * getDateFromMilliseconds so that the label and the request date show the same day.
     */
    public void setTodayDate(Long time) {
        DateFormat simple = new SimpleDateFormat("dd MMMM yyyy");

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        System.out.println(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        tvDate.setText(simple.format(calendar.getTime()));
    }
}
