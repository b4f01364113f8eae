// Stand-in for youth Banner 1.4 (com.youth.banner, not served here): a loader whose slides are
// plain ImageViews; the app says how to show an entry in one.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
