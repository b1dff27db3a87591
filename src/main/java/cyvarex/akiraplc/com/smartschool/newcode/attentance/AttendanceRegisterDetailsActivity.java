/*
 * Shows the attendance sheets of one register. The register arrives as a serializable "data" extra
 * in onCreate. Each onResume posts its id to the register-details endpoint, parses the reply with
 * Gson and, when the sheet list is non-empty, binds it to the RecyclerView through setList. The
 * options menu's add action forwards the same register to AddNewAttendanceSheetActivity. The
 * progress bar is hidden on success, on a parse error, on a network failure and when building the
 * request throws.
 */
package cyvarex.akiraplc.com.smartschool.newcode.attentance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AttendanceRegisterDetailsListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.model.AttendanceRegiterModels.AttendanceRegisterData;
import cyvarex.akiraplc.com.smartschool.newcode.model.RegisterDetails.AttendanceRegisterDetailsResponse;
import cyvarex.akiraplc.com.smartschool.newcode.model.RegisterDetails.SheetIDListData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class AttendanceRegisterDetailsActivity extends AppCompatActivity {

    private ApiCalls apiCalls;
    RecyclerView rvList;
    ProgressBar progress;


    LinearLayoutManager linearLayoutManager;

    List<SheetIDListData> list;
    AttendanceRegisterDetailsListAdapter attendanceRegisterListAdapter;
    AttendanceRegisterData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_register_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The register picked on the previous screen. getList reads its id, so this extra must be
        // present and must hold a numeric id string.
        data = (AttendanceRegisterData) getIntent().getSerializableExtra("data");
        apiCalls = new ApiCalls();
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        progress = (ProgressBar) findViewById(R.id.progress);

        linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the sheets each time the screen comes
        // back to the front, such as on returning from AddNewAttendanceSheetActivity.
        getList();
    }

    private void getList() {
        try {
            // No separator is added between the stored base URL and the path, so the value saved
            // under "base_url" must already end with one.
            String url = Utils.getDefaults("base_url", AttendanceRegisterDetailsActivity.this) + "mobile/attendance/getRegisterDetails";
            JSONObject mainObject = new JSONObject();
            JSONObject object = new JSONObject();
            // The body sent is {"params":{"register_id":N}}. Integer.parseInt turns a string id
            // such as "12" into the JSON number 12. A non-numeric id throws NumberFormatException,
            // which the outer catch handles by hiding the progress bar without sending any
            // request.
            object.put("register_id", Integer.parseInt(data.getId()));
            mainObject.put("params", object);
            Log.e("Attendance URL", url);
            Log.e("Attendance params", mainObject.toString());
            apiCalls.postStudentListApi(this, url, mainObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Log.e("Result", response);
                    try {
                        progress.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        AttendanceRegisterDetailsResponse dataItem = new AttendanceRegisterDetailsResponse();
                        dataItem = gson.fromJson(response, AttendanceRegisterDetailsResponse.class);
                        // The sheets sit one level down, under the result object. A reply with no
                        // result throws here and is handled by the catch below.
                        list = dataItem.getResult().getSheetIDList();
                        // An empty list skips setList, so the RecyclerView keeps whatever adapter
                        // it already had, or none on the first load.
                        if (list.size() != 0)
                            setList();
                    } catch (Exception e) {
                        // Malformed JSON or a missing result only logs and hides the spinner; no
                        // message is shown to the user.
                        Log.e("Error", "" + e);
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Log.e("Error", "" + error);
                    progress.setVisibility(View.GONE);
                    Toast.makeText(AttendanceRegisterDetailsActivity.this, "Could not load register details", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
        }
    }

    private void setList() {
        // A new adapter is built on every successful load. Its click listener is empty, so tapping
        // a sheet row does nothing.
        attendanceRegisterListAdapter = new AttendanceRegisterDetailsListAdapter(list, this, new AttendanceRegisterDetailsListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {

            }
        });
        rvList.setAdapter(attendanceRegisterListAdapter);
    }

    // inflate the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // handle button activities
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add action passes the same register on, so the new-sheet screen knows which register
        // it adds to. Other items return false and are left unhandled here.
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(this, AddNewAttendanceSheetActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
            return true;
        }
        return false;
    }
}
