// Stand-in for com.applandeo:material-calendar-view's CalendarView (the one served version, 1.9.2,
// is built on AndroidX, whose resources clash with the support library this app uses): a month
// page with previous/next buttons and a grid of days. Days are picked as a range, as the library's
// range picker does: a tap picks one day, a second tap on another day picks the days between the
// two, a further tap starts again. Days before the minimum date cannot be picked.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.applandeo.materialcalendarview.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month page whose month changes only through its two header buttons, each moving the page month
 * and redrawing the whole grid; unlike the library, which swipes between months in a pager, this
 * stub has no swipe. It ignores the XML attributes it is given and always picks days as a range
 * picker, while the library takes its picking mode from the calendar type attribute.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"S", "M", "T", "W", "T", "F", "S"};

    private final LinearLayout header;
    private final TextView label;
    private final ImageButton previous;
    private final ImageButton forward;
    private final LinearLayout grid;
    private final Calendar page = DateUtils.getCalendar();
    private final List<Calendar> selected = new ArrayList<>();
    private Calendar minimumDate;
    private OnDayClickListener onDayClickListener;
    private int selectionColor = Color.rgb(0x1E, 0x5A, 0xA8);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        page.set(Calendar.DAY_OF_MONTH, 1);

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previous = new ImageButton(context);
        previous.setContentDescription("Previous month");
        previous.setBackgroundColor(Color.TRANSPARENT);
        previous.setImageResource(android.R.drawable.ic_media_previous);
        previous.setColorFilter(Color.DKGRAY);
        forward = new ImageButton(context);
        forward.setContentDescription("Next month");
        forward.setBackgroundColor(Color.TRANSPARENT);
        forward.setImageResource(android.R.drawable.ic_media_next);
        forward.setColorFilter(Color.DKGRAY);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(previous, new LayoutParams(dp(48), dp(48)));
        header.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(forward, new LayoutParams(dp(48), dp(48)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page.add(Calendar.MONTH, -1);
                render();
            }
        });
        forward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page.add(Calendar.MONTH, 1);
                render();
            }
        });
        render();
    }

    /** The header's background, a colour resource. */
    public void setHeaderColor(int colorRes) {
        header.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** The month label's colour, a colour resource; it also marks the picked days. */
    public void setHeaderLabelColor(int colorRes) {
        label.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        selectionColor = ContextCompat.getColor(getContext(), colorRes);
        render();
    }

    public void setForwardButtonImage(Drawable drawable) {
        forward.clearColorFilter();
        forward.setImageDrawable(drawable);
    }

    public void setPreviousButtonImage(Drawable drawable) {
        previous.clearColorFilter();
        previous.setImageDrawable(drawable);
    }

    /** Shows the month of this date; a date before the minimum date is refused. */
    public void setDate(Calendar date) throws OutOfDateRangeException {
        if (minimumDate != null && DateUtils.setMidnight((Calendar) date.clone()).before(minimumDate)) {
            throw new OutOfDateRangeException("Set date is before the minimum date");
        }
        page.setTimeInMillis(date.getTimeInMillis());
        DateUtils.setMidnight(page);
        page.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    /** Days before this one cannot be picked. */
    public void setMinimumDate(Calendar calendar) {
        minimumDate = DateUtils.setMidnight((Calendar) calendar.clone());
        render();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    /** The picked days, first to last. */
    public List<Calendar> getSelectedDates() {
        List<Calendar> out = new ArrayList<>();
        for (Calendar c : selected) {
            out.add((Calendar) c.clone());
        }
        return out;
    }

    private void onDay(Calendar day) {
        if (selected.size() == 1 && !selected.get(0).equals(day)) {
            Calendar first = selected.get(0).before(day) ? selected.get(0) : day;
            Calendar last = selected.get(0).before(day) ? day : selected.get(0);
            selected.clear();
            for (Calendar c = (Calendar) first.clone(); !c.after(last); c.add(Calendar.DAY_OF_MONTH, 1)) {
                selected.add((Calendar) c.clone());
            }
        } else {
            selected.clear();
            selected.add(day);
        }
        render();
        if (onDayClickListener != null) {
            onDayClickListener.onDayClick(new EventDay((Calendar) day.clone()));
        }
    }

    private void render() {
        label.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(page.getTime()));
        grid.removeAllViews();
        LinearLayout week = row();
        for (String name : WEEK_DAYS) {
            TextView cell = cell(name);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
            week.addView(cell, new LayoutParams(0, dp(32), 1f));
        }
        Calendar day = (Calendar) page.clone();
        int month = day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int w = 0; w < 6; w++) {
            week = row();
            for (int d = 0; d < 7; d++) {
                final Calendar thisDay = (Calendar) day.clone();
                TextView cell = cell(day.get(Calendar.MONTH) == month ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
                boolean enabled = day.get(Calendar.MONTH) == month
                        && (minimumDate == null || !thisDay.before(minimumDate));
                cell.setEnabled(enabled);
                cell.setTextColor(enabled ? Color.rgb(0x21, 0x21, 0x21) : Color.LTGRAY);
                if (day.get(Calendar.MONTH) == month && selected.contains(thisDay)) {
                    cell.setBackgroundColor(selectionColor);
                    cell.setTextColor(Color.WHITE);
                }
                if (enabled) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDay(thisDay);
                        }
                    });
                }
                week.addView(cell, new LayoutParams(0, dp(40), 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
