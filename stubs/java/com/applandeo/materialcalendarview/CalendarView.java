// Stand-in for com.applandeo:material-calendar-view's CalendarView (the served 1.9.2 is built on
// AndroidX, whose resources Debian's aapt rejects beside the support library): a month grid with
// a header to page through the months; tapping a day selects it and tells the listener.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF1E5AA8;

    private final LinearLayout header;
    private final ImageButton previousButton;
    private final ImageButton forwardButton;
    private final TextView monthLabel;
    private final TextView[] cells = new TextView[42];
    private final Calendar month = Calendar.getInstance();
    private Calendar selected;
    private OnDayClickListener onDayClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(SELECTED_COLOR);
        previousButton = arrowButton(context, "Previous month", -1);
        forwardButton = arrowButton(context, "Next month", 1);
        monthLabel = new TextView(context);
        monthLabel.setGravity(Gravity.CENTER);
        monthLabel.setTextColor(Color.WHITE);
        monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(previousButton, new LayoutParams(dp(56), dp(56)));
        header.addView(monthLabel, new LayoutParams(0, dp(56), 1));
        header.addView(forwardButton, new LayoutParams(dp(56), dp(56)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout names = row(context);
        Calendar day = Calendar.getInstance();
        SimpleDateFormat shortName = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            day.set(Calendar.DAY_OF_WEEK, weekDay(i));
            TextView name = cell(context);
            name.setText(shortName.format(day.getTime()));
            name.setTextColor(Color.GRAY);
            names.addView(name, new LayoutParams(0, dp(32), 1));
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout week = row(context);
            for (int c = 0; c < 7; c++) {
                final TextView cell = cell(context);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDay((Calendar) v.getTag());
                    }
                });
                cells[r * 7 + c] = cell;
                week.addView(cell, new LayoutParams(0, dp(40), 1));
            }
        }
        showMonth();
    }

    public void setHeaderColor(int colorRes) {
        header.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setHeaderLabelColor(int colorRes) {
        monthLabel.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setForwardButtonImage(Drawable drawable) {
        forwardButton.setImageDrawable(drawable);
    }

    public void setPreviousButtonImage(Drawable drawable) {
        previousButton.setImageDrawable(drawable);
    }

    /** Shows the date's month with the date selected. */
    public void setDate(Calendar date) throws OutOfDateRangeException {
        if (date == null) {
            throw new OutOfDateRangeException("No date given");
        }
        selected = (Calendar) date.clone();
        month.setTimeInMillis(date.getTimeInMillis());
        showMonth();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    private void selectDay(Calendar day) {
        if (day == null) {
            return;
        }
        selected = day;
        showMonth();
        if (onDayClickListener != null) {
            onDayClickListener.onDayClick(new EventDay((Calendar) day.clone()));
        }
    }

    private void showMonth() {
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int lead = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int number = i - lead + 1;
            if (number < 1 || number > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar date = (Calendar) day.clone();
            date.set(Calendar.DAY_OF_MONTH, number);
            boolean isSelected = selected != null && selected.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && selected.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
            cell.setText(String.valueOf(number));
            cell.setTag(date);
            cell.setClickable(true);
            cell.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
            cell.setBackgroundColor(isSelected ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }

    private ImageButton arrowButton(Context context, String description, final int step) {
        ImageButton button = new ImageButton(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription(description);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, step);
                showMonth();
            }
        });
        return button;
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private int weekDay(int column) {
        return (Calendar.getInstance().getFirstDayOfWeek() - 1 + column) % 7 + 1;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
