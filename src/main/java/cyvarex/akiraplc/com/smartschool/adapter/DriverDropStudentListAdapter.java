/*
 * Drives a driver's drop-off attendance list, where each row is a student and rows are grouped
 * under a header per dropping stop, each header carrying a submit button. Binding reads the row's
 * present code and dropping time to show it as unmarked, dropped (check) or absent (cancel), then
 * reapplies marks kept in sparse arrays keyed by position. Check, cancel and edit taps change the
 * row's panels, the model's flags and the enabled state of the stop's submit button, found by stop
 * name through headersList and buttonsList. Submitting posts the stop's selected students; on
 * failure the button shows again and a dialog offers a retry.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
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
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.ListHeaders;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendeeListDrop;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class DriverDropStudentListAdapter extends RecyclerView.Adapter<DriverDropStudentListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Entries are changed in place: binding sets showHeader and the selected, present and absent
     * flags, and edit rewrites the present code and dropping time.
     */
    private List<AttendeeListDrop> list;
    /**
     * One entry per header row bound, holding the stop name and its button id; entries are
     * appended on each bind of a header row and never removed, so lookups scan the whole list and
     * keep the last match.
     */
    private ArrayList<ListHeaders> headersList = new ArrayList<>();
    /**
     * Submit buttons of header rows, appended in the order they are bound; getButton matches them
     * by view id.
     */
    private ArrayList<Button> buttonsList = new ArrayList<>();
    private ApiCalls apiCalls = new ApiCalls();
    /**
     * Sent as sheet_id in every submit request.
     */
    private String SheetID = "";
    /**
     * Positions marked as dropped, either from the server's "p" code or by a check tap; cleared
     * for a position only by edit.
     */
    public SparseBooleanArray sparseArrayCheck = new SparseBooleanArray();
    /**
     * Positions marked absent, from the server's "a" code with a real time or by a cancel tap;
     * cleared for a position only by edit.
     */
    public SparseBooleanArray sparseArrayCancel = new SparseBooleanArray();
    /**
     * True means the initials badge is tinted yellow as pending; the final step of binding picks
     * the tint from this.
     */
    public SparseBooleanArray sparseArrayPrefix = new SparseBooleanArray();
    /**
     * Header positions whose stop was submitted, so that a rebind shows the done mark there only.
     */
    private SparseBooleanArray sparseArraySubmitted = new SparseBooleanArray();
    /**
     * True from a submit tap until the request's success or failure callback, so only one submit
     * runs at a time across all stops.
     */
    private boolean ApiInProgress;
    /**
     * The submit button pressed last; the retry dialog clicks it again.
     */
    private Button retryButton;
    /**
     * Holds the row whose submit button was pressed last, so it can be shown again when the
     * request does not go through.
     */
    private MyViewHolder submitHolder;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SwipeRevealLayout swipeRevealLayout;
        private ImageView ivCheck;
        private ImageView ivCancel;
        private LinearLayout llSelect;
        private LinearLayout llCancelled;
        private LinearLayout llChecked;
        private GilroyTextViewBold tvStudentName;
        private GilroyTextViewBold tvPrefix;
        private LinearLayout llEdit;
        private RelativeLayout rlHeader;
        private GilroyTextViewBold tvHeader;
        private Button btnSubmit;
        private ImageView ivDone;

        public MyViewHolder(View view) {
            super(view);
            swipeRevealLayout = (SwipeRevealLayout) view.findViewById(R.id.swipe_layout);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
            llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
            llCancelled = (LinearLayout) view.findViewById(R.id.ll_cancel);
            llChecked = (LinearLayout) view.findViewById(R.id.ll_check);
            tvStudentName = (GilroyTextViewBold) view.findViewById(R.id.tv_student_name);
            tvPrefix = (GilroyTextViewBold) view.findViewById(R.id.tv_prefix);
            llEdit = (LinearLayout) view.findViewById(R.id.ll_edit);
            rlHeader = (RelativeLayout) view.findViewById(R.id.rl_header);
            tvHeader = (GilroyTextViewBold) view.findViewById(R.id.tv_header);
            btnSubmit = (Button) view.findViewById(R.id.btn_submit);
            ivDone = (ImageView) view.findViewById(R.id.iv_done);
        }
    }


    /**
     * The list is kept as given and changed by binding and taps, so the caller sees the same
     * flags.
     */
    public DriverDropStudentListAdapter(Context context, List<AttendeeListDrop> list, String sheetID) {
        this.context = context;
        this.list = list;
        this.SheetID = sheetID;
        sparseArrayCheck.clear();
        sparseArrayCancel.clear();
        sparseArrayPrefix.clear();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driver_drop_student_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Kept final because the click listeners below read and change this row's model.
        final AttendeeListDrop data = list.get(position);
        try {
            // Built on every bind, but added to headersList only when this row shows a header.
            ListHeaders listHeaders = new ListHeaders();
            listHeaders.setDisplayName(data.getDroppingStopName());
            listHeaders.setStudentId(data.getStudentId());
            // Restores the submitted look for this position: done mark instead of button, and
            // swiping locked so the edit action can't be reached.
            holder.btnSubmit.setVisibility(sparseArraySubmitted.get(position) ? View.GONE : View.VISIBLE);
            holder.ivDone.setVisibility(sparseArraySubmitted.get(position) ? View.VISIBLE : View.GONE);
            holder.swipeRevealLayout.setLockDrag(sparseArraySubmitted.get(position));
            // A row shows a header when no header for its stop name is recorded yet, compared
            // ignoring case, or when it was flagged as a header row before. For example, rows 0
            // and 1 both at "Stop A": row 0 finds no entry, shows the header and is flagged; row 1
            // finds "Stop A" and has no flag, so its header is hidden.
            if (doesContain(listHeaders) && !data.isShowHeader()) {
                holder.rlHeader.setVisibility(View.GONE);
            } else {
                holder.rlHeader.setVisibility(View.VISIBLE);
                holder.tvHeader.setText(data.getDroppingStopName());
                // The header row's student id becomes the button's view id, so getButtonId can
                // return it by stop name and getButton can find the button again.
                holder.btnSubmit.setId(data.getStudentId());
                listHeaders.setButtonId(holder.btnSubmit.getId());
                headersList.add(listHeaders);
                buttonsList.add(holder.btnSubmit);
                list.get(position).setShowHeader(true);
            }

            // Code "w" marks the badge pending; any other code marks it done, though the branches
            // below can change that.
            if (data.getPresent().equalsIgnoreCase("w")) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));
                }
                sparseArrayPrefix.put(position, true);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                }
                sparseArrayPrefix.put(position, false);
            }


            // Three server states are told apart. Time "00:00" with code "a" and the local present
            // flag off means unmarked, so all flags are reset. Code "p" means dropped. Code "a"
            // with a real time means absent. Any other combination leaves the panels as last set.
            if (data.getDroppingTime().equalsIgnoreCase("00:00") && data.getPresent().equalsIgnoreCase("a") && !data.isPresent()) {

                holder.llSelect.setVisibility(View.VISIBLE);
                holder.llCancelled.setVisibility(View.GONE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));
                }
                sparseArrayPrefix.put(position, true);
                holder.llChecked.setVisibility((View.GONE));
                data.setSelected(false);
                data.setPresent(false);
                data.setAbsent(false);

            } else if (data.getPresent().equalsIgnoreCase("p")) {
                holder.llSelect.setVisibility(View.GONE);
                holder.llChecked.setVisibility((View.VISIBLE));
                holder.llCancelled.setVisibility(View.GONE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                }
                sparseArrayPrefix.put(position, false);
                sparseArrayCheck.put(position, true);
                // getButtonId gives 0 when no header for the stop is recorded, and getButton then
                // gives null when no button has that id, so the button is enabled only when found.
                Button button = getButton(getButtonId(data.getDroppingStopName()));
                data.setSelected(true);
                data.setPresent(true);
                data.setAbsent(false);
                if (button != null) {
                    button.setEnabled(true);
                }

            } else if (data.getPresent().equalsIgnoreCase("a") && !data.getDroppingTime().equalsIgnoreCase("00:00")) {
                holder.llSelect.setVisibility(View.GONE);
                holder.llCancelled.setVisibility((View.VISIBLE));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                }
                sparseArrayPrefix.put(position, false);
                sparseArrayCancel.put(position, true);
                Button button = getButton(getButtonId(data.getDroppingStopName()));
                data.setSelected(true);
                data.setPresent(false);
                data.setAbsent(true);
                if (button != null) {
                    button.setEnabled(true);
                }
                String time = data.getDroppingTime();

            }

            // Name and initials are set only when the name is non-null; otherwise the recycled row
            // keeps its earlier text.
            if (data.getStudentName() != null) {
                holder.tvStudentName.setText("" + data.getStudentName());
                String initials = getInitials(data.getStudentName());
                holder.tvPrefix.setText(initials);
            }

            // Reapplies marks made since the last bind, including taps. A position only in the
            // check array shows the check panel, and the cancel block's else branch then leaves
            // it, because the check is set. A position in neither array shows the select panel.
            if (sparseArrayCheck != null) {
                if (sparseArrayCheck.get(position)) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    sparseArrayPrefix.put(position, false);
                    Date date = new Date();
                    String time = new SimpleDateFormat("HH:mm").format(date);
                } else if (sparseArrayCancel == null || !sparseArrayCancel.get(position)) {
                    holder.llSelect.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.GONE);
                }
            }

            if (sparseArrayCancel != null) {
                if (sparseArrayCancel.get(position)) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llCancelled.setVisibility(View.VISIBLE);
                    holder.llChecked.setVisibility(View.GONE);
                    Date date = new Date();
                    String time = new SimpleDateFormat("HH:mm").format(date);
                    sparseArrayPrefix.put(position, false);
                } else if (sparseArrayCheck == null || !sparseArrayCheck.get(position)) {
                    holder.llSelect.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.GONE);
                }
            }

            // Runs last, so this tint overrides every tint set above: yellow when the position is
            // still pending, green otherwise.
            if (sparseArrayPrefix != null) {
                if (sparseArrayPrefix.get(position)) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorYellow));
                    }
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners capture the position of this bind, so their marks are stored under that
        // position.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.llSelect.setVisibility(View.GONE);
                holder.llChecked.setVisibility(View.VISIBLE);
                holder.llCancelled.setVisibility(View.GONE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                }
                // Marking a row as dropped ends its pending state and enables the stop's submit
                // button, so the stop can be sent once at least one row is chosen.
                sparseArrayPrefix.put(position, false);
                sparseArrayCheck.put(position, true);
                int buttonId = getButtonId(data.getDroppingStopName());
                Button button = getButton(buttonId);
                data.setSelected(true);
                data.setPresent(true);
                data.setAbsent(false);
                if (button != null) {
                    button.setEnabled(true);
                }
            }
        });

        holder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as a check tap, but records the row as absent.
                holder.llSelect.setVisibility(View.GONE);
                holder.llCancelled.setVisibility(View.VISIBLE);
                holder.llChecked.setVisibility(View.GONE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                }
                sparseArrayPrefix.put(position, false);
                sparseArrayCancel.put(position, true);
                int buttonId = getButtonId(data.getDroppingStopName());
                Button button = getButton(buttonId);
                data.setSelected(true);
                data.setPresent(false);
                data.setAbsent(true);
                if (button != null) {
                    button.setEnabled(true);
                }
            }
        });

        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit closes the swipe, returns the row to unmarked and disables the stop's
                // submit button, even if other rows of the stop are still marked.
                holder.swipeRevealLayout.close(true);
                holder.llSelect.setVisibility(View.VISIBLE);
                holder.llCancelled.setVisibility(View.GONE);
                holder.llChecked.setVisibility(View.GONE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));
                }
                int buttonId = getButtonId(data.getDroppingStopName());
                Button button = getButton(buttonId);
                data.setSelected(false);
                data.setPresent(false);
                data.setAbsent(false);
                // The server's state of the row becomes unmarked too, so a rebind keeps the edit.
                data.setPresent("a");
                data.setDroppingTime("00:00");
                if (button != null) {
                    button.setEnabled(false);
                }
                // Removing the position from both mark arrays keeps a rebind from showing the old
                // mark again.
                sparseArrayPrefix.put(position, true);
                sparseArrayCancel.delete(position);
                sparseArrayCheck.delete(position);
            }
        });

        holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit goes ahead only with internet access and when no other request is
                // running; a tap during a running request does nothing.
                if (Utils.hasInternetAccess(context)) {
                    if (!ApiInProgress) {
                        ApiInProgress = true;
                        retryButton = holder.btnSubmit;
                        submitHolder = holder;
                        // The position is marked submitted and the button hidden before the
                        // request is sent; showSubmitAgain undoes this when the request fails.
                        sparseArraySubmitted.put(position, true);
                        checkAndUpdateStudent(data.getDroppingStopName());
                        holder.btnSubmit.setVisibility(View.GONE);
                        holder.ivDone.setVisibility(View.VISIBLE);
                        holder.swipeRevealLayout.setLockDrag(true);
                    }
                } else {
                    Toast.makeText(context, "Internet connection not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Undoes the submitted look on the last pressed row, keyed by that holder's current adapter
     * position.
     */
    private void showSubmitAgain() {
        if (submitHolder != null) {
            sparseArraySubmitted.delete(submitHolder.getAdapterPosition());
            submitHolder.btnSubmit.setVisibility(View.VISIBLE);
            submitHolder.ivDone.setVisibility(View.GONE);
            submitHolder.swipeRevealLayout.setLockDrag(false);
        }
    }

    /**
     * Scans every entry without stopping early and compares stop names ignoring case.
     */
    private boolean doesContain(ListHeaders listHeaders) {
        boolean status = false;
        for (int i = 0; i < headersList.size(); i++) {
            if (headersList.get(i).getDisplayName().equalsIgnoreCase(listHeaders.getDisplayName())) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Returns the button id of the last entry whose stop name matches ignoring case, or 0 when
     * none does.
     */
    private int getButtonId(String headerName) {
        int id = 0;
        for (int i = 0; i < headersList.size(); i++) {
            if (headersList.get(i).getDisplayName().equalsIgnoreCase(headerName)) {
                id = headersList.get(i).getButtonId();
            }
        }
        return id;
    }

    /**
     * Returns the last button whose view id equals id, or null.
     */
    private Button getButton(int id) {
        Button btnSubmit = null;
        for (int i = 0; i < buttonsList.size(); i++) {
            if (buttonsList.get(i).getId() == id) {
                btnSubmit = buttonsList.get(i);
            }
        }
        return btnSubmit;
    }

    /**
     * Collects the rows of this stop, matched ignoring case, that are selected, meaning marked
     * dropped or absent; unmarked rows are left out, and no request is made when none are
     * selected.
     */
    private void checkAndUpdateStudent(String dropping_stop_name) {
        ArrayList<AttendeeListDrop> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDroppingStopName().equalsIgnoreCase(dropping_stop_name)) {
                if (list.get(i).isSelected()) {
                    arrayList.add(list.get(i));
                }
            }
        }
        if (arrayList.size() > 0) {
            updateStudentStatus(arrayList);
        }
    }

    private void updateStudentStatus(ArrayList<AttendeeListDrop> students) {
        // The loader is hidden in the response callbacks, or earlier if building the body throws.
        Utils.showLoader(context, "");
        String url = Constants.BASE_URL + "mobile/driver/SubmitAttendance";
        JSONObject object = new JSONObject();
        JSONObject paramsObject = new JSONObject();
        JSONArray jsonArrayAttendees = new JSONArray();
        Date date = new Date();
        // All attendees in one request get the same device time, formatted as hours and minutes.
        String time = new SimpleDateFormat("HH:mm").format(date);
        for (int i = 0; i < students.size(); i++) {
            try {
                JSONObject jsonArrayObject = new JSONObject();
                jsonArrayObject.put("student_id", students.get(i).getStudentId());
                jsonArrayObject.put("time", time);
                // The boolean present flag set by binding or taps chooses "p" or "a" for the
                // server.
                if (students.get(i).isPresent()) {
                    jsonArrayObject.put("present", "p");
                } else {
                    jsonArrayObject.put("present", "a");
                }
                jsonArrayAttendees.put(jsonArrayObject);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.hideLoader();
            }
        }
        // The body is {"params": {"state": "dropping", "sheet_id": ..., "attendees_list":
        // [{"student_id", "time", "present"}, ...]}}.
        try {
            paramsObject.put("state", "dropping");
            paramsObject.put("sheet_id", SheetID);
            paramsObject.put("attendees_list", jsonArrayAttendees);
            object.put("params", paramsObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();
        }

        apiCalls.postStringRequestApi(context, url, object, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String object) {
                // The flag is cleared before parsing, so another submit can start whatever the
                // response holds.
                ApiInProgress = false;
                Utils.hideLoader();
                try {
                    JSONObject object1 = new JSONObject(object);
                    // A "result" without "success" shows a message and the stop's submit button
                    // again. If parsing throws, the body is read again as {"error": {"message":
                    // ...}} and that message is shown, with the stop's submit button again.
                    if (object1.getJSONObject("result").has("success")) {
                        // "success" is read from the top-level object, not from "result"; if the
                        // top level lacks it, getString throws and the catch below runs.
                        String result = object1.getString("success");
                    } else {
                        showSubmitAgain();
                        Toast.makeText(context, "Attendance not saved. Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        final String message = new JSONObject(object).getJSONObject("error").getString("message");
                        showSubmitAgain();
                        Utils.showDialog(context, message, new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                // The message is compared ignoring case; on a match the saved
                                // login flag is removed and the login screen starts as a new task
                                // with the back stack cleared, which lets a non-activity context
                                // start it.
                                if (message.equalsIgnoreCase("Odoo Session Expired")) {
                                    Utils.removeDefaults("is_logged", context);
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Clears the loader and the busy flag and shows the button again before the
                // dialog; its OK clicks the last pressed button, so the submit listener runs again
                // with its internet check.
                Utils.hideLoader();
                ApiInProgress = false;
                showSubmitAgain();
                Utils.showConfirmationDialogTryAgain(context, context.getString(R.string.network_issue), new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                        if (Utils.hasInternetAccess(context)) {
                            retryButton.performClick();
                        } else {
                            Toast.makeText(context, " Internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds up to two letters from the first characters of the first two words. Each pair of
     * spaces becomes one before splitting, so "Abc  Def Ghi" gives "Abc", "Def", "Ghi" and the
     * result "AD". One word gives one letter, because the second lookup throws and is caught. An
     * empty name gives an empty result.
     */
    private String getInitials(String StudentName) {
        String Initials = "";
        String Initials1 = "";
        String Initials2 = "";
        String replace = StudentName.replaceAll("  ", " ").trim();
        String[] arrStudentName = replace.split(" ");
        try {
            Initials1 = String.valueOf(arrStudentName[0].charAt(0));
            if (Initials1 != null) {
                Initials = Initials1;
            } else {
                Initials = "";
            }
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
        try {
            Initials2 = String.valueOf(arrStudentName[1].charAt(0));
            if (Initials2 != null) {
                Initials = Initials + Initials2;
            }
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
        return Initials;
    }

}
