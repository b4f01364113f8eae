/*
 * BaseViewHolder subclass typed by a ViewDataBinding, whose protected constructor passes a null
 * view to its superclass.
 */
package com.raldevel.luckids.base;

import android.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

public class BaseDbViewHoder<T extends ViewDataBinding> extends BaseViewHolder {

    protected BaseDbViewHoder() {
        super(null);
    }
}
