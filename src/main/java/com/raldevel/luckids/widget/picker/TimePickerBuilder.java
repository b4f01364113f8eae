/*
 * Wraps the picker library's TimePickerBuilder under the same simple name and passes each of a few
 * options straight through. The library class is written fully qualified so the two names do not
 * clash.
 */
package com.raldevel.luckids.widget.picker;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * The app's date-time picker setup, over the picker library's builder.
 */
public class TimePickerBuilder {

    /**
     * The wrapped library builder. Each setter returns this wrapper, so calls chain the same way
     * as with the library.
     */
    private final com.bigkoo.pickerview.builder.TimePickerBuilder builder;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, listener);
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        builder.setType(type);
        return this;
    }

    /** true: a centred dialog; false: a panel at the bottom of the screen. */
    public TimePickerBuilder setDialog(boolean isDialog) {
        builder.isDialog(isDialog);
        return this;
    }

    /** Whether a tap outside the picker closes it. */
    public TimePickerBuilder setCancelable(boolean cancelable) {
        builder.setOutSideCancelable(cancelable);
        return this;
    }

    /**
     * Can be called after any subset of the setters. Options that were never set keep the
     * library's defaults.
     */
    public TimePickerView build() {
        return builder.build();
    }
}
