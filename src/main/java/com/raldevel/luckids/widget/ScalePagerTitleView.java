/*
 * Pager title that scales with the swipe progress reported by the indicator, on top of the colour
 * change of its parent class.
 */
package com.raldevel.luckids.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 随进入/离开进度缩放的标题
 */

public class ScalePagerTitleView extends ColorTransitionPagerTitleView {

  private float minScale = 0.75f;

  public ScalePagerTitleView(Context context) {
    super(context);
  }

  @Override
  public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    super.onEnter(index, totalCount, enterPercent, leftToRight);
    // Grows linearly from minScale to 1: with 0.75 and half entered, 0.75 + 0.25 × 0.5 = 0.875.
    setScaleX(minScale + (1.0f - minScale) * enterPercent);
    setScaleY(minScale + (1.0f - minScale) * enterPercent);
  }

  @Override
  public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    super.onLeave(index, totalCount, leavePercent, leftToRight);

    // Mirrors onEnter, shrinking from 1 at no progress to minScale when fully left.
    setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
    setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
  }

  public float getMinScale() {
    return minScale;
  }

  public void setMinScale(float minScale) {
    // Used from the next onEnter or onLeave; the current scale is left as it is.
    this.minScale = minScale;
  }

}
