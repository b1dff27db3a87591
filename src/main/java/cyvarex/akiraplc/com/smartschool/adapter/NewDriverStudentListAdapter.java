/*
 * Shows a driver's pickup attendance sheet as student rows grouped by picking stop, where each row
 * is marked present or absent with its check and cancel icons and reset through the swipe-revealed
 * edit area. Marks live both in the AttendenceList items and in position-keyed sparse arrays, and
 * onBindViewHolder reads both to choose which of the select, checked and cancelled panels shows
 * and how the initials badge is tinted. The first bound row of each stop shows a header with a
 * submit button that is enabled only when every row of that stop is marked. Submitting runs
 * checkAndUpdateStudent, then updateStudentStatus, which posts the stop's marks as JSON and either
 * confirms the header position or rolls the stop's confirmation back. ApiInProgress blocks a
 * second submission until the server answers.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendenceList;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class NewDriverStudentListAdapter extends RecyclerView.Adapter<NewDriverStudentListAdapter.MyViewHolder> {
    /**
     * Positions marked present, either from a stored "p" value or by tapping the check icon; read
     * during binding to show the checked panel.
     */
    public SparseBooleanArray sparseArrayPresent = new SparseBooleanArray();
    /**
     * Positions marked absent, either from a stored non-"p" value or by tapping the cancel icon;
     * present takes precedence when both are set.
     */
    public SparseBooleanArray sparseArrayAbsent = new SparseBooleanArray();
    /**
     * Header positions whose stop counts as submitted; when true the row shows the done icon
     * instead of the submit button.
     */
    public SparseBooleanArray sparseArrayConfirmed = new SparseBooleanArray();
    /**
     * Positions holding any mark, local or stored; decides between the green and the pending tint
     * of the initials badge.
     */
    public SparseBooleanArray sparseArrayPrefix = new SparseBooleanArray();
    private Context context;
    private List<AttendenceList> list;
    /**
     * Sent unchanged as sheet_id in every submission.
     */
    private String SheetID = "";
    /**
     * Only "validate", compared ignoring case, makes rows interactive; any other value dims them
     * to 30% alpha and locks swiping and the icons.
     */
    private String state = "";
    private boolean once = false;
    private Button retryButton;
    /**
     * Stop names already met during binding; with headersArray it marks, per name, the first
     * position bound for that stop.
     */
    private List<String> headers = new ArrayList<String>();
    private SparseBooleanArray headersArray = new SparseBooleanArray();
    private ApiCalls apiCalls = new ApiCalls();
    /**
     * Set before a submission starts and cleared when the server answers or the request fails, so
     * repeated taps do not send duplicates.
     */
    private boolean ApiInProgress;

    /**
     * The list is kept by reference, so marking rows changes the caller's AttendenceList objects.
     */
    public NewDriverStudentListAdapter(Context context, List<AttendenceList> list, String id, String state) {
        this.context = context;
        this.list = list;
        SheetID = id;
        this.state = state;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.drivers_student_lists, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Rebinds a recycled holder completely: enablement, header bookkeeping, stored status, click
     * listeners, then panel visibility, header state and submit visibility, each set for both
     * outcomes so no state leaks from the row the holder showed before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AttendenceList data = list.get(position);
        if (state.equalsIgnoreCase("validate")) {
            holder.rlMain.setAlpha(1f);
            holder.llChecked.setEnabled(true);
            holder.ivEdit.setEnabled(true);
            holder.ivCheck.setEnabled(true);
            holder.ivCancel.setEnabled(true);
            holder.swipeRevealLayout.setLockDrag(false);
        } else {
            holder.rlMain.setAlpha(0.3f);
            holder.llChecked.setEnabled(false);
            holder.swipeRevealLayout.setLockDrag(true);
            holder.ivEdit.setEnabled(false);
            holder.ivCheck.setEnabled(false);
            holder.ivCancel.setEnabled(false);
        }
        // The first bound row of each picking stop carries the stop header
        if (headers.size() == 0) {
            headers.add(data.getPickingStopName());
            headersArray.put(position, true);
        } else {
            // A name already recorded gets no second header, so a stop keeps the header position
            // it was first bound at.
            if (!headers.contains(data.getPickingStopName())) {
                headers.add(data.getPickingStopName());
                headersArray.put(position, true);
            }
        }
        // Initials are computed only for a non-null name; otherwise the badge keeps whatever text
        // the recycled holder had.
        if (data.getStudentName() != null) {
            holder.tvStudentName.setText(data.getStudentName());
            String prefix = getInitials(data.getStudentName());
            holder.tvPrefix.setText(prefix);
        }
        // A stored "w" means pending; any other stored value counts as already recorded, "p" as
        // present and anything else as absent, and both mark the item selected and confirmed so
        // the stop header treats it as submitted.
        if (data.getPresent().equalsIgnoreCase("w")) {
            // setBackgroundTintList exists from API 21; older devices keep the layout's own badge
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
            }
            sparseArrayPrefix.put(position, true);
            if (data.getPresent().equalsIgnoreCase("p")) {
                data.setSelected(true);
                data.setPresent(true);
                data.setConfirmed(true);
                sparseArrayPresent.put(position, true);
                holder.llChecked.setVisibility(View.VISIBLE);
                holder.llSelect.setVisibility(View.GONE);
            } else {
                data.setSelected(true);
                data.setPresent(false);
                data.setConfirmed(true);
                sparseArrayAbsent.put(position, true);
                holder.llCancelled.setVisibility(View.VISIBLE);
                holder.llSelect.setVisibility(View.GONE);

            }
        }
        // The listener captures this bind's item and position, so it submits the stop of the row
        // it was bound for.
        holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.hasInternetAccess(context)) {
                    if (!ApiInProgress) {
                        ApiInProgress = true;
                        // Kept as the last submit button tapped.
                        retryButton = holder.btnSubmit;
                        checkAndUpdateStudent(data.getPickingStopName(), position);
                    }
                } else {
                    Toast.makeText(context, "Internet connection not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stamps the tap time as 24-hour HH:mm, for example 14:05, stores it as the
                // picking time and shows it through Utils.convertTime; notifyDataSetChanged
                // rebinds the header so it can enable submit once the stop is fully marked.
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String currTime = formatter.format(currentTime);
                data.setSelected(true);
                data.setPresent(true);
                data.setPickingTime(currTime);
                sparseArrayPresent.put(position, true);
                sparseArrayPrefix.put(position, true);
                holder.llChecked.setVisibility(View.VISIBLE);
                holder.llSelect.setVisibility(View.GONE);
                holder.tvDateCHeck.setText(Utils.convertTime(currTime));
                notifyDataSetChanged();
            }
        });
        holder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the check icon, but records the row as absent with the tap time.
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String currTime = formatter.format(currentTime);
                data.setSelected(true);
                data.setPickingTime(currTime);
                data.setPresent(false);
                sparseArrayAbsent.put(position, true);
                sparseArrayPrefix.put(position, true);
                holder.llCancelled.setVisibility(View.VISIBLE);
                holder.llSelect.setVisibility(View.GONE);
                holder.tvDateCancel.setText(Utils.convertTime(currTime));
                notifyDataSetChanged();
            }
        });
        // Only a marked row is reset: flags are cleared, the stored value goes back to "w" so
        // later binds treat it as pending, and the position leaves all four arrays; an unmarked
        // row just closes the swipe.
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.isSelected()) {
                    data.setSelected(false);
                    data.setConfirmed(false);
                    data.setPresent(false);
                    data.setPresent("w");
                    sparseArrayAbsent.delete(position);
                    sparseArrayPresent.delete(position);
                    sparseArrayConfirmed.delete(position);
                    sparseArrayPrefix.delete(position);
                    holder.llSelect.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.GONE);
                    holder.swipeRevealLayout.close(true);
                    notifyDataSetChanged();
                } else {
                    holder.swipeRevealLayout.close(true);
                }
            }
        });
        // Applied after the stored-value branch, so a row marked locally turns green even though
        // its stored value is still "w".
        if (sparseArrayPrefix.get(position)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));
            }
        }
        // Present wins over absent, and a row in neither array shows the select panel; the time
        // text is set only when a picking time exists.
        if (sparseArrayPresent.get(position)) {
            holder.llSelect.setVisibility(View.GONE);
            holder.llChecked.setVisibility(View.VISIBLE);
            holder.llCancelled.setVisibility(View.GONE);
            if (data.getPickingTime() != null) {
                holder.tvDateCHeck.setText(Utils.convertTime(data.getPickingTime()));
            }

        } else {
            if (sparseArrayAbsent.get(position)) {
                holder.llCancelled.setVisibility(View.VISIBLE);
                holder.llSelect.setVisibility(View.GONE);
                holder.llChecked.setVisibility(View.GONE);
                if (data.getPickingTime() != null) {
                    holder.tvDateCancel.setText(Utils.convertTime(data.getPickingTime()));
                }
            } else {
                holder.llCancelled.setVisibility(View.GONE);
                holder.llSelect.setVisibility(View.VISIBLE);
                holder.llChecked.setVisibility(View.GONE);
            }
        }
        // Scans the whole list for rows of this stop, compared ignoring case; one unmarked row
        // clears selected and one unconfirmed row clears confirm, e.g. a stop with 3 rows and 2
        // marked leaves submit disabled.
        if (headersArray.get(position)) {
            holder.rlHeader.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(data.getPickingStopName());
            boolean selected = true;
            boolean confirm = true;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPickingStopName().equalsIgnoreCase(data.getPickingStopName())) {
                    if (!list.get(i).isSelected()){
                        selected=false;
                    }
                    if (!list.get(i).isConfirmed()){
                        confirm = false;
                    }
                }
            }
            if (selected && state.equalsIgnoreCase("validate")){
                holder.btnSubmit.setEnabled(true);
            }else{
                holder.btnSubmit.setEnabled(false);
            }
            // The header's entry in sparseArrayConfirmed follows whether all rows of the stop are
            // confirmed; the submit and done visibility is then settled from that array below.
            if (confirm) {
                sparseArrayConfirmed.put(position, true);
                holder.ivDone.setVisibility(View.VISIBLE);
                holder.btnSubmit.setVisibility(View.GONE);
            } else {
                sparseArrayConfirmed.delete(position);
                holder.ivDone.setVisibility(View.VISIBLE);
                holder.btnSubmit.setVisibility(View.GONE);
            }

        } else {
            holder.rlHeader.setVisibility(View.GONE);
        }
        // Runs for every row; a position is confirmed here only as a header whose stop is fully
        // confirmed or whose submission just succeeded.
        if (sparseArrayConfirmed.get(position)) {
            holder.btnSubmit.setVisibility(View.GONE);
            holder.ivDone.setVisibility(View.VISIBLE);
        } else {
            holder.btnSubmit.setVisibility(View.VISIBLE);
            holder.ivDone.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once by id from the drivers_student_lists layout so binding does not
     * search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCheck;
        private ImageView ivCancel;
        private ImageView ivEdit;
        private LinearLayout llSelect;
        private LinearLayout llCancelled;
        private LinearLayout llChecked;
        private GilroyTextViewBold tvStudentName;
        private SwipeRevealLayout swipeRevealLayout;
        private GilroyTextViewBold tvPrefix;
        private GilroyTextViewRegular tvDateCHeck;
        private GilroyTextViewRegular tvDateCancel;
        private RelativeLayout rlHeader;
        private GilroyTextViewBold tvHeader;
        private Button btnSubmit;
        private ImageView ivDone;
        private RelativeLayout rlMain;
        private LinearLayout llEdit;

        public MyViewHolder(View view) {
            super(view);
            ivCheck = view.findViewById(R.id.iv_check);
            ivCancel = view.findViewById(R.id.iv_cancel);
            ivEdit = view.findViewById(R.id.iv_edit);
            llSelect = view.findViewById(R.id.ll_select);
            llCancelled = view.findViewById(R.id.ll_cancel);
            llChecked = view.findViewById(R.id.ll_check);
            tvStudentName = view.findViewById(R.id.tv_student_name);
            swipeRevealLayout = view.findViewById(R.id.swipe_layout);
            tvPrefix = view.findViewById(R.id.tv_prefix);
            tvDateCHeck = view.findViewById(R.id.tv_date_check);
            tvDateCancel = view.findViewById(R.id.tv_date_cancel);
            rlHeader = view.findViewById(R.id.rl_header);
            tvHeader = view.findViewById(R.id.tv_header);
            btnSubmit = view.findViewById(R.id.btn_submit);
            ivDone = view.findViewById(R.id.iv_done);
            rlMain = view.findViewById(R.id.rl_main);
            llEdit = view.findViewById(R.id.ll_edit);

        }
    }

    /**
     * Takes the first character of the first two space-separated words, e.g. "Ana Maria Lopez"
     * gives "AM". A missing word or empty piece throws an IndexOutOfBoundsException that is
     * caught, so "Ana" gives "A" and "" gives "". Three spaces in a row collapse only to two, so
     * "a   b" splits into "a", "" and "b" and gives "a".
     */
    private String getInitials(String name) {
        String last = "";
        String first = "";
        String[] words = name.replaceAll("  ", " ").trim().split(" ");
        try {
            if (String.valueOf(words[0].charAt(0)) != null) {
                first = String.valueOf(words[0].charAt(0));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        try {
            if (String.valueOf(words[1].charAt(0)) != null) {
                last = String.valueOf(words[1].charAt(0));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        if (last.length() > 0) {
            return first + "" + last;
        } else {
            return first;
        }
    }

    /**
     * Collects the selected rows of the given stop, compared ignoring case, marking each confirmed
     * ahead of the request, and compares their count with all rows of that stop. Only an equal
     * count sends the request; e.g. 3 marked out of 4 shows the dialog and sends nothing. A failed
     * or rejected request rolls the confirmed flags back.
     */
    private void checkAndUpdateStudent(String picking, int pos) {
        ArrayList<AttendenceList> attendenceLists = new ArrayList<>();
        ArrayList<AttendenceList> filtered = new ArrayList<>();
        for (int s = 0; s < list.size(); s++) {
            if (list.get(s).getPickingStopName().equalsIgnoreCase(picking)) {
                if (list.get(s).isSelected()) {
                    if (list.get(s).isSelected()) {
                        attendenceLists.add(list.get(s));
                        list.get(s).setConfirmed(true);
                    }
                }
            }
        }
        try {
            for (int s = 0; s < list.size(); s++) {
                if (list.get(s).getPickingStopName().equalsIgnoreCase(picking)) {
                    filtered.add(list.get(s));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (attendenceLists.size() == filtered.size()) {
            updateStudentStatus(attendenceLists, pos);
        } else {
            Utils.showDialog(context, "Please Update Status of All Students to Continue", new ConfirmationCallBck() {
                @Override
                public void OK() {

                }
            });
        }
    }

    /**
     * Posts {"params":{"state":"picking","sheet_id":…,"attendees_list":[…]}} where each entry
     * holds student_id, present as "p" or "a", and time. The time is the submission time in HH:mm,
     * shared by all entries, not each row's picking time. A loader is shown first and hidden in
     * every response path.
     */
    private void updateStudentStatus(final ArrayList<AttendenceList> students, final int pos) {
        Utils.showLoader(context, "");
        String url = Constants.BASE_URL + "mobile/driver/SubmitAttendance";
        JSONObject objParams = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray attendees_list = new JSONArray();
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String currTime = formatter.format(currentTime);
        for (int i = 0; i < students.size(); i++) {
            try {
                JSONObject param = new JSONObject();
                param.put("student_id", students.get(i).getStudentId());
                param.put("time", currTime);
                if (students.get(i).isPresent()) {
                    param.put("present", "p");
                } else {
                    param.put("present", "a");
                }
                attendees_list.put(param);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.hideLoader();
            }

        }
        try {
            params.put("state", "picking");
            params.put("sheet_id", SheetID);
            params.put("attendees_list", attendees_list);
            objParams.put("params", params);
        } catch (JSONException e) {
            Utils.hideLoader();
            e.printStackTrace();
        }
        // Success means the "result" object merely has a "success" key; a result without it
        // unconfirms the stop and shows a toast.
        apiCalls.postStringRequestApi(context, url, objParams, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                ApiInProgress = false;
                Utils.hideLoader();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject jres = jsonObject.getJSONObject("result");
                    if (jres.has("success")) {
                        // pos is the header position whose submit was tapped, so confirming it
                        // swaps that header's button for the done icon.
                        sparseArrayConfirmed.put(pos, true);
                        notifyDataSetChanged();
                    } else {
                        unconfirmStop(pos);
                        Toast.makeText(context, "Attendance not saved. Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ApiInProgress = false;
                    e.printStackTrace();
                    unconfirmStop(pos);
                    Utils.hideLoader();
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONObject jerror = jobj.getJSONObject("error");
                        String message = jerror.getString("message");
                        Utils.showDialog(context, message, new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                // For the session-expired message the login flag is removed and
                                // LoginActivity starts in a fresh task. NEW_TASK is needed to
                                // start an activity from a non-Activity context, and CLEAR_TASK,
                                // which works only with it, drops the back stack.
                                if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                    Utils.removeDefaults("is_logged", context);
                                    Intent i = new Intent(context, LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(i);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Utils.hideLoader();
                        ApiInProgress = false;
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ApiInProgress = false;
                Utils.hideLoader();
                Utils.showConfirmationDialogTryAgain(context, context.getString(R.string.network_issue), new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                        if (Utils.hasInternetAccess(context)) {
                            if (!ApiInProgress) {
                                ApiInProgress = true;
                                checkAndUpdateStudent(list.get(pos).getPickingStopName(), pos);
                            }
                        } else {
                            Toast.makeText(context, "Internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                sparseArrayConfirmed.put(pos, false);
                String picking = list.get(pos).getPickingStopName();
                for (int s = 0; s < list.size(); s++) {
                    if (list.get(s).getPickingStopName().equalsIgnoreCase(picking)) {
                        if (list.get(s).isSelected()) {
                            if (list.get(s).isSelected()) {
                                list.get(s).setConfirmed(false);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Clears the header's confirmed entry and the confirmed flag of every selected row in the same
     * stop, then rebinds; the rows keep their marks so the driver can resubmit without marking
     * again.
     */
    private void unconfirmStop(int pos) {
        sparseArrayConfirmed.put(pos, false);
        String picking = list.get(pos).getPickingStopName();
        for (int s = 0; s < list.size(); s++) {
            if (list.get(s).getPickingStopName().equalsIgnoreCase(picking) && list.get(s).isSelected()) {
                list.get(s).setConfirmed(false);
            }
        }
        notifyDataSetChanged();
    }
}
