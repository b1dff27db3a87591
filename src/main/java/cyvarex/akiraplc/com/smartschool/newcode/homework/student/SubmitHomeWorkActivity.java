package cyvarex.akiraplc.com.smartschool.newcode.homework.student;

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
import android.widget.EditText;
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
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.browsefiles.DialogFileBrower;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The student's answer to one homework (the "student_todo_data" extra): a written answer and files
 * picked from the device's storage, posted as a form to "api_v2/submit_home_work". On success the
 * pending list is told to reload ("iscompleted") and the screen closes.
 */
public class SubmitHomeWorkActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 1;
    TextView tvTitle, tvSubject;
    EditText etAnswer;
    LinearLayout llAttach, llSubmit;
    RecyclerView rvFiles;
    FilesListAdapterNew filesListAdapter;
    /**
     * The picked files: the url of each is its path on the device.
     */
    List<FilesListModel> filesList = new ArrayList<>();
    StudentTodoData stdAssignmentData;
    private ApiCalls apiCalls;
    String mPermissionStorage = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_home_work);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        apiCalls = new ApiCalls();
        stdAssignmentData = (StudentTodoData) getIntent().getSerializableExtra("student_todo_data");
        tvTitle = findViewById(R.id.tv_title);
        tvSubject = findViewById(R.id.tv_subject);
        etAnswer = findViewById(R.id.et_answer);
        llAttach = findViewById(R.id.ll_attach);
        llSubmit = findViewById(R.id.ll_submit);
        rvFiles = findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new GridLayoutManager(SubmitHomeWorkActivity.this, 3));

        tvTitle.setText(stdAssignmentData.getName());
        tvSubject.setText(stdAssignmentData.getSubject());

        // The close icon of a picked file takes it off the list again.
        filesListAdapter = new FilesListAdapterNew(true, filesList, SubmitHomeWorkActivity.this, new FilesListAdapterNew.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {

            }

            @Override
            public void itemClose(View view, int position) {
                filesList.remove(position);
                filesListAdapter.notifyDataSetChanged();
            }
        });
        rvFiles.setAdapter(filesListAdapter);

        llAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission a tap only asks for it; the browser opens once it is
                // granted.
                if (ContextCompat.checkSelfPermission(SubmitHomeWorkActivity.this, mPermissionStorage) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SubmitHomeWorkActivity.this, new String[]{mPermissionStorage}, REQUEST_CODE_PERMISSION);
                } else {
                    browseFiles();
                }
            }
        });

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An answer needs some text or at least one file.
                if (etAnswer.getText().toString().trim().length() == 0 && filesList.size() == 0) {
                    Toast.makeText(SubmitHomeWorkActivity.this, R.string.homework_answer_needed, Toast.LENGTH_SHORT).show();
                } else if (Utils.hasInternetAccess(SubmitHomeWorkActivity.this)) {
                    submitHomeWork();
                } else {
                    Toast.makeText(SubmitHomeWorkActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            browseFiles();
        }
    }

    /**
     * Opens the storage browser; the file picked there is added to the list.
     */
    private void browseFiles() {
        DialogFileBrower dialogFileBrower = new DialogFileBrower(SubmitHomeWorkActivity.this);
        dialogFileBrower.setOnFileSelectListener(new DialogFileBrower.OnFileSelectListener() {
            @Override
            public void onSelect(File file) {
                filesList.add(new FilesListModel(file.getAbsolutePath(), getType(file.getName()), ""));
                filesListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
        dialogFileBrower.show();
    }

    /**
     * Posts student_id, home_work_id, answer and one "attachments[]" part per picked file. The
     * loader is hidden on every path.
     */
    private void submitHomeWork() {
        Utils.showLoader(this, "");
        try {
            String url = Utils.getDefaults("base_url", this) + "api_v2/submit_home_work";
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            entity.addTextBody("student_id", Utils.getDefaults("std_id", this));
            entity.addTextBody("home_work_id", String.valueOf(stdAssignmentData.getId()));
            entity.addTextBody("answer", etAnswer.getText().toString().trim(), ContentType.create("text/plain", "UTF-8"));
            for (int i = 0; i < filesList.size(); i++) {
                File file = new File(filesList.get(i).getUrl());
                entity.addBinaryBody("attachments[]", file, ContentType.create(getFileType(file.getName())), file.getName());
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
                            // Makes the pending list reload when it shows again.
                            Utils.setDefaults("iscompleted", "true", SubmitHomeWorkActivity.this);
                            Toast.makeText(SubmitHomeWorkActivity.this, R.string.homework_submitted, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String message = jsonObject.getJSONObject("error").getString("message");
                            Utils.showDialog(SubmitHomeWorkActivity.this, message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SubmitHomeWorkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    Toast.makeText(SubmitHomeWorkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Utils.hideLoader();
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "image" for pictures, "document" for any other file, as the file lists tell them apart.
     */
    public static String getType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image";
        }
        return "document";
    }

    /**
     * The content type sent for a file, by its extension.
     */
    public static String getFileType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}
