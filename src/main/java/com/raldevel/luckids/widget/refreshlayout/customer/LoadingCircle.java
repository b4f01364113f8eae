/*
 * Draws a stroked circular arc that grows with pull progress and spins while loading. The stroke
 * width, spacing, radius and padding are heights scaled by DensityUtils. onMeasure always reports
 * a square of (radius+padding)*2, whatever the parent asks for. setProgress stores the sweep and
 * redraws it, and startLoading fills the arc before running a rotation. stopLoading ends the spin
 * but leaves the sweep as it is.
 */
package com.raldevel.luckids.widget.refreshlayout.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.raldevel.luckids.R;
import com.raldevel.luckids.utils.DensityUtils;

public class LoadingCircle extends View{

    private Paint paint;
    private int padding;
    private int strokeWidth;
    private Animation rotateAnimation;
    /**
     * Built on the first draw from the width, then reused on later draws.
     */
    private RectF arcBounds = null;
    private int spacing;
    private int radius;
    private int sweepAngle;
    private boolean refreshing;

    public LoadingCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init();
    }
    public LoadingCircle(Context context) {
        this(context, null);
    }

    public LoadingCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(){
        refreshing = false;
        strokeWidth = DensityUtils.getInstance().getRateHeight(5);
        spacing = DensityUtils.getInstance().getRateHeight(3);
        radius = DensityUtils.getInstance().getRateHeight(20);

        padding = DensityUtils.getInstance().getRateHeight(10);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPaintColor(int color){
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        int w = getWidth();
        if(arcBounds == null){
            // Uses the width for both sides to make a square, inset by padding so the rounded
            // stroke stays inside the view.
            arcBounds = new RectF(padding, padding, w - padding, w - padding);
        }
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
        canvas.restore();
    }

    public void setProgress(int totalProgress, int progress) {
        // Integer math truncates: a total of 133 and progress 100 give 36000/133 = 270.
        this.sweepAngle = (progress * 360) / totalProgress;
        // The 324-degree cap keeps a gap in the ring even when progress passes the total.
        this.sweepAngle = Math.min(sweepAngle, 324);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size that super.onMeasure set, so layout params and parent constraints have
        // no effect.
        setMeasuredDimension((radius+padding)*2, (radius+padding)*2);
    }
    public void startLoading(int totalProgress) {
        refreshing = true;
        // Progress equal to the total gives 360, so the arc shows at its 324-degree cap while
        // spinning.
        setProgress(totalProgress, totalProgress);
        if (rotateAnimation == null) {
            // Rotates about the view's center, one full turn every 800 ms at constant speed,
            // repeating until cleared. It is created once and reused.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(800);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(rotateAnimation);
    }

    public void stopLoading() {
        refreshing = false;
        // Only the rotation stops. The arc keeps its last sweep until setProgress is called again.
        clearAnimation();
    }

}
