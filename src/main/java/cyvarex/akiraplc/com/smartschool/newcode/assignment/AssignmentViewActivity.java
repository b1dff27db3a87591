/*
 * Shows a single teacher assignment passed in through the launching Intent: its name, due date,
 * description, image attachments, other file attachments and answer keys. onCreate reads the
 * serialized TeacherAssignmentData, looks up every view and gives the three lists three-column
 * grid managers. It then calls setValues, setImages, setFiles and setAssignment. Attachments are
 * split by their type string, and images are kept in a static list shared across the class. Each
 * of the three list sections is hidden when its list is empty.
 */
package cyvarex.akiraplc.com.smartschool.newcode.assignment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.model.assignment.AnsKeyData;
import cyvarex.akiraplc.com.smartschool.model.assignment.Attachments;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.newcode.ImageSliderDialogFragment;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AnsKeyListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.BrowsePhotosListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class AssignmentViewActivity extends AppCompatActivity {

    /**
     * Read from the teacher_assignment_data extra in onCreate; every fill method reads from it.
     */
    private TeacherAssignmentData teacherAssignmentData;

    List<Attachments> attachmentList;
    /**
     * Static, so it outlives this instance and is reachable from other classes; setImages replaces
     * it with a new list each time onCreate runs.
     */
    public static List<FilesListModel> imageList;
    List<FilesListModel> filesList;
    /**
     * Typed as LinearLayoutManager but assigned GridLayoutManager instances, which is a subclass
     * of it.
     */
    LinearLayoutManager linearLayoutManagerImages;
    LinearLayoutManager linearLayoutManagerFiles;
    BrowsePhotosListAdapter browsePhotosListAdapter;
    FilesListAdapterNew filesListAdapter;

    LinearLayout llAnsKey, llImages, llDoc;
    RecyclerView rvAnsKey, rvImageLIst, rvDocList;
    TextView tvSubject, tvDate, tvDesc, tvDetails;
    List<FilesListModel> ansKeyList;

    List<AnsKeyData> ansKeyMainList;
    LinearLayoutManager linearLayoutManagerAnsKey;
    AnsKeyListAdapter ansKeyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow only finishes this activity, returning to whatever launched it.
                finish();
            }
        });

        // The caller must put a Serializable TeacherAssignmentData under this key; its attachment
        // and answer-key lists are read at once for the fill methods.
        teacherAssignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("teacher_assignment_data");
        attachmentList = teacherAssignmentData.getAttachment();

        ansKeyMainList = teacherAssignmentData.getAnsKeyList();

        tvSubject = findViewById(R.id.tv_subject);
        tvDate = findViewById(R.id.tv_date);
        tvDesc = findViewById(R.id.tv_description);

        llImages = findViewById(R.id.ll_images);
        llDoc = findViewById(R.id.ll_doc);

        rvImageLIst = findViewById(R.id.rv_image_list);
        // Images, files and answer keys each use a grid with three columns per row.
        linearLayoutManagerImages = new GridLayoutManager(AssignmentViewActivity.this, 3);
        rvImageLIst.setLayoutManager(linearLayoutManagerImages);

        rvDocList = findViewById(R.id.rv_files);
        linearLayoutManagerFiles = new GridLayoutManager(AssignmentViewActivity.this, 3);
        rvDocList.setLayoutManager(linearLayoutManagerFiles);

        llAnsKey = findViewById(R.id.ll_ans_key);
        // Hidden by default; setAssignment shows it only when answer keys exist.
        llAnsKey.setVisibility(View.GONE);
        rvAnsKey = findViewById(R.id.rv_key);
        linearLayoutManagerAnsKey = new GridLayoutManager(AssignmentViewActivity.this, 3);
        rvAnsKey.setLayoutManager(linearLayoutManagerAnsKey);
        tvDetails = findViewById(R.id.tv_details);

        // All views, layout managers and source lists must be ready before these calls; the four
        // fill steps write to separate fields and views, so they do not depend on each other.
        setValues();
        setImages();
        setFiles();
        setAssignment();


    }

    private void setValues() {
        tvSubject.setText(teacherAssignmentData.getName());
        // Uses the due date rather than the created date shown in the list rows, split into day,
        // short month and year with the yyyy-MM-dd input pattern and joined with spaces on one
        // line.
        String day = Utils.formatDate(teacherAssignmentData.getDueDate(), "yyyy-MM-dd", "dd");
        String month = Utils.formatDate(teacherAssignmentData.getDueDate(), "yyyy-MM-dd", "MMM");
        String year = Utils.formatDate(teacherAssignmentData.getDueDate(), "yyyy-MM-dd", "yyyy");
        tvDate.setText(day + " " + month + " " + year);
        tvDesc.setText(teacherAssignmentData.getDescription());
    }

    private void setImages() {
        imageList = new ArrayList<>();
        // Keeps only attachments whose type is exactly image, while setFiles takes all the rest.
        // With types image, pdf, image, the image list gets two entries and the file list gets
        // one.
        for (int i = 0; i < attachmentList.size(); i++) {
            if (attachmentList.get(i).getType().equals("image")) {
                FilesListModel filesListModel = new FilesListModel(attachmentList.get(i).getUrl(), attachmentList.get(i).getType(), attachmentList.get(i).getId());
                imageList.add(filesListModel);
            }
        }
        // When no image attachments exist, the whole images section is hidden, so no empty grid is
        // shown.
        if ((imageList != null) & (imageList.size() != 0)) {
            llImages.setVisibility(View.VISIBLE);
            browsePhotosListAdapter = new BrowsePhotosListAdapter(false, imageList, AssignmentViewActivity.this, new BrowsePhotosListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {
                    // Only the tapped index and a source tag are passed to the slider dialog; the
                    // images themselves are not in its arguments.
                    Bundle args = new Bundle();
                    args.putInt("position", position);
                    args.putString("from", "assignment_view");
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ImageSliderDialogFragment newFragment = ImageSliderDialogFragment.newInstance();
                    newFragment.setArguments(args);
                    newFragment.show(ft, "slideshow");

                }

                @Override
                public void itemClose(View v, int position) {

                }
            });
            rvImageLIst.setAdapter(browsePhotosListAdapter);
        } else {
            llImages.setVisibility(View.GONE);
        }
    }

    private void setFiles() {
        filesList = new ArrayList<>();
        for (int i = 0; i < attachmentList.size(); i++) {
            if (!attachmentList.get(i).getType().equals("image")) {
                FilesListModel filesListModel = new FilesListModel(attachmentList.get(i).getUrl(), attachmentList.get(i).getType(), attachmentList.get(i).getId());
                filesList.add(filesListModel);
            }
        }

        if ((filesList != null) & (filesList.size() != 0)) {
            llDoc.setVisibility(View.VISIBLE);

            filesListAdapter = new FilesListAdapterNew(false, filesList, AssignmentViewActivity.this, new FilesListAdapterNew.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {

                    // The position indexes filesList, the same list given to the adapter, so it
                    // matches the tapped file. The URL is opened by whichever app handles
                    // ACTION_VIEW for it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(filesList.get(position).getUrl()));
                    startActivity(browserIntent);

                }

                @Override
                public void itemClose(View v, int position) {

                }
            });
            rvDocList.setAdapter(filesListAdapter);
        } else {
            llDoc.setVisibility(View.GONE);
        }
    }

    private void setAssignment() {

        ansKeyList = new ArrayList<>();
        // Every answer key is copied into a FilesListModel with its URL, type and id, with no
        // filtering by type as attachments get.
        for (int i = 0; i < ansKeyMainList.size(); i++) {
            FilesListModel ansKeyModel = new FilesListModel(ansKeyMainList.get(i).getUrl(), ansKeyMainList.get(i).getType(), ansKeyMainList.get(i).getId());
            ansKeyList.add(ansKeyModel);
        }

        if ((ansKeyList != null) & (ansKeyList.size() != 0)) {
            llAnsKey.setVisibility(View.VISIBLE);
            ansKeyListAdapter = new AnsKeyListAdapter(false, ansKeyList, AssignmentViewActivity.this, new AnsKeyListAdapter.ItemClickAdapterListener() {
                // Taps on answer keys and their close controls are both ignored here.
                @Override
                public void itemClick(View v, int position) {
                }

                @Override
                public void itemClose(View v, int position) {

                }
            });
            rvAnsKey.setAdapter(ansKeyListAdapter);
        } else {
            llAnsKey.setVisibility(View.GONE);
        }
    }
}
