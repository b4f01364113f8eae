package com.raldevel.luckids.ui.activity

import android.os.Handler
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.utils.UIUtil
import com.gyf.immersionbar.ImmersionBar
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

class SplashActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {}

    private val handler = Handler()

    override fun onResume() {
        super.onResume()
        // Ask for permissions after a short delay; the main screen opens whether they are granted or not
        handler.postDelayed({
            AndPermission.with(this).permission(Permission.Group.LOCATION, Permission.Group.PHONE, Permission.Group.STORAGE).onGranted(Action {
                UIUtil.toNextActivity(activity, MainActivity::class.java)
                finish()
            }).onDenied(Action {
                UIUtil.toNextActivity(activity, MainActivity::class.java)
                finish()
            }).start()
        }, 1000L)
    }

    override fun onPause() {
        super.onPause()
        // A request still waiting is dropped; onResume queues it again.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {}

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.background_color)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init()
    }

    private var isDestroyed = false
    /**
     * Back presses do nothing on this screen; the permission callbacks finish it themselves.
     */
    override fun onBackPressed() {}
    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()
    }
}
