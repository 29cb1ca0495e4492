/*
 * Builds the five NumberPicker wheels inside makeWheels, which runs on each show, so range setters
 * take effect on the next show. Every wheel change reruns updateRanges, which narrows month and
 * day by the chosen year and month, and minute by the chosen hour. The hour wheel keeps the full
 * time range whatever date is chosen.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Stand-in for AndroidPicker's DateTimePicker (cn.qqtheme.framework.picker), written from this
 * app's callers: a dialog with year, month, day, hour and minute wheels kept inside the set
 * ranges, opening at the current time; "确定" gives the listener the values as text (year in four
 * digits, the others in two).
 */
public class DateTimePicker extends PickerDialog {

    private int startYear, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int startHour, startMinute;
    private int endHour = 23, endMinute = 59;
    private NumberPicker year, month, day, hour, minute;
    private OnYearMonthDayTimePickListener listener;

    /**
     * @param mode the caller's display mode; this picker always shows date and time
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        startYear = Calendar.getInstance().get(Calendar.YEAR);
        endYear = startYear + 10;
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeWheels() {
        Calendar now = Calendar.getInstance();
        year = wheel(startYear, endYear, clamp(now.get(Calendar.YEAR), startYear, endYear));
        month = wheel(1, 12, now.get(Calendar.MONTH) + 1);
        day = wheel(1, 31, now.get(Calendar.DAY_OF_MONTH));
        hour = wheel(startHour, endHour, clamp(now.get(Calendar.HOUR_OF_DAY), startHour, endHour));
        minute = wheel(0, 59, now.get(Calendar.MINUTE));
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return pad(value);
            }
        };
        NumberPicker.OnValueChangeListener rangeKeeper = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker wheel : new NumberPicker[]{year, month, day, hour, minute}) {
            if (wheel != year) {
                wheel.setFormatter(twoDigits);
            }
            wheel.setOnValueChangedListener(rangeKeeper);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        updateRanges();
        return row;
    }

    /** Narrows month, day and minute to what the range allows for the chosen year, month, hour. */
    private void updateRanges() {
        int y = year.getValue();
        setRange(month, y == startYear ? startMonth : 1, y == endYear ? endMonth : 12);
        int m = month.getValue();
        int daysInMonth = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(day, y == startYear && m == startMonth ? startDay : 1,
                y == endYear && m == endMonth ? Math.min(endDay, daysInMonth) : daysInMonth);
        int h = hour.getValue();
        setRange(minute, h == startHour ? startMinute : 0, h == endHour ? endMinute : 59);
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        int value = wheel.getValue();
        // Lower the minimum first so the maximum is never set below it.
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(clamp(value, min, max));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(year.getValue()), pad(month.getValue()),
                    pad(day.getValue()), pad(hour.getValue()), pad(minute.getValue()));
        }
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
