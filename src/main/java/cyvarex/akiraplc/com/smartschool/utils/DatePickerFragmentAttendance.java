package cyvarex.akiraplc.com.smartschool.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Date picker for an attendance sheet. It opens on today, allows no later day, and hands the
 * chosen date to the host activity, which must implement DatePickerDialog.OnDateSetListener.
 */
public class DatePickerFragmentAttendance extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Attendance is taken for days that have come, not for days ahead.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        return dialog;
    }
}
