/*
 * Shows a driver's drop-off list as swipeable rows grouped under stop headers, lets the driver
 * mark each student present or absent and stamp a drop time, and sends one stop's marks to the
 * server from a submit button on that stop's header row. onBindViewHolder first copies attendance
 * already recorded on each AttendeeListDrop into per-position SparseBooleanArray flags. It then
 * rebuilds view visibility from those flags, so the state survives view recycling. Click listeners
 * change both the model item and the flags. Submitting gathers the selected students of one stop,
 * posts them through ApiCalls, and on any outcome rebinds every row through notifyDataSetChanged.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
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
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.ListHeaders;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendeeListDrop;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Header rows follow the order in which rows are first bound, not list order: the first bound row
 * of each stop name gets that stop's header and its submit button.
 */
public class DriverEndDropAdapter extends RecyclerView.Adapter<DriverEndDropAdapter.MyViewHolder> {

    private Context context;
    private List<AttendeeListDrop> list;
    private String sheetId;
    /**
     * Set from the constructor's status. When true, a row found already dropped can be swiped
     * open; when false, such rows are locked at bind.
     */
    private boolean isValid=false;
    /**
     * Holds one entry per header decision, with the stop name and the submit button's id. Entries
     * are matched by name ignoring case and never cleared, so a stop keeps the header row it first
     * got.
     */
    private ArrayList<ListHeaders> headers = new ArrayList<>();
    /**
     * Holds the submit buttons of header rows. Each button's id is the student id of the row that
     * first showed the header.
     */
    private ArrayList<Button> buttons = new ArrayList<>();
    private ApiCalls apiCalls = new ApiCalls();
    /**
     * All flag arrays are keyed by adapter position, so they only hold while the list keeps its
     * order and size, and an unset key reads false. Check marks a present choice, cancel an absent
     * one, dropped and time a stamped drop, and submitted a stop that was sent.
     */
    private SparseBooleanArray sparseArrayCheck = new SparseBooleanArray();
    private SparseBooleanArray sparseArrayCancel = new SparseBooleanArray();
    private SparseBooleanArray sparseArrayDrop = new SparseBooleanArray();
    private SparseBooleanArray sparseArrayDropped = new SparseBooleanArray();
    private SparseBooleanArray sparseArrayTime = new SparseBooleanArray();
    private SparseBooleanArray sparseArraySubmitted = new SparseBooleanArray();

    /**
     * The list is kept by reference, and the bind and click code change its items in place, so the
     * caller's list sees every mark.
     */
    public DriverEndDropAdapter(Context context, List<AttendeeListDrop> list, String sheetId, boolean status) {
        this.context = context;
        this.list = list;
        this.sheetId = sheetId;
        this.isValid = status;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driver_end_drop_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AttendeeListDrop data = list.get(position);
        // Any exception during bind, such as a null present value or stop name, is printed and
        // ends the bind early. Views after that point then keep whatever a recycled holder last
        // showed.
        try {
            String headerName = data.getDroppingStopName();
            ListHeaders listHeaders = new ListHeaders();
            listHeaders.setDisplayName(headerName);
            listHeaders.setStudentId(data.getStudentId());

            // A row shows the header when no header with its stop name exists yet, or when it
            // already owns one from an earlier bind. setShowHeader makes the choice stick on the
            // item. Example: rows A and B at stop X, bound in that order, give A the header;
            // rebinding A later still shows it, and B never does.
            if (!doesContain(listHeaders) || data.isShowHeader()) {
                holder.tvHeader.setText(headerName);
                // The submit button takes the student id as its view id, so getButtonId and
                // getButton can find it again by stop name.
                holder.btSubmit.setId(data.getStudentId());
                listHeaders.setButtonId(holder.btSubmit.getId());
                headers.add(listHeaders);
                buttons.add(holder.btSubmit);
                list.get(position).setShowHeader(true);
            }
            if (list.get(position).isShowHeader()) {
                holder.rlHeader.setVisibility(View.VISIBLE);
            } else {
                holder.rlHeader.setVisibility(View.GONE);
            }

            // A present value of "p" with a dropping time other than "00:00" means the student was
            // already dropped; "00:00" stands for no drop time.
            if (data.getPresent().equalsIgnoreCase("p") && data.getDroppingTime() != null && !data.getDroppingTime().equalsIgnoreCase("00:00")) {
                holder.tvDrop.setVisibility(View.GONE);
                holder.tvDropped.setVisibility(View.VISIBLE);
                holder.swipeRevealLayout.setLockDrag(!isValid);
                data.setDropped(true);
                sparseArrayDropped.put(position, true);
            }
            // This is attendance recorded before dropping. "p" shows the row checked; "a" shows it
            // cancelled, with the drop-time row hidden and swiping locked. Any other value leaves
            // the row unchanged.
            if (data.getBeforeDroppingAttendance() != null) {
                if (data.getBeforeDroppingAttendance().equalsIgnoreCase("p")) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.VISIBLE);
                    // Only a real time counts as dropped here: an empty string is excluded as well
                    // as "00:00".
                    if(data.getDroppingTime()!=null && !data.getDroppingTime().equalsIgnoreCase("00:00") && !data.getDroppingTime().equalsIgnoreCase("")){
                        data.setDropped(true);
                    }
                    sparseArrayCheck.put(position, true);
                    getButton(getButtonId(data.getDroppingStopName()));
                    data.setSelected(true);
                    data.setPresent(true);
                    data.setAbsent(false);
                } else if (data.getBeforeDroppingAttendance().equalsIgnoreCase("a")) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llCancelled.setVisibility(View.VISIBLE);
                    getButton(getButtonId(data.getDroppingStopName()));
                    data.setSelected(true);
                    data.setPresent(false);
                    holder.llDropTime.setVisibility(View.GONE);
                    data.setAbsent(true);
                    holder.swipeRevealLayout.setLockDrag(true);
                    sparseArrayCancel.put(position, true);
                }
            } else {
                //Do Nothing
                data.getBeforeDroppingAttendance();
            }


            if (data.getStudentName() != null) {
                holder.tvStudentName.setText("" + data.getStudentName());
                holder.tvPrefix.setText(getInitials(data.getStudentName()));
            }

            // Restores the check or select state from the flags. A checked row shows the drop
            // action and cannot be swiped; a row with neither flag goes back to the select
            // buttons.
            if (sparseArrayCheck != null) {

                if (sparseArrayCheck.get(position)) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.VISIBLE);
                    holder.tvDrop.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.swipeRevealLayout.setLockDrag(true);
                } else if (sparseArrayCancel != null) {
                    if (sparseArrayCancel.get(position)) {
                    } else {
                        holder.llSelect.setVisibility(View.VISIBLE);
                        holder.llCancelled.setVisibility(View.GONE);
                        holder.tvDrop.setVisibility(View.GONE);
                        holder.llChecked.setVisibility(View.GONE);
                    }
                }
            }

            // This runs after the check block, so when a position has both flags the cancelled
            // view wins. For example, position 3 checked and then cancelled shows only the
            // cancelled layout on rebind.
            if (sparseArrayCancel != null) {
                if (sparseArrayCancel.get(position)) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llCancelled.setVisibility(View.VISIBLE);
                    holder.llChecked.setVisibility(View.GONE);
                } else if (sparseArrayCheck != null) {
                    if (sparseArrayCheck.get(position)) {
                    } else {
                        holder.llSelect.setVisibility(View.VISIBLE);
                        holder.llCancelled.setVisibility(View.GONE);
                        holder.llChecked.setVisibility(View.GONE);
                    }
                }
            }

            // A dropped row shows the dropped label instead of the drop action. Checked rows were
            // locked from swiping above; swiping is opened again here only when isValid is true
            // and the item is marked dropped.
            if (sparseArrayDropped != null) {
                if (sparseArrayDropped.get(position)) {
                    holder.tvDrop.setVisibility(View.GONE);
                    holder.tvDropped.setVisibility(View.VISIBLE);
                    if(isValid && data.isDropped()){
                        holder.swipeRevealLayout.setLockDrag(false);
                    }
                } else {
                    holder.tvDrop.setVisibility(View.VISIBLE);
                    holder.tvDropped.setVisibility(View.GONE);
                }
            }
            // Choosing present records the check flag so later binds keep the row checked. It also
            // clears the item's dropped mark, so a drop must be stamped again.
            holder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.swipeRevealLayout.setLockDrag(true);
                    sparseArrayCheck.put(position, true);
                    data.setDropped(false);
                    data.setSelected(true);
                    data.setPresent(true);
                    data.setAbsent(false);
                }
            });

            // Choosing absent sets only the cancel flag and leaves the check flag as it was; the
            // cancel block at bind decides what shows.
            holder.ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llCancelled.setVisibility(View.VISIBLE);
                    holder.llChecked.setVisibility(View.GONE);
                    sparseArrayCancel.put(position, true);
                    data.setSelected(true);
                    data.setPresent(false);
                    data.setAbsent(true);
                }
            });

            // Resets the row to unmarked: every flag for this position is cleared, and the
            // dropping time is set to "00:00", which the bind code reads as no drop. The next bind
            // therefore shows the select buttons and the drop action again.
            holder.llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.swipeRevealLayout.close(true);
                    holder.llSelect.setVisibility(View.VISIBLE);
                    holder.llChecked.setVisibility(View.GONE);
                    holder.llMore.setVisibility(View.GONE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.tvDropped.setVisibility(View.GONE);
                    holder.tvDrop.setVisibility(View.VISIBLE);
                    data.setSelected(false);
                    data.setPresent(false);
                    data.setAbsent(false);
                    data.setDropped(false);
                    data.setDroppingTime("00:00");
                    sparseArrayCancel.put(position, false);
                    sparseArrayCheck.put(position, false);
                    sparseArrayDropped.put(position, false);
                    sparseArrayDrop.put(position, true);
                    sparseArrayTime.delete(position);
                }
            });

            // Stamps the device's current time as HH:mm, e.g. 14:05, on the item and shows it. The
            // dropped and time flags keep this across rebinds.
            holder.tvDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date today = new Date();
                    final String currentTime = new SimpleDateFormat("HH:mm").format(today);
                    holder.tvDrop.setVisibility(View.GONE);
                    holder.tvDropped.setVisibility(View.VISIBLE);
                    data.setDroppingTime(currentTime);
                    holder.swipeRevealLayout.setLockDrag(false);
                    data.setDropped(true);
                    holder.tvDroppedTime.setText(data.getDroppingTime());
                    holder.llMore.setVisibility(View.VISIBLE);
                    sparseArrayDropped.put(position, true);
                    sparseArrayTime.put(position, true);
                }
            });

            // For QR-marked items the drop handler runs on every bind, so each bind replaces the
            // stamped time. A row bound at 14:05 and again at 14:07 shows 14:07.
            if (data.isQrTrue()) {
                holder.tvDrop.performClick();

            }

            // Sends all selected students of this row's stop, not just this row. The button is
            // hidden and the position marked submitted before the request returns; a failed
            // request clears that mark, and the rebind shows the button again.
            holder.btSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAndUpdateStudent(data.getDroppingStopName());
                    sparseArraySubmitted.put(position, true);
                    holder.btSubmit.setVisibility(View.GONE);
                    holder.ivDone.setVisibility(View.VISIBLE);
                    holder.swipeRevealLayout.setLockDrag(true);
                }
            });

            // Applies the dropped flag again after the listeners are set, including a flag just
            // set by the QR click above.
            if (sparseArrayDropped.get(position)) {
                holder.tvDrop.setVisibility(View.GONE);
                holder.tvDropped.setVisibility(View.VISIBLE);
            } else {
                holder.tvDrop.setVisibility(View.VISIBLE);
                holder.tvDropped.setVisibility(View.GONE);
            }

            // Submitted state is kept per position, so a rebind shows the done icon instead of the
            // button until showSubmitAgain clears it.
            if (sparseArraySubmitted.get(position)) {
                holder.btSubmit.setVisibility(View.GONE);
                holder.ivDone.setVisibility(View.VISIBLE);
            } else {
                holder.btSubmit.setVisibility(View.VISIBLE);
                holder.ivDone.setVisibility(View.GONE);
            }

            // Any time other than "00:00" sets the time flag. That includes an empty string, which
            // then shows the details row with empty time text.
            if (data.getDroppingTime() != null && !data.getDroppingTime().equalsIgnoreCase("00:00")) {
                sparseArrayTime.put(position, true);
            }
            if (sparseArrayTime.get(position)) {
                holder.llMore.setVisibility(View.VISIBLE);
                holder.tvDroppedTime.setText(data.getDroppingTime());
            } else {
                holder.llMore.setVisibility(View.GONE);
            }

            // Opens the details and drop-time rows and shows a short toast.
            holder.ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.llMore.setVisibility(View.VISIBLE);
                    holder.llDropTime.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list itself gives the row count; header rows are ordinary items, not extra entries.
        return list.size();
    }

    /**
     * Matches stop names ignoring case, checking every stored header.
     */
    private boolean doesContain(ListHeaders listHeaders) {
        boolean contains = false;
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getDisplayName().equalsIgnoreCase(listHeaders.getDisplayName())) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Returns the button id of the last header whose name matches ignoring case, or 0 when none
     * does.
     */
    private int getButtonId(String displayName) {
        int id = 0;
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getDisplayName().equalsIgnoreCase(displayName)) {
                id = headers.get(i).getButtonId();
            }
        }
        return id;
    }

    /**
     * Returns the last stored button with that id, or null when none matches, e.g. for id 0.
     */
    private Button getButton(int id) {
        Button btHeader = null;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() == id) {
                btHeader = buttons.get(i);
            }
        }
        return btHeader;
    }

    /**
     * Collects the rows of the given stop, matched ignoring case, that were marked present or
     * absent. When none is selected, no request is made and no loader is shown.
     */
    private void checkAndUpdateStudent(String stopName) {
        ArrayList<AttendeeListDrop> studentList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDroppingStopName().equalsIgnoreCase(stopName) && list.get(i).isSelected()) {
                studentList.add(list.get(i));
            }
        }

        if (studentList.size() > 0) {
            updateStudentStatus(studentList);
        }
    }

    /**
     * Looks up each row's views once when the holder is created. tvDroppedTime is bound to the
     * tv_boarded view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SwipeRevealLayout swipeRevealLayout;
        private LinearLayout llSelect,llCancelled,llChecked,llDropTime,llEdit,llMore;
        private ImageView ivCheck, ivCancel,ivDone,ivExpand;
        private GilroyTextViewBold tvStudentName,tvDrop,tvDropped,tvHeader,tvPrefix,tvDroppedTime;
        private RelativeLayout rlHeader,rlTime;
        private Button btSubmit;

        public MyViewHolder(View view) {
            super(view);

            swipeRevealLayout=view.findViewById(R.id.swipe_layout);

            ivCheck=view.findViewById(R.id.iv_check);
            ivCancel=view.findViewById(R.id.iv_cancel);

            llSelect=view.findViewById(R.id.ll_select);
            llCancelled=view.findViewById(R.id.ll_cancel);
            llChecked=view.findViewById(R.id.ll_check);

            tvStudentName=view.findViewById(R.id.tv_student_name);
            tvPrefix=view.findViewById(R.id.tv_prefix);
            llDropTime= view.findViewById(R.id.ll_Dropped);

            tvDrop = view.findViewById(R.id.tv_drop);
            tvDropped = view.findViewById(R.id.tv_dropped);

            rlHeader = view.findViewById(R.id.rl_header);
            tvHeader = view.findViewById(R.id.tv_header);

            btSubmit = view.findViewById(R.id.btn_submit);
            ivDone = view.findViewById(R.id.iv_done);

            tvDroppedTime = view.findViewById(R.id.tv_boarded);

            llEdit= view.findViewById(R.id.ll_edit);
            llMore= view.findViewById(R.id.ll_more);
            ivExpand = view.findViewById(R.id.iv_expand);
            rlTime = view.findViewById(R.id.rlTime);

            // Tapping anywhere on the row shows the details row; this listener never hides it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llMore.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Payload shape:
     * {"params":{"state":"dropping","sheet_id":..,"attendees_list":[{"student_id":..,"time":"14:05","present":"p"}]}}.
     * Every entry gets the submit time, not the row's own dropping time. The loader is hidden and
     * every row rebound on both success and failure; a failure or an error answer shows the stop's
     * submit button again.
     */
    private void updateStudentStatus(final ArrayList<AttendeeListDrop> studentList) {
        Utils.showLoader(context, "");
        final String url = Constants.BASE_URL + "mobile/driver/SubmitAttendance";
        JSONObject mainObject = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray attendeeArray = new JSONArray();

        Date today = new Date();
        final String currentTime = new SimpleDateFormat("HH:mm").format(today);

        for (int i = 0; i < studentList.size(); i++) {

            try {
                JSONObject object = new JSONObject();
                object.put("student_id", studentList.get(i).getStudentId());
                object.put("time", currentTime);
                // isPresent reflects the last present or absent choice, so a selected row that was
                // not marked present is sent as "a".
                if (studentList.get(i).isPresent()) {
                    object.put("present", "p");
                } else {
                    object.put("present", "a");
                }
                attendeeArray.put(object);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.hideLoader();
            }
        }

        try {
            params.put("state", "dropping");
            // sheet_id is the value passed to the constructor, sent unchanged.
            params.put("sheet_id", sheetId);
            params.put("attendees_list", attendeeArray);
            mainObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();
        }

        // The request body is sent even if building it threw, in which case some fields may be
        // missing.
        apiCalls.postStringRequestApi(context, url, mainObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                Utils.hideLoader();
                try {
                    // Only the presence of an object named result is checked; its content is not
                    // read. A body that is not JSON, or that lacks that object, takes the same
                    // path as a failed request.
                    new JSONObject(response).getJSONObject("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSubmitAgain(studentList);
                }
                // Rebinding every row applies the submitted flags as they now stand, whether kept
                // or cleared.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                showSubmitAgain(studentList);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the submit button again at the stop of these students, whose attendance did not go
     * through.
     */
    private void showSubmitAgain(ArrayList<AttendeeListDrop> studentList) {
        for (int i = 0; i < list.size(); i++) {
            // studentList is never empty here, because updateStudentStatus is only called with at
            // least one student. Its first student's stop names the stop, matched ignoring case.
            if (list.get(i).getDroppingStopName().equalsIgnoreCase(studentList.get(0).getDroppingStopName())) {
                sparseArraySubmitted.delete(i);
            }
        }
    }

    /**
     * Builds up to two initials from the first letters of the first two words, keeping their case.
     * "alpha beta gamma" gives "ab", a one-word name gives one letter, and an empty name gives "".
     * A missing word or letter throws an IndexOutOfBoundsException subtype, which is caught.
     */
    private String getInitials(String str) {
        String noHeadSpace;
        String noTrailSpace;
        String firstChar;
        String secondChar;
        String combine = "";
        // Each pair of spaces is replaced once, so a run of three or four spaces still leaves two.
        // split then yields an empty second word, whose charAt(0) throws and is caught: "a    b"
        // gives just "a".
        noHeadSpace = str.replaceAll("  ", " ");
        noTrailSpace = noHeadSpace.trim();
        // trim runs before split, so leading and trailing spaces do not produce an empty first
        // word.
        String[] split = noTrailSpace.split(" ");
        try {
            firstChar = String.valueOf(split[0].charAt(0));
            if(firstChar!=null) {
                combine = combine + String.valueOf( split[0].charAt(0));
            }
        }catch (IndexOutOfBoundsException  e) {
            firstChar="";
            e.printStackTrace();
        }
        try {
            secondChar = String.valueOf(split[1].charAt(0));
            if(secondChar!=null) {
                combine = combine + String.valueOf( split[1].charAt(0));
            }
        }catch (IndexOutOfBoundsException  e){
            secondChar="";
            e.printStackTrace();
        }
        return combine;
    }
}
