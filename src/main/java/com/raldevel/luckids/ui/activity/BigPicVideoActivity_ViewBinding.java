/*
 * Binds BigPicVideoActivity's pager field to the big_img_vp view on construction, and fails when
 * that view is missing or has another type. unbind nulls the field again.
 */
package com.raldevel.luckids.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevel.luckids.R;
import com.raldevel.luckids.widget.PhotoViewPager;

public class BigPicVideoActivity_ViewBinding implements Unbinder {
  private BigPicVideoActivity target;

  @UiThread
  public BigPicVideoActivity_ViewBinding(BigPicVideoActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.big_img_vp, "field 'viewPager'", PhotoViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPicVideoActivity target = this.target;
    // The first unbind sets target to null, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
