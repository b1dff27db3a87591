package cyvarex.akiraplc.com.smartschool.newcode.homework.teacher;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AnsKeyListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.browsefiles.DialogFileBrower;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.SubmitHomeWorkActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Adds answer-key files to one homework (the "teacher_homework_data" extra): files picked from the
 * device's storage, posted as a form to "api_v2/add_home_work_ans_key". The students see them
 * with the homework.
 */
public class AddHomeWorkAnsKey extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_PERMISSION = 1;
    TextView tvTitle;
    LinearLayout llAttach, llSubmit;
    RecyclerView rvAnsKey;
    AnsKeyListAdapter ansKeyListAdapter;
    List<FilesListModel> ansKeyList = new ArrayList<>();
    TodoData homeWorkData;
    private ApiCalls apiCalls;
    String mPermissionStorage = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_work_ans_key);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        apiCalls = new ApiCalls();
        homeWorkData = (TodoData) getIntent().getSerializableExtra("teacher_homework_data");
        tvTitle = findViewById(R.id.tv_title);
        llAttach = findViewById(R.id.ll_attach);
        llSubmit = findViewById(R.id.ll_submit);
        rvAnsKey = findViewById(R.id.rv_key);
        rvAnsKey.setLayoutManager(new GridLayoutManager(AddHomeWorkAnsKey.this, 3));
        tvTitle.setText(homeWorkData.getName());

        ansKeyListAdapter = new AnsKeyListAdapter(true, ansKeyList, AddHomeWorkAnsKey.this, new AnsKeyListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View view, int position) {

            }

            @Override
            public void itemClose(View view, int position) {
                ansKeyList.remove(position);
                ansKeyListAdapter.notifyDataSetChanged();
            }
        });
        rvAnsKey.setAdapter(ansKeyListAdapter);

        llAttach.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llAttach) {
            if (ContextCompat.checkSelfPermission(this, mPermissionStorage) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermissionStorage}, REQUEST_CODE_PERMISSION);
            } else {
                browseFiles();
            }
        } else if (v == llSubmit) {
            if (ansKeyList.size() == 0) {
                Toast.makeText(this, R.string.homework_ans_key_needed, Toast.LENGTH_SHORT).show();
            } else if (Utils.hasInternetAccess(this)) {
                uploadAnsKey();
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            browseFiles();
        }
    }

    private void browseFiles() {
        DialogFileBrower dialogFileBrower = new DialogFileBrower(this);
        dialogFileBrower.setOnFileSelectListener(new DialogFileBrower.OnFileSelectListener() {
            @Override
            public void onSelect(File file) {
                ansKeyList.add(new FilesListModel(file.getAbsolutePath(), SubmitHomeWorkActivity.getType(file.getName()), ""));
                ansKeyListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
        dialogFileBrower.show();
    }

    /**
     * Posts the homework's id, the teacher and one "ans_key[]" part per picked file. The loader is
     * hidden on every path.
     */
    private void uploadAnsKey() {
        Utils.showLoader(this, "");
        try {
            String url = Utils.getDefaults("base_url", this) + "api_v2/add_home_work_ans_key";
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            entity.addTextBody("home_work_id", String.valueOf(homeWorkData.getId()));
            entity.addTextBody("teacher_id", Utils.getDefaults("user_id", this));
            for (int i = 0; i < ansKeyList.size(); i++) {
                File file = new File(ansKeyList.get(i).getUrl());
                entity.addBinaryBody("ans_key[]", file, ContentType.create(SubmitHomeWorkActivity.getFileType(file.getName())), file.getName());
            }
            Log.e("URL", url);
            apiCalls.postFormObjectRequestApi(this, url, entity, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Utils.hideLoader();
                    Log.e("Result", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("result") && jsonObject.getString("result").equalsIgnoreCase("success")) {
                            Toast.makeText(AddHomeWorkAnsKey.this, R.string.homework_ans_key_added, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String message = jsonObject.getJSONObject("error").getString("message");
                            Utils.showDialog(AddHomeWorkAnsKey.this, message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddHomeWorkAnsKey.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    Toast.makeText(AddHomeWorkAnsKey.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Utils.hideLoader();
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
