/*
 * Binds a phone number to a third-party login. The user types a mobile number and a six-digit
 * code, requests the code from LoginService, then submits both with the channel and ids carried by
 * the LoginThirdRequest from the intent. One TextWatcher enables submit only when the number
 * passes StringUtils.isMobileNo and the code has exactly six characters. After a code is sent, a
 * Runnable on the activity's Handler counts down once a second, gated by canResend. A successful
 * bind stores the user number and session, closes this screen and LoginActivity, and posts the
 * action tag on RxBus.
 */
package com.raldevel.luckids.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.loginbean.LoginResopnse
import com.raldevel.luckids.bean.loginbean.LoginThirdRequest
import com.raldevel.luckids.bean.loginbean.MobileBindRequest
import com.raldevel.luckids.bean.loginbean.VerifyCodeRequest
import com.raldevel.luckids.event.TextHolder
import com.raldevel.luckids.login.UserSession
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.LoginService
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.utils.AppManager
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.onClick
import kotlinx.android.synthetic.main.activity_phone_login.*

class PhoneLoginActivity : BaseActivity() {

    // While false, countdownTask keeps ticking; once it is true (after a reset or on destroy), the
    // next pending tick does nothing.
    private var canResend = false
    // Third-party login data from the intent; when it is null the bind request sends channel 0 and
    // null ids.
    private var thirdRequest: LoginThirdRequest? = null
    private val handler = Handler()
    // Seconds left. The first tick shows 59 because it decrements before updating the label.
    private var countdown: Int = 60
    // Optional tag posted on RxBus after login; empty when the intent has no such extra.
    private var action = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initView() {
        action = intent?.getStringExtra("actionn_tag") ?: ""
        thirdRequest = intent?.getParcelableExtra("loginthird_request")
    }

    override fun initData() {
        // Both fields share one watcher instance, so editing either one re-checks the button
        // against the current values of both.
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val code = et_code?.text?.toString()?.trim()
                tv_submit?.apply {
                    val phone = et_phone?.text?.toString()?.trim()
                    // Example: with a valid number, "123456" enables submit, while "12345" or
                    // "1234567" disables it.
                    isEnabled = (StringUtils.isMobileNo(phone)
                            && !TextUtils.isEmpty(code)
                            && code?.length == 6)
                }
            }
        }.let {
            et_phone?.addTextChangedListener(it)
            et_code?.addTextChangedListener(it)
        }
        //提交
        tv_submit?.onClick {
            val code = et_code?.text?.toString()?.trim()
            val phone = et_phone?.text?.toString()?.trim()
            bindMobile(code, phone)
        }
        //发送验证码
        tv_send?.onClick {
            val phone = et_phone?.text?.toString()?.trim()
            if (StringUtils.isMobileNo(phone)) {
                sendVerifyCode(phone)
            } else ToastUtil.showMessage(activity, "请输入正确的手机号")
        }
    }


    // Each run decrements, updates the label and reposts itself after 1000 ms until countdown
    // reaches 0, then resets the button, giving 60 ticks in total.
    private val countdownTask = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            if (!canResend) {
                countdown--
                tv_send?.text = "重发${countdown}s"
                if (countdown > 0) {
                    handler.postDelayed(this, 1000)
                } else {
                    resetSendButton()
                }
            }
        }

    }

    /**
     * 重置验证码按钮
     */
    private fun resetSendButton() {
        tv_send?.text = "重发"
        // Stops further ticks and restores the 60-second start for the next send.
        canResend = true
        tv_send?.isEnabled = true
        countdown = 60
    }

    /**
     * 发送验证码
     */
    private fun sendVerifyCode(phone: String?) {
        // Cleared before the request so the countdown started on success will tick.
        canResend = false
        // Disabled to block repeat taps while the request is in flight.
        tv_send?.isEnabled = false
        VerifyCodeRequest().apply {
            mobile = phone
        }.let {
            RetrofitManager.getInstance().createService(LoginService::class.java)
                    .sendVerifyCode(it)
                    .compose(SchedulerTransformer.create<BaseBean<String>>())
                    .subscribe(object : BaseObserver<BaseBean<String>>(activity, true) {
                        override fun onSuccess(bean: BaseBean<String>) {
                            // The countdown starts only after the server accepts the request. A
                            // delay of 0 queues the first tick on the main thread right away.
                            handler.postDelayed(countdownTask, 0)
                            ToastUtil.showMessage(activity, "验证码发送成功")
                        }

                        override fun onFinally() {
                            // Re-enables the send button when BaseObserver reports that the
                            // request has finished.
                            tv_send?.isEnabled = true
                        }
                    })
        }
    }

    private fun bindMobile(verificationCode: String?, phoneNo: String?) {
        RetrofitManager.getInstance().createService(LoginService::class.java)
                .bindPhone(MobileBindRequest().apply {
                    // Falls back to 0 when no third-party request was passed.
                    channel = thirdRequest?.channel ?: 0
                    code = verificationCode
                    ip = ""
                    mobile = phoneNo
                    openId = thirdRequest?.openId
                    platform = 5
                    sysId = thirdRequest?.sysId
                    unionId = thirdRequest?.unionId
                    versionNo = thirdRequest?.versionNo
                })
                .compose(SchedulerTransformer.create<BaseBean<LoginResopnse>>())
                .subscribe(object : BaseObserver<BaseBean<LoginResopnse>>
                (activity, true) {
                    override fun onSuccess(bean: BaseBean<LoginResopnse>) {
                        onLoginSuccess(bean)
                    }
                })
    }


    /**
     * 登录成功后保存用户信息，关闭登录页并通知后续动作
     */
    private fun onLoginSuccess(bean: BaseBean<LoginResopnse>?) {
        // Clears the cached token before the new login info is saved.
        ConstUtils.cacheToken = ""
        SharedUtil.putString(this, "user_no", bean?.data?.userNo)
        UserSession.getInstance().saveLoginInfo(bean?.data)
        // Closes this screen first, then the LoginActivity beneath it, so the user returns to
        // where login started.
        onBackPressed()
        AppManager.getInstance().finishActivity(LoginActivity::class.java)
        // Posts only when a tag was supplied, so a listener can resume the action that needed
        // login.
        if (!StringUtils.isEmpty(action)) {
            RxBus.getInstance().post(TextHolder().setText(action));
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A touch on the activity hides the soft keyboard, but only while a focused view is
        // attached to a window.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                if (currentFocus?.windowToken != null) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDestroy() {
        ConstUtils.cacheToken = ""
        canResend = true
        // Drops queued countdown ticks so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
