/*
 * Lets a teacher review one class's attendance register, mark students absent or present, and
 * submit it. When the view is created, fetchAttendance posts the stored standard and division ids,
 * then fills the session spinner and builds the student list and the present and absent counters
 * from the response. Tapping a student toggles them through showPopUp, which asks for a reason, or
 * through callNotAbsent. Both edit the shared attendanceModel in place, adjust the counters and
 * bind a new adapter. Confirming needs a real session chosen; confirmationPopup then shows the
 * counts and submitAttendance posts the edited lines back.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.adapter.AttendanceMarkAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEditTextMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.attendance.AttendanceLine;
import cyvarex.akiraplc.com.smartschool.model.attendance.TeacherAttendanceListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * This fragment is the click listener only for the confirm button. Its counters, parallel session
 * lists and parsed model live in fields that the network callbacks, both popups and every
 * adapter's click listener read and write.
 */
public class AttendanceMarkFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private GilroyTextViewMedium tvAbsent, tvPresent, tvTotal;
    private Spinner spTime;
    private RecyclerView rvAttendance;
    private ProgressBar progressBar;
    /**
     * Index of the spinner's current choice. Position 0 is the "Select Session" placeholder. The
     * field starts at 0, so onClick blocks confirming until a real session has been picked.
     */
    int spPosition = 0;
    private Map<String, String> mpSource;
    private RelativeLayout rlSwipe;
    // Session Name List
    ArrayList<String> sessionNameList = new ArrayList<>();
    // Session Key List
    ArrayList<String> sessionKeyList = new ArrayList<>();
    /**
     * Register parsed in fetchAttendance. Its AttendanceLine list is the one list the adapters
     * display, showPopUp and callNotAbsent change by position, and submitAttendance serializes. It
     * stays null until a response has been parsed.
     */
    private TeacherAttendanceListModel attendanceModel;
    private AttendanceMarkAdapter attendanceMarkAdapter;
    private GilroyButtonBold btConfirm;
    private ApiCalls apiCalls;
    private GilroyTextviewThin tvError;
    /**
     * Running counts shown in the header and in the confirmation popup. They are seeded from the
     * fetched lines, and each toggle moves exactly one unit between them, so present plus absent
     * stays equal to the line count.
     */
    private int present = 0, absent = 0;
    private GilroyEdittextSemiBold etSearch;
    private GilroyTextviewThin tvErrorSession;
    /**
     * Key of the chosen session, not its display name, taken from sessionKeyList at the selected
     * index. submitAttendance sends it as attendance_session. It holds "select" while the
     * placeholder is chosen.
     */
    private String sessionKeyValue = "";

    /**
     * The two strings travel in the argument Bundle, so they are there again when the framework
     * recreates the fragment; onCreate reads them back under the same keys.
     */
    public static AttendanceMarkFragment newInstance(String param1, String param2) {
        AttendanceMarkFragment fragment = new AttendanceMarkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, which is why values
     * go through newInstance's Bundle and not through constructor parameters.
     */
    public AttendanceMarkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance_mark, container, false);
        tvErrorSession = (GilroyTextviewThin) view.findViewById(R.id.tv_error_session);
        // The floating menu belongs to the host activity's layout, so it is looked up through
        // getActivity(). A host without R.id.floating_menu would make findViewById return null and
        // the next line throw.
        FloatingActionMenu actionMenu = (FloatingActionMenu) getActivity().findViewById(R.id.floating_menu);
        actionMenu.setVisibility(View.INVISIBLE);
        apiCalls = new ApiCalls();
        // init has to run before the lines below use tvAbsent, progressBar or spTime, since those
        // fields are assigned only there.
        init(view);
        // Shows "ABSENT 0" until the fetch response seeds the real counts.
        tvAbsent.setText("ABSENT " + absent);
        // Without connectivity no request is made, so the spinner stays hidden and the list stays
        // empty. Nothing in this class retries the fetch later.
        if (Utils.hasInternetAccess(getActivity())) {
            //call api
            fetchAttendance();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        // The placeholder pair must sit at index 0 of both parallel lists, where MyAdapter
        // disables it and greys it out and onClick treats it as no session. It is appended after
        // fetchAttendance is started, so it ends up first only as long as onSuccess runs after
        // this point.
        sessionNameList.add("Select Session");
        sessionKeyList.add("select");
        // Kept invisible until onSuccess shows it, so no session can be picked before the list is
        // loaded.
        spTime.setVisibility(View.INVISIBLE);
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured once, when the listener is built. No adapter is set yet at that moment, so
            // getSelectedItem() returns null and String.valueOf turns it into the text "null".
            String firstItem = String.valueOf(spTime.getSelectedItem());

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Records the choice for onClick's placeholder check and for submitAttendance. The
                // position indexes sessionKeyList directly, which depends on that list staying
                // aligned with the names the adapter shows.
                spPosition = position;
                sessionKeyValue = sessionKeyList.get(position);
                if (!firstItem.equals(String.valueOf(spTime.getSelectedItem()))) {
                    if (position == 0) {
                        spPosition = position;
                    } else if (position > 0) {
                       spPosition = position;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        return view;
    }

    /**
     * Posts {"params": {"standard_id", "division_id"}} to the register endpoint. Both ids are read
     * from stored defaults as strings and parsed to integers. A missing or non-numeric stored id
     * makes Integer.parseInt throw NumberFormatException; the outer catch then only hides the
     * progress bar, and no request is sent.
     */
    private void fetchAttendance() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String base_url = Utils.getDefaults("base_url", getActivity()) + "mobile/employee/getAttRegister";
            Integer standId = Integer.parseInt(Utils.getDefaults("attendance_standard_Id", getActivity()));
            Integer divId = Integer.parseInt(Utils.getDefaults("attendance_division_Id", getActivity()));
            JSONObject params = new JSONObject();
            JSONObject fullobj = new JSONObject();
            if (standId != null && divId != null) {
                params.put("standard_id", standId);
                params.put("division_id", divId);
            }
            fullobj.put("params", params);
            Log.e("Attendance URL", base_url);
            Log.e("Attendance params", fullobj.toString());
            apiCalls.postStringRequestApi(getActivity(), base_url, fullobj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Log.e("Response", result);
                    // The spinner is revealed on every successful HTTP callback, even when the
                    // body turns out to be an error object.
                    spTime.setVisibility(View.VISIBLE);
                    // Session Name Set
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONObject resultObj = obj.getJSONObject("result");
                        JSONObject session = resultObj.getJSONObject("attendance_session");
                        // Each key of the attendance_session object becomes one spinner entry: its
                        // value is the label shown and the key is what gets submitted. Both are
                        // appended in the same step, so index i of sessionNameList and
                        // sessionKeyList describes the same session, after the placeholder at 0.
                        // For example, {"m":"Morning","a":"Afternoon"} gives [Select Session,
                        // Morning, Afternoon] and [select, m, a], in the order keys() returns
                        // them.
                        Iterator<String> iter = session.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            mpSource = new HashMap<>();
                            mpSource.put(key, session.optString(key));
                            sessionNameList.add(session.optString(key));
                            sessionKeyList.add(key);
                        }

                        // The adapter is built only after the loop, so the spinner receives the
                        // placeholder and every session at once.
                        MyAdapter adapter = new MyAdapter(getActivity(),
                                R.layout.spinner_item_class, sessionNameList);
                        spTime.setAdapter(adapter);
                    } catch (JSONException e) {
                        // Reached when result.attendance_session cannot be read, for example when
                        // the body carries an error object instead. The fallback below reads
                        // error.message and shows it in a dialog.
                        e.printStackTrace();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject object = obj.getJSONObject("error");
                            String message = object.getString("message");
                            Utils.showDialog(getActivity(), message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {
                                    // Only the exact session-expired message, compared ignoring
                                    // case, logs the user out. is_logged is cleared and
                                    // LoginActivity starts in a fresh task; CLEAR_TASK discards
                                    // the current back stack. Any other message just closes the
                                    // dialog.
                                    if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                        Utils.removeDefaults("is_logged", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The Gson pass below runs whether or not the session parsing above succeeded,
                    // and reads the same response body a second time.
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        // Gson maps the whole body onto TeacherAttendanceListModel. An error body
                        // without a result member leaves getResult() null, and that leads to
                        // tvError being shown.
                        attendanceModel = gson.fromJson(result, TeacherAttendanceListModel.class);
                        if (attendanceModel != null) {
                            if (attendanceModel.getResult() != null) {
                                tvError.setVisibility(View.GONE);
                                // An empty or missing line list skips the counters, which keep
                                // their earlier values (0 on first load), but an adapter is still
                                // built below.
                                if (attendanceModel.getResult().getAttendanceLine() != null && attendanceModel.getResult().getAttendanceLine().size() > 0) {
                                    // Present count
                                    int count = 0;
                                    for (int i = 0; i < attendanceModel.getResult().getAttendanceLine().size(); i++) {
                                        // A line counts as present only when its flag equals "p",
                                        // ignoring case. Any other value counts toward absent. A
                                        // null flag would throw here and fall into the catch
                                        // below.
                                        if (attendanceModel.getResult().getAttendanceLine().get(i).getPresent().equalsIgnoreCase("p")) {
                                            count = count + 1;
                                        }
                                    }
                                    // absent starts as every line not flagged present, then
                                    // moves only through showPopUp and callNotAbsent.
                                    present = count;
                                    absent = attendanceModel.getResult().getAttendanceLine().size() - count;
                                    // Example: 30 lines, 27 of them "p", give present = 27 and
                                    // absent = 30 − 27 = 3. The header then reads ABSENT 3,
                                    // PRESENT 27, Total 30.
                                    tvAbsent.setText("ABSENT " + absent);
                                    tvPresent.setText("PRESENT " + present);
                                    tvTotal.setText("Total " + attendanceModel.getResult().getAttendanceLine().size());
                                }
                                // The click listener picks the toggle from the clicked model's own
                                // flag. A "p" line opens the reason popup to mark it absent; any
                                // other value is switched back to present. Both handlers then work
                                // on attendanceModel's line at pos, so pos must index that same
                                // list.
                                attendanceMarkAdapter = new AttendanceMarkAdapter(getActivity(), attendanceModel.getResult(), new RecyclerViewAdapterListener() {
                                    @Override
                                    public void onItemClick(View v, int pos, Object model) {
                                        if (model instanceof AttendanceLine) {
                                            AttendanceLine attendanceLine = new AttendanceLine();
                                            attendanceLine = (AttendanceLine) model;
                                            if (attendanceLine != null) {
                                                if (attendanceLine.getPresent().equalsIgnoreCase("p")) {
                                                    // Ask for the absence reason
                                                    showPopUp(attendanceModel.getResult().getAttendanceLine().get(pos), pos);
                                                } else {
                                                    callNotAbsent(attendanceModel.getResult().getAttendanceLine().get(pos), pos);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void emptyView(boolean isEmpty) {

                                    }
                                });
                                rvAttendance.setAdapter(attendanceMarkAdapter);
                                // Filter the list as the search text changes
                                etSearch.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        ((AttendanceMarkAdapter) rvAttendance.getAdapter()).getFilter().filter(s);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                            } else {
                                // The response had no result object: the empty-state message shows
                                // instead of a list.
                                tvError.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any failure while mapping or counting lands here. The progress bar is
                        // hidden again and the body is checked for an error.message to report,
                        // with the same logout handling as the first catch.
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject object = obj.getJSONObject("error");
                            String message = object.getString("message");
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // Transport failures only hide the progress bar. No message is shown and
                    // nothing retries.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the session spinner. Position 0 holds the hint, which is disabled in the
     * dropdown and drawn light grey; real sessions are drawn dark grey. As an inner class it
     * inflates rows through the fragment's getLayoutInflater().
     */
    public class MyAdapter extends ArrayAdapter<String> {
        ArrayList<String> sessionNames = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context, int textViewResourceId, ArrayList<String> session) {
            super(context, textViewResourceId, session);
            this.context = context;
            sessionNames = session;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for position 0 stops the hint from being picked in the dropdown. It
            // can still be the shown selection while nothing else has been chosen.
            if (position == 0) {
                // Disable the first item from Spinner
                // First item will be use for hint
                return false;
            } else {
                return true;
            }
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            View view;
            GilroyTextviewThin tv;
            view = getCustomView(position, convertView, parent);
            // Depends on spinner_item_class having a LinearLayout root whose first child is the
            // title view; any other structure fails this cast.
            tv = (GilroyTextviewThin) ((LinearLayout) view).getChildAt(0);
            if (position == 0) {
                // Set the hint text color gray
                tv.setTextColor(Color.LTGRAY);
            } else {
                tv.setTextColor(Color.DKGRAY);
            }

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a new row is inflated on every call with no view reuse.
            View listItem = getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin ttTime = (GilroyTextviewThin) listItem.findViewById(R.id.tv_title);
            // Guards against an empty list. A null entry leaves the layout's default text in
            // place.
            if (sessionNames.size() > 0) {
                if (sessionNames.get(position) != null) {
                    if (sessionNames.get(position) != null) {
                        ttTime.setText(sessionNames.get(position));
                    }
                }
            }
            return listItem;
        }
    }

    /**
     * Full-screen, focusable popup that asks why a student is absent. OK writes the reason and the
     * "a" flag into the line at pos, moves one count from present to absent and rebinds the list.
     * Cancel dismisses it without touching the model or the counters.
     */
    private void showPopUp(AttendanceLine attendanceLine, int pos) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.leave_reason_popup, null);
        final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // An empty BitmapDrawable background is set together with setOutsideTouchable so a touch
        // outside the content can dismiss the popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        // The anchor view is looked up in the host activity, which must contain R.id.ll_main.
        pw.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);

        final GilroyEditTextMedium etReason = view.findViewById(R.id.et_reason);
        GilroyTextViewMedium tvPopupError = view.findViewById(R.id.tv_error);
        GilroyButtonSemiBold btnOk = view.findViewById(R.id.btn_ok);
        GilroyButtonSemiBold btnCancel = view.findViewById(R.id.cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark the student absent with the entered reason
                if (attendanceLine != null) {
                    // The reason is stored as typed, empty text included. Both callers pass the
                    // element at pos itself, so the copied admission number, name, roll number,
                    // sno and student id reassign its own values; only the remark and the present
                    // flag actually change.
                    attendanceModel.getResult().getAttendanceLine().get(pos).setRemark(etReason.getText().toString());
                    attendanceModel.getResult().getAttendanceLine().get(pos).setAdmissionNo(attendanceLine.getAdmissionNo());
                    attendanceModel.getResult().getAttendanceLine().get(pos).setStudentName(attendanceLine.getStudentName());
                    attendanceModel.getResult().getAttendanceLine().get(pos).setRollNumber(attendanceLine.getRollNumber());
                    attendanceModel.getResult().getAttendanceLine().get(pos).setSno(attendanceLine.getSno());
                    attendanceModel.getResult().getAttendanceLine().get(pos).setStudentId(attendanceLine.getStudentId());
                    attendanceModel.getResult().getAttendanceLine().get(pos).setPresent("a");
                    // One student moves from present to absent. With PRESENT 27 and ABSENT 3
                    // before, the header becomes PRESENT 26 and ABSENT 4.
                    absent = absent + 1;
                    present = present - 1;
                    tvAbsent.setText("ABSENT " + absent);
                    tvPresent.setText("PRESENT " + present);
                }
                // A new adapter over the same result replaces the old one and carries the same
                // click logic, so the rebuilt list can keep toggling. This listener body is
                // repeated in fetchAttendance and callNotAbsent, and all three copies must change
                // together.
                AttendanceMarkAdapter adapter = new AttendanceMarkAdapter(getActivity(), attendanceModel.getResult(), new RecyclerViewAdapterListener() {
                    @Override
                    public void onItemClick(View v, int pos, Object model) {
                        if (model instanceof AttendanceLine) {
                            AttendanceLine attendanceLine = new AttendanceLine();
                            attendanceLine = (AttendanceLine) model;
                            if (attendanceLine != null) {
                                if (attendanceLine.getPresent().equalsIgnoreCase("p")) {
                                    // Ask for the absence reason
                                    showPopUp(attendanceModel.getResult().getAttendanceLine().get(pos), pos);
                                } else {
                                    callNotAbsent(attendanceModel.getResult().getAttendanceLine().get(pos), pos);
                                }
                            }
                        }
                    }

                    @Override
                    public void emptyView(boolean isEmpty) {

                    }
                });
                adapter.notifyDataSetChanged();
                rvAttendance.setAdapter(adapter);
                // The popup closes even when attendanceLine was null and nothing was marked.
                pw.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
    }

    /**
     * Reverse of showPopUp's OK action, applied at once without a popup. One absent student goes
     * back to present, and the remark is cleared to "" so submitAttendance sends an empty remark.
     * The list is then rebound the same way. Example: PRESENT 26 and ABSENT 4 become 27 and 3.
     */
    private void callNotAbsent(AttendanceLine attendanceLine, int pos) {
        absent = absent - 1;
        present = present + 1;
        tvAbsent.setText("ABSENT " + absent);
        tvPresent.setText("PRESENT " + present);
        attendanceModel.getResult().getAttendanceLine().get(pos).setRemark("");
        attendanceModel.getResult().getAttendanceLine().get(pos).setAdmissionNo(attendanceLine.getAdmissionNo());
        attendanceModel.getResult().getAttendanceLine().get(pos).setStudentName(attendanceLine.getStudentName());
        attendanceModel.getResult().getAttendanceLine().get(pos).setRollNumber(attendanceLine.getRollNumber());
        attendanceModel.getResult().getAttendanceLine().get(pos).setSno(attendanceLine.getSno());
        attendanceModel.getResult().getAttendanceLine().get(pos).setStudentId(attendanceLine.getStudentId());
        attendanceModel.getResult().getAttendanceLine().get(pos).setPresent("p");
        AttendanceMarkAdapter adapter = new AttendanceMarkAdapter(getActivity(), attendanceModel.getResult(), new RecyclerViewAdapterListener() {
            @Override
            public void onItemClick(View v, int pos, Object model) {
                if (model instanceof AttendanceLine) {
                    AttendanceLine attendanceLine = new AttendanceLine();
                    attendanceLine = (AttendanceLine) model;
                    if (attendanceLine != null) {
                        if (attendanceLine.getPresent().equalsIgnoreCase("p")) {
                            // Ask for the absence reason
                            showPopUp(attendanceModel.getResult().getAttendanceLine().get(pos), pos);
                        } else {
                            callNotAbsent(attendanceModel.getResult().getAttendanceLine().get(pos), pos);
                        }
                    }
                }
            }

            @Override
            public void emptyView(boolean isEmpty) {

            }
        });
        adapter.notifyDataSetChanged();
        rvAttendance.setAdapter(adapter);
    }

    /**
     * Binds the view fields the rest of the class uses; bt_paynow is the confirm button and routes
     * to this fragment's onClick. The RecyclerView gets its vertical LinearLayoutManager here,
     * before any adapter is set.
     */
    private void init(View view) {
        tvPresent = (GilroyTextViewMedium) view.findViewById(R.id.present);
        tvAbsent = (GilroyTextViewMedium) view.findViewById(R.id.absent);
        tvTotal = (GilroyTextViewMedium) view.findViewById(R.id.total);
        rlSwipe = (RelativeLayout) view.findViewById(R.id.rl_search);
        btConfirm = (GilroyButtonBold) view.findViewById(R.id.bt_paynow);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        tvError = (GilroyTextviewThin) view.findViewById(R.id.tv_empty_msg);
        btConfirm.setOnClickListener(this);
        rvAttendance = (RecyclerView) view.findViewById(R.id.rv_attendance);
        etSearch = (GilroyEdittextSemiBold) view.findViewById(R.id.et_search);
        spTime = (Spinner) view.findViewById(R.id.sp_time);
        rvAttendance.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Summary popup that shows the current counts before anything is sent. OK closes it and, when
     * online, calls submitAttendance. Offline, only a toast appears and the edits stay on screen.
     * Cancel just closes it.
     */
    private void confirmationPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.confirmation_popup, null);
        final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
        final GilroyTextViewMedium tvAbsents = (GilroyTextViewMedium) view.findViewById(R.id.tv_no_absents);
        final GilroyTextViewMedium tvPresents = (GilroyTextViewMedium) view.findViewById(R.id.tv_no_presents);
        // The counts are read once, when the popup opens.
        tvAbsents.setText(String.valueOf(absent));
        tvPresents.setText(String.valueOf(present));
        GilroyButtonSemiBold btnOk = (GilroyButtonSemiBold) view.findViewById(R.id.ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                if (Utils.hasInternetAccess(getActivity())) {
                    //call attendance submit api
                    submitAttendance();
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            }
        });
        GilroyButtonSemiBold btnCancel = (GilroyButtonSemiBold) view.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
    }

    /**
     * Serializes the edited register into {"params": {...}} and posts it to the submit endpoint.
     * Register id, faculty id and date are added only when the model has them, so a missing one is
     * left out instead of being sent as null. With no parsed model, params goes out empty.
     */
    private void submitAttendance() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String base_url = Utils.getDefaults("base_url", getActivity()) + "mobile/attendance/submitSheet";
            Integer standId = Integer.parseInt(Utils.getDefaults("attendance_standard_Id", getActivity()));
            Integer divId = Integer.parseInt(Utils.getDefaults("attendance_division_Id", getActivity()));
            JSONObject params = new JSONObject();
            JSONObject fullobj = new JSONObject();
            if (attendanceModel != null) {
                if (attendanceModel.getResult() != null) {
                    if (attendanceModel.getResult().getRegisterId() != null) {
                        params.put("register_id", attendanceModel.getResult().getRegisterId());
                    }
                    if (attendanceModel.getResult().getFacultyId() != null) {
                        params.put("faculty_id", attendanceModel.getResult().getFacultyId());
                    }
                    if (attendanceModel.getResult().getAttendanceSession() != null) {
                        // The session sent is the spinner key held in sessionKeyValue, not the
                        // model's own value; the model field only decides between sending it and
                        // sending an empty string. onClick blocks the placeholder position, so
                        // this is a real session key whenever submission starts from the confirm
                        // button.
                        params.put("attendance_session", sessionKeyValue);
                    } else {
                        params.put("attendance_session", "");
                    }
                    if (attendanceModel.getResult().getAttendanceDate() != null) {
                        params.put("attendance_date", attendanceModel.getResult().getAttendanceDate());
                    }
                    if (attendanceModel.getResult().getAttendanceLine() != null && attendanceModel.getResult().getAttendanceLine().size() > 0) {
                        JSONArray attendanceLine = new JSONArray();
                        // One JSON object per non-null line, in list order, carrying sno,
                        // student_id, present and remark; a null remark goes out as "". For
                        // example, a line marked absent with reason "Sick" is sent as present "a"
                        // and remark "Sick".
                        for (int i = 0; i < attendanceModel.getResult().getAttendanceLine().size(); i++) {
                            JSONObject student = new JSONObject();
                            if (attendanceModel.getResult().getAttendanceLine().get(i) != null) {
                                student.put("sno", attendanceModel.getResult().getAttendanceLine().get(i).getSno());
                                student.put("student_id", attendanceModel.getResult().getAttendanceLine().get(i).getStudentId());
                                student.put("present", attendanceModel.getResult().getAttendanceLine().get(i).getPresent());
                                if (attendanceModel.getResult().getAttendanceLine().get(i).getRemark() != null) {
                                    student.put("remark", attendanceModel.getResult().getAttendanceLine().get(i).getRemark());
                                } else {
                                    student.put("remark", "");
                                }
                                attendanceLine.put(student);
                            }
                        }
                        params.put("attendance_line", attendanceLine);
                    }
                }
            }
            fullobj.put("params", params);
            apiCalls.postStringRequestApi(getActivity(), base_url, fullobj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject obj = object.getJSONObject("result");
                        String success = obj.getString("result");
                        // Success needs result.result to equal "success", ignoring case. The
                        // fragment is then popped off the back stack.
                        if (success.equalsIgnoreCase("success")) {
                            // Show a success message and go back
                            Toast.makeText(getActivity(), "Attendance Marked Successfully", Toast.LENGTH_SHORT).show();
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            // Show an error message
                            Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        // Also reached when the body has no result object. Shows error.message
                        // with the same session-expired logout handling used in fetchAttendance.
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject object = obj.getJSONObject("error");
                            String message = object.getString("message");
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // Transport failure only hides the progress bar. The edits remain and confirm
                    // can be pressed again.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btConfirm is registered with this listener in this class. spPosition 0 means the
        // placeholder is still selected, so the session error shows instead of the summary popup.
        if (v == btConfirm) {
            // Closes a soft keyboard that the search box may have opened, before the error or the
            // popup appears.
            Utils.hideKeyboard(getActivity());
            if (spPosition == 0) {
                tvErrorSession.setVisibility(View.VISIBLE);
            } else {
                tvErrorSession.setVisibility(View.GONE);
                confirmationPopup();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
