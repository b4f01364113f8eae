package com.raldevel.luckids.widget.refreshlayout.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of list adapters that put a header view at position 0 of their RecyclerView, ahead of the
 * data items. RefreshUtils.hasScrolledPastHeader checks for this type.
 */
public abstract class WrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
