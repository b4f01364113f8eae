/*
 * Sends an SMS code to the number in the "phone" extra, shows a per-second countdown on tv_time
 * through a Handler, and submits the typed code once VerificationCodeInput reports it complete.
 * When isBangDingPhone is set, the code goes to bindPhone together with the third-party fields
 * from the intent. Otherwise it goes to mobileLogin. Both paths end in handleLoginResult, which
 * stores the user number and session, closes this and the login screens, and can post the action
 * tag on RxBus. The canResend flag, the countdown counter and the handler are shared by the
 * request callbacks, the Runnable and onDestroy.
 */
package com.raldevel.luckids.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.view.MotionEvent
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.loginbean.LoginPhoneRequest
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
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxtColor
import com.raldevel.luckids.widget.VerificationCodeInput
import kotlinx.android.synthetic.main.activity_verify_code.*

/**
 *文件描述：验证码验证
 */
class VerifyCodeActivity : BaseActivity() {

    // This flag stops the countdown. countdownRunnable only ticks while it is false,
    // resetCountdown sets it to true when the count ends, and requestVerifyCode clears it before
    // each request.
    private var canResend = false
    /**
     * 绑定手机号标识
     */
    private var isBindPhone: Boolean = false
    /*
     *  登录参数
     */
    private var thirdLoginRequest: LoginThirdRequest? = null

    // Empty means no tag was passed, and handleLoginResult then posts nothing on RxBus.
    private var actionTag = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_verify_code
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The extra keys are read exactly as written, and the senders must use the same strings.
        isBindPhone = intent.getBooleanExtra("isBangDingPhone", false)
        actionTag = intent?.getStringExtra("actionn_tag") ?: ""
        if (isBindPhone) {
            // Read only in bind mode. When it is null, bindMobile sends channel 0 and null ids.
            thirdLoginRequest = intent.getParcelableExtra("loginthird_request")
        }
    }

    override fun onDestroy() {
        // Setting the flag makes any tick that still runs do nothing.
        // removeCallbacksAndMessages(null) then drops every pending post on this handler, so the
        // Runnable cannot touch views after destroy.
        canResend = true
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val phoneNo = intent.getStringExtra("phone")
        tv_title?.text = "已发送短信验证码至 +86$phoneNo"
        requestVerifyCode(phoneNo)

        tv_time?.onClick {
            requestVerifyCode(phoneNo)
        }

        verification_code_input?.setOnCompleteListener(object : VerificationCodeInput.OnCompleteListener {
            override fun onComplete(content: String) {
                if (isBindPhone) {
                    bindMobile(content, phoneNo)
                } else {
                    loginWithPhone(content, phoneNo)
                }
                // The keyboard is hidden after the login or bind request has been started.
                KeyboardUtils.hideSoftInput(mActivity)
            }
        })
    }

    private fun requestVerifyCode(phone: String) {
        canResend = false
        tv_time?.setTxtColor(R.color.white)
        // tv_time stays disabled and white while the request is pending, so repeated taps cannot
        // send a second code.
        tv_time?.isEnabled = false
        val request = VerifyCodeRequest()
        request.mobile = phone
        val call = RetrofitManager.getInstance().createService(LoginService::class.java)
            .sendVerifyCode(request)
        val observable = call.compose(SchedulerTransformer.create())
        observable.subscribe(object : BaseObserver<BaseBean<String>>(mActivity, true) {
            override fun onSuccess(bean: BaseBean<String>) {
                // A zero delay queues the first tick for the next pass of the message loop. Each
                // tick decrements before drawing, so the first label shown is 59 seconds.
                handler.postDelayed(countdownRunnable, 0)
                ToastUtil.showMessage(mActivity, "验证码发送成功")
            }

            // resetCountdown restores the label, colour and enabled state of tv_time and sets
            // canResend to true.
            override fun onFinally() = resetCountdown()
        })
    }

    /**
     * @description 手机号登录
     * @param code 验证码
     * @param mobile 手机号
     */
    private fun loginWithPhone(code: String, mobile: String) {
        val loginPhoneRequest = LoginPhoneRequest()
        loginPhoneRequest.code = code
        loginPhoneRequest.ip = ""
        loginPhoneRequest.mobile = mobile
        val call = RetrofitManager.getInstance().createService(LoginService::class.java)
            .mobileLogin(loginPhoneRequest)
        val observable = call.compose(SchedulerTransformer.create())
        observable.subscribe(object : BaseObserver<BaseBean<LoginResopnse>>(mActivity, true) {
            override fun onSuccess(loginResopnseBaseBean: BaseBean<LoginResopnse>?) {
                handleLoginResult(loginResopnseBaseBean)
            }
        })
    }

    /**
     * @description 手机号绑定
     * @param code 验证码
     * @param mobile 手机号
     */
    private fun bindMobile(code: String, mobile: String) {
        val request = MobileBindRequest()
        request.code = code
        request.ip = ""
        request.mobile = mobile
        // Without thirdLoginRequest, channel falls back to 0 and openId, unionId and versionNo
        // stay null.
        request.channel = thirdLoginRequest?.channel ?: 0
        request.openId = thirdLoginRequest?.openId
        request.platform = 5
        request.unionId = thirdLoginRequest?.unionId
        request.versionNo = thirdLoginRequest?.versionNo
        val call = RetrofitManager.getInstance().createService(LoginService::class.java)
            .bindPhone(request)
        val observable = call.compose(SchedulerTransformer.create())
        observable.subscribe(object : BaseObserver<BaseBean<LoginResopnse>>(mActivity, true) {
            override fun onSuccess(loginResopnseBaseBean: BaseBean<LoginResopnse>?) {
                handleLoginResult(loginResopnseBaseBean)
            }
        })
    }

    /**
     * @description 处理登录结果
     */
    private fun handleLoginResult(loginResopnseBaseBean: BaseBean<LoginResopnse>?) {
        // userNo is null when the response or its data is null, and it is still written to
        // SharedUtil.
        val userNo = loginResopnseBaseBean?.data?.userNo
        SharedUtil.putString(this, "user_no", userNo)
        UserSession.getInstance().saveLoginInfo(loginResopnseBaseBean?.data)
        // This screen finishes first, and then AppManager is asked to close PhoneLoginActivity and
        // LoginActivity.
        this.finish()
        AppManager.getInstance().finishActivity(PhoneLoginActivity::class.java)
        AppManager.getInstance().finishActivity(LoginActivity::class.java)
        if (!StringUtils.isEmpty(actionTag)) {
            RxBus.getInstance().post(TextHolder().setText(actionTag))
        }
    }

    // Created while the activity is constructed, so it posts to the main thread's looper.
    private val handler = Handler()
    private var countdown = 60
    private val countdownRunnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            if (!canResend) {
                countdown--
                tv_time?.text = "重新获取$countdown" + "秒"
                // Worked example: countdown goes from 60 to 1 over 59 ticks one second apart. The
                // tick that reaches 0 calls resetCountdown instead of rescheduling.
                if (countdown > 0) {
                    handler.postDelayed(this, 1000)
                } else {
                    resetCountdown()
                }
            }
        }
    }

    //重置倒计时
    private fun resetCountdown() {
        tv_time?.text = "重新获取验证码"
        tv_time?.setTxtColor(R.color.colorAccent)
        canResend = true
        tv_time?.isEnabled = true
        // Restored to 60 so the next request starts a full count.
        countdown = 60
    }

    companion object {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Only a touch that reaches the activity, meaning no view consumed it, hides the
            // keyboard, and only while a focused view is attached to a window.
            if (this.currentFocus != null && this.currentFocus?.windowToken != null) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.onTouchEvent(event)
    }
}
