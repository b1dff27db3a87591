/*
 * Shows one student to-do passed in the "student_todo_data" extra and lets the student mark it
 * completed. loadData fills the date and description, and it shows the complete button for a
 * pending status and hides it for a completed one. Tapping the button while online posts the
 * student id and the to-do id. On a "success" result the screen stores "iscompleted" as "true" in
 * the app defaults and closes.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class TodoDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout flNotifications;
    private GilroyTextViewMedium tvDescription;
    private GilroyTextViewMedium tvDate;
    private GilroyButtonBold btComplete;
    /**
     * May be null if the extra is absent; both loadData and createCompleteTask check for this
     * before reading it.
     */
    private StudentTodoData todoData;
    private ApiCalls apiCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_todo_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flNotifications = toolbar.findViewById(R.id.notification);
        flNotifications.setVisibility(View.GONE);
        todoData = (StudentTodoData) getIntent().getSerializableExtra("student_todo_data");
        apiCalls = new ApiCalls();
        // init must come before loadData, because loadData sets text and visibility on the views
        // that init finds.
        init();
        loadData();
    }

    private void loadData() {
        if (todoData != null) {
            if (todoData.getDate() != null) {
                String day = Utils.formatDate(todoData.getDate(), "yyyy-MM-dd", "dd");
                String month = Utils.formatDate(todoData.getDate(), "yyyy-MM-dd", "MMM");
                String year = Utils.formatDate(todoData.getDate(), "yyyy-MM-dd", "yyyy");
                tvDate.setText(day + " " + month + " " + year);
            }
            if (todoData.getDescription() != null) {
                tvDescription.setText(todoData.getDescription());
            }
            // Status matching ignores case. Any status other than completed or pending leaves the
            // button at its layout default visibility.
            if (todoData.getStatus() != null) {
                if (todoData.getStatus().equalsIgnoreCase("Completed")) {
                    btComplete.setVisibility(View.GONE);
                } else if (todoData.getStatus().equalsIgnoreCase("pending")) {
                    btComplete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void init() {
        tvDate = findViewById(R.id.tv_date);
        tvDescription = findViewById(R.id.tv_description);
        btComplete = findViewById(R.id.btn_complete);
        btComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btComplete) {
            if (Utils.hasInternetAccess(this)) {
                createCompleteTask();
            } else {
                Toast.makeText(TodoDetailsActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void createCompleteTask() {
        try {
            String URL = Utils.getDefaults("base_url", this) + "api_v2/submit_home_work";
            String std_id = Utils.getDefaults("std_id", this);
            JSONObject student = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObjUntIds = new JSONObject();
            if (std_id != null) {
                jsonObjUntIds.put("student_id", std_id);
            }
            if (todoData != null) {
                if (todoData.getId() != null) {
                    student.put("id", todoData.getId());
                    jsonArray.put(student);
                }
            }
            jsonObjUntIds.put("todos", jsonArray);

            apiCalls.postStringRequestApi(this, URL, jsonObjUntIds, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String success) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        String result = jsonObject.getString("result");
                        // Any other result, or an unparsable body, is only logged or ignored, and
                        // the screen stays open.
                        if (result.equalsIgnoreCase("success")) {
                            // The flag is written before finish so that it is already in the
                            // defaults when this screen closes.
                            Utils.setDefaults("iscompleted", "true", TodoDetailsActivity.this);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure is only logged, and the user sees no message.
                    error.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
