/*
 * Shows a teacher one student's submitted assignment and sends the teacher's mark and remark to
 * the server. onCreate reads two Serializable extras: the teacher's assignment and the student's
 * score-sheet entry. When the device is online, loadData fills the header, dates, max-mark label
 * and a horizontal attachment strip from them. Tapping an attachment opens either a PDF viewer or
 * a zoomable image popup. The submit button checks the mark against the max mark before
 * createMarkAsCompleted posts it, and the screen closes only on a "success" result.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.HorizontalPhotosAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextThin;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetData;
import cyvarex.akiraplc.com.smartschool.model.assignment.ScoreSheetAttachments;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class TeacherSubmitAssignmentMarkActivity extends AppCompatActivity implements View.OnClickListener {
    private GilroyTextViewBold tvHeader;
    private GilroyTextViewRegular tvDescription;
    private GilroyEdittextThin etMark;
    private GilroyEdittextThin etRemarks;
    private GilroyTextViewRegular tvAttachmentCount;
    private GilroyButtonBold btnSubmit;
    private ProgressBar progressBar;
    private GilroyTextViewBold tvDueDate;
    private GilroyTextViewBold tvSubmittedDate;
    private GilroyTextViewBold tvName;
    private GilroyTextViewRegular tvMaxmark;
    private RecyclerView rvImages;
    private FrameLayout notifications;
    private ApiCalls apiCalls;
    /**
     * Read from the "assignment_score_sheet_data" extra. It supplies the name, description,
     * student name and id, max mark and attachments, and it gates everything loadData shows.
     */
    private AssignmentScoresheetData stdAssgnmntData;
    /**
     * Read from the "assignment_data" extra. It supplies the due date shown and the assignment id
     * posted. loadData reads it whenever stdAssgnmntData is non-null, so both extras are expected
     * together.
     */
    private TeacherAssignmentData teacherAssignmentData;
    /**
     * Holds only the attachments that have both an id and a type. The adapter is built on this
     * same list object, so adding to it and then calling notifyDataSetChanged refreshes the strip.
     */
    private List<ScoreSheetAttachments> newStdAssgnmntDataList = new ArrayList<>();
    private HorizontalPhotosAdapter galleryImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_submit_assignment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notifications = toolbar.findViewById(R.id.notification);
        notifications.setVisibility(View.GONE);
        apiCalls = new ApiCalls();
        // Must run before loadData, because loadData writes into the views that init looks up.
        init();
        teacherAssignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("assignment_data");
        stdAssgnmntData = (AssignmentScoresheetData) getIntent().getSerializableExtra("assignment_score_sheet_data");
        // When offline, only a toast is shown and the views keep their layout defaults. The submit
        // button is still wired, so a mark can still be posted from this state.
        if (Utils.hasInternetAccess(this)) {
            loadData();
        } else {
            Toast.makeText(TeacherSubmitAssignmentMarkActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        tvHeader = findViewById(R.id.tv_header);
        tvDescription = findViewById(R.id.tv_description);
        tvAttachmentCount = findViewById(R.id.tv_count);
        tvDueDate = findViewById(R.id.tv_due_date);
        tvSubmittedDate = findViewById(R.id.tv_submitted_on_date);
        tvName = findViewById(R.id.tv_name);
        etMark = findViewById(R.id.et_mark);
        etRemarks = findViewById(R.id.et_remarks);
        rvImages = findViewById(R.id.horizontal_recycler_view);
        tvMaxmark = findViewById(R.id.tv_max_mark);
        btnSubmit = findViewById(R.id.btn_complete);
        progressBar = findViewById(R.id.progress);
        btnSubmit.setOnClickListener(this);
        // Horizontal and not reversed, so attachments read left to right in list order.
        LinearLayoutManager mLayoutManagerEvents = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvImages.setLayoutManager(mLayoutManagerEvents);
    }

    private void loadData() {
        if (stdAssgnmntData != null) {
            if (stdAssgnmntData.getAssignmentName() != null) {
                tvHeader.setText(stdAssgnmntData.getAssignmentName());
            }
            if (stdAssgnmntData.getDescription() != null) {
                tvDescription.setText(stdAssgnmntData.getDescription());
            }
            // The due date is split out three times from "yyyy-MM-dd" as day, short month name and
            // four-digit year, then joined with spaces.
            if (teacherAssignmentData.getDueDate() != null) {
                String day = Utils.formatDate(teacherAssignmentData.getDueDate(), "yyyy-MM-dd", "dd");
                String month = Utils.formatDate(teacherAssignmentData.getDueDate(), "yyyy-MM-dd", "MMM");
                String year = Utils.formatDate(teacherAssignmentData.getDueDate(), "yyyy-MM-dd", "yyyy");
                tvDueDate.setText(day + " " + month + " " + year);
            }
            if (stdAssgnmntData.getSubmittedDate() != null) {
                // Parses a 24-hour timestamp and shows it as day, short month, year and a 12-hour
                // time with an AM/PM marker.
                String day = Utils.formatDate(stdAssgnmntData.getSubmittedDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                tvSubmittedDate.setText(day);
            }
            if (stdAssgnmntData.getStudentName() != null) {
                tvName.setText(stdAssgnmntData.getStudentName());
            }
            if (stdAssgnmntData.getMaxMark() != null) {
                // The max mark is shown as the raw string, so "20" gives "Mark (Max: 20)".
                tvMaxmark.setText("Mark (Max: " + stdAssgnmntData.getMaxMark() + ")");
            }
            if (stdAssgnmntData.getAttachment() != null) {
                if (stdAssgnmntData.getAttachment().size() > 0) {
                    // Counts only the entries that are kept. For example, three attachments with
                    // one missing its type show "( 2 )". An empty attachment list shows a bare "0"
                    // without parentheses.
                    int attachmentCount = 0;
                    for (int i = 0; i < stdAssgnmntData.getAttachment().size(); i++) {
                        if (stdAssgnmntData.getAttachment().get(i).getId() != null && stdAssgnmntData.getAttachment().get(i).getType() != null) {
                            attachmentCount = attachmentCount + 1;
                            newStdAssgnmntDataList.add(stdAssgnmntData.getAttachment().get(i));
                        }
                    }
                    tvAttachmentCount.setText("( " + String.valueOf(attachmentCount) + " )");
                } else {
                    tvAttachmentCount.setText("0");
                }
                if (newStdAssgnmntDataList != null && newStdAssgnmntDataList.size() > 0) {
                    // The adapter is created on the first call and only notified on later calls,
                    // so the RecyclerView keeps a single adapter.
                    if (galleryImageAdapter == null) {
                        galleryImageAdapter = new HorizontalPhotosAdapter(this, null, newStdAssgnmntDataList, new RecyclerViewAdapterListener() {
                            @Override
                            public void onItemClick(View view, int position, Object object) {
                                if (object instanceof ScoreSheetAttachments) {
                                    ScoreSheetAttachments dataSC = new ScoreSheetAttachments();
                                    dataSC = (ScoreSheetAttachments) object;
                                    // A URL whose last dot-segment, before any query, is "pdf" in
                                    // any case opens in PdfViewActivity, passed as the "pdfUrl"
                                    // extra. Any other extension opens in the image popup.
                                    if (getExtention(dataSC.getUrl().split("[?#]")[0]).equalsIgnoreCase("pdf")) {
                                        Intent pdfIntent = new Intent(TeacherSubmitAssignmentMarkActivity.this, PdfViewActivity.class);
                                        pdfIntent.putExtra("pdfUrl", dataSC.getUrl());
                                        startActivity(pdfIntent);
                                    } else {
                                        fullScreenPopup(dataSC.getUrl());
                                    }
                                }
                            }

                            @Override
                            public void emptyView(boolean isView) {

                            }
                        });
                        rvImages.setAdapter(galleryImageAdapter);
                    } else {
                        galleryImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Returns the text after the last dot, or the whole string if there is no dot. For example,
     * "files/report.PDF" gives "PDF", which the click handler matches regardless of case.
     */
    public String getExtention(String url) {
        String[] segments = url.split("\\.");
        String desiredString = segments[segments.length - 1];
        return desiredString;
    }

    private void fullScreenPopup(String imgurl) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        //inflate the custom popup layout
        final View inflatedView = inflater.inflate(R.layout.popup_view_full_image, null, false);
        // Full screen and focusable. A background drawable is set because older Android versions
        // dismiss a PopupWindow on an outside touch or back press only when it has one.
        final PopupWindow popupWindow = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // make it outside touchable to dismiss the popup window
        popupWindow.setOutsideTouchable(true);
        // show the popup in the center of the screen
        popupWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
        final ImageView ivFullImage = inflatedView.findViewById(R.id.iv_image);
        // A null URL leaves the image view as inflated, while an empty URL shows the no-image
        // drawable.
        if (imgurl != null) {
            if (!imgurl.equals("")) {
                Picasso.with(getApplicationContext()).load(imgurl).placeholder(R.drawable.noimage).into(ivFullImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The pinch-to-zoom handler is attached only after a successful load, so a
                        // failed load leaves a static placeholder.
                        ivFullImage.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                ivFullImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.noimage));
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit) {
            // An empty mark only turns the max-mark label red, which is the sole feedback, and
            // nothing is sent.
            if (etMark.getText().toString().equalsIgnoreCase("")) {
                tvMaxmark.setTextColor(Color.RED);
            } else {
                Integer mark = Integer.parseInt(etMark.getText().toString());
                Integer maxMark = null;
                // If the max mark is not a number, maxMark stays null and any mark is accepted.
                // With a max of "20", a mark of 25 turns the label red, while 20 passes and is
                // submitted.
                try {
                    maxMark = Integer.parseInt(stdAssgnmntData.getMaxMark());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (maxMark != null && mark > maxMark) {
                    tvMaxmark.setTextColor(Color.RED);
                } else {
                    // Restores the label color in case an earlier attempt turned it red.
                    tvMaxmark.setTextColor(getApplication().getResources().getColor(R.color.colorBlack));

                    createMarkAsCompleted();
                }
            }
        }
    }

    private void createMarkAsCompleted() {
        // The spinner is shown here, and each success, failure and exception path below hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The server root comes from the value stored under "base_url" in the app defaults.
            String URL = Utils.getDefaults("base_url", this) + "api_v2/assignment_mark_entry";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("assignment_id", teacherAssignmentData.getId());
            jsonObject.put("student_id", stdAssgnmntData.getStudentId());
            // The mark and remark are sent as the raw field text, not as the parsed integer.
            jsonObject.put("mark", etMark.getText().toString());
            jsonObject.put("remark", etRemarks.getText().toString());
            apiCalls.postStringRequestApi(this, URL, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String success) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(success);
                        String result = jsonObject.getString("result");
                        // The screen closes only when "result" is "success", ignoring case. Any
                        // other result shows a message and keeps it open so the teacher can retry.
                        if (result.equalsIgnoreCase("success")) {
                            finish();
                        } else {
                            Toast.makeText(TeacherSubmitAssignmentMarkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(TeacherSubmitAssignmentMarkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure only hides the spinner: no message is shown and the screen
                    // stays open.
                    progressBar.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            // Reached if building the JSON body or starting the request throws.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
