/*
 * Settings screen that shows a logout entry only when a saved login response exists, and sends its
 * rows to web pages through LinkRouter, to customer service or to the about screen. Logging out
 * goes through a confirm dialog, which clears the session through UserSession and then closes this
 * screen.
 */
package com.raldevel.luckids.ui.activity

import android.view.View
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.loginbean.LoginResopnse
import com.raldevel.luckids.login.UserSession
import com.raldevel.luckids.manager.LinkRouter
import com.raldevel.luckids.rx.H5Urls
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.contactCustomerService
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.widget.dialog.CommonAlertDialog
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // Logout is only offered while a login is stored
        if (SharedUtil.getObject(activity, LoginResopnse::class.java) != null) {
            tv_logout?.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        tv_logout?.onClick {
            showLogoutDialog()
        }
        rl_2.onClick {
            // Each web row passes the same "url" key with a different address, so LinkRouter
            // decides which page opens.
            LinkRouter.jump(activity, "url", H5Urls.orderUrl)
        }
        rl_3.onClick {
            LinkRouter.jump(activity, "url", H5Urls.privacyUrl)
        }
        rl_4?.onClick {
            LinkRouter.jump(activity, "url", "https://support.qq.com/product/41572")
        }
        rl_5?.onClick {
            activity.contactCustomerService()
        }
        rl_6.onClick {
            UIUtil.toNextActivity(activity, AboutActivity::class.java)
        }
    }

    private fun showLogoutDialog() {
        CommonAlertDialog
                .Builder()
                .setTitle("你真的要离开我吗？")
                .setContent("")
                .setConfirmListener(View.OnClickListener {
                    // The session is cleared before the screen closes, so any screen shown next
                    // already sees the user as logged out.
                    UserSession.getInstance().logout()
                    onBackPressed()
                })
                .show(this)
    }
}
