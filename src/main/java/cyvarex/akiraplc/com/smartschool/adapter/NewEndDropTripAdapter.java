/*
 * Shows a RecyclerView list of drop-trip attendees, with a stop-name header on the first row bound
 * for each stop, and lets the driver mark a student dropped. Each bind works out a row's state
 * from its AttendeeListDrop model and records it in per-position SparseBooleanArray flags, then
 * applies those flags at the end so recycled holders show the right row's state. Tapping Drop
 * stores the row's views in shared fields, sets ApiInProgress and posts attendance through
 * submitAttendence. Its success callback updates those stored views and flags, and its failure
 * callback offers a retry that clicks the stored Drop button again.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cyvarex.akiraplc.com.smartschool.model.driver_new.AttendeeListDrop;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class NewEndDropTripAdapter extends RecyclerView.Adapter<NewEndDropTripAdapter.MyViewHolder> {

    private Context context;
    private boolean isValid = false;
    private List<AttendeeListDrop> list;
    private String sheetId;
    /**
     * Stop names that already have a header row; each name's header goes to the first position
     * bound with that name.
     */
    private ArrayList<String> headers = new ArrayList<>();
    private ApiCalls apiCalls = new ApiCalls();
    /**
     * Positions that show a stop header, read near the end of each bind so the header is hidden on
     * all other rows.
     */
    private SparseBooleanArray headersPosition = new SparseBooleanArray();
    /**
     * Keyed by adapter position and public, so code outside the adapter can read the present and
     * absent marks.
     */
    public SparseBooleanArray presentPosition = new SparseBooleanArray();
    public SparseBooleanArray absentPosition = new SparseBooleanArray();
    /**
     * Rows whose dropping-time panel is open: set by the expand tap, cleared by the contract tap.
     */
    private SparseBooleanArray expandPosition = new SparseBooleanArray();
    /**
     * Rows that show the Dropped label instead of the Drop button.
     */
    private SparseBooleanArray droppedPosition = new SparseBooleanArray();
    /**
     * Rows whose time label shows the converted dropping time rather than "--".
     */
    private SparseBooleanArray dateValueInPositions = new SparseBooleanArray();
    /**
     * Views of the row whose Drop was tapped last; the submitAttendence success callback updates
     * these rather than a holder, so they must be set before the call.
     */
    public GilroyTextViewBold currentDrop, currentDropped, currentDroppedTime;
    /**
     * The Drop button that the failure dialog's retry clicks again.
     */
    private GilroyTextViewBold retryButton;
    /**
     * Set on a Drop tap and cleared in both request callbacks; while it is true, further Drop taps
     * do nothing, so only one submission runs at a time.
     */
    private boolean ApiInProgress;

    /**
     * Holds the child views of one evening_trip_drop_list row, looked up once per inflated view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llPresent, llAbsent;
        private GilroyTextViewBold tvStudentName, tvHeader, tvDropped, tvDrop, tvDroppedTime, tvPrefix;
        private RelativeLayout rlDroppindTime, rlHeader;
        private ImageView ivExpand, ivContract, ivEdit;
        private SwipeRevealLayout swipeRevealLayout;

        public MyViewHolder(View view) {
            super(view);
            swipeRevealLayout = (SwipeRevealLayout) view.findViewById(R.id.swipe_layout);
            ivExpand = (ImageView) view.findViewById(R.id.iv_expand);
            ivContract = (ImageView) view.findViewById(R.id.iv_contract);
            rlDroppindTime = (RelativeLayout) view.findViewById(R.id.rl_dropping_time);
            llPresent = (LinearLayout) view.findViewById(R.id.ll_present);
            llAbsent = (LinearLayout) view.findViewById(R.id.ll_absent);
            tvDroppedTime = (GilroyTextViewBold) view.findViewById(R.id.tv_dropping_time);
            tvPrefix = (GilroyTextViewBold) view.findViewById(R.id.tv_prefix);
            tvStudentName = (GilroyTextViewBold) view.findViewById(R.id.tv_student_name);
            tvDrop = (GilroyTextViewBold) view.findViewById(R.id.tv_drop);
            tvDropped = (GilroyTextViewBold) view.findViewById(R.id.tv_dropped);
            rlHeader = (RelativeLayout) view.findViewById(R.id.rl_header);
            tvHeader = (GilroyTextViewBold) view.findViewById(R.id.tv_header);
            ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
        }
    }

    public NewEndDropTripAdapter(Context context, List<AttendeeListDrop> list, String sheetId, boolean isValid) {
        this.context = context;
        this.list = list;
        this.sheetId = sheetId;
        this.isValid = isValid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.evening_trip_drop_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AttendeeListDrop data = list.get(position);
        //set headers
        if (headers.size() == 0) {
            // The first time a stop name is seen in bind order, this position becomes its header;
            // stops A, A, B bound in order give headers at 0 and 2.
            headers.add(data.getDroppingStopName());
            holder.tvHeader.setText(data.getDroppingStopName());
            holder.rlHeader.setVisibility(View.VISIBLE);
            headersPosition.put(position, true);
        } else if (!headers.contains(data.getDroppingStopName())) {
            headers.add(data.getDroppingStopName());
            holder.tvHeader.setText(data.getDroppingStopName());
            holder.rlHeader.setVisibility(View.VISIBLE);
            headersPosition.put(position, true);
        }

        //check all states
        if(data.getPresent().equalsIgnoreCase("p") && !data.getDroppingTime().equalsIgnoreCase("00:00")){
            // Present with a time other than "00:00" means the student is already dropped, so the
            // dropped, present and time flags are all set.
            holder.tvDrop.setVisibility(View.GONE);
            holder.tvDropped.setVisibility(View.VISIBLE);
            holder.tvDroppedTime.setText(Utils.convertTime(data.getDroppingTime()));
            dateValueInPositions.put(position, true);
            data.setDropped(true);
            droppedPosition.put(position, true);
            presentPosition.put(position, true);
        }
        else if(data.getBeforeDroppingAttendance() != null){
            // Otherwise the pre-drop attendance decides: "p" marks present, "a" marks absent, and
            // any other value leaves the flags unchanged.
            if(data.getBeforeDroppingAttendance().equalsIgnoreCase("p")) {
                holder.llPresent.setVisibility(View.VISIBLE);
                // Only a real time (not null, "00:00" or empty) also counts as dropped.
                if (data.getDroppingTime() != null && !data.getDroppingTime().equalsIgnoreCase("00:00") && !data.getDroppingTime().equalsIgnoreCase("")) {
                    data.setDropped(true);
                }
                data.setSelected(true);
                data.setPresent(true);
                data.setAbsent(false);
                presentPosition.put(position, true);
            }
            else if(data.getBeforeDroppingAttendance().equalsIgnoreCase("a")){
                holder.llPresent.setVisibility(View.GONE);
                holder.llAbsent.setVisibility(View.VISIBLE);
                data.setSelected(true);
                data.setPresent(false);
                data.setAbsent(true);
                absentPosition.put(position, true);
            }
        }
        //set student name and prefix
        if (data.getStudentName() != null) {
            // The initials fill the prefix badge next to the name.
            holder.tvStudentName.setText(data.getStudentName());
            holder.tvPrefix.setText(getInitials(data.getStudentName()));
        }

        //expand click
        holder.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivExpand.setVisibility(View.GONE);
                holder.rlDroppindTime.setVisibility(View.VISIBLE);
                holder.ivContract.setVisibility(View.VISIBLE);
                // Recorded so the panel stays open when the row is bound again; position is the
                // value captured when this listener was made.
                expandPosition.put(position, true);
            }
        });

        //contract click
        holder.ivContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivContract.setVisibility(View.GONE);
                holder.rlDroppindTime.setVisibility(View.GONE);
                holder.ivExpand.setVisibility(View.VISIBLE);
                expandPosition.delete(position);
            }
        });

        //drop click
        holder.tvDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without connectivity a toast is shown; with a submission already pending the tap
                // is ignored silently.
                if(Utils.hasInternetAccess(context)) {
                    if(!ApiInProgress) {
                        ApiInProgress=true;
                        Date time = new Date();
                        SimpleDateFormat dateFormatWithAMorPM = new SimpleDateFormat("hh:mm a");
                        // The 24-hour "HH:mm" form is the one sent, e.g. 2:05 PM becomes "14:05".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        String timeInDate = dateFormatWithAMorPM.format(time);
                        String timeInString = dateFormat.format(time);
                        // Stored before the request because the callbacks reach this row only
                        // through these fields.
                        currentDrop = holder.tvDrop;
                        currentDropped = holder.tvDropped;
                        currentDroppedTime = holder.tvDroppedTime;
                        retryButton = holder.tvDrop;
                        // The student id goes out as a string and is parsed back to an int when
                        // the request body is built.
                        submitAttendence(sheetId, String.valueOf(data.getStudentId()), "p", timeInString, position);
                    }
                }
                else {
                    Toast.makeText(context, "Internet connection not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //edit click
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes a drop on the device only, with no server request; resetting the time to
                // "00:00" and present to "w" keeps the first state check in the next bind from
                // treating the row as dropped.
                if (data.isDropped()) {
                    // The swipe menu closes in both branches.
                    holder.swipeRevealLayout.close(true);
                    holder.tvDropped.setVisibility(View.GONE);
                    holder.tvDrop.setVisibility(View.VISIBLE);
                    droppedPosition.delete(position);
                    data.setDropped(false);
                    data.setDroppingTime("00:00");
                    data.setPresent("w");
                    holder.tvDroppedTime.setText("--");
                    dateValueInPositions.delete(position);
                } else {
                    holder.swipeRevealLayout.close(true);
                }
            }
        });


        // Re-applies the stored flags, including any set earlier in this bind, because a recycled
        // holder may still show another row's state.
        if (headersPosition.get(position)) {
            holder.tvHeader.setText(data.getDroppingStopName());
            holder.rlHeader.setVisibility(View.VISIBLE);
        } else {
            holder.rlHeader.setVisibility(View.GONE);
        }

        if (presentPosition.get(position)) {
            holder.llPresent.setVisibility(View.VISIBLE);
            holder.llAbsent.setVisibility(View.GONE);
        } else {
            holder.llPresent.setVisibility(View.GONE);
        }

        // Checked after the present flag, so a row with both flags set shows as absent.
        if (absentPosition.get(position)) {
            holder.llAbsent.setVisibility(View.VISIBLE);
            holder.llPresent.setVisibility(View.GONE);
        } else {
            holder.llAbsent.setVisibility(View.GONE);
        }

        if(droppedPosition.get(position)) {
            holder.tvDropped.setVisibility(View.VISIBLE);
            holder.tvDrop.setVisibility(View.GONE);
        }else{
            holder.tvDropped.setVisibility(View.GONE);
            holder.tvDrop.setVisibility(View.VISIBLE);
        }

        // An open panel shows the time only if the row has a recorded time, otherwise "--".
        if (expandPosition.get(position)) {
            holder.ivExpand.setVisibility(View.GONE);
            holder.rlDroppindTime.setVisibility(View.VISIBLE);
            holder.ivContract.setVisibility(View.VISIBLE);
            if(dateValueInPositions.get(position)) {
                holder.tvDroppedTime.setText(Utils.convertTime(data.getDroppingTime()));
            }
            else{
                holder.tvDroppedTime.setText("--");
            }
        } else {
            holder.ivContract.setVisibility(View.GONE);
            holder.rlDroppindTime.setVisibility(View.GONE);
            holder.ivExpand.setVisibility(View.VISIBLE);
        }
        // Set again whether or not the panel is open, so the label is right before it is next
        // expanded.
        if (dateValueInPositions.get(position)) {
            holder.tvDroppedTime.setText(Utils.convertTime(data.getDroppingTime()));
        }
        else{
            holder.tvDroppedTime.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Collapses double spaces, trims and splits on single spaces, then takes the first letter of
     * the first and second words. "Ann Lee Roy" gives "AL" and "Ann" gives "A", because array[1]
     * throws and is caught. "" gives "", since split yields [""] and charAt(0) throws. "Ann   Lee"
     * also gives "A": three spaces become two, which leaves an empty second word.
     */
    private String getInitials(String name) {
        String firstInitial = "";
        String lastInitial = "";
        String[] array = name.replaceAll("  ", " ").trim().split(" ");
        try {
            if (String.valueOf(array[0].charAt(0)) != null)
                firstInitial = String.valueOf(array[0].charAt(0));
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        try {
            if (String.valueOf(array[1].charAt(0)) != null)
                lastInitial = String.valueOf(array[1].charAt(0));
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        if (lastInitial.length() > 0) {
            return firstInitial + lastInitial;
        } else {
            return firstInitial;
        }
    }

    /**
     * Posts one attendee as
     * {"params":{"state":"dropping","sheet_id":int,"attendees_list":[{"student_id":int,"time":...,"present":...}]}}.
     * A "success" of "Attendance Updated" marks the row dropped, any other "success" text is
     * toasted, and a response that fails to parse is read for error.message instead.
     */
    public void submitAttendence(String sheetId, String studentId, String present, String time, final int position) {
        // The loader is hidden again in both callbacks.
        Utils.showLoader(context,"");
        // The server root comes from the stored "base_url" preference.
        String baseUrl=Utils.getDefaults("base_url",context)+"mobile/driver/SubmitAttendance";
        JSONObject childobj = new JSONObject();
        JSONObject parentobj = new JSONObject();
        JSONArray itemsList = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            // Ids must be numeric strings; Integer.parseInt rejects anything else with
            // NumberFormatException, which is not a JSONException.
            json.put("student_id", Integer.parseInt(studentId));
            json.put("time", time);
            json.put("present", present);
            itemsList.put(json);
            parentobj.put("state", "dropping");
            parentobj.put("sheet_id", Integer.parseInt(sheetId));
            parentobj.put("attendees_list", itemsList);
            childobj.put("params",parentobj);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();
        }
        apiCalls.postStringRequestApi(context, baseUrl, childobj, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String result) {
                try {
                    Utils.hideLoader();
                    ApiInProgress=false;
                    Utils.hideLoader();
                    // The reply must be an object with a "result" object; otherwise this throws
                    // and control moves to the error branch below.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    if (jsonObject.has("success")) {
                        final String message = jsonObject.getString("success");
                        // The exact text, ignoring case, is the only sign that the drop was saved.
                        if (message.equalsIgnoreCase("Attendance Updated")) {
                            // The model gets the sent time and the dropped flag too, so later
                            // binds of this position show Dropped with that time.
                            currentDrop.setVisibility(View.GONE);
                            currentDropped.setVisibility(View.VISIBLE);
                            droppedPosition.put(position, true);
                            list.get(position).setDroppingTime(time);
                            list.get(position).setDropped(true);
                            currentDroppedTime.setText(Utils.convertTime(time));
                            dateValueInPositions.put(position, true);
                        }
                        else{
                            Toast.makeText(context,""+message,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    Utils.hideLoader();
                    ex.printStackTrace();
                    try {
                        // Reads {"error":{"message":...}} and shows it; if that shape is also
                        // missing, the exception is only printed.
                        final String message = new JSONObject(result).getJSONObject("error").getString("message");
                        Utils.showDialog(context, message, new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                                // On session expiry the stored login flag is removed and
                                // LoginActivity starts in a new task that clears the old one,
                                // since context may not be an activity.
                                if(message.equalsIgnoreCase("Odoo Session Expired")) {
                                    Utils.removeDefaults("is_logged",context);
                                    Intent intent=new Intent(context,LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                    catch (Exception exp){
                        exp.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                // Cleared before the retry dialog so the retried click is not ignored.
                ApiInProgress=false;
                Log.d("error",error.toString());
                Utils.showConfirmationDialogTryAgain(context, context.getString(R.string.network_issue), new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                        if(Utils.hasInternetAccess(context)) {
                            // The retry clicks the stored Drop button, which repeats the whole
                            // Drop handler with a new current time.
                            retryButton.performClick();
                        }
                        else {
                            Toast.makeText(context, "Internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });


    }

}
