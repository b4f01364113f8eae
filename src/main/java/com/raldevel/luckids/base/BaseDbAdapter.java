/*
 * Abstract BaseQuickAdapter base whose no-argument constructor passes layout id 0 to its
 * superclass, typed by a ViewDataBinding parameter D.
 */
package com.raldevel.luckids.base;

import android.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseDbAdapter<T, D extends ViewDataBinding, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected BaseDbAdapter() {
        super(0);
    }
}
