// Stand-in for PictureSelector (com.luck.picture.lib, not served here): the media type codes and
// the result-intent key.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;

    /** Key of the selected media list (an ArrayList of LocalMedia) in a result intent. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
