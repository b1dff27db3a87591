package cyvarex.akiraplc.com.smartschool.newcode.homework.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoStatusData;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoStatusModel;
import cyvarex.akiraplc.com.smartschool.newcode.ImageViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.HomeWorkMarkSheetListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The score sheet of one homework (the "todo_data" extra): every student of the division with
 * whether they submitted and the teacher's check, from "api_v2/home_work_score_sheet". Tapping a
 * student who submitted shows the answer and takes a mark, or rejects it for resubmission, through
 * "api_v2/home_work_mark_entry"; the sheet then reloads.
 */
public class HomeWorkStudentMarkListActivity extends AppCompatActivity {

    ProgressBar progress;
    TextView tvTitle, tvError;
    RecyclerView rvList;
    HomeWorkMarkSheetListAdapter homeWorkMarkSheetListAdapter;
    private ApiCalls apiCalls;
    /**
     * Holds the latest parsed score sheet. setStudentList reads its result list.
     */
    private TodoStatusModel todoStatusModel;
    private TodoData todoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_student_mark_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        todoData = (TodoData) getIntent().getSerializableExtra("todo_data");
        apiCalls = new ApiCalls();
        tvTitle = findViewById(R.id.tv_title);
        tvError = findViewById(R.id.tv_error);
        progress = findViewById(R.id.progress);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(HomeWorkStudentMarkListActivity.this));
        tvTitle.setText(todoData.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. This is what refreshes the
        // sheet when the screen returns.
        if (Utils.hasInternetAccess(this)) {
            fetchStudentsList();
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchStudentsList() {
        progress.setVisibility(View.VISIBLE);
        try {
            // The server root is the stored base_url value, with the endpoint path appended
            // directly to it.
            String url = Utils.getDefaults("base_url", this) + "api_v2/home_work_score_sheet";
            JSONObject params = new JSONObject();
            params.put("home_work_id", todoData.getId());
            params.put("teacher_id", Utils.getDefaults("user_id", this));
            Log.e("URL", url);
            apiCalls.postStudentListApi(this, url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progress.setVisibility(View.GONE);
                    try {
                        todoStatusModel = new Gson().fromJson(result, TodoStatusModel.class);
                        // A null model or an empty result list counts as no data. The error view
                        // then shows whatever text it currently holds, and the old adapter is
                        // kept.
                        if (todoStatusModel != null && todoStatusModel.getResult() != null && todoStatusModel.getResult().size() > 0) {
                            tvError.setVisibility(View.GONE);
                            setStudentList();
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network or server failure hides the spinner and shows the generic message
                    // in place of the list.
                    progress.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            // Reached only by errors while building the request, such as from JSONObject.put. The
            // spinner is hidden.
            progress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void setStudentList() {
        // Final so the click handler indexes the same list the adapter shows.
        final List<TodoStatusData> shownList = todoStatusModel.getResult();
        homeWorkMarkSheetListAdapter = new HomeWorkMarkSheetListAdapter(shownList, HomeWorkStudentMarkListActivity.this, new HomeWorkMarkSheetListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {
                // Only a student who submitted has an answer to mark.
                TodoStatusData data = shownList.get(position);
                // The status is compared ignoring case. A null status or any other value makes the
                // tap do nothing.
                if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("completed")) {
                    showMarkDialog(data);
                }
            }
        });
        rvList.setAdapter(homeWorkMarkSheetListAdapter);
    }

    /**
     * The student's answer and files, with a field for the mark: Submit values it ("completed"),
     * Reject asks for it again ("resubmission").
     */
    private void showMarkDialog(final TodoStatusData data) {
        // Inflated with no parent, as the dialog's content view.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_home_work_mark, null);
        TextView tvAnswer = layout.findViewById(R.id.tv_answer);
        final EditText etMark = layout.findViewById(R.id.et_mark);
        RecyclerView rvFiles = layout.findViewById(R.id.rv_files);
        tvAnswer.setText(data.getAnswer());
        // A mark already given is pre-filled so the teacher can change it. A null mark leaves the
        // field empty.
        if (data.getMark() != null) {
            etMark.setText(data.getMark());
        }

        final List<FilesListModel> filesList = new ArrayList<>();
        // The null check in the loop condition gives an empty grid when the student attached
        // nothing.
        for (int i = 0; data.getSubmittedAttachment() != null && i < data.getSubmittedAttachment().size(); i++) {
            filesList.add(new FilesListModel(data.getSubmittedAttachment().get(i).getUrl(),
                    data.getSubmittedAttachment().get(i).getType(), data.getSubmittedAttachment().get(i).getId()));
        }
        rvFiles.setLayoutManager(new GridLayoutManager(this, 3));
        // Taps open images in the image viewer and other files by their URL, the same way as on
        // the student's own view.
        rvFiles.setAdapter(new FilesListAdapterNew(false, filesList, this, new FilesListAdapterNew.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {
                if ("image".equals(filesList.get(position).getType())) {
                    Intent intent = new Intent(HomeWorkStudentMarkListActivity.this, ImageViewActivity.class);
                    intent.putExtra("url", filesList.get(position).getUrl());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(filesList.get(position).getUrl())));
                }
            }

            @Override
            public void itemClose(View view, int position) {

            }
        }));

        new AlertDialog.Builder(this)
                .setTitle(data.getName())
                .setView(layout)
                .setPositiveButton(R.string.homework_submit_mark, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank or spaces-only mark is refused with a toast, and nothing is
                        // posted.
                        String mark = etMark.getText().toString().trim();
                        if (mark.length() == 0) {
                            Toast.makeText(HomeWorkStudentMarkListActivity.this, R.string.homework_mark_needed, Toast.LENGTH_SHORT).show();
                        } else {
                            markEntry(data, mark, "completed");
                        }
                    }
                })
                .setNegativeButton(R.string.homework_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejecting needs no mark, so an empty string is sent alongside
                        // "resubmission".
                        markEntry(data, "", "resubmission");
                    }
                })
                .setNeutralButton(R.string.lable_cancel, null)
                .show();
    }

    /**
     * Posts the homework, the student, the mark and the check; on "success" the sheet reloads.
     */
    private void markEntry(TodoStatusData data, String mark, String validationStatus) {
        // The spinner stays up until one of the callbacks below hides it.
        progress.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", this) + "api_v2/home_work_mark_entry";
            JSONObject params = new JSONObject();
            params.put("home_work_id", todoData.getId());
            // The student comes from the tapped row; the homework id is the one shared with the
            // sheet request.
            params.put("student_id", data.getStudentId());
            params.put("mark", mark);
            params.put("validation_status", validationStatus);
            apiCalls.postStringRequestApi(this, url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progress.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a result field equal to "success", in any case, reloads the sheet.
                        // Anything else is treated as an error.
                        if (jsonObject.has("result") && jsonObject.getString("result").equalsIgnoreCase("success")) {
                            fetchStudentsList();
                        } else {
                            // The message is read from error.message. If that object or key is
                            // missing, getJSONObject or getString throws, and the catch shows the
                            // generic toast.
                            String message = jsonObject.getJSONObject("error").getString("message");
                            Utils.showDialog(HomeWorkStudentMarkListActivity.this, message, new ConfirmationCallBck() {
                                // Closing the message needs no further action, and the sheet is
                                // not reloaded.
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HomeWorkStudentMarkListActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed request leaves the sheet as it was and shows only a toast.
                    progress.setVisibility(View.GONE);
                    Toast.makeText(HomeWorkStudentMarkListActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
