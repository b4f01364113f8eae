/*
 * Shows the app version and, when a saved LoginResopnse exists, a button for deleting the account.
 * Tapping that button opens a confirmation dialog. Confirming sends a verification code to the
 * saved mobile number through LoginService. VerifyCodeObserver then shows a toast and opens
 * LoginOutDialog, which is where the flow continues.
 */
package com.raldevel.luckids.ui.activity

import android.content.Context
import android.view.View
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.loginbean.LoginResopnse
import com.raldevel.luckids.bean.loginbean.VerifyCodeRequest
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.LoginService
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.utils.HttpUtils
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.widget.dialog.CommonAlertDialog
import com.raldevel.luckids.widget.dialog.LoginOutDialog
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        // The login is read from SharedUtil only once, here, so the button's visibility does not
        // follow a later logout until the screen is rebuilt.
        if (SharedUtil.getObject(activity, LoginResopnse::class.java)!=null) {
            tv_submit?.visibility = View.VISIBLE
        }
        tv_version?.setTxt("版本 ${HttpUtils.getVersionName()}")
    }

    override fun initData() {
        tv_submit?.onClick {
            CommonAlertDialog.Builder().setMessage("注销后您的账号信息都将删除，确认注销吗？").setTitle("").setConfirmListener(View.OnClickListener {
                requestVerifyCode()
            }).show(this)
        }
    }

    private fun requestVerifyCode() {
        // The login is looked up again at confirm time; if it has been cleared since, no request
        // is sent and the dialog just closes.
        SharedUtil.getObject(activity, LoginResopnse::class.java)?.let {
            val request = VerifyCodeRequest()
            request.mobile = it.mobile
            RetrofitManager.getInstance().createService(LoginService::class.java)
                .sendVerifyCode(request)
                .compose(SchedulerTransformer.create())
                .subscribe(VerifyCodeObserver(activity, true, this@AboutActivity))
        }
    }

    // It keeps the activity itself so that, after the request succeeds, it can reach both its
    // context for the toast and its fragment manager for the dialog.
    class VerifyCodeObserver(context: Context, showError: Boolean, val activity:AboutActivity) : BaseObserver<BaseBean<String>>(context, showError) {
        override fun onSuccess(bean: BaseBean<String>) {
            ToastUtil.showMessage(activity.activity,"验证码发送成功")
            LoginOutDialog().show(activity.supportFragmentManager,"LoginOutDialog")
        }
    }


}
