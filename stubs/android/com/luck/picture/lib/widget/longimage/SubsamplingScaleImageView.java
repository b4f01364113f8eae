// Stand-in for PictureSelector's SubsamplingScaleImageView (com.luck.picture.lib, not served
// here): an ImageView that shows a (possibly very long) image file across its width, its height
// following the image. The file is decoded with a sample size that keeps each side within 4096
// pixels; no zooming.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    private static final int MAX_SIDE = 4096;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * This stand-in does not zoom.
     */
    public void setMaxScale(float maxScale) {
    }

    public void setImage(ImageSource imageSource) {
        // Decodes synchronously on the calling thread. The library decodes in the background.
        String path = imageSource.getUri().getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIDE
                || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        setImageBitmap(bitmap);
    }
}
