/*
 * Shows one homework item to a student from the "student_todo_data" intent extra and lets them go
 * on to submit it. onCreate binds the views and gives the image, file and answer-key RecyclerViews
 * three-column grids. It then fills them through setValues, setImages, setFiles and setAssignment
 * in that order, all reading the same data object. setValues also shows or hides the submit
 * control based on the item's status. The submit control forwards the same data object to
 * SubmitHomeWorkActivity and closes this screen, while tapping an image, file or answer key opens
 * a slideshow, an in-app image viewer or an outside viewer, depending on its type.
 */
package cyvarex.akiraplc.com.smartschool.newcode.homework.student;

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
import cyvarex.akiraplc.com.smartschool.model.todo.StudentTodoData;
import cyvarex.akiraplc.com.smartschool.newcode.ImageSliderDialogFragment;
import cyvarex.akiraplc.com.smartschool.newcode.ImageViewActivity;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AnsKeyListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.BrowsePhotosListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class StudentHomeWorkViewActivity extends AppCompatActivity {

    TextView tvSubject, tvDate, tvDesc, tvTitle;
    RecyclerView rvImageLIst, rvDocList, rvAnsKey;
    LinearLayoutManager linearLayoutManagerImages, linearLayoutManagerFiles, linearLayoutManagerAnsKey;
    LinearLayout llImages, llDoc, llAnsKey, llSubmit;
    /**
     * Static, so one list is shared by all instances of this activity and replaced whenever
     * setImages runs; it holds only the "image" attachments, in attachment-list order.
     */
    public static List<FilesListModel> imageList;
    List<FilesListModel> filesList, ansKeyList;
    BrowsePhotosListAdapter browsePhotosListAdapter;
    FilesListAdapterNew filesListAdapter;
    AnsKeyListAdapter ansKeyListAdapter;
    List<Attachments> attachmentList;
    /**
     * Read from the intent once in onCreate; the set* methods and the submit click all work from
     * this single object.
     */
    StudentTodoData stdAssignmentData;
    List<AnsKeyData> ansKeyMainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_work_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The extra must be present, since getSerializableExtra returns null for a missing key and
        // the next line would throw.
        stdAssignmentData = (StudentTodoData) getIntent().getSerializableExtra("student_todo_data");
        attachmentList = stdAssignmentData.getAttachment();
        ansKeyMainList = stdAssignmentData.getAnsKeyList();
        tvSubject = findViewById(R.id.tv_subject);
        tvDate = findViewById(R.id.tv_date);
        tvDesc = findViewById(R.id.tv_description);

        llImages = findViewById(R.id.ll_images);
        llDoc = findViewById(R.id.ll_doc);


        rvImageLIst = findViewById(R.id.rv_image_list);
        // Three columns per row; ten images, for example, take four rows, with one item in the
        // last.
        linearLayoutManagerImages = new GridLayoutManager(StudentHomeWorkViewActivity.this, 3);
        rvImageLIst.setLayoutManager(linearLayoutManagerImages);

        rvDocList = findViewById(R.id.rv_files);
        linearLayoutManagerFiles = new GridLayoutManager(StudentHomeWorkViewActivity.this, 3);
        rvDocList.setLayoutManager(linearLayoutManagerFiles);

        llAnsKey = findViewById(R.id.ll_ans_key);
        // Kept hidden until setAssignment has counted the answer keys.
        llAnsKey.setVisibility(View.GONE);
        rvAnsKey = findViewById(R.id.rv_key);
        linearLayoutManagerAnsKey = new GridLayoutManager(StudentHomeWorkViewActivity.this, 3);
        rvAnsKey.setLayoutManager(linearLayoutManagerAnsKey);

        // Bound before setValues runs, because setValues sets its visibility from the status.
        llSubmit = findViewById(R.id.ll_submit);

        tvTitle = findViewById(R.id.tv_title);

        // Each call writes to views bound above, so this order after all the findViewById calls is
        // required.
        setValues();
        setImages();
        setFiles();
        setAssignment();

        // Attached after the sections are filled; the click needs only stdAssignmentData, which is
        // already set.
        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the data under the same key this screen read it from, and finish() removes
                // this screen from the back stack so pressing back on the submit screen does not
                // return here.
                Intent intent = new Intent(StudentHomeWorkViewActivity.this, SubmitHomeWorkActivity.class);
                intent.putExtra("student_todo_data", stdAssignmentData);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setValues() {

        // Only pending homework can still be submitted
        if (stdAssignmentData.getStatus().equals("pending")) {
            // Any status other than exactly "pending", including a different letter case, takes
            // the else branch and hides the control; the status must be non-null because equals is
            // called on it.
            llSubmit.setVisibility(View.VISIBLE);
        } else {
            llSubmit.setVisibility(View.GONE);
        }

        // The item's name goes to the title view and its subject to the subject view.
        tvTitle.setText(stdAssignmentData.getName());

        tvSubject.setText(stdAssignmentData.getSubject());
        // Uses the item's date with the same input pattern three times, once per output part, and
        // joins the parts with spaces as day, month, year.
        String date = Utils.formatDate(stdAssignmentData.getDate(), "yyyy-MM-dd", "dd");
        String month = Utils.formatDate(stdAssignmentData.getDate(), "yyyy-MM-dd", "MMM");
        String year = Utils.formatDate(stdAssignmentData.getDate(), "yyyy-MM-dd", "yyyy");
        tvDate.setText(date + " " + month + " " + year);

        tvDesc.setText(stdAssignmentData.getDescription());
    }

    private void setImages() {

        // Recreated on each call, so the static list never keeps entries from an earlier item.
        imageList = new ArrayList<FilesListModel>();

        for (int i = 0; i < attachmentList.size(); i++) {
            if (attachmentList.get(i).getType().equals("image")) {
                FilesListModel model1 = new FilesListModel(attachmentList.get(i).getUrl(),
                        attachmentList.get(i).getType(), attachmentList.get(i).getId());
                imageList.add(model1);
            }
        }

        // The list is always non-null here, so the section's visibility depends only on whether
        // any image was found.
        if (imageList != null & imageList.size() != 0) {
            llImages.setVisibility(View.VISIBLE);
            browsePhotosListAdapter = new BrowsePhotosListAdapter(false, imageList, StudentHomeWorkViewActivity.this, new BrowsePhotosListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // This "from" value differs from the teacher screen's "homework_view", so the
                    // slideshow dialog can tell which screen opened it.
                    bundle.putString("from", "homework_view_student");
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    ImageSliderDialogFragment imageSlideFragment = ImageSliderDialogFragment.newInstance();
                    imageSlideFragment.setArguments(bundle);
                    imageSlideFragment.show(transaction, "slideshow");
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
        filesList = new ArrayList<FilesListModel>();

        for (int i = 0; i < attachmentList.size(); i++) {
            // Every attachment not typed "image" is treated as a file, so the two grids together
            // cover the whole attachment list.
            if (!attachmentList.get(i).getType().equals("image")) {
                FilesListModel model1 = new FilesListModel(attachmentList.get(i).getUrl(),
                        attachmentList.get(i).getType(), attachmentList.get(i).getId());
                filesList.add(model1);
            }
        }

        if (filesList != null & filesList.size() != 0) {
            llDoc.setVisibility(View.VISIBLE);
            filesListAdapter = new FilesListAdapterNew(false, filesList, StudentHomeWorkViewActivity.this, new FilesListAdapterNew.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {

                    // Hands the URL to any installed app that can view it; startActivity throws
                    // ActivityNotFoundException when none can.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filesList.get(position).getUrl()));
                    startActivity(intent);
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
        ansKeyList = new ArrayList<FilesListModel>();

        // Answer keys are copied without filtering by type, so one grid shows images and files
        // together.
        for (int i = 0; i < ansKeyMainList.size(); i++) {
            FilesListModel model1 = new FilesListModel(ansKeyMainList.get(i).getUrl(),
                    ansKeyMainList.get(i).getType(), ansKeyMainList.get(i).getId());
            ansKeyList.add(model1);
        }

        if (ansKeyList != null & ansKeyList.size() != 0) {
            llAnsKey.setVisibility(View.VISIBLE);
            ansKeyListAdapter = new AnsKeyListAdapter(false, ansKeyList, StudentHomeWorkViewActivity.this, new AnsKeyListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {

                    // An answer key typed "image" opens in ImageViewActivity, with its URL as the
                    // "url" extra; any other type, such as "pdf", takes the else branch and goes
                    // to an outside viewer through ACTION_VIEW.
                    if (ansKeyList.get(position).getType().equals("image")){
                        Intent intent_image = new Intent(StudentHomeWorkViewActivity.this, ImageViewActivity.class);
                        intent_image.putExtra("url", ansKeyList.get(position).getUrl());
                        startActivity(intent_image);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ansKeyList.get(position).getUrl()));
                        startActivity(intent);
                    }
                }

                @Override
                public void itemClose(View v, int position) {

                }
            });
            rvAnsKey.setAdapter(ansKeyListAdapter);
        } else {
            // Hides the section when there are no answer keys, matching the hidden state set in
            // onCreate.
            llAnsKey.setVisibility(View.GONE);

        }
    }
}
