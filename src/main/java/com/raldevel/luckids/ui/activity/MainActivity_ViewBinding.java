/*
 * Looks up MainActivity's eleven bound views in the given source view and stores them in its
 * fields, and fails at once when an id is missing or a view has the wrong type. unbind clears the
 * same eleven fields. The quoted field descriptions appear in the error raised for a missing or
 * mistyped view.
 */
package com.raldevel.luckids.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevel.luckids.R;
import com.raldevel.luckids.widget.NoScollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The typed lookup both finds the view by id and checks that it is a NoScollViewPager before
    // assigning it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScollViewPager.class);
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    target.mImgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'mImgHome'", ImageView.class);
    target.mImgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'mImgLike'", ImageView.class);
    target.mImgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'mImgMine'", ImageView.class);
    // The three rl_ rows are plain Views, so only their presence is checked, not their type.
    target.mRlHome = Utils.findRequiredView(source, R.id.rl_home, "field 'mRlHome'");
    target.mRlLike = Utils.findRequiredView(source, R.id.rl_like, "field 'mRlLike'");
    target.mRlMine = Utils.findRequiredView(source, R.id.rl_mine, "field 'mRlMine'");
    target.tvLikeNew = Utils.findRequiredViewAsType(source, R.id.tv_like_new, "field 'tvLikeNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once the bindings are
    // released.
    target.viewPager = null;
    target.mTvHome = null;
    target.mTvLike = null;
    target.mTvMine = null;
    target.mImgHome = null;
    target.mImgLike = null;
    target.mImgMine = null;
    target.mRlHome = null;
    target.mRlLike = null;
    target.mRlMine = null;
    target.tvLikeNew = null;
  }
}
