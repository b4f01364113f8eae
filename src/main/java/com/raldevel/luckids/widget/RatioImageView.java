/*
 * Image view that derives one side from the other, using a height-to-width ratio read from the
 * ratio attribute or set through setRatio.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.raldevel.luckids.R;

public class RatioImageView extends AppCompatImageView {

  private float  ratio;

  public RatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
    ratio = typedArray.getFloat(R.styleable.RatioImageView_ratio, 0f);
    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // With only the width exact, the height becomes width × ratio rounded: 300px at 0.75 gives
    // 225px.
    if(widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0){  // 根据宽度来设置模式
      heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize*ratio+0.5f) , MeasureSpec.EXACTLY);
    }else if(widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0){
      widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize/ratio+0.5f) , MeasureSpec.EXACTLY);
    }else{
      // Both sides exact, neither exact, or a ratio of 0 all end here, so the layout must fix
      // exactly one side and the ratio must be set.
      throw new RuntimeException("无法设定宽高比");
    }
    setMeasuredDimension(widthMeasureSpec ,heightMeasureSpec);
  }

  public void setRatio(float ratio) {
    // Used from the next measure pass; no new layout is requested here.
    this.ratio = ratio;
  }
}
