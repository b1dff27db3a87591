/*
 * Shows one homework item taken from the launching intent: its name, formatted due date and
 * description, plus three optional grids for image attachments, other attachments and answer keys.
 * onCreate reads the item from the "teacher_homework_data" extra and binds every view. It gives
 * each RecyclerView a three-column grid, then calls setValues, setImages, setFiles and
 * setAssignment in turn, and each of these fills its section from the fields set up before it.
 * Attachments are split by their type string, so each one lands in exactly one of the image or
 * file grids. Tapping an image opens a slideshow dialog at that position, and tapping a file hands
 * its URL to an outside viewer.
 */
package cyvarex.akiraplc.com.smartschool.newcode.homework;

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
import cyvarex.akiraplc.com.smartschool.model.todo.TodoData;
import cyvarex.akiraplc.com.smartschool.newcode.ImageSliderDialogFragment;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.AnsKeyListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.BrowsePhotosListAdapter;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.FilesListAdapterNew;
import cyvarex.akiraplc.com.smartschool.newcode.model.FilesListModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class HomeWorkView extends AppCompatActivity {

    TextView tvSubject, tvDate, tvDesc;
    RecyclerView rvImageLIst, rvDocList, rvAnsKey;
    LinearLayoutManager linearLayoutManagerImages, linearLayoutManagerFiles, linearLayoutManagerAnsKey;
    LinearLayout llImages, llDoc, llAnsKey;
    /**
     * Static, so one list is shared by every instance of this activity and replaced each time
     * setImages runs; it holds only the image attachments, in the order they appear in the
     * attachment list.
     */
    public static List<FilesListModel> imageList;
    List<FilesListModel> filesList, ansKeyList;
    BrowsePhotosListAdapter browsePhotosListAdapter;
    FilesListAdapterNew filesListAdapter;
    AnsKeyListAdapter ansKeyListAdapter;
    List<Attachments> attachmentList;
    /**
     * Set once in onCreate from the intent extra; every set* method reads it directly or through
     * attachmentList and ansKeyMainList.
     */
    TodoData homeWorkData;
    List<AnsKeyData> ansKeyMainList;
    TextView tvDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The extra must be present: getSerializableExtra returns null for a missing key, and the
        // next line would then throw before any view is bound.
        homeWorkData = (TodoData) getIntent().getSerializableExtra("teacher_homework_data");
        attachmentList = homeWorkData.getAttachment();
        ansKeyMainList = homeWorkData.getAnsKeyList();
        tvSubject = findViewById(R.id.tv_subject);
        tvDate = findViewById(R.id.tv_date);
        tvDesc = findViewById(R.id.tv_description);

        llImages = findViewById(R.id.ll_images);
        llDoc = findViewById(R.id.ll_doc);


        rvImageLIst = findViewById(R.id.rv_image_list);
        // GridLayoutManager extends LinearLayoutManager, so it fits the field's type; with 3
        // columns, seven images fill two full rows plus one item on a third.
        linearLayoutManagerImages = new GridLayoutManager(HomeWorkView.this, 3);
        rvImageLIst.setLayoutManager(linearLayoutManagerImages);

        rvDocList = findViewById(R.id.rv_files);
        linearLayoutManagerFiles = new GridLayoutManager(HomeWorkView.this, 3);
        rvDocList.setLayoutManager(linearLayoutManagerFiles);

        llAnsKey = findViewById(R.id.ll_ans_key);
        // Hidden up front so the answer-key block stays out of view until setAssignment decides
        // whether there is anything to show.
        llAnsKey.setVisibility(View.GONE);
        rvAnsKey = findViewById(R.id.rv_key);
        linearLayoutManagerAnsKey = new GridLayoutManager(HomeWorkView.this, 3);
        rvAnsKey.setLayoutManager(linearLayoutManagerAnsKey);

        tvDetails = findViewById(R.id.tv_details);

        // These run after every findViewById call because each one writes to the views bound
        // above; calling them earlier would dereference null fields.
        setValues();
        setImages();
        setFiles();
        setAssignment();
    }

    private void setValues() {

        tvSubject.setText(homeWorkData.getName());
        // The due date is formatted three times with the same input pattern and a different output
        // pattern, and the parts are joined with single spaces in day, month, year order.
        String date = Utils.formatDate(homeWorkData.getDueDate(), "yyyy-MM-dd", "dd");
        String month = Utils.formatDate(homeWorkData.getDueDate(), "yyyy-MM-dd", "MMM");
        String year = Utils.formatDate(homeWorkData.getDueDate(), "yyyy-MM-dd", "yyyy");
        tvDate.setText(date + " " + month + " " + year);

        tvDesc.setText(homeWorkData.getDescription());
    }

    private void setImages() {

        // Rebuilt from scratch on each call, so calling it again does not append duplicates.
        imageList = new ArrayList<FilesListModel>();

        for (int i = 0; i < attachmentList.size(); i++) {
            // Exact, case-sensitive match on "image"; each attachment needs a non-null type
            // because equals is called on it.
            if (attachmentList.get(i).getType().equals("image")) {
                FilesListModel model1 = new FilesListModel(attachmentList.get(i).getUrl(),
                        attachmentList.get(i).getType(), attachmentList.get(i).getId());
                imageList.add(model1);
            }
        }

        // The list was just created, so the size test alone decides: the section is shown only
        // when at least one image was found.
        if (imageList != null & imageList.size() != 0) {
            llImages.setVisibility(View.VISIBLE);
            browsePhotosListAdapter = new BrowsePhotosListAdapter(false, imageList, HomeWorkView.this, new BrowsePhotosListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {

                    // The dialog gets only the tapped position and a "from" tag naming this
                    // screen, and it is shown under the tag "slideshow".
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("from", "homework_view");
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
            // The complement of the image filter, so documents and every other non-image type end
            // up here.
            if (!attachmentList.get(i).getType().equals("image")) {
                FilesListModel model1 = new FilesListModel(attachmentList.get(i).getUrl(),
                        attachmentList.get(i).getType(), attachmentList.get(i).getId());
                filesList.add(model1);
            }
        }

        if (filesList != null & filesList.size() != 0) {
            llDoc.setVisibility(View.VISIBLE);
            filesListAdapter = new FilesListAdapterNew(false, filesList, HomeWorkView.this, new FilesListAdapterNew.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {

                    // The system picks an app for the URL; startActivity throws
                    // ActivityNotFoundException if no app can handle it.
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
        // Every answer key is copied whatever its type, unlike attachments, which are split by
        // type.
        ansKeyList = new ArrayList<FilesListModel>();

        for (int i = 0; i < ansKeyMainList.size(); i++) {
            FilesListModel model1 = new FilesListModel(ansKeyMainList.get(i).getUrl(),
                    ansKeyMainList.get(i).getType(), ansKeyMainList.get(i).getId());
            ansKeyList.add(model1);
        }

        // Shown only when at least one answer key exists; the else branch repeats the hiding done
        // in onCreate.
        if (ansKeyList != null & ansKeyList.size() != 0) {
            llAnsKey.setVisibility(View.VISIBLE);
            ansKeyListAdapter = new AnsKeyListAdapter(false, ansKeyList, HomeWorkView.this, new AnsKeyListAdapter.ItemClickAdapterListener() {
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
