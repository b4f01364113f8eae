// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): picks from up to three
// linked lists (each level's list depends on the choice above it), shown by toString(). Starts
// at the first entries.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] levels = new NumberPicker[3];
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             boolean isDialog, boolean outSideCancelable) {
        super(context, isDialog, outSideCancelable);
        this.listener = listener;
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLowerLevels();
            }
        };
        for (int i = 0; i < levels.length; i++) {
            levels[i] = newWheel(0, 0, 0);
            levels[i].setOnValueChangedListener(refresh);
            wheels.addView(levels[i]);
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(levels[0], options1Items);
        fillLowerLevels();
    }

    private void fillLowerLevels() {
        int o1 = levels[0].getValue();
        List<T> second = options2Items == null || o1 >= options2Items.size() ? null : options2Items.get(o1);
        fill(levels[1], second);
        int o2 = levels[1].getValue();
        List<List<T>> thirdGroup = options3Items == null || o1 >= options3Items.size() ? null : options3Items.get(o1);
        List<T> third = thirdGroup == null || o2 >= thirdGroup.size() ? null : thirdGroup.get(o2);
        fill(levels[2], third);
    }

    /**
     * Shows a list's entries on a wheel, keeping the position when it still fits; no list (or an
     * empty one) hides the wheel.
     */
    private void fill(NumberPicker wheel, List<T> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            wheel.setValue(0);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels always come from String.valueOf here; the library's wheel shows
            // getPickerViewText() for items that implement its IPickerViewData, and toString()
            // only for others.
            names[i] = String.valueOf(items.get(i));
        }
        int value = Math.min(wheel.getValue(), names.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(value);
        wheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void returnData() {
        // The view passed on is always null here, whereas Android-PickerView hands the listener
        // the view that was clicked to confirm.
        listener.onOptionsSelect(levels[0].getValue(), levels[1].getValue(), levels[2].getValue(), null);
    }
}
