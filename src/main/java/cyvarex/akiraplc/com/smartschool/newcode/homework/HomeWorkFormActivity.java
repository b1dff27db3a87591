package cyvarex.akiraplc.com.smartschool.newcode.homework;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.newcode.browsefiles.DialogFileBrower;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * What the homework screens that send files have in common: the back arrow, picking files from
 * the device's storage (asking for the permission first), the due-date picker and posting the
 * form with the picked files. Each screen keeps its own views, extras, fields and server path.
 */
public abstract class HomeWorkFormActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 1;
    String mPermissionStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
    private ApiCalls apiCalls = new ApiCalls();
    /**
     * The chosen due date as "yyyy-MM-dd", for the screens that have one; null until one is set.
     */
    protected String dueDate;

    /**
     * The list the picked files go into (the url of each is its path on the device, its id "").
     */
    protected abstract List<FilesListModel> pickedFiles();

    /**
     * Called after a picked file was added to {@link #pickedFiles()}: shows it.
     */
    protected abstract void onFilePicked();

    /**
     * Adds the screen's own parts to the form before the files.
     */
    protected abstract void addFormFields(MultipartEntityBuilder entity);

    /**
     * Called on the server's success, before the message and closing.
     */
    protected void onSent() {
    }

    /**
     * The toolbar's back arrow closes the screen.
     */
    protected void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Without storage permission a tap only asks for it; the browser opens once it is granted.
     */
    protected void attachFiles() {
        if (ContextCompat.checkSelfPermission(this, mPermissionStorage) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{mPermissionStorage}, REQUEST_CODE_PERMISSION);
        } else {
            browseFiles();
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
     * Opens the storage browser; the file picked there is added to the list.
     */
    private void browseFiles() {
        DialogFileBrower dialogFileBrower = new DialogFileBrower(this);
        dialogFileBrower.setOnFileSelectListener(new DialogFileBrower.OnFileSelectListener() {
            @Override
            public void onSelect(File file) {
                pickedFiles().add(new FilesListModel(file.getAbsolutePath(), getType(file.getName()), ""));
                onFilePicked();
            }

            @Override
            public void onCancel() {

            }
        });
        dialogFileBrower.show();
    }

    /**
     * A date picker starting today; the picked day is shown and kept as "yyyy-MM-dd".
     */
    protected void chooseDueDate(final TextView tvDueDate) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                dueDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                tvDueDate.setText(Utils.formatDate(dueDate, "yyyy-MM-dd", "dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Posts the screen's fields and one part named filesPart per file picked here (those with an
     * empty id; files the server already has are not sent again). On success the screen shows
     * doneMessage and closes; the server's error message is shown in a dialog. The loader is
     * hidden on every path.
     */
    protected void sendForm(String path, String filesPart, final int doneMessage) {
        Utils.showLoader(this, "");
        try {
            String url = Utils.getDefaults("base_url", this) + path;
            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
            addFormFields(entity);
            List<FilesListModel> filesList = pickedFiles();
            for (int i = 0; i < filesList.size(); i++) {
                if (filesList.get(i).getId() == null || filesList.get(i).getId().equals("")) {
                    File file = new File(filesList.get(i).getUrl());
                    entity.addBinaryBody(filesPart, file, ContentType.create(getFileType(file.getName())), file.getName());
                }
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
                            onSent();
                            Toast.makeText(HomeWorkFormActivity.this, doneMessage, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String message = jsonObject.getJSONObject("error").getString("message");
                            Utils.showDialog(HomeWorkFormActivity.this, message, new ConfirmationCallBck() {
                                @Override
                                public void OK() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HomeWorkFormActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    Toast.makeText(HomeWorkFormActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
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
