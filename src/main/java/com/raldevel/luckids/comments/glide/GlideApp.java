/*
 * A static holder that cannot be instantiated; with simply returns Glide.with(context), whose
 * request manager follows that context's lifecycle.
 */
package com.raldevel.luckids.comments.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for image loading, in place of the class Glide's annotation processor would generate.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
