/*
 * Shows a student's school bus trips for one day as a pickup card and a drop card, and lets the
 * user pick another day, call the driver or assistant, or open live tracking. onCreateView stores
 * today's date in dd/MM/yyyy form as varDate and calls setTrackingData, which posts the stored
 * student id and varDate to the server. A successful reply is parsed into a NewTrackingModel, stat
 * records whether its result carried no warning, and setData shows or hides the cards from those
 * two values. Each successful reply queues another request fifteen seconds later on
 * refreshHandler, which onDestroyView clears; picking a day in the calendar sheet replaces varDate
 * and requests again.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.activities.TrackingActivity;
import cyvarex.akiraplc.com.smartschool.bottomsheetfragments.CalendarBottomsheet;
import cyvarex.akiraplc.com.smartschool.bottomsheetfragments.CalendarBottomsheetGreen;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewRegular;
import cyvarex.akiraplc.com.smartschool.interfaces.BottomSheetListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.newtracking.NewTrackingModel;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Fragment that also handles the clicks of its own call, live-track and calendar views through the
 * single onClick switch, so every listener registration passes this.
 */
public class NewTrackingFragment extends Fragment implements View.OnClickListener {
    
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private GilroyTextViewBold tvDay;
    private GilroyTextViewRegular tvStudentNamePicking;
    private GilroyTextViewRegular tvStudentNameDropping;
    private GilroyTextViewRegular tvStudentNameDeactivatedPicking;
    private GilroyTextViewRegular tvStudentNameDeactivatedDropping;
    private GilroyTextViewRegular tvPlacePicking;
    private GilroyTextViewRegular tvPlaceDropping;
    private GilroyTextViewRegular tvBoardingTimePicking;
    private GilroyTextViewRegular tvBoardingTimeDropping;
    private GilroyTextViewRegular tvDroppedTimePicking;
    private GilroyTextViewRegular tvDroppedTimeDropping;
    private GilroyTextViewBold iconTxtPicking;
    private GilroyTextViewBold iconTxtDeactivatedPicking;
    private GilroyTextViewBold iconTxtDeactivatedDropping;
    private GilroyTextViewBold iconTxtDropping;
    private RelativeLayout callDriverPicking, callAsstPicking;
    private RelativeLayout callDriverDropping, callAsstDropping;
    private RelativeLayout liveTrackPicking, liveTrackDropping;
    private GilroyTextViewRegular tvDate;
    private ImageView ivCalendarIcon;
    /**
     * Last parsed server reply; replaced on every successful request, including the periodic
     * refreshes.
     */
    private NewTrackingModel data;
    private ApiCalls apiCalls;
    /**
     * Day being shown, always kept in dd/MM/yyyy form, because it is both displayed in tvDate and
     * sent as the date parameter of the tracking request.
     */
    public String varDate;
    
    //normal green card
    private CardView cardPickActive, cardPickDeactive, cardDropActive, cardDropDeactive;
    // attendance views
    private View pickupLeft, dropLeft;
    private CircleImageView pickupNameView, dropNameView;
    
    private String formattedDate;
    /**
     * Date object matching varDate; set to today by getCurrentDate before the calendar sheet is
     * built, and reassigned whenever the user picks a day.
     */
    private Date c;
    /**
     * True when the last reply's result object had no warning key; setData only fills trip cards
     * when this is true, otherwise it shows the no-trip pickup card alone.
     */
    private boolean stat = false;
    private String mParam1;
    private String mParam2;
    /**
     * Phone numbers copied from the last reply; they stay null until a reply with an active trip
     * supplies them, and onClick dials only non-empty ones.
     */
    private String droppingDriverNumber, pickingDriverNumber, droppingAsstNumber, pickingAsstNumber;
    private String day;
    GilroyTextViewBold pickupBoarded, pickupReached, dropBoarded, dropReached;
    
    private OnFragmentInteractionListener mListener;
    private String pickName, dropName;
    
    private CalendarBottomsheet bottomSheetFragment;
    private CalendarBottomsheetGreen bottomSheetGreen;
    /**
     * Queue for the delayed refresh runnables; it lives as long as the fragment, while its pending
     * callbacks are removed when the view is destroyed.
     */
    private final Handler refreshHandler = new Handler();
    
    public NewTrackingFragment() {
        // Required empty public constructor
    }
    
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewTrackingFragment.
     */
    public static NewTrackingFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than constructor fields so the framework can recreate
        // the fragment with the empty constructor and still hand them back in onCreate.
        NewTrackingFragment fragment = new NewTrackingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was created with the plain constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_tracking, container, false);
        // Must exist before setTrackingData at the end of this method, which sends the request
        // through it.
        apiCalls = new ApiCalls();
        
        // Fills c and formattedDate with today; this has to run before the bottom sheets are built
        // because they receive c.
        getCurrentDate();
        varDate = formattedDate;
        
        tvDay = view.findViewById(R.id.tv_day);
        
        tvStudentNamePicking = view.findViewById(R.id.txt_student_name_picking);
        tvStudentNameDropping = view.findViewById(R.id.txt_student_name_dropping);
        tvStudentNameDeactivatedPicking = view.findViewById(R.id.student_name_deactivated_picking);
        tvStudentNameDeactivatedDropping = view.findViewById(R.id.student_name_deactivated_dropping);
        tvPlacePicking = view.findViewById(R.id.txt_student_place_picking);
        tvPlaceDropping = view.findViewById(R.id.txt_student_place_dropping);
        tvBoardingTimePicking = view.findViewById(R.id.txt_boarding_time_picking);
        tvBoardingTimeDropping = view.findViewById(R.id.txt_boarding_time_dropping);
        tvDroppedTimePicking = view.findViewById(R.id.txt_dropped_time_picking);
        tvDroppedTimeDropping = view.findViewById(R.id.txt_dropped_time_dropping);
        callDriverPicking = view.findViewById(R.id.rl_call_driver_picking);
        callDriverDropping = view.findViewById(R.id.rl_call_driver_dropping);
        callAsstPicking = view.findViewById(R.id.rl_call_asst_picking);
        callAsstDropping = view.findViewById(R.id.rl_call_asst_dropping);
        liveTrackPicking = view.findViewById(R.id.rl_live_track_picking);
        liveTrackDropping = view.findViewById(R.id.rl_live_track_dropping);
        iconTxtPicking = view.findViewById(R.id.txt_icon_picking);
        iconTxtDropping = view.findViewById(R.id.txt_icon_dropping);
        tvDate = view.findViewById(R.id.date_txt);
        ivCalendarIcon = view.findViewById(R.id.icon_calendar);
        iconTxtDeactivatedPicking = view.findViewById(R.id.icon_txt_deactivated_picking);
        iconTxtDeactivatedDropping = view.findViewById(R.id.icon_txt_deactivated_dropping);
        
        cardPickActive = view.findViewById(R.id.card_activated_picking);
        cardDropActive = view.findViewById(R.id.card_activated_dropping);
        cardPickDeactive = view.findViewById(R.id.card_no_trip_picking);
        cardDropDeactive = view.findViewById(R.id.card_no_trip_dropping);
        // attendace view IDs
        pickupLeft = view.findViewById(R.id.pick_left_view);
        dropLeft = view.findViewById(R.id.drop_left_view);
        pickupNameView = view.findViewById(R.id.pickup_name);
        dropNameView = view.findViewById(R.id.drop_name);
        pickupBoarded = view.findViewById(R.id.tv_pickup_boarded);
        pickupReached = view.findViewById(R.id.tv_pickup_reached);
        dropBoarded = view.findViewById(R.id.tv_drop_boarded);
        dropReached = view.findViewById(R.id.tv_drop_reached);

        // tvDay is not set here; it only receives a weekday once a day is chosen in the calendar
        // sheet.
        tvDate.setText(varDate);
        
        // The app name string decides which of the two calendar sheets is created; only that one
        // is non-null, and onClick repeats the same test so it never touches the other.
        if (getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
            // The sheet reports the chosen day as text, which is assumed to be in dd/MM/yyyy form,
            // since it is sent to the server unchanged and parsed with that pattern below.
            bottomSheetFragment = new CalendarBottomsheet(new BottomSheetListener() {
                @Override
                public void onButtonClicked(String text) {
                    varDate = text;
                    tvDate.setText(varDate);
                    // The new request is sent before the weekday is worked out, so a text that
                    // fails to parse still changes the requested day while tvDay keeps its old
                    // value.
                    setTrackingData();
                    SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date dt1 = format1.parse(varDate);
                        c = dt1;
                        DateFormat format2 = new SimpleDateFormat("EEE");
                        day = format2.format(dt1);
                        // The EEE pattern already gives a short weekday name, for example Mon for
                        // a Monday, and the first three characters of it are shown; a shorter name
                        // would throw and land in the catch below.
                        String day2 = day.substring(0, 3);
                        tvDay.setText(day2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, c);
        } else {
            // Same handling as the other sheet: store the chosen day, show it, request its trips,
            // then derive the weekday label from it.
            bottomSheetGreen = new CalendarBottomsheetGreen(new BottomSheetListener() {
                @Override
                public void onButtonClicked(String text) {
                    varDate = text;
                    tvDate.setText(varDate);
                    setTrackingData();
                    SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date dt1 = format1.parse(varDate);
                        c = dt1;
                        DateFormat format2 = new SimpleDateFormat("EEE");
                        day = format2.format(dt1);
                        String day2 = day.substring(0, 3);
                        tvDay.setText(day2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, c);
        }
        
        // Only the calendar icon is wired here; the call and live-track views get their listeners
        // in setData once a reply shows an active trip.
        ivCalendarIcon.setOnClickListener(this);
        
        // First request for today's trips; its success starts the fifteen-second refresh chain.
        setTrackingData();
        
        return view;
    }
    
    /**
     * Public so it can be re-run from the calendar callbacks and from the refresh runnable; each
     * call reads the current varDate, so a refresh after a day change asks for the newly chosen
     * day.
     */
    public void setTrackingData() {
        try {
            // The server address and student id come from values saved with
            // Utils.setDefaults-style storage under base_url and std_id; a missing value would
            // give a URL or parameter built from null.
            String newUrl = Utils.getDefaults("base_url", getActivity());
            String url = newUrl + "mobile/student/schoolBusTracking";
            String sessionId = Utils.getDefaults("std_id", getActivity());
            // Request body has the shape {"params": {"student_id": id, "date": varDate}}.
            JSONObject jsonObject = new JSONObject();
            JSONObject paramObject = new JSONObject();
            paramObject.put("student_id", sessionId);
            paramObject.put("date", varDate);
            jsonObject.put("params", paramObject);
            
            apiCalls.postStringRequestApi(getActivity(), url, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto the model; the raw JSON is parsed again
                        // below only to check for the warning key, which the model is not
                        // consulted for.
                        data = gson.fromJson(response, NewTrackingModel.class);
                        
                        JSONObject jsonObject1 = new JSONObject(response);
                        // A reply without a result object throws here, which skips setData and the
                        // refresh scheduling and falls through to the error handling in the catch.
                        JSONObject resultObject = jsonObject1.getJSONObject("result");
                        // A warning inside result marks a day without trips; stat is set before
                        // setData because setData branches on it.
                        if (resultObject.has("warning"))
                            stat = false;
                        else
                            stat = true;
                        
                        setData(data);
                        
                        // refresh the tracking data periodically
                        if (getView() != null) refreshHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The recursive call is wrapped so a failure while building
                                    // the next request cannot escape the Handler callback.
                                    setTrackingData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 15000);
                        
                        Log.i("response", "--" + response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        
                        // Reached when the reply lacked result or could not be read; a reply of
                        // the form {"error": {"message": ...}} is then shown to the user in a
                        // dialog.
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("error")) {
                                JSONObject errObject = jsonObject1.getJSONObject("error");
                                String msg = errObject.getString("message");
                                Utils.showDialog(getActivity(), msg, new ConfirmationCallBck() {
                                    @Override
                                    public void OK() {
                                        // Only this exact message, ignoring case, logs the user
                                        // out: the saved is_logged flag is removed and the login
                                        // screen starts in a fresh task, clearing the existing
                                        // activity stack.
                                        if (msg.equalsIgnoreCase("Odoo Session Expired")) {
                                            Utils.removeDefaults("is_logged", getActivity());
                                            Intent logoutIntent = new Intent(getActivity(), LoginActivity.class);
                                            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(logoutIntent);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                
                @Override
                public void onFailure(VolleyError error) {
                    // Network failures are only logged, and no refresh is scheduled, so polling
                    // stops until the day is changed or the fragment is recreated.
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Each of the pickup and drop trips is shown either as an active card with times and actions
     * or as a no-trip card, decided by its status field; any exception, such as a missing nested
     * object, stops the update part way and leaves the remaining views as they were.
     */
    private void setData(NewTrackingModel data) {
        if (data != null) {
            try {
                if (stat) {
                    // The status value is compared as text, so any status object whose toString is
                    // true in any letter case counts as an active trip.
                    if (data.getResult().getPicking().getStatus().toString().equalsIgnoreCase("true")) {
                        pickName = data.getResult().getPicking().getStudentName();
                        
                        tvDate.setText(varDate);
                        cardPickDeactive.setVisibility(View.GONE);
                        cardPickActive.setVisibility(View.VISIBLE);
                        liveTrackPicking.setEnabled(true);
                        // Enabled state and full opacity are restored first, so a dimmed button
                        // from an earlier reply does not stay dimmed after a refresh.
                        liveTrackPicking.setAlpha(1);
                        tvStudentNamePicking.setText(data.getResult().getPicking().getStudentName());
                        tvStudentNameDeactivatedPicking.setText(data.getResult().getPicking().getStudentName());
                        tvPlacePicking.setText(data.getResult().getPicking().getPickingStopName());
                        
                        // 00:00 means no time has been recorded yet and is shown as it is; any
                        // other value is converted for display by Utils.convertTime.
                        if (data.getResult().getPicking().getPickingTime().equalsIgnoreCase("00:00")) {
                            tvBoardingTimePicking.setText(data.getResult().getPicking().getPickingTime());
                        } else {
                            tvBoardingTimePicking.setText(Utils.convertTime(data.getResult().getPicking().getPickingTime()));
                        }
                        
                        // A real reached time means the pickup trip is over, so live tracking is
                        // disabled and dimmed to 30 percent opacity; while the time is still 00:00
                        // tracking stays available.
                        if (data.getResult().getPicking().getReachedTime().equalsIgnoreCase("00:00")) {
                            tvDroppedTimePicking.setText(data.getResult().getPicking().getReachedTime());
                            liveTrackPicking.setEnabled(true);
                        } else {
                            tvDroppedTimePicking.setText(Utils.convertTime(data.getResult().getPicking().getReachedTime()));
                            liveTrackPicking.setEnabled(false);
                            liveTrackPicking.setAlpha(0.3f);
                        }
                        // getInitials would throw on a null name, so both initial badges are only
                        // filled when the name is present.
                        if (pickName != null) {
                            iconTxtPicking.setText(getInitials(pickName));
                            iconTxtDeactivatedPicking.setText(getInitials(pickName));
                        }

                        // for new trip design attendance colors
                        if (data.getResult().getPicking().getPresent().equalsIgnoreCase("a")) {
                            pickupNameView.setBackgroundResource(R.drawable.red_circle);
                            pickupLeft.setBackgroundColor(getResources().getColor(R.color.colorRed));
                            tvBoardingTimePicking.setText("--:--");
                            tvDroppedTimePicking.setText("--:--");
                            liveTrackPicking.setEnabled(false);
                            liveTrackPicking.setAlpha(0.3f);
                        } else if (data.getResult().getPicking().getPresent().equalsIgnoreCase("w")) {
                            pickupNameView.setBackgroundResource(R.drawable.circle_profile);
                            pickupLeft.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                        } else {
                            pickupNameView.setBackgroundResource(R.drawable.green_circle);
                            pickupLeft.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                        }
                        
                        // Numbers are kept as strings for the tel URI; a null keeps the number
                        // from the previous reply rather than clearing it.
                        if (data.getResult().getPicking().getPhoneNumber() != null) {
                            pickingDriverNumber = String.valueOf(data.getResult().getPicking().getPhoneNumber());
                        }
                        if (data.getResult().getPicking().getAsstPhoneNo() != null) {
                            pickingAsstNumber = String.valueOf(data.getResult().getPicking().getAsstPhoneNo());
                        }
                        
                        // Listeners are set again on every reply; setting the same listener
                        // repeatedly only replaces it.
                        callDriverPicking.setOnClickListener(this);
                        callAsstPicking.setOnClickListener(this);
                        liveTrackPicking.setOnClickListener(this);
                        
                    } else {
                        // Inactive pickup: the no-trip card still shows the student's name and
                        // initials from the reply.
                        cardPickDeactive.setVisibility(View.VISIBLE);
                        cardPickActive.setVisibility(View.GONE);
                        tvStudentNameDeactivatedPicking.setText(data.getResult().getPicking().getStudentName());
                        pickName = data.getResult().getPicking().getStudentName();
                        if (pickName != null) {
                            iconTxtDeactivatedPicking.setText(getInitials(pickName));
                        }
                    }
                    // The drop trip is handled the same way as the pickup trip, using the dropping
                    // start and finish times instead of picking and reached times.
                    if (data.getResult().getDropping().getStatus().toString().equalsIgnoreCase("true")) {
                        dropName = data.getResult().getDropping().getStudentName();
                        tvDate.setText(varDate);
                        cardDropDeactive.setVisibility(View.GONE);
                        cardDropActive.setVisibility(View.VISIBLE);
                        liveTrackDropping.setEnabled(true);
                        liveTrackDropping.setAlpha(1);
                        
                        tvStudentNameDeactivatedDropping.setText(data.getResult().getDropping().getStudentName());
                        tvStudentNameDropping.setText(data.getResult().getDropping().getStudentName());
                        tvPlaceDropping.setText(data.getResult().getDropping().getDroppingStopName());
                        
                        if (data.getResult().getDropping().getDroppingTime().equalsIgnoreCase("00:00")) {
                            tvBoardingTimeDropping.setText(data.getResult().getDropping().getDroppingTime());
                        } else {
                            tvBoardingTimeDropping.setText(Utils.convertTime(data.getResult().getDropping().getDroppingTime()));
                        }
                        
                        // A real finish time means the drop trip is over, which disables and dims
                        // live tracking for it.
                        if (data.getResult().getDropping().getDroppingFinishTime().equalsIgnoreCase("00:00")) {
                            tvDroppedTimeDropping.setText(data.getResult().getDropping().getDroppingFinishTime());
                            liveTrackDropping.setEnabled(true);
                        } else {
                            tvDroppedTimeDropping.setText(Utils.convertTime(data.getResult().getDropping().getDroppingFinishTime()));
                            liveTrackDropping.setEnabled(false);
                            liveTrackDropping.setAlpha(0.3f);
                        }
                        if (dropName != null) {
                            iconTxtDropping.setText(getInitials(dropName));
                            iconTxtDeactivatedDropping.setText(getInitials(dropName));
                        }

                        // for new trip design attendance colors
                        if (data.getResult().getDropping().getPresent().equalsIgnoreCase("a")) {
                            dropNameView.setBackgroundResource(R.drawable.red_circle);
                            dropLeft.setBackgroundColor(getResources().getColor(R.color.colorRed));
                            tvBoardingTimeDropping.setText("--:--");
                            tvDroppedTimeDropping.setText("--:--");
                            liveTrackDropping.setEnabled(false);
                            liveTrackDropping.setAlpha(0.3f);
                        } else if (data.getResult().getDropping().getPresent().equalsIgnoreCase("w")) {
                            dropNameView.setBackgroundResource(R.drawable.circle_profile);
                            dropLeft.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                        } else {
                            dropNameView.setBackgroundResource(R.drawable.green_circle);
                            dropLeft.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                        }
                        if (data.getResult().getDropping().getPhoneNumber() != null) {
                            droppingDriverNumber = String.valueOf(data.getResult().getDropping().getPhoneNumber());
                        }
                        if (data.getResult().getDropping().getAsstPhoneNo() != null) {
                            droppingAsstNumber = String.valueOf(data.getResult().getDropping().getAsstPhoneNo());
                        }
                        
                        callDriverDropping.setOnClickListener(this);
                        callAsstDropping.setOnClickListener(this);
                        liveTrackDropping.setOnClickListener(this);
                        
                    } else {
                        // For an inactive drop trip, a dropping time of 00:00 hides both drop
                        // cards completely, while any other time shows the no-trip drop card.
                        if (data.getResult().getDropping().getDroppingTime().equalsIgnoreCase("00:00")) {
                            cardDropDeactive.setVisibility(View.GONE);
                            cardDropActive.setVisibility(View.GONE);
                        } else {
                            cardDropDeactive.setVisibility(View.VISIBLE);
                            cardDropActive.setVisibility(View.GONE);
                            dropName = data.getResult().getDropping().getStudentName();
                            if (dropName != null) {
                                iconTxtDeactivatedDropping.setText(getInitials(dropName));
                            }
                        }
                    }
                } else {
                    // Without trip data only the no-trip pickup card is shown, named from the
                    // locally stored student_name instead of the reply, and both drop cards are
                    // hidden.
                    cardPickDeactive.setVisibility(View.VISIBLE);
                    tvStudentNameDeactivatedPicking.setText(Utils.getDefaults("student_name", getActivity()));
                    if (Utils.getDefaults("student_name", getActivity()) != null) {
                        iconTxtDeactivatedPicking.setText(getInitials(Utils.getDefaults("student_name", getActivity())));
                    }
                    cardPickActive.setVisibility(View.GONE);
                    cardDropDeactive.setVisibility(View.GONE);
                    cardDropActive.setVisibility(View.GONE);
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds at most two letters: the first character of the first and second space-separated
     * words, so "ab cd ef" gives "ac" and a single word "ab" gives "a". Missing words or empty
     * strings raise index exceptions that are caught, leaving that part empty; an empty name gives
     * an empty string.
     */
    private String getInitials(String userName) {
        String initials = "";
        String firstName = "";
        String secondName = "";
        // Double spaces are collapsed so that two single-spaced words separated by two spaces
        // still split into two non-empty parts.
        userName = userName.replaceAll("  ", " ");
        String[] nameArray = userName.trim().split(" ");
        try {
            firstName = String.valueOf(nameArray[0].charAt(0));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        try {
            secondName = String.valueOf(nameArray[1].charAt(0));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        initials = firstName;
        if (secondName.length() > 0)
            initials = initials + secondName;
        
        return initials;
    }
 
    
    /**
     * Forwards a URI to the host activity, but only while attached, since mListener is cleared in
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; attaching to any other
        // context fails immediately with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Both live-track buttons open the same tracking screen without extras.
            case R.id.rl_live_track_picking:
                intent = new Intent(getActivity(), TrackingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_live_track_dropping:
                intent = new Intent(getActivity(), TrackingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_call_asst_picking:
                // Each call button dials only when its number was filled by a reply and is not
                // empty; otherwise the tap does nothing.
                if (pickingAsstNumber != null && pickingAsstNumber.length() != 0)
                    callNumber(pickingAsstNumber);
                break;
            case R.id.rl_call_asst_dropping:
                if (droppingAsstNumber != null && droppingAsstNumber.length() != 0)
                    callNumber(droppingAsstNumber);
                break;
            case R.id.rl_call_driver_picking:
                if (pickingDriverNumber != null && pickingDriverNumber.length() != 0)
                    callNumber(pickingDriverNumber);
                break;
            case R.id.rl_call_driver_dropping:
                if (droppingDriverNumber != null && droppingDriverNumber.length() != 0)
                    callNumber(droppingDriverNumber);
                break;
            case R.id.icon_calendar:
                if (getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")) {
                    // Returning early when the sheet is already added keeps a second tap from
                    // showing the same sheet twice.
                    if (bottomSheetFragment.isAdded()) {
                        return;
                    }
                    
                    bottomSheetFragment.show(getFragmentManager(), bottomSheetFragment.getTag());
                } else {
                    if (bottomSheetGreen.isAdded()) {
                        return;
                    }
                    
                    bottomSheetGreen.show(getFragmentManager(), bottomSheetGreen.getTag());
                }
                break;
        }
    }
    
    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void callNumber(String num) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + num));
        getActivity().startActivity(intent);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every pending refresh runnable, ending the polling chain so no request is
        // started for a fragment without a view.
        refreshHandler.removeCallbacksAndMessages(null);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host is told after this fragment is destroyed; if the host is not a HomeActivity the
        // cast throws and the exception is only logged.
        try {
            ((HomeActivity) getActivity()).checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // getting the current system date
    public void getCurrentDate() {

        // get current date time with Calendar()
         c = Calendar.getInstance().getTime();

        // date to string
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
         // Stored for onCreateView, which copies it into varDate as the initial day to request.
         formattedDate = df.format(c);
        
    }
    
    // interactive listener interface
    public interface OnFragmentInteractionListener {
        /**
         * Implemented by the host activity, as onAttach requires, to receive URIs from
         * onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
    
}
