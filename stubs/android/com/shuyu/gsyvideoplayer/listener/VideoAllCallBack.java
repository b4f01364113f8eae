// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the player's event
// callback. This stand-in plays no media, so it has no events to report; the app only clears it.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
