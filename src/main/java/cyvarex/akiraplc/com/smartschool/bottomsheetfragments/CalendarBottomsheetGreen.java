/*
 * Bottom-sheet date picker built from the green calendar layout, with the header label in
 * colorPrimary_dps, that passes the tapped day to a listener as a dd/MM/yyyy string. The
 * constructor keeps the listener and a starting date. onCreateView opens the calendar on that
 * date, or on today when it is null, and registers a day listener that fills formatdate and
 * selectedDate. OK forwards formatdate and closes the sheet. Cancel only closes it. Because only a
 * tap sets formatdate, OK pressed with just the starting date shows "Please select a date".
 */
package cyvarex.akiraplc.com.smartschool.bottomsheetfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonMedium;
import cyvarex.akiraplc.com.smartschool.fragments.NewTrackingFragment;
import cyvarex.akiraplc.com.smartschool.interfaces.BottomSheetListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class CalendarBottomsheetGreen extends BottomSheetDialogFragment implements View.OnClickListener {

    private CalendarView simpleCalendarView;
    private GilroyButtonMedium btCancel, btOk;
    /**
     * formatdate is null until a day is tapped; that null is what makes OK show the prompt instead
     * of calling the listener.
     */
    private String day, month, year, formatdate;
    private BottomSheetListener bottomSheetListener;
    private NewTrackingFragment newTrackingFragment;
    /**
     * Starts as the constructor's date and is replaced by each successfully parsed tap; the
     * calendar opens on it when the view is created.
     */
    public Date selectedDate;


    public CalendarBottomsheetGreen() {
    }

    public CalendarBottomsheetGreen(BottomSheetListener bottomSheetListener, Date selectedDate) {
        this.bottomSheetListener = bottomSheetListener;
        this.selectedDate = selectedDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bottomsheet_calendar_green, container, false);
        simpleCalendarView = (CalendarView) view.findViewById(R.id.calenderView); // get the reference of CalendarView
        btCancel = (GilroyButtonMedium) view.findViewById(R.id.cancel); // get the Cancel Button
        btOk = (GilroyButtonMedium) view.findViewById(R.id.ok); // get the Ok Button
        newTrackingFragment = new NewTrackingFragment();

        simpleCalendarView.setHeaderColor(R.color.colorWhite);
        simpleCalendarView.setHeaderLabelColor(R.color.colorPrimary_dps);

        simpleCalendarView.setForwardButtonImage(getResources().getDrawable(R.drawable.ic_arrw_rght));
        simpleCalendarView.setPreviousButtonImage(getResources().getDrawable(R.drawable.ic_arr_lft));

        btCancel.setOnClickListener(this); //set the Click Listener on button Cancel
        btOk.setOnClickListener(this); // set the Click Listener on button Ok

        // Calendar.setTime throws on null, so a null selectedDate leaves the calendar on today.
        Calendar calendar = Calendar.getInstance();
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
        }

        // An OutOfDateRangeException from setDate is printed and ignored, so the sheet still shows
        // with working buttons.
        try {
            simpleCalendarView.setDate(calendar);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }

        simpleCalendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {

                day = String.valueOf(eventDay.getCalendar().get(Calendar.DAY_OF_MONTH));
                // Calendar.MONTH is zero-based, hence the plus one; index 2 gives "3" and index 11
                // gives "12".
                month = String.valueOf(eventDay.getCalendar().get(Calendar.MONTH) + 1);
                year = String.valueOf(eventDay.getCalendar().get(Calendar.YEAR));

                // Produces a month-day-year string joined by dashes, with the month passed through
                // the MM and MMM patterns, shaped to match the MMM-d-yyyy input pattern used next.
                String formattedate = Utils.formatDate(String.valueOf(month), "MM", "MMM") + "-" + Utils.formatDate(String.valueOf(day), "d", "d") + "-" + Utils.formatDate(String.valueOf(year), "yyyy", "yyyy");

                formatdate = Utils.formatDate(formattedate, "MMM-d-yyyy", "dd/MM/yyyy");

                // Any parse failure, a null formatdate included, is caught, so selectedDate keeps
                // its old value while formatdate still holds the new result.
                try {
                    Date originalDate = new SimpleDateFormat("dd/MM/yyyy").parse(formatdate);
                    selectedDate = originalDate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {

        // The two checks are independent and compare views by reference; a click from any other
        // view matches neither.
        if (v == btCancel) {
            dismiss();
        }

        if (v == btOk) {
            // Exceptions from the listener call or the dialog are printed and swallowed, and
            // dismiss is skipped, so the sheet stays open.
            try {
                if (formatdate != null) {
                    bottomSheetListener.onButtonClicked(String.valueOf(formatdate));
                    dismiss();
                } else {
                    Utils.showDialog(getActivity(), "Please select a date", new ConfirmationCallBck() {
                        @Override
                        public void OK() {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);//this is necessary
    }

}
