/*
 * Adds a reject path on top of the inherited mark-entry screen. After super.onCreate has set up
 * the parent screen, it finds the remark field and the reject button in that same layout and shows
 * the button. A tap with a non-blank remark calls rejectSubmission, which reads the same intent
 * extras as the parent and posts the assignment id, the student id and the trimmed remark as JSON.
 * A "success" result closes the screen; any other outcome shows a short error toast and keeps the
 * screen open.
 */
package cyvarex.akiraplc.com.smartschool.newcode.assignment.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.TeacherSubmitAssignmentMarkActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyEdittextThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.assignment.AssignmentScoresheetData;
import cyvarex.akiraplc.com.smartschool.model.assignment.TeacherAssignmentData;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Mark entry for one submission of the score sheet (StudentMarkListActivity), with the same extras
 * and the same mark entry as TeacherSubmitAssignmentMarkActivity; here the teacher may instead
 * send the work back: the remark becomes the rejection note (api_v2/assignment_reject) and the
 * student is asked to submit again.
 */
public class AddMarkActivity extends TeacherSubmitAssignmentMarkActivity {

    private GilroyButtonBold btnReject;
    private GilroyEdittextThin etRemarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the views below are looked up in the layout the parent screen has set
        // by this point.
        super.onCreate(savedInstanceState);
        etRemarks = (GilroyEdittextThin) findViewById(R.id.et_remarks);
        btnReject = (GilroyButtonBold) findViewById(R.id.btn_reject);
        // The reject button is made visible here, on this screen only.
        btnReject.setVisibility(View.VISIBLE);
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only remark only puts an error on the field, and nothing
                // is sent.
                if (etRemarks.getText().toString().trim().equals("")) {
                    etRemarks.setError(getString(R.string.reject_note_needed));
                } else {
                    rejectSubmission();
                }
            }
        });
    }

    private void rejectSubmission() {
        // The extras are read at tap time. A missing one throws inside the try below, which then
        // hides the loader.
        TeacherAssignmentData teacherAssignmentData = (TeacherAssignmentData) getIntent().getSerializableExtra("assignment_data");
        AssignmentScoresheetData scoresheetData = (AssignmentScoresheetData) getIntent().getSerializableExtra("assignment_score_sheet_data");
        Utils.showLoader(this, "");
        try {
            // The server base is read from the saved defaults and the reject path is appended to
            // it.
            String url = Utils.getDefaults("base_url", this) + "api_v2/assignment_reject";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("assignment_id", teacherAssignmentData.getId());
            jsonObject.put("student_id", scoresheetData.getStudentId());
            // The same trimmed text that passed the blank check becomes the rejection note.
            jsonObject.put("note", etRemarks.getText().toString().trim());
            new ApiCalls().postStringRequestApi(this, url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Utils.hideLoader();
                    try {
                        // The "result" field is compared ignoring case. A response without
                        // "result" throws, and the catch shows the same error toast.
                        if (new JSONObject(result).getString("result").equalsIgnoreCase("success")) {
                            finish();
                        } else {
                            Toast.makeText(AddMarkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(AddMarkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    Utils.hideLoader();
                    Toast.makeText(AddMarkActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Request-building errors hide the loader so it does not stay over the screen.
            Utils.hideLoader();
            e.printStackTrace();
        }
    }
}
