// Stand-in for PictureSelector's PhotoView (com.luck.picture.lib, not served here): a tap on the
// photo, as fractions (0..1) of the shown image's width and height.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
