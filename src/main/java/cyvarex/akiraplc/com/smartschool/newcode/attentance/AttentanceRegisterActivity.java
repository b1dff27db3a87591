/*
 * Lists the attendance registers and routes a tap according to the signed-in user's role. Each
 * onResume posts an empty JSON object to the register-list endpoint, Gson maps the reply into
 * AttendanceRegisterData items, and setList binds them to the RecyclerView. A tap opens
 * PickUpActivity for a "security" user and opens AttendanceRegisterDetailsActivity with the tapped
 * register for a "teacher". It does nothing for "admin" or any other type.
 */
package cyvarex.akiraplc.com.smartschool.newcode.attentance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.PickUpActivity;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AttendanceRegisterListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.model.AttendanceRegiterModels.AttendanceRegisterData;
import cyvarex.akiraplc.com.smartschool.newcode.model.AttendanceRegiterModels.AttendanceRegisterResponse;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class AttentanceRegisterActivity extends AppCompatActivity {
    private ApiCalls apiCalls;
    RecyclerView rvList;
    ProgressBar progress;


    LinearLayoutManager linearLayoutManager;

    List<AttendanceRegisterData> list;
    AttendanceRegisterListAdapter attendanceRegisterListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentance_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        apiCalls = new ApiCalls();
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        progress = (ProgressBar) findViewById(R.id.progress);

        linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current whenever the user comes back from a
        // detail screen.
        getRegisterList();
    }

    private void getRegisterList() {
        try {
            String url = Utils.getDefaults("base_url", AttentanceRegisterActivity.this) + "mobile/dataset/getAttRegisterList";
            // The body is an empty JSON object, so the endpoint receives no filter parameters.
            JSONObject jsonObject = new JSONObject();
            Log.e("URL", url);
            apiCalls.postStudentListApi(this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Log.e("Result", response);
                    try {
                        progress.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        AttendanceRegisterResponse dataItem = new AttendanceRegisterResponse();
                        dataItem = gson.fromJson(response, AttendanceRegisterResponse.class);
                        // The reply's result field is itself the register list. A null result
                        // makes the size check below throw, and the catch handles it.
                        list = dataItem.getResult();
                        // An empty result leaves the RecyclerView as it was, with no adapter on
                        // the first load.
                        if (list.size() != 0)
                            setList();
                    } catch (Exception e) {
                        Log.e("Error", "" + e);
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Log.e("Error", "" + error);
                    progress.setVisibility(View.GONE);
                    Toast.makeText(AttentanceRegisterActivity.this, "Unable to load registers", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
        }
    }

    private void setList() {
        // Pinning the list in a final local ties each adapter's clicks to the list it was built
        // from. A later reload that reassigns the field cannot shift which item a position refers
        // to.
        final List<AttendanceRegisterData> shownList = list;
        attendanceRegisterListAdapter = new AttendanceRegisterListAdapter(shownList, this, new AttendanceRegisterListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {
                // The role is read from stored defaults on every tap, and the comparison ignores
                // case, so "Teacher" and "TEACHER" also match the teacher branch.
                if (Utils.getDefaults("user_type", AttentanceRegisterActivity.this).equalsIgnoreCase("security")) {
                    Intent intent = new Intent(AttentanceRegisterActivity.this, PickUpActivity.class);
                    startActivity(intent);
                } else if (Utils.getDefaults("user_type", AttentanceRegisterActivity.this).equalsIgnoreCase("teacher")) {
                    Intent intent = new Intent(AttentanceRegisterActivity.this, AttendanceRegisterDetailsActivity.class);
                    // The tapped register is sent as the "data" extra, which
                    // AttendanceRegisterDetailsActivity reads back with
                    // getSerializableExtra("data") to request its sheets.
                    intent.putExtra("data", shownList.get(position));
                    startActivity(intent);
                } else if (Utils.getDefaults("user_type", AttentanceRegisterActivity.this).equalsIgnoreCase("admin")) {

                }
            }
        });
        rvList.setAdapter(attendanceRegisterListAdapter);
    }
}
