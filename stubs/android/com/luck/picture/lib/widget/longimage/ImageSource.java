// Stand-in for PictureSelector's SubsamplingScaleImageView (com.luck.picture.lib, not served
// here): where an image comes from. A bare file path becomes a file:// uri.
package com.luck.picture.lib.widget.longimage;

import android.net.Uri;

public final class ImageSource {

    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(String uri) {
        if (!uri.contains("://")) {
            if (uri.startsWith("/")) {
                uri = uri.substring(1);
            }
            uri = "file:///" + uri;
        }
        return new ImageSource(Uri.parse(uri));
    }

    public Uri getUri() {
        return uri;
    }
}
