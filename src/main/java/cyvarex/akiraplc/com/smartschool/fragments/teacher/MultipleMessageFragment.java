/*
 * Loads the attendance register of the standard and division saved in the app's defaults, shows
 * each student with a tick box and today's status, and posts one message to the ticked students.
 * The students list holds the register and is replaced on each load. The chosen list holds the
 * ticked student ids; the row listeners fill it and sendMessage reads it. The register must load
 * before anything can be ticked, and the send button checks for a tick and a non-blank message
 * before building the request.
 */
package cyvarex.akiraplc.com.smartschool.fragments.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextSemiBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.attendance.AttendanceLine;
import cyvarex.akiraplc.com.smartschool.model.attendance.TeacherAttendanceListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Messages tab of the class attendance screen: lists the students of the stored standard and
 * division with today's attendance, and sends one message to the students ticked, through the
 * announcement send path.
 */
public class MultipleMessageFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rvStudents;
    private ProgressBar progressBar;
    private GilroyTextviewThin tvEmpty;
    private GilroyEdittextSemiBold etSubject, etMessage;
    private GilroyButtonBold btSend;
    /**
     * Created in onCreateView and used for both the register request and the send request.
     */
    private ApiCalls apiCalls;
    /**
     * Starts empty so getItemCount is safe before loading; each successful load replaces it with
     * the parsed attendance lines.
     */
    private List<AttendanceLine> students = new ArrayList<>();
    /**
     * Student ids in the order they were ticked. The row listener's contains check keeps each id
     * in the list at most once, and the list outlives the recycling of rows.
     */
    private List<Integer> chosen = new ArrayList<>();

    public MultipleMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multiple_message, container, false);
        apiCalls = new ApiCalls();
        rvStudents = view.findViewById(R.id.rv_students);
        progressBar = view.findViewById(R.id.progress);
        tvEmpty = view.findViewById(R.id.tv_empty_msg);
        etSubject = view.findViewById(R.id.et_subject);
        etMessage = view.findViewById(R.id.et_message);
        btSend = view.findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);
        rvStudents.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When offline, only a toast shows: no request is made and the list has no adapter, so the
        // empty message stays hidden too.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchStudents();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Loads the class register of the stored standard and division, as the attendance tab does.
     */
    private void fetchStudents() {
        // Every path below hides the bar again: success, failure, or an exception while building
        // the request.
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The server root comes from the stored base_url, not from a constant.
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/employee/getAttRegister";
            // A missing or non-numeric stored id makes parseInt throw NumberFormatException, and
            // the outer catch turns that into a hidden bar and the empty message.
            Integer standId = Integer.parseInt(Utils.getDefaults("attendance_standard_Id", getActivity()));
            Integer divId = Integer.parseInt(Utils.getDefaults("attendance_division_Id", getActivity()));
            JSONObject params = new JSONObject();
            params.put("standard_id", standId);
            params.put("division_id", divId);
            JSONObject fullobj = new JSONObject();
            fullobj.put("params", params);
            apiCalls.postStringRequestApi(getActivity(), url, fullobj, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Gson fills TeacherAttendanceListModel from the raw text. A null result
                        // or a null line list throws here, and the catch shows that as the empty
                        // message.
                        TeacherAttendanceListModel model = new Gson().fromJson(result, TeacherAttendanceListModel.class);
                        students = model.getResult().getAttendanceLine();
                        tvEmpty.setVisibility(students.size() == 0 ? View.VISIBLE : View.GONE);
                        // A new adapter is set on each successful load so the rows reflect the
                        // replaced list.
                        rvStudents.setAdapter(new StudentAdapter());
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On a network error the bar hides, but neither the rows nor the empty message
                    // change.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btSend is wired to this listener, in onCreateView.
        if (v == btSend) {
            Utils.hideKeyboard(getActivity());
            // The tick check comes first, so with nothing ticked and no message only the student
            // prompt appears. The subject may be left empty.
            if (chosen.size() == 0) {
                Utils.showDialog(getActivity(), "Please select a student", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            } else if (etMessage.getText().toString().trim().equalsIgnoreCase("")) {
                Utils.showDialog(getActivity(), "Please enter a message", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            } else {
                sendMessage();
            }
        }
    }

    /**
     * Body: {"params":{type, course_ids, standard_ids, division_ids, student_ids, message:{subject,
     * body, attachment_ids}}}, the compose screens' shape; [0] stands for no course.
     */
    private void sendMessage() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/announcement/sendMessage";
            JSONObject params = new JSONObject();
            params.put("type", false);
            params.put("course_ids", new JSONArray().put(0));
            // The standard and division are read again from the defaults, so they match the loaded
            // register only while those stored values are unchanged. A bad value throws, and the
            // outer catch hides the bar without any message.
            params.put("standard_ids", new JSONArray().put(Integer.parseInt(Utils.getDefaults("attendance_standard_Id", getActivity()))));
            params.put("division_ids", new JSONArray().put(Integer.parseInt(Utils.getDefaults("attendance_division_Id", getActivity()))));
            JSONArray studentIds = new JSONArray();
            // Ids go out in tick order; for example, ticking ids 7 then 3 sends [7,3].
            for (Integer id : chosen) {
                studentIds.put(id);
            }
            params.put("student_ids", studentIds);
            JSONObject message = new JSONObject();
            // Subject and body are sent as typed, untrimmed; only the emptiness check trimmed the
            // body.
            message.put("subject", etSubject.getText().toString());
            message.put("body", etMessage.getText().toString());
            message.put("attachment_ids", new JSONArray());
            params.put("message", message);
            JSONObject requestObject = new JSONObject();
            requestObject.put("params", params);
            // Logs the whole request, including the message text, at error level.
            Log.e("REQUEST", requestObject.toString());
            apiCalls.postStringRequestApi(getActivity(), url, requestObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        String status = new JSONObject(response).getJSONObject("result").getString("status");
                        // Any casing of Success counts. Only then is the message box cleared; the
                        // subject and ticks stay in place for another send.
                        if (status.equalsIgnoreCase("Success")) {
                            Toast.makeText(getActivity(), "Message sent successfully", Toast.LENGTH_SHORT).show();
                            etMessage.setText("");
                        } else {
                            Toast.makeText(getActivity(), "Failed to sent your message", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A reply without result.status, or one that is not JSON, lands here and
                        // shows the contact-admin dialog.
                        e.printStackTrace();
                        Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure only hides the bar, so the text and ticks stay for a
                    // retry.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * One row per student: a tick box with the name, and today's attendance in green or red.
     */
    private class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_multiple_message, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final AttendanceLine line = students.get(position);
            // The old listener is removed first. A recycled row still holds the previous student's
            // listener, and without this the setChecked call below would add or remove that
            // student's id.
            holder.cbStudent.setOnCheckedChangeListener(null);
            holder.cbStudent.setText(line.getStudentName());
            // The tick state is rebuilt from chosen, so it survives recycling and scrolling.
            holder.cbStudent.setChecked(chosen.contains(line.getStudentId()));
            // Only a or A marks absent; any other value, null included, shows Present in green.
            boolean absent = "a".equalsIgnoreCase(line.getPresent());
            holder.tvStatus.setText(absent ? "Absent" : "Present");
            holder.tvStatus.setTextColor(ContextCompat.getColor(getActivity(), absent ? R.color.colorRed : R.color.colorTextGreen));
            holder.cbStudent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The contains guard keeps an id from being added twice.
                    if (isChecked && !chosen.contains(line.getStudentId())) {
                        chosen.add(line.getStudentId());
                    } else if (!isChecked) {
                        chosen.remove(line.getStudentId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox cbStudent;
            GilroyTextViewMedium tvStatus;

            ViewHolder(View view) {
                super(view);
                cbStudent = view.findViewById(R.id.cb_student);
                tvStatus = view.findViewById(R.id.tv_status);
            }
        }
    }
}
