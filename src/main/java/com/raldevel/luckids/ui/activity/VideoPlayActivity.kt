/*
 * Plays one video full screen on a loop, using the URL and title passed in the launching intent.
 * initView reads the extras, and then initPlayer configures the player, builds the orientation
 * helper and starts playback. Pause, resume and destroy are forwarded to the player so that it
 * follows the activity's lifecycle. The first back press in landscape only leaves landscape; a
 * later press clears the player callback and finishes.
 */
package com.raldevel.luckids.ui.activity

import android.content.pm.ActivityInfo
import android.view.View
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.android.synthetic.main.activity_viedo_play.*

class VideoPlayActivity : BaseActivity() {

    private var orientationUtils: com.shuyu.gsyvideoplayer.utils.OrientationUtils? = null
    private var videoUrl = ""
    private var title = ""

    override fun getLayoutId(): Int = R.layout.activity_viedo_play

    override fun initView() {
        // A missing extra keeps the empty default, so the player is then set up with an empty URL
        // and title.
        videoUrl = intent?.getStringExtra("video_url") ?: videoUrl
        title = intent?.getStringExtra("title") ?: title
        initPlayer()
    }

    override fun initData() {
    }

    private fun initPlayer() {
        video_player?.setUp(videoUrl, true, title)

        // The user cannot leave full screen with this button, but onBackPressed still clicks it in
        // code to return from landscape.
        video_player?.fullscreenButton?.visibility = View.GONE

        //外部辅助的旋转，帮助全屏
        orientationUtils = com.shuyu.gsyvideoplayer.utils.OrientationUtils(this, video_player)

        video_player?.clearThumbImageView()

        //设置全屏下隐藏操作/状态栏
        video_player?.setFullHideStatusBar(true)
        video_player?.setFullHideActionBar(true)

        video_player?.setAutoFullWithSize(true)
        // 循环播放
        video_player?.setLooping(true)
        video_player?.setIfCurrentIsFullscreen(true)
        video_player?.setDismissControlTime(2000)
        //设置手势安全操作
        video_player?.setIsTouchWiget(false)

        // Routing the on-screen back button through onBackPressed gives it the same landscape
        // check as the system back key.
        video_player?.backButton?.setOnClickListener {
            onBackPressed()
        }

        //开始视频播放
        video_player?.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        video_player?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        video_player?.onVideoResume()
    }

    override fun onDestroy() {
        // All players are released and the orientation listener is removed before the activity
        // itself is torn down.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
        super.onDestroy()
    }

    override fun onBackPressed() {
        //先返回正常状态
        if (orientationUtils?.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            // The press is used up here and the activity stays open. A null orientationUtils never
            // equals it, so back then finishes.
            video_player?.fullscreenButton?.performClick()
            return
        }
        video_player?.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    override fun initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).navigationBarColor(R.color.black).fitsSystemWindows(true).keyboardEnable(false).flymeOSStatusBarFontColor(R.color.white).init()
    }
}
