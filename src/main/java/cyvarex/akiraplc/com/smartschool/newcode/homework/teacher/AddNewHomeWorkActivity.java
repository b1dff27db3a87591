package cyvarex.akiraplc.com.smartschool.newcode.homework.teacher;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.browsefiles.DialogFileBrower;
import cyvarex.akiraplc.com.smartschool.newcode.homework.student.SubmitHomeWorkActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * A new homework for the division, subject and class chosen on NewToDoActivity (the extras
 * "course_Id", "standard_Id", "division_Id" and "subject_id"): title, description, due date and
 * files from the device's storage, posted as a form to "api_v2/create_home_work".
 */
public class AddNewHomeWorkActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_PERMISSION = 1;
    EditText etTitle, etDescription;
    TextView tvDueDate, tvError;
    LinearLayout llAttach, llSubmit;
    RecyclerView rvFiles;
    FilesListAdapterNew filesListAdapter;
    List<FilesListModel> filesList = new ArrayList<>();
    String courseId, standardId, divisionId, subjectId;
    /**
     * The chosen due date as "yyyy-MM-dd"; null until one is picked.
     */
    String dueDate;
    private ApiCalls apiCalls;
    String mPermissionStorage = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_home_work);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        apiCalls = new ApiCalls();
        courseId = getIntent().getStringExtra("course_Id");
        standardId = getIntent().getStringExtra("standard_Id");
        divisionId = getIntent().getStringExtra("division_Id");
        subjectId = getIntent().getStringExtra("subject_id");

        etTitle = findViewById(R.id.et_title);
        etDescription = findViewById(R.id.et_description);
        tvDueDate = findViewById(R.id.tv_due_date);
        tvError = findViewById(R.id.tv_error);
        llAttach = findViewById(R.id.ll_attach);
        llSubmit = findViewById(R.id.ll_submit);
        rvFiles = findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new GridLayoutManager(AddNewHomeWorkActivity.this, 3));

        filesListAdapter = new FilesListAdapterNew(true, filesList, AddNewHomeWorkActivity.this, new FilesListAdapterNew.ItemClickAdapterListener() {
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

        tvDueDate.setOnClickListener(this);
        llAttach.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvDueDate) {
            chooseDueDate();
        } else if (v == llAttach) {
            if (ContextCompat.checkSelfPermission(this, mPermissionStorage) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermissionStorage}, REQUEST_CODE_PERMISSION);
            } else {
                browseFiles();
            }
        } else if (v == llSubmit) {
            // The title and the due date are needed; the message names the first one missing.
            if (etTitle.getText().toString().trim().length() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.homework_title_needed);
            } else if (dueDate == null) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.homework_due_date_needed);
            } else if (Utils.hasInternetAccess(this)) {
                tvError.setVisibility(View.GONE);
                createHomeWork();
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

    /**
     * A date picker starting today; the picked day is shown and kept as "yyyy-MM-dd".
     */
    private void chooseDueDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                dueDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                tvDueDate.setText(Utils.formatDate(dueDate, "yyyy-MM-dd", "dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void browseFiles() {
        DialogFileBrower dialogFileBrower = new DialogFileBrower(this);
        dialogFileBrower.setOnFileSelectListener(new DialogFileBrower.OnFileSelectListener() {
            @Override
            public void onSelect(File file) {
                filesList.add(new FilesListModel(file.getAbsolutePath(), SubmitHomeWorkActivity.getType(file.getName()), ""));
                filesListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
        dialogFileBrower.show();
    }

    /**
     * Posts the teacher, the academic year, the class ids, title, description, due date and one
     * "attachments[]" part per picked file. The loader is hidden on every path.
     */
    private void createHomeWork() {
        Utils.showLoader(this, "");
        try {
            String url = Utils.getDefaults("base_url", this) + "api_v2/create_home_work";
            ContentType text = ContentType.create("text/plain", "UTF-8");
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            entity.addTextBody("teacher_id", Utils.getDefaults("user_id", this));
            entity.addTextBody("academic_year", Utils.getDefaults("accdmic_yr", this), text);
            entity.addTextBody("course_id", courseId);
            entity.addTextBody("standard_id", standardId);
            entity.addTextBody("division_id", divisionId);
            entity.addTextBody("subject_id", subjectId);
            entity.addTextBody("name", etTitle.getText().toString().trim(), text);
            entity.addTextBody("description", etDescription.getText().toString().trim(), text);
            entity.addTextBody("due_date", dueDate);
            for (int i = 0; i < filesList.size(); i++) {
                File file = new File(filesList.get(i).getUrl());
                entity.addBinaryBody("attachments[]", file, ContentType.create(SubmitHomeWorkActivity.getFileType(file.getName())), file.getName());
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
                            Toast.makeText(AddNewHomeWorkActivity.this, R.string.homework_added, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String message = jsonObject.getJSONObject("error").getString("message");
                            Utils.showDialog(AddNewHomeWorkActivity.this, message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddNewHomeWorkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    Toast.makeText(AddNewHomeWorkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Utils.hideLoader();
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
