package com.raldevel.luckids.widget;

import android.content.Context;
import android.view.View;

/**
 * Image loader of {@link MyBanner}. Unlike the banner library's loader, it is told which slide a
 * view is made for, so one slide can get a different layout.
 */
public abstract class MyImageLoader {

    /** Shows one entry of the image list in a slide made by createImageView. */
    public abstract void displayImage(Context context, Object path, View imageView);

    /**
     * @param index the slide: 1..count are the images in order, 0 and count+1 are the copies of the
     *              last and first image that let paging wrap around
     */
    public abstract View createImageView(Context context, int index);
}
