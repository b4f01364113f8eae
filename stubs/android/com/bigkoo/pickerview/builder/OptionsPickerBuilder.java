// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): sets up an
// OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The picker takes lists of any entries (shown by toString). */
    public OptionsPickerView<Object> build() {
        // Always a bottom panel that closes on an outside tap, the library's defaults.
        return new OptionsPickerView<>(context, listener, false, true);
    }
}
