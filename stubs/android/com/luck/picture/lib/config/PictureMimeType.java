// Stand-in for PictureSelector (com.luck.picture.lib, not served here): the gallery media type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
