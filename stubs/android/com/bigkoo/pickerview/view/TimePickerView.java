// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): picks a date and time.
// type[0..5] say which of year (1900-2100), month, day, hour, minute and second get a wheel; all
// start at the current time, and a field without a wheel keeps that value. The day wheel follows
// the month's length.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          boolean isDialog, boolean outSideCancelable) {
        super(context, isDialog, outSideCancelable);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        year = newWheel(1900, 2100, now.get(Calendar.YEAR));
        month = newWheel(1, 12, now.get(Calendar.MONTH) + 1);
        day = newWheel(1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        hour = newWheel(0, 23, now.get(Calendar.HOUR_OF_DAY));
        minute = newWheel(0, 59, now.get(Calendar.MINUTE));
        second = newWheel(0, 59, now.get(Calendar.SECOND));
        NumberPicker[] all = {year, month, day, hour, minute, second};
        for (int i = 0; i < all.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                wheels.addView(all[i]);
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                wheels.addView(label);
            }
        }
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
    }

    @Override
    public void returnData() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(),
                hour.getValue(), minute.getValue(), second.getValue());
        // The view passed on is always null here, whereas Android-PickerView hands the listener
        // the view that was clicked to confirm.
        listener.onTimeSelect(calendar.getTime(), null);
    }
}
