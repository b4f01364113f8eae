// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): follows the screen
// orientation for a player. There is no rotation sensor here, so the screen stays in the
// portrait type it starts with.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
    }

    /**
     * The ActivityInfo.SCREEN_ORIENTATION_* type the screen is in.
     */
    public int getScreenType() {
        return screenType;
    }

    /**
     * Stops following the orientation; with no sensor listener here there is nothing to stop.
     */
    public void releaseListener() {
    }
}
