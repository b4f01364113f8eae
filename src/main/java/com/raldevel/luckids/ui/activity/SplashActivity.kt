package com.raldevel.luckids.ui.activity

import android.os.Handler
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.utils.UIUtil
import com.gyf.immersionbar.h
import com.yanzhenjie.permission.a_2
import com.yanzhenjie.permission.b_2
import com.yanzhenjie.permission.e

class SplashActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {}

    override fun onResume() {
        super.onResume()
        // Ask for permissions after a short delay; the main screen opens whether they are granted or not
        Handler().postDelayed({
            b_2.a(this).a(e.a.d, e.a.f, e.a.i).a(a_2 {
                UIUtil.toNextActivity(activity, MainActivity::class.java)
                onBackPressed()
            }).b(a_2 {
                UIUtil.toNextActivity(activity, MainActivity::class.java)
                onBackPressed()
            }).a()
        }, 1000L)
    }

    override fun initData() {}

    override fun initImmersionBar() {
        h.a(this).c(R.color.background_color)
                .b(false)
                .c(false)
                .a(false)
                .a()
    }

    private var isDestroyed = false
    /**
     * Back presses do nothing on this screen, including the calls made from the permission
     * callbacks.
     */
    override fun onBackPressed() {}
    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()
    }
}
