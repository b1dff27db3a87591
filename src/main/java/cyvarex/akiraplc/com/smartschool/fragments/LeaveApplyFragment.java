/*
 * Runs a leave-request screen with a calendar whose minimum date is one day before now, a day
 * count with from and to labels, a reason field, and a leave-type spinner shown to non-students.
 * Each day click schedules updateDates 200 ms later, which reads the calendar's selected dates,
 * updates the labels and stores fromDates and todate as d/MM/yyyy strings. On Apply, onClick reads
 * the day count back from tvNoDays. A student with at least one selected day triggers
 * studentApplayLeave, which posts the dates and reason and switches to ATTENDANCE_STATUS when the
 * server answers "success". Any other user type switches to that screen directly, without a
 * request.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.AttendanceMainActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextThin;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class LeaveApplyFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private CalendarView calendarView;
    private ApiCalls apiCalls;
    private RelativeLayout rlTypes;
    private GilroyTextViewMedium tvNoDays, tvFrom, tvTo;
    private GilroyButtonMedium apply;
    private GilroyEdittextThin etReason;
    private Spinner spnTypes;
    /**
     * Backing list for the spinner. MyAdapter reads titles straight from it by position rather
     * than through getItem.
     */
    private ArrayList<String> types = new ArrayList<>();
    /**
     * todate starts empty and fromDates starts null. updateDates assigns both whenever at least
     * one date is selected.
     */
    private String todate = "";
    private String fromDates;
    private ProgressBar progressBar;
    private Boolean isFirstClick = true, secondClick = false;
    private int count = 0;


    public static LeaveApplyFragment newInstance(String param1, String param2) {
        LeaveApplyFragment fragment = new LeaveApplyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LeaveApplyFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance_apply, container, false);
        apiCalls = new ApiCalls();


        this.calendarView = view.findViewById(R.id.calendarView);
        this.tvNoDays = view.findViewById(R.id.tv_nodays);
        this.tvFrom = view.findViewById(R.id.tv_from);
        this.tvTo = view.findViewById(R.id.tv_to);
        this.apply = view.findViewById(R.id.apply);
        this.progressBar = view.findViewById(R.id.progress);
        this.spnTypes = view.findViewById(R.id.types);
        this.rlTypes = view.findViewById(R.id.rl_type);
        this.etReason = view.findViewById(R.id.et_reason);


        // Adding static data to the array

        types.clear();
        // The list is cleared first, so running onCreateView again on the same instance does not
        // append a second copy. Position 0 is a prompt entry, not a leave type.
        types.add("Select leave type");
        types.add("Sick");
        types.add("Casual");


        // Initializing an ArrayAdapter
        MyAdapter spinnerArrayAdapter = new MyAdapter(getActivity(), R.layout.spinner_item_class, types);
        spnTypes.setAdapter(spinnerArrayAdapter);


        // Students do not see the leave-type row; every other user type does.
        if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {
            rlTypes.setVisibility(View.GONE);
        } else {
            rlTypes.setVisibility(View.VISIBLE);
        }


        apply.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        try {
            // If moving the calendar to the current date fails, the error is only logged and setup
            // continues.
            calendarView.setDate(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The minimum is the current time minus one day. Dates earlier than that fall outside the
        // calendar's allowed range.
        Calendar calendarmin = Calendar.getInstance();
        calendarmin.add(Calendar.DATE, -1);
        calendarView.setMinimumDate(calendarmin);

        // Starting state with a count of 0, which onClick treats as no selection.
        updateUI(0, "---", "---");

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // The Handler is created on the thread that delivers the click. updateDates runs
                // there after 200 ms and reads the selection as it stands at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        updateDates();
                    }
                }, 200);
            }
        });
        return view;
    }

    private void updateUI(int days, String from, String to) {
        tvNoDays.setText(String.valueOf(days));
        tvFrom.setText(from);
        tvTo.setText(to);
    }

    /**
     * The loop runs once (i = 0), so this returns a single Calendar from DateUtils.getCalendar
     * with no day offset added.
     */
    private List<Calendar> getSelectedDays() {
        List<Calendar> calendars = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            Calendar calendar = DateUtils.getCalendar();
            calendar.add(Calendar.DAY_OF_MONTH, i);
            calendars.add(calendar);
        }
        return calendars;
    }

    /**
     * Shows the day count as the number of selected dates, with the first entry as "from" and the
     * last as "to". An empty selection resets the count to 0 and both ends to "---".
     * Calendar.MONTH is zero-based, hence the +1. With the patterns used, month 3 day 5 shows as
     * "Mar 5" and is stored for the request as "5/03/" followed by the four-digit year.
     */
    private void updateDates() {
        List<Calendar> list = calendarView.getSelectedDates();
        // The count is the number of entries in the selection list, not the span between its ends.
        // If the list holds just two days a week apart, the label shows 2.
        if (list.size() > 1) {
            tvNoDays.setText(String.valueOf(list.size()));

            // Only index 0 and the last index do any work; entries in between are skipped.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    Calendar beginCal = list.get(i);
                    int pastDay = beginCal.get(Calendar.DAY_OF_MONTH);
                    int pastMonth = beginCal.get(Calendar.MONTH) + 1;
                    int pastYear = beginCal.get(Calendar.YEAR);
                    String firstDate = Utils.formatDate(String.valueOf(pastMonth), "MM", "MMM") + " " + String.valueOf(pastDay);
                    // The month, day and year are each passed through formatDate, joined in
                    // MMM-d-yyyy form, then reformatted into the d/MM/yyyy string that is sent to
                    // the server.
                    fromDates = Utils.formatDate(Utils.formatDate(String.valueOf(pastMonth), "MM", "MMM") + "-" + Utils.formatDate(String.valueOf(pastDay), "d", "d") + "-" + Utils.formatDate(String.valueOf(pastYear), "yyyy", "yyyy"), "MMM-d-yyyy", "d/MM/yyyy");
                    tvFrom.setText(firstDate);
                }

                if (i == list.size() - 1) {
                    Calendar beginCal = list.get(i);
                    int pastDay = beginCal.get(Calendar.DAY_OF_MONTH);
                    int pastMonth = beginCal.get(Calendar.MONTH) + 1;
                    int pastYear = beginCal.get(Calendar.YEAR);
                    String lastDate = Utils.formatDate(String.valueOf(pastMonth), "MM", "MMM") + " " + String.valueOf(pastDay);
                    todate = Utils.formatDate(Utils.formatDate(String.valueOf(pastMonth), "MM", "MMM") + "-" + Utils.formatDate(String.valueOf(pastDay), "d", "d") + "-" + Utils.formatDate(String.valueOf(pastYear), "yyyy", "yyyy"), "MMM-d-yyyy", "d/MM/yyyy");
                    tvTo.setText(lastDate);
                }
            }
        } else if (list.size() == 1) {
            tvNoDays.setText(String.valueOf(list.size()));
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    Calendar beginCal = list.get(i);
                    int pastDay = beginCal.get(Calendar.DAY_OF_MONTH);
                    int pastMonth = beginCal.get(Calendar.MONTH) + 1;
                    int pastYear = beginCal.get(Calendar.YEAR);
                    String date = Utils.formatDate(String.valueOf(pastMonth), "MM", "MMM") + " " + String.valueOf(pastDay);
                    fromDates = Utils.formatDate(Utils.formatDate(String.valueOf(pastMonth), "MM", "MMM") + "-" + Utils.formatDate(String.valueOf(pastDay), "d", "d") + "-" + Utils.formatDate(String.valueOf(pastYear), "yyyy", "yyyy"), "MMM-d-yyyy", "d/MM/yyyy");
                    // With one day selected, from and to are the same date, so the request carries
                    // that date in both fields.
                    todate = fromDates;
                    updateUI(1, date, date);
                }
            }
        } else {
            // A cleared selection resets the labels but leaves fromDates and todate at their last
            // values. onClick relies on the count of 0 to block the request.
            updateUI(0, "---", "---");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        if (view == apply) {

            // The label text is only ever set from String.valueOf of an int in this class, so
            // parseInt sees a plain number. A value of 0 means nothing is selected.
            Integer days = Integer.valueOf(Integer.parseInt(tvNoDays.getText().toString()));
            if (days > 0) {

                // Only students send a request. Any other user type is switched by HomeActivity to
                // ATTENDANCE_STATUS without posting anything.
                if (Utils.getDefaults("user_type", getActivity()).equalsIgnoreCase("student")) {


                    // days > 0 means updateDates took one of its non-empty branches, so both
                    // strings have been assigned by that point.
                    if ((fromDates != null || todate != null)
                            && (!fromDates.equalsIgnoreCase("") || !todate.equalsIgnoreCase(""))) {
                        Utils.hideKeyboard(getActivity());
                        studentApplayLeave(etReason.getText().toString());

                    }
                } else {
                    ((HomeActivity) getActivity()).showFragment(FragmentEnum.ATTENDANCE_STATUS);
                }
            } else {
                Utils.showDialog(getActivity(), "Please select a date", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            }
        }

    }

    public void onButtonPressed(Uri uri) {
    }

    /**
     * Builds {"params":{...}} with student_id from the stored std_id, the given reason as
     * description, and date_to and date_from from updateDates, then posts it to base_url plus the
     * request-leave path. A result whose "Message" equals "success", ignoring case, switches
     * screens. Any other Message is shown in a dialog. A result without Message shows its "error"
     * field instead.
     */
    private void studentApplayLeave(String mReason) {

        progressBar.setVisibility(View.VISIBLE);
        try {
            // std_id must be stored as a numeric string. A parse failure is caught by the outer
            // catch, which only hides the progress bar.
            Integer studentId = Integer.parseInt(Utils.getDefaults("std_id", getActivity()));
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/student/requestLeave";
            JSONObject param = new JSONObject();
            JSONObject object = new JSONObject();

            param.put("student_id", studentId);
            param.put("description", mReason);


            // Dates are added only when at least one of them is non-empty; otherwise the request
            // carries no date fields.
            if (!fromDates.equalsIgnoreCase("") || !todate.equalsIgnoreCase("")) {
                param.put("date_to", todate);
                param.put("date_from", fromDates);
            }
            object.put("params", param);

            Log.e("REQUEST", object.toString());

            apiCalls.postStringRequestApi(getActivity(), url, object, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("msg grp det", response);


                    try {
                        JSONObject mainObj = new JSONObject(response);
                        JSONObject resultObj = mainObj.getJSONObject("result");
                        if (resultObj.has("Message")) {
                            String msg = resultObj.getString("Message");
                            // The success path casts the host to AttendanceMainActivity, while the
                            // non-student path in onClick casts it to HomeActivity.
                            if (msg.equalsIgnoreCase("success")) {
                                ((AttendanceMainActivity) getActivity()).showFragment(FragmentEnum.ATTENDANCE_STATUS);
                            } else {

                                Utils.showDialog(getActivity(), msg, new ConfirmationCallBck() {
                                    @Override
                                    public void OK() {

                                    }
                                });
                            }

                        } else {
                            String msg = resultObj.getString("error");
                            Utils.showDialog(getActivity(), msg, new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        // Reached when the body is not JSON, lacks "result", or has a result with
                        // neither "Message" nor "error". The user sees a generic dialog.
                        progressBar.setVisibility(View.GONE);
                        Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure only hides the progress bar; no message is shown and the
                    // screen stays as it is.
                    progressBar.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Spinner adapter that routes both the closed spinner view and each dropdown row through
     * getCustomView, so both use the same row layout.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, int txtViewResourceId, ArrayList<String> objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused. The title comes
            // from the outer types list at the given position, which is the same list passed to
            // the constructor.
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin mTitle = mySpinner.findViewById(R.id.tv_title);
            View vi = mySpinner.findViewById(R.id.view);
            mTitle.setText(types.get(position));
            return mySpinner;
        }
    }
}
