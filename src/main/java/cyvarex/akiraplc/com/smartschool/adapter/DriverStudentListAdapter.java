/*
 * Binds a driver's attendance rows into a swipeable RecyclerView, grouped by picking stop, where
 * the first row bound for each stop shows a header with a confirm button. Row state is kept in two
 * places: four position-keyed SparseBooleanArray marks and flags on the AttendenceList items,
 * which onBindViewHolder reconciles with the server's present codes. Check and cancel taps stamp
 * the current time and enable the stop's button. Edit resets a row and reopens the stop's confirm.
 * Confirm calls checkAndUpdateStudent, which posts the stop's rows to SubmitAttendance only when
 * every row at that stop is selected. Header rows register their stop, button and done icon in
 * three parallel lists that later lookups search by stop name and view id.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.ListHeaders;
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendenceList;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class DriverStudentListAdapter extends RecyclerView.Adapter<DriverStudentListAdapter.MyViewHolder> {

    /**
     * The header views (rlHeader, btnSubmit, ivDone) exist in every row; only the row that
     * registers its stop as a header makes them visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipeRevealLayout;
        private ImageView ivCheck, ivCancel, ivEdit, ivDone;
        private LinearLayout llSelect, llChecked, llCancelled;
        private GilroyTextViewBold tvPrefix, tvStudentName, tvHeader;
        private LinearLayout llEdit;
        private GilroyTextViewRegular tvDateCHeck, tvDateCancel;
        private Button btnSubmit;
        private RelativeLayout rlMain, rlHeader;

        public MyViewHolder(View view) {
            super(view);
            viewBinderHelper.setOpenOnlyOne(true);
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
     * saveStates and restoreStates delegate to this helper.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private List<AttendenceList> list;
    private Context context;
    /**
     * Sent as "sheet_id" in the submit request.
     */
    private String SheetID = "";
    /**
     * Only "validate", compared case-insensitively, makes rows interactive and lets the bind code
     * enable stop buttons; any other value dims and locks rows.
     */
    private String state = "";
    /**
     * Header views of the most recently registered header row; checkStatus works only on these
     * two.
     */
    private Button confirmButton;
    private ImageView intitialCheck;
    /**
     * headers, buttons and imageViews are appended together in one step per header bind, so index
     * i describes the same stop in all three. Nothing in this class removes entries, so a header
     * row bound again appends another set, and lookups that keep the last match use the newest
     * one.
     */
    private ArrayList<ListHeaders> headers = new ArrayList<>();
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private ArrayList<Button> buttons = new ArrayList<>();
    private ApiCalls apiCalls = new ApiCalls();
    /**
     * Header views of the stop being confirmed or edited; checkAndUpdateStudent swaps their
     * visibility after a complete stop.
     */
    private Button currentButton;
    private ImageView checkedView;

    /**
     * Marks keyed by adapter position: check means marked present, cancel means marked absent,
     * confirm means the row's stop is confirmed, and prefix true means the initials get the
     * pending tint. SparseBooleanArray.get returns false for a missing key, so delete clears a
     * mark.
     */
    public SparseBooleanArray sparseArrayCheck = new SparseBooleanArray();
    public SparseBooleanArray sparseArrayCancel = new SparseBooleanArray();
    public SparseBooleanArray sparseArrayConfirm = new SparseBooleanArray();
    public SparseBooleanArray sparseArrayPrefix = new SparseBooleanArray();

    /**
     * The list is held by reference, and binding and taps change its items in place (header,
     * present, selected and confirmed flags, picking time).
     */
    public DriverStudentListAdapter(Context context, List<AttendenceList> list, String SheetID, String state) {
        this.context = context;
        this.list = list;
        this.SheetID = SheetID;
        this.state = state;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drivers_student_lists, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Binding runs in fixed order: lock state, header registration, server codes, then the
        // sparse marks, which override what the codes set. After that the listeners are attached
        // and the header button state is resolved.
        final AttendenceList data = list.get(position);
        // Outside validate, the row is drawn at 30% alpha, swiping is locked, and the checked area
        // and edit icon are disabled.
        if(state.equalsIgnoreCase("validate")){
            holder.rlMain.setAlpha(1);
            holder.llChecked.setEnabled(true);
            holder.ivEdit.setEnabled(true);
            holder.swipeRevealLayout.setLockDrag(false);
        }else {
            holder.rlMain.setAlpha((float) 0.3);
            holder.llChecked.setEnabled(false);
            holder.swipeRevealLayout.setLockDrag(true);
            holder.ivEdit.setEnabled(false);
        }
        try {
            // Probe entry for this row's stop. A stop counts as registered once any header has the
            // same display name, compared case-insensitively.
            ListHeaders lists = new ListHeaders();
            lists.setDisplayName(data.getPickingStopName());
            lists.setStudentId(data.getStudentId());
            // Rows of a stop that already has a header hide it, unless this row is the header row
            // itself. The ids are reset to NO_ID so a recycled former header view no longer
            // matches in getButton. Example: rows A1, A2, B1 at stops A, A, B bound in order give
            // headers on A1 and B1 only.
            if (doesContain(lists) && !data.isShowHeader()) {
                holder.rlHeader.setVisibility(View.GONE);
                holder.btnSubmit.setId(View.NO_ID);
                holder.ivDone.setId(View.NO_ID);
            } else {
                holder.rlHeader.setVisibility(View.VISIBLE);
                // Remembered for checkStatus, which runs at the end of this bind.
                confirmButton = holder.btnSubmit;
                intitialCheck = holder.ivDone;
                holder.tvHeader.setText(data.getPickingStopName());
                // Button and icon both take the student id as their view id, so getButton and
                // getImage find them by it, and the button id also identifies the icon.
                holder.btnSubmit.setId(data.getStudentId());
                holder.ivDone.setId(data.getStudentId());
                lists.setButtonId(holder.btnSubmit.getId());
                lists.setImageId(holder.ivDone.getId());
                headers.add(lists);
                buttons.add(holder.btnSubmit);
                imageViews.add(holder.ivDone);
                // Keeps this row as the header on later binds, where doesContain would otherwise
                // be true for its own stop.
                list.get(position).setShowHeader(true);
            }

            // First tint pass: "w" gives the pending tint and sets the prefix mark. The branches
            // below and the final prefix block can override it.
            if ("w".equalsIgnoreCase(list.get(position).getPresent())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));
                sparseArrayPrefix.put(position, true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                sparseArrayPrefix.put(position, false);
            }

            // A row whose time is "00:00" and whose code is "a" is treated as not yet marked. The
            // selector shows, and since no check or cancel mark is set, the later blocks keep the
            // selector.
            if ("00:00".equalsIgnoreCase(data.getPickingTime()) && "a".equalsIgnoreCase(data.getPresent())) {
                holder.llSelect.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));
                holder.llCancelled.setVisibility(View.GONE);
                holder.llChecked.setVisibility(View.GONE);
                sparseArrayPrefix.put(position, true);
            } else if ("p".equalsIgnoreCase(data.getPresent()) || data.isPresent()) {
                holder.llSelect.setVisibility(View.GONE);
                holder.llChecked.setVisibility(View.VISIBLE);
                holder.llCancelled.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                sparseArrayPrefix.put(position, false);
                data.setConfirmed(true);
                sparseArrayCheck.put(position, true);
                // Finds the stop's header button by name, then by view id. It is null when no
                // registered button still carries that id, for example after the header view was
                // recycled into another row and given another id.
                int id = getButtonId(data.getPickingStopName());
                Button stopButton = getButton(id);
                if (stopButton != null) {
                    if (state.equalsIgnoreCase("validate"))
                        stopButton.setEnabled(true);
                    else
                        stopButton.setEnabled(false);
                }
                // Guards `convertTime` against a missing picking time. The later blocks show an
                // empty time instead.
                if (data.getPickingTime() != null) {
                    holder.tvDateCHeck.setText("" + Utils.convertTime(data.getPickingTime()));
                }
                data.setSelected(true);
                data.setPresent(true);
                data.setAbsent(false);
                if (stopButton != null && state.equalsIgnoreCase("validate"))
                    stopButton.setEnabled(true);
            } else if ("a".equalsIgnoreCase(data.getPresent()) || data.isAbsent()) {

                holder.llSelect.setVisibility(View.GONE);
                holder.llCancelled.setVisibility(View.VISIBLE);
                holder.llChecked.setVisibility(View.GONE);
                sparseArrayCancel.put(position, true);
                int id = getButtonId(data.getPickingStopName());
                Button stopButton = getButton(id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                sparseArrayPrefix.put(position, false);
                data.setSelected(true);
                data.setPresent(false);
                data.setAbsent(true);
                data.setConfirmed(true);
                if (stopButton != null && state.equalsIgnoreCase("validate"))
                    stopButton.setEnabled(true);
            }

            // A null name leaves the name and initials views with whatever text the recycled view
            // last showed.
            if (data.getStudentName() != null) {
                holder.tvStudentName.setText("" + data.getStudentName());
                holder.tvPrefix.setText(getInitials(data.getStudentName()));
            }

            // here is the code for set visibility of child views
            if (sparseArrayCheck != null) {
                // When both check and cancel are set, the cancel block below runs last and shows
                // the cancelled layout. The empty else-if branches keep the other block's choice
                // rather than resetting to the selector.
                if (sparseArrayCheck.get(position)) {
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.tvDateCHeck.setText(data.getPickingTime() != null ? Utils.convertTime(data.getPickingTime()) : "");
                } else if (sparseArrayCancel != null && sparseArrayCancel.get(position)) {

                } else {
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
                    holder.tvDateCancel.setText(data.getPickingTime() != null ? Utils.convertTime(data.getPickingTime()) : "");
                } else if (sparseArrayCheck != null && sparseArrayCheck.get(position)) {

                } else {
                    holder.llSelect.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.GONE);
                }
            }

            // The confirm mark chooses between the done icon and the confirm button. On a
            // non-header row these views sit inside the hidden header.
            if (sparseArrayConfirm != null) {
                if (sparseArrayConfirm.get(position)) {
                    holder.ivDone.setVisibility(View.VISIBLE);
                    holder.btnSubmit.setVisibility(View.GONE);
                    if (sparseArrayCancel != null && sparseArrayCancel.get(position)) {
                        holder.tvDateCancel.setText(data.getPickingTime() != null ? Utils.convertTime(data.getPickingTime()) : "");
                    }
                    if (sparseArrayCheck != null && sparseArrayCheck.get(position)) {
                        holder.tvDateCHeck.setText(data.getPickingTime() != null ? Utils.convertTime(data.getPickingTime()) : "");
                    }

                } else {
                    holder.ivDone.setVisibility(View.GONE);
                    holder.btnSubmit.setVisibility(View.VISIBLE);
                }
            }

            // Last tint pass, and the one that stays: colorYellow for a pending prefix mark,
            // otherwise green.
            if (sparseArrayPrefix != null) {
                if (sparseArrayPrefix.get(position)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorYellow));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                }
            }

        } catch (Exception e) {
            // An exception during binding is printed, and the listeners below are still attached.
            e.printStackTrace();
        }

        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The tap time is formatted as 24-hour "HH:mm" (14:05 gives "14:05"). It
                    // replaces the item's picking time and is shown through Utils.convertTime.
                    Date currentTime = Calendar.getInstance().getTime();


                    DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    String date = dateFormat.format(currentTime);
                    holder.llSelect.setVisibility(View.GONE);
                    holder.llChecked.setVisibility(View.VISIBLE);
                    holder.llCancelled.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));

                    holder.tvDateCHeck.setText(Utils.convertTime(date));
                    int id = getButtonId(data.getPickingStopName());
                    Button stopButton = getButton(id);
                    sparseArrayCheck.put(position, true);
                    sparseArrayPrefix.put(position, false);
                    // Semi-selected rows skip checkStatus on later binds and use their own confirm
                    // mark instead.
                    data.setSemiSelected(true);
                    data.setSelected(true);
                    data.setPresent(true);
                    data.setAbsent(false);
                    data.setPickingTime(date);
                    // The stop's confirm button is enabled directly, without checking state.
                    if (stopButton != null)
                        stopButton.setEnabled(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Cancel mirrors check but marks the row absent. Unlike the check tap, it has no
        // try/catch.
        holder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date currentTime = Calendar.getInstance().getTime();
                DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String date = dateFormat.format(currentTime);
                holder.tvDateCancel.setText(Utils.convertTime(date));
                holder.llSelect.setVisibility(View.GONE);
                holder.llCancelled.setVisibility(View.VISIBLE);
                holder.llChecked.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorGreen));
                int id = getButtonId(data.getPickingStopName());
                Button stopButton = getButton(id);
                // The check mark is not deleted here; when both marks are set, binding shows the
                // cancelled layout.
                sparseArrayCancel.put(position, true);
                sparseArrayPrefix.put(position, false);
                data.setSemiSelected(true);
                data.setSelected(true);
                data.setPresent(false);
                data.setAbsent(true);
                data.setPickingTime(date);
                if (stopButton != null)
                    stopButton.setEnabled(true);
            }
        });

        // Returns the row to an unmarked, pending state and clears the confirm mark of every row
        // at the stop. It shows the stop's confirm button again but disables it until a check or
        // cancel tap at that stop enables it.
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llSelect.setVisibility(View.VISIBLE);
                holder.llCancelled.setVisibility(View.GONE);
                int id = getButtonId(data.getPickingStopName());
                Button stopButton = getButton(id);
                // This yields the button id, which equals the done icon's id because both were set
                // to the same student id.
                int doneId = getDoneId(data.getPickingStopName());
                ImageView doneView = getImage(doneId);
                holder.llChecked.setVisibility(View.GONE);
                sparseArrayCancel.delete(position);
                sparseArrayCheck.delete(position);
                sparseArrayConfirm.delete(position);
                // Setting "w" makes later binds apply the pending tint from the code as well as
                // from the prefix mark.
                data.setPresent("w");
                data.setConfirmed(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.tvPrefix.setBackgroundTintList(context.getResources().getColorStateList(R.color.pending));

                currentButton = stopButton;
                checkedView = doneView;
                // Icon and button are swapped back only when the stop was showing the done icon,
                // that is, when the button is GONE.
                if (currentButton != null)
                    if (currentButton.getVisibility() == View.GONE) {
                        currentButton.setVisibility(View.VISIBLE);
                        checkedView.setVisibility(View.GONE);
                    }

                // Rows are matched by stop name, case-insensitively, like the header lookups.
                for(int i =0 ; i<list.size();i++){
                    if(data.getPickingStopName().equalsIgnoreCase(list.get(i).getPickingStopName())){
                       list.get(i).setSemiSelected(true);
                       sparseArrayConfirm.delete(i);
                    }
                }
                sparseArrayPrefix.put(position, true);
                data.setSemiSelected(true);
                data.setSelected(false);
                data.setPresent(false);
                data.setAbsent(false);
                if (stopButton != null)
                    stopButton.setEnabled(false);

                // Closes the swipe with animation, hiding the edit action again.
                holder.swipeRevealLayout.close(true);
            }
        });
        holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state.equalsIgnoreCase("validate")) {
                    // The position is marked confirmed before the stop is checked, and the mark
                    // is removed again when the check fails.
                    sparseArrayConfirm.put(position, true);
                    checkedView = holder.ivDone;
                    currentButton = holder.btnSubmit;
                    checkAndUpdateStudent(data.getPickingStopName());
                    // checkAndUpdateStudent hides the button only for a complete stop, so a button
                    // still visible after the call means the check failed. A failed request later
                    // clears the marks in its own onFailure.
                    if (holder.btnSubmit.getVisibility() != View.GONE)
                        sparseArrayConfirm.delete(position);
                }
            }
        });
        // Rows not yet touched by a tap let checkStatus set the latest header from the item flags.
        // Touched rows decide their header views from the confirm mark.
        if(!data.isSemiSelected()) {
            checkStatus();
        }else{
            if (sparseArrayConfirm.get(position)) {
                holder.ivDone.setVisibility(View.VISIBLE);
                holder.btnSubmit.setVisibility(View.GONE);


            } else {
                holder.ivDone.setVisibility(View.GONE);
                holder.btnSubmit.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Only the swipe helper's state goes into the bundle; the sparse marks and item flags are not
     * written here.
     */
    public void saveStates(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Linear scan that compares display names case-insensitively; student ids are not compared.
     */
    private boolean doesContain(ListHeaders list) {
        boolean contains = false;
        for (int j = 0; j < headers.size(); j++) {
            if (headers.get(j).getDisplayName().equalsIgnoreCase(list.getDisplayName())) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * The last matching header wins, and 0 is returned when none matches. Example: "North Gate"
     * registered twice with ids 101 and then 205 gives 205.
     */
    private int getButtonId(String PickingStop) {
        int id = 0;
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getDisplayName().equalsIgnoreCase(PickingStop)) {
                id = headers.get(i).getButtonId();
            }
        }
        return id;
    }

    /**
     * Returns the last button whose current view id equals id, or null. An id of 0 matches only a
     * button whose id is 0.
     */
    private Button getButton(int id) {
        Button button = null;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() == id) {
                button = buttons.get(i);
            }
        }
        return button;
    }

    /**
     * Returns the header's button id, which is also the done icon's id since both were set from
     * one student id.
     */
    private int getDoneId(String PickingStop) {
        int id = 0;
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getDisplayName().equalsIgnoreCase(PickingStop)) {
                id = headers.get(i).getButtonId();
            }
        }
        return id;
    }

    /**
     * Matches by button id and returns the icon at the same index. This relies on buttons and
     * imageViews being appended together, so their indexes line up.
     */
    private ImageView getImage(int id) {
        ImageView image = null;
        for (int i = 0; i < imageViews.size(); i++) {
            if (buttons.get(i).getId() == id) {
                image = imageViews.get(i);
            }
        }
        return image;
    }


    /**
     * Rows at the stop are collected and counted in two passes; the request goes out only when the
     * selected count equals the total. Example: three rows with two selected gives 2 != 3, so a
     * dialog is shown, though those two rows were already flagged confirmed in the first pass.
     */
    private void checkAndUpdateStudent(String PickingStopName) {
        ArrayList<AttendenceList> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPickingStopName().equalsIgnoreCase(PickingStopName)) {
                if (list.get(i).isSelected() && list.get(i).isSelected()) {
                    arrayList.add(list.get(i));
                    list.get(i).setConfirmed(true);
                }
            }
        }
        ArrayList<AttendenceList> totalList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPickingStopName().equalsIgnoreCase(PickingStopName)) {
                    totalList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is hidden and the icon shown right away, before any response; onFailure
        // reverses this.
        if (arrayList.size() == totalList.size()) {
            updateStudentStatus(arrayList);
            if (currentButton != null) {
                currentButton.setVisibility(View.GONE);
            }
            if (checkedView != null) {
                checkedView.setVisibility(View.VISIBLE);
            }
        } else {
            Utils.showDialog(context, "Please update status of all students and press confirm", new ConfirmationCallBck() {
                @Override
                public void OK() {

                }
            });
        }
    }

    /**
     * Builds {"params": {"state": "picking", "sheet_id", "attendees_list": [{"student_id", "time",
     * "present"}]}}. Every entry carries the submit time, not the row's picking time. present is
     * "p" when isPresent is true, otherwise "a".
     */
    private void updateStudentStatus(ArrayList<AttendenceList> arrayList) {
        // The loader is hidden in each callback and when building the JSON throws.
        Utils.showLoader(context, "");
        String url = Constants.BASE_URL + "mobile/driver/SubmitAttendance";
        JSONObject object = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        Date currentTime = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String date = dateFormat.format(currentTime);
        for (int i = 0; i < arrayList.size(); i++) {
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("student_id", arrayList.get(i).getStudentId());
                jsonObject2.put("time", date);
                if (arrayList.get(i).isPresent()) {
                    jsonObject2.put("present", "p");
                } else {
                    jsonObject2.put("present", "a");
                }

                jsonArray.put(jsonObject2);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.hideLoader();
            }
        }

        try {
            jsonObject.put("state", "picking");
            jsonObject.put("sheet_id", SheetID);
            jsonObject.put("attendees_list", jsonArray);
            object.put("params", jsonObject);
        } catch (JSONException e) {
            Utils.hideLoader();
            e.printStackTrace();
        }
        // Captured as finals so the failure callback restores this stop's views even if another
        // tap has since changed currentButton or checkedView.
        final ArrayList<AttendenceList> submittedList = arrayList;
        final Button submitButton = currentButton;
        final ImageView doneView = checkedView;
        apiCalls.postStringRequestApi(context, url, object, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                Utils.hideLoader();
                try {
                    // A response that is not JSON, or that lacks a "result" object, throws and is
                    // sent to onFailure(null), which reverts the confirm.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getJSONObject("result").has("success")) {
                        String success = jsonObject.getJSONObject("result").getString("success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                // Clears the confirm mark at every position whose item was in the submitted list,
                // using List.contains.
                for (int i = 0; i < list.size(); i++) {
                    if (submittedList.contains(list.get(i))) {
                        sparseArrayConfirm.delete(i);
                    }
                }
                if (submitButton != null)
                    submitButton.setVisibility(View.VISIBLE);
                if (doneView != null)
                    doneView.setVisibility(View.GONE);
                Utils.showDialog(context, "Unable to submit attendance, please try again", new ConfirmationCallBck() {
                    @Override
                    public void OK() {

                    }
                });
            }
        });
    }

    /**
     * Double spaces are collapsed in one pass, the name is trimmed and split on single spaces, and
     * the first characters of the first two words are kept with their case unchanged. Example:
     * "ana  maria lopez" gives "am", and "Ana" gives "A". An empty name throws
     * StringIndexOutOfBoundsException, which is caught, so "" is returned.
     */
    private String getInitials(String name) {
        String initial1 = "", initial2 = "";
        String[] arrOfStr = name.replaceAll("  ", " ").trim().split(" ");
        try {
            if (String.valueOf(arrOfStr[0].charAt(0)) != null) {
                initial1 = String.valueOf(arrOfStr[0].charAt(0));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        try {
            if (String.valueOf(arrOfStr[1].charAt(0)) != null) {
                initial2 = String.valueOf(arrOfStr[1].charAt(0));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        if (initial2.length() > 0) {
            return initial1 + initial2;
        } else {
            return initial1;
        }
    }

    /**
     * For each row at the stop of the one remembered header that is not semi-selected, this sets
     * that header's button and icon. The last row scanned decides the result: selected shows the check,
     * otherwise the confirm button.
     */
    private void checkStatus() {
        // Any exception is printed and ignored, for example one raised while confirmButton is
        // still null because no header has been bound.
        try {
            for (int i = 0; i < headers.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (headers.get(i).getButtonId() == confirmButton.getId()
                            && headers.get(i).getDisplayName().equalsIgnoreCase(list.get(j).getPickingStopName())) {
                        if(!list.get(j).isSemiSelected()) {
                            if (list.get(j).isSelected()) {
                                confirmButton.setVisibility(View.GONE);
                                intitialCheck.setVisibility(View.VISIBLE);
                            } else {
                                confirmButton.setVisibility(View.VISIBLE);
                                intitialCheck.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
