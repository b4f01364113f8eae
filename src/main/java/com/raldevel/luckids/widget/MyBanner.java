/*
 * Lets a MyImageLoader create and fill the slide views in place of the banner library's own
 * loader. When no loader is set, both hooks fall back to the library.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.youth.banner.Banner;

/**
 * Banner whose slides come from a {@link MyImageLoader}, which gets each slide's index.
 */
public class MyBanner extends Banner {

    /**
     * Null until setImageLoader is called. Any slide created while it is null comes from the
     * library's default view.
     */
    private MyImageLoader myImageLoader;

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner setImageLoader(MyImageLoader imageLoader) {
        this.myImageLoader = imageLoader;
        return this;
    }

    @Override
    protected View createSlideView(int index) {
        // The slide index is passed through so the loader can build a different view for each
        // slide.
        return myImageLoader == null ? super.createSlideView(index) : myImageLoader.createImageView(getContext(), index);
    }

    @Override
    protected void displaySlide(View slide, Object path) {
        if (myImageLoader == null) {
            super.displaySlide(slide, path);
        } else {
            myImageLoader.displayImage(getContext(), path, slide);
        }
    }
}
