/*
 * Builds three NumberPickers side by side for year (1900 to the current year), month and day. Each
 * picker reports its changes to onValueChange, which resizes the day range to the length of the
 * chosen month. getBirthday() reads the three values.
 */
package com.peldadex.bodyfatscale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.peldadex.bodyfatscale.model.Birthday;

import java.util.Calendar;

/**
 * Year, month (1-12) and day pickers. Starts on 1990-06-01; the day range follows the month.
 */
public class BirthdayView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;

    public BirthdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        npYear = addPicker(1900, Calendar.getInstance().get(Calendar.YEAR));
        npMonth = addPicker(1, 12);
        npDay = addPicker(1, 31);
        // Must follow the three addPicker calls, because it reads year and month to size the day
        // range.
        setCurrentDate(1990, 6, 1);
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        addView(picker);
        return picker;
    }

    public void setCurrentDate(int year, int month, int day) {
        npYear.setValue(year);
        npMonth.setValue(month);
        // Resizes the day range before setting the day, because NumberPicker clamps a value to its
        // range.
        updateDayMax();
        npDay.setValue(day);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDayMax();
    }

    private void updateDayMax() {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields. Calendar months are 0-based: February 2000
        // becomes set(2000, 1, 1), and the maximum is 29.
        cal.clear();
        cal.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        // When the maximum shrinks, NumberPicker lowers a larger day to it; for example, day 31
        // becomes 30 for April.
        npDay.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Birthday getBirthday() {
        Birthday birthday = new Birthday();
        birthday.setYear(npYear.getValue());
        birthday.setMonth(npMonth.getValue());
        birthday.setDay(npDay.getValue());
        return birthday;
    }
}
