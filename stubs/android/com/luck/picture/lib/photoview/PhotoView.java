// Stand-in for PictureSelector's PhotoView (com.luck.picture.lib, not served here): an ImageView
// that shows the whole image it is given (no zoom) and reports taps to an OnPhotoTapListener.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private OnPhotoTapListener onPhotoTapListener;
    private float lastTouchX = -1f;
    private float lastTouchY = -1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportTap();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The tap point (the view's centre when no touch came first) as fractions of the shown image.
     */
    private void reportTap() {
        float x = lastTouchX < 0 ? getWidth() / 2f : lastTouchX;
        float y = lastTouchY < 0 ? getHeight() / 2f : lastTouchY;
        lastTouchX = -1f;
        lastTouchY = -1f;
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            shown.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
        }
        // A tap outside the shown image still reaches the listener, with fractions below 0 or
        // above 1. PhotoView calls onPhotoTap only for taps inside the image.
        float fx = shown.width() > 0 ? (x - shown.left) / shown.width() : 0f;
        float fy = shown.height() > 0 ? (y - shown.top) / shown.height() : 0f;
        onPhotoTapListener.onPhotoTap(this, fx, fy);
    }
}
