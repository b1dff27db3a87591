package cyvarex.akiraplc.com.smartschool.newcode.homework.teacher;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.newcode.ImageSliderDialogFragment;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.BrowsePhotosListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.homework.HomeWorkFormActivity;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

/**
 * Changes one homework (the "data" extra): title, description, due date and its files. Files can
 * be taken off (their ids are sent as removed) and new ones added from the device's storage; all
 * is posted as a form to "api_v2/update_home_work".
 */
public class HomeWorkEditActivity extends HomeWorkFormActivity implements View.OnClickListener {

    EditText etTitle, etDescription;
    TextView tvDueDate, tvError;
    LinearLayout llImages, llDoc, llAttach, llSubmit;
    RecyclerView rvImageLIst, rvDocList;
    /**
     * Static, as the image slider reads it by the "homework_edit" tag.
     */
    public static List<FilesListModel> imageList;
    /**
     * The other files: those the homework has (with their ids) and those picked here (id "", url
     * the path on the device).
     */
    List<FilesListModel> filesList;
    /**
     * Holds the ids of existing attachments the teacher closed, images and documents alike. It is
     * only ever added to, and it is sent whole on submit.
     */
    List<String> removedIds = new ArrayList<>();
    BrowsePhotosListAdapter browsePhotosListAdapter;
    FilesListAdapterNew filesListAdapter;
    TodoData homeWorkData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_edit);

        setUpToolbar();

        homeWorkData = (TodoData) getIntent().getSerializableExtra("data");
        etTitle = findViewById(R.id.et_title);
        etDescription = findViewById(R.id.et_description);
        tvDueDate = findViewById(R.id.tv_due_date);
        tvError = findViewById(R.id.tv_error);
        llImages = findViewById(R.id.ll_images);
        llDoc = findViewById(R.id.ll_doc);
        llAttach = findViewById(R.id.ll_attach);
        llSubmit = findViewById(R.id.ll_submit);
        rvImageLIst = findViewById(R.id.rv_image_list);
        rvImageLIst.setLayoutManager(new GridLayoutManager(HomeWorkEditActivity.this, 3));
        rvDocList = findViewById(R.id.rv_files);
        rvDocList.setLayoutManager(new GridLayoutManager(HomeWorkEditActivity.this, 3));

        // setImages and setFiles each build their own list and adapter from the same attachment
        // list.
        setValues();
        setImages();
        setFiles();

        tvDueDate.setOnClickListener(this);
        llAttach.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
    }

    private void setValues() {
        etTitle.setText(homeWorkData.getName());
        etDescription.setText(homeWorkData.getDescription());
        // Seeds the base class's dueDate from the homework, so the old date is kept without a tap.
        // A null date leaves the label as laid out and drops the field from the form.
        dueDate = homeWorkData.getDueDate();
        if (dueDate != null) {
            // Shows the stored year-month-day date as day, short month and year.
            tvDueDate.setText(Utils.formatDate(dueDate, "yyyy-MM-dd", "dd MMM yyyy"));
        }
    }

    private void setImages() {
        // A new list replaces the static one, so the slider reads this homework's images and not
        // those of an earlier one.
        imageList = new ArrayList<FilesListModel>();
        List<Attachments> attachmentList = homeWorkData.getAttachment();
        // The null check sits in the loop condition, so a homework without an attachment list
        // gives an empty image list.
        for (int i = 0; attachmentList != null && i < attachmentList.size(); i++) {
            // Only the type "image" goes here. setFiles takes exactly the complement, so each
            // attachment lands in exactly one of the two lists.
            if ("image".equals(attachmentList.get(i).getType())) {
                imageList.add(new FilesListModel(attachmentList.get(i).getUrl(),
                        attachmentList.get(i).getType(), attachmentList.get(i).getId()));
            }
        }
        browsePhotosListAdapter = new BrowsePhotosListAdapter(true, imageList, HomeWorkEditActivity.this, new BrowsePhotosListAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {
                // The tapped position and the "homework_edit" source go to the slider as its
                // fragment arguments.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("from", "homework_edit");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                ImageSliderDialogFragment imageSlideFragment = ImageSliderDialogFragment.newInstance();
                imageSlideFragment.setArguments(bundle);
                imageSlideFragment.show(transaction, "slideshow");
            }

            @Override
            public void itemClose(View v, int position) {
                // Every image here came from the homework, so its id is always recorded. The id is
                // read before the removal, which shifts later items down one place.
                removedIds.add(imageList.get(position).getId());
                imageList.remove(position);
                browsePhotosListAdapter.notifyDataSetChanged();
                // The images block hides once its last image is closed.
                llImages.setVisibility(imageList.size() != 0 ? View.VISIBLE : View.GONE);
            }
        });
        rvImageLIst.setAdapter(browsePhotosListAdapter);
        llImages.setVisibility(imageList.size() != 0 ? View.VISIBLE : View.GONE);
    }

    private void setFiles() {
        filesList = new ArrayList<FilesListModel>();
        List<Attachments> attachmentList = homeWorkData.getAttachment();
        // Same null-safe loop as in setImages, taking every attachment that is not an image.
        for (int i = 0; attachmentList != null && i < attachmentList.size(); i++) {
            if (!"image".equals(attachmentList.get(i).getType())) {
                filesList.add(new FilesListModel(attachmentList.get(i).getUrl(),
                        attachmentList.get(i).getType(), attachmentList.get(i).getId()));
            }
        }
        filesListAdapter = new FilesListAdapterNew(true, filesList, HomeWorkEditActivity.this, new FilesListAdapterNew.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {

            }

            @Override
            public void itemClose(View view, int position) {
                // Only a file the homework already has is sent as removed; a picked one is just
                // dropped.
                if (filesList.get(position).getId() != null && !filesList.get(position).getId().equals("")) {
                    // Read before the removal below, since removing shifts every later item down
                    // one position.
                    removedIds.add(filesList.get(position).getId());
                }
                filesList.remove(position);
                filesListAdapter.notifyDataSetChanged();
                // The documents block hides once its last file is closed.
                llDoc.setVisibility(filesList.size() != 0 ? View.VISIBLE : View.GONE);
            }
        });
        rvDocList.setAdapter(filesListAdapter);
        llDoc.setVisibility(filesList.size() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == tvDueDate) {
            chooseDueDate(tvDueDate);
        } else if (v == llAttach) {
            attachFiles();
        } else if (v == llSubmit) {
            // There is no due-date check here, because the date is seeded from the homework in
            // setValues.
            if (etTitle.getText().toString().trim().length() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.homework_title_needed);
            } else if (Utils.hasInternetAccess(this)) {
                tvError.setVisibility(View.GONE);
                updateHomeWork();
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the homework's id, title, description, due date, the ids of the files taken off (a
     * JSON array) and one "attachments[]" part per picked file.
     */
    private void updateHomeWork() {
        sendForm("api_v2/update_home_work", "attachments[]", R.string.homework_updated);
    }

    @Override
    protected void addFormFields(MultipartEntityBuilder entity) {
        ContentType text = ContentType.create("text/plain", "UTF-8");
        // Identifies which homework is updated; the teacher id is again read from the stored
        // user_id.
        entity.addTextBody("home_work_id", String.valueOf(homeWorkData.getId()));
        entity.addTextBody("teacher_id", Utils.getDefaults("user_id", this));
        entity.addTextBody("name", etTitle.getText().toString().trim(), text);
        entity.addTextBody("description", etDescription.getText().toString().trim(), text);
        // Without a date, the field is left out of the form rather than sent empty.
        if (dueDate != null) {
            entity.addTextBody("due_date", dueDate);
        }
        // For example, after closing attachments "3" and "7" this sends ["3","7"]; with nothing
        // closed it sends [].
        entity.addTextBody("removed_attachment_ids", new JSONArray(removedIds).toString());
    }

    @Override
    protected List<FilesListModel> pickedFiles() {
        // Returns the live document list, which holds existing documents alongside the picked
        // ones.
        return filesList;
    }

    @Override
    protected void onFilePicked() {
        filesListAdapter.notifyDataSetChanged();
        // The documents block may be hidden when the homework had no files or all were closed, so
        // it is shown again after a pick.
        llDoc.setVisibility(View.VISIBLE);
    }
}
