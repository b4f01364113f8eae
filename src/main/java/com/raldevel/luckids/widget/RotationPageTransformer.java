/*
 * Shrinks ViewPager pages as they move away from the centre position and nudges side pages
 * slightly inward.
 */
package com.raldevel.luckids.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View page, float position) {
    if (position <= 1) {
      // Scale is about 1 at position 0, 0.96 at ±0.5 and 0.92 at ±1; positions below -1 go under
      // 0.92, for example 0.84 at -2.
      float scale = (1 - Math.abs(position)) * 0.07999998f + 0.92f;
      page.setScaleX(scale);
      if (position > 0) {
        page.setTranslationX(-scale * 2);
      } else if (position < 0) {
        page.setTranslationX(scale * 2 );
      }
      page.setScaleY(scale);

    } else {
      page.setScaleX(0.92f);
      page.setScaleY(0.92f);
    }
  }
}
