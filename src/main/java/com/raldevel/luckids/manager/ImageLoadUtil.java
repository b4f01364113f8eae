/*
 * Loads a user's head image, center-cropped, through the app's Glide entry point, showing the
 * default head drawable while loading and when the load fails, after first passing the URL through
 * CDNImageUtil.
 */
package com.raldevel.luckids.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.raldevel.luckids.R;
import com.raldevel.luckids.comments.glide.GlideApp;
import com.raldevel.luckids.utils.CDNImageUtil;

public class ImageLoadUtil {

    public static void loadHeadImage(Context context, String headUrl, ImageView ivHeader) {
        // Glide refuses loads started for a destroyed activity.
        if (context == null || context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions().centerCrop().error(R.drawable.normal_head).placeholder(R.drawable.normal_head);
        GlideApp.with(context).load(CDNImageUtil.getImageUrl(headUrl, 4)).apply(requestOptions).into(ivHeader);
    }
}
