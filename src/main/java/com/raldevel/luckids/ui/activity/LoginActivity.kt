/*
 * Lets a user sign in either with a mobile number and a six-digit code or through a social login
 * SDK, then stores the session and closes the login screens. On the phone path, requestVerifyCode
 * starts countdownTask on the handler once the send succeeds, and loginWithPhone passes its result
 * to saveLoginResult. On the social path, authorizeSocialLogin starts the SDK, and
 * socialLoginListener hands the SDK result to loginWithSocial. loginWithSocial either saves the
 * session or opens PhoneLoginActivity to bind a phone. countdown and canResend are shared by
 * countdownTask, resetCountdown and onDestroy, and actionTag is posted on RxBus after a completed
 * login.
 */
package com.raldevel.luckids.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.loginbean.LoginPhoneRequest
import com.raldevel.luckids.bean.loginbean.LoginResopnse
import com.raldevel.luckids.bean.loginbean.LoginThirdRequest
import com.raldevel.luckids.bean.loginbean.VerifyCodeRequest
import com.raldevel.luckids.event.TextHolder
import com.raldevel.luckids.login.UserSession
import com.raldevel.luckids.manager.LinkRouter
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.H5Urls
import com.raldevel.luckids.rx.LoginService
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.utils.AppManager
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.HttpUtils
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.onClick
import com.march.socialsdk.exception.SocialError
import com.march.socialsdk.listener.OnLoginListener
import com.march.socialsdk.manager.LoginManager
import com.march.socialsdk.model.LoginResult
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    // Read from the extra "actionn_tag" and passed on unchanged to PhoneLoginActivity; it is only
    // posted on RxBus when it is not empty.
    private var actionTag = ""
    // Drives countdownTask; onDestroy removes every callback it still holds.
    private val handler = Handler()
    // 验证码倒计时秒数
    private var countdown = 60
    // While false, countdownTask keeps ticking. Setting it true, in resetCountdown or onDestroy,
    // makes the next run do nothing, which ends the loop.
    private var canResend = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        // A null intent and a missing extra both leave the tag empty.
        actionTag = intent?.getStringExtra("actionn_tag") ?: ""
    }

    override fun initData() {
        // Both fields are trimmed before sending; the watcher below normally keeps this button
        // disabled until they pass its checks.
        bt_login?.onClick {
            var code = et_code?.text?.toString()?.trim()
            var mobile = et_phone?.text?.toString()?.trim()
            loginWithPhone(code, mobile)
            KeyboardUtils.hideSoftInput(getActivity())
        }
        tv_send?.onClick {
            var mobile = et_phone?.text?.toString()?.trim()
            if (StringUtils.isMobileNo(mobile)) {
                requestVerifyCode(mobile)
            } else {
                ToastUtil.showMessage(getActivity(), "请输入正确的手机号")
            }
        }

        //微信登录监听
        iv_wechat_login?.onClick { authorizeSocialLogin() }

        //判断是否可以点击登录
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // Runs on every edit of either field, so the button reflects both fields together. It
            // is enabled only for a valid mobile number plus a code of exactly 6 characters; for
            // example, a code of "12345" keeps it disabled.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                var code =
                    et_code?.text?.toString()?.trim()
                bt_login?.isEnabled =
                    StringUtils.isMobileNo(et_phone?.text?.toString()?.trim()) && !TextUtils.isEmpty(
                        code
                    ) && code?.length == 6
            }
        }
        // One watcher instance serves both fields.
        et_phone?.addTextChangedListener(textWatcher)
        et_code?.addTextChangedListener(textWatcher)

        tv_user_agreement?.onClick {
            LinkRouter.jump(getActivity(), "url", H5Urls.ORDER_URL)
        }

        tv_privacy_policy?.onClick {
            LinkRouter.jump(getActivity(), "url", H5Urls.PRIVACY_URL)
        }
    }

    // Each run takes one second off countdown and shows it, so 60 becomes 59 and the label reads
    // 重发59s. It reposts itself every 1000 ms until countdown reaches 0, about 60 seconds later,
    // and then calls resetCountdown.
    private val countdownTask = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            if (!canResend) {
                countdown--
                tv_send?.text = "重发" + countdown + "s"
                if (countdown > 0) {
                    handler.postDelayed(this, 1000)
                } else {
                    resetCountdown()
                }
            }
        }
    }

    /**
     * 重置倒计时
     */
    private fun resetCountdown() {
        tv_send?.text = "重发"
        canResend = true
        tv_send?.isEnabled = true
        countdown = 60
    }

    private fun requestVerifyCode(mobile: String?) {
        // Cleared first so that the countdown started on success ticks, even after an earlier
        // reset set it true.
        canResend = false
        //发送验证码请求前先置按钮不可点
        tv_send?.isEnabled = false
        var verifyCodeRequest =
            VerifyCodeRequest()
        verifyCodeRequest.mobile = mobile
        RetrofitManager.getInstance().createService(LoginService::class.java)
            .sendVerifyCode(verifyCodeRequest)
            .compose(SchedulerTransformer.create<BaseBean<String>>())
            .subscribe(object : BaseObserver<BaseBean<String>>(getActivity(), true) {
                override fun onSuccess(bean: BaseBean<String>) {
                    //成功返回才开始倒计时
                    handler.postDelayed(countdownTask, 0)
                    ToastUtil.showMessage(getActivity(), "验证码发送成功")
                }

                override fun onFinally() {
                    // Called when the request ends, re-enabling the send label.
                    tv_send?.isEnabled = true
                }
            })
    }


    private fun loginWithPhone(code: String?, mobile: String?) {
        var loginPhoneRequest =
            LoginPhoneRequest()
        loginPhoneRequest.code = code
        loginPhoneRequest.ip = ""
        loginPhoneRequest.mobile = mobile
        RetrofitManager.getInstance().createService(LoginService::class.java)
            .mobileLogin(loginPhoneRequest)
            .compose(SchedulerTransformer.create<BaseBean<LoginResopnse>>())
            .subscribe(object : BaseObserver<BaseBean<LoginResopnse>>(getActivity(), true) {
                override fun onSuccess(bean: BaseBean<LoginResopnse>?) {
                    saveLoginResult(bean)
                }
            })
    }


    // Stores userNo under "user_no" through SharedUtil and hands the whole response data to
    // UserSession. A null bean or null data passes null to both.
    private fun saveLoginResult(bean: BaseBean<LoginResopnse>?) {
        var userNo = bean?.data?.userNo
        SharedUtil.putString(this, "user_no", userNo)
        UserSession.getInstance().saveLoginInfo(bean?.data)
        finish()
        // 把登录和登录注册页面finish
        AppManager.getInstance().finishActivity(PhoneLoginActivity::class.java)
        AppManager.getInstance().finishActivity(LoginActivity::class.java)

        // The tag is only posted when one was passed in.
        if (!StringUtils.isEmpty(actionTag)) {
            RxBus.getInstance().post(TextHolder().setText(actionTag))
        }
    }

    /**
     * 授权微信登录
     */
    private fun authorizeSocialLogin() {
        // The token is cleared for the same platform value right before login, so each tap starts
        // a new authorization.
        LoginManager.clearToken(getActivity(), 34)
        LoginManager.login(getActivity(), 34, socialLoginListener)
    }

    /**
     * 登录返回并获取token后交给后台处理
     */
    private var socialLoginListener: OnLoginListener = object : OnLoginListener {
        override fun onStart() {}

        override fun onSuccess(loginResult: LoginResult) {
            loginWithSocial(loginResult)
        }

        override fun onFailure(e: SocialError) {
            if (e.errorCode == SocialError.CODE_NOT_INSTALL) ToastUtil.showMessage(getActivity(), "您还未安装微信，或当前微信版本不支持，请安装或升级到最新版本")
        }

        override fun onCancel() {}
    }

    // Builds the request from the SDK's user profile and access token; the channel comes from
    // getLoginPlatformType.
    private fun loginWithSocial(loginResult: LoginResult) {
        val mLoginThirdRequest =
            LoginThirdRequest()
        mLoginThirdRequest.avatar = loginResult.socialUser.userHeadUrl
        mLoginThirdRequest.nickName = loginResult.socialUser.userNickName
        mLoginThirdRequest.city = loginResult.socialUser.userCity
        mLoginThirdRequest.ip = ""
        mLoginThirdRequest.openId = loginResult.accessToken.openid
        mLoginThirdRequest.channel = getLoginPlatformType(loginResult)
        // platform is always sent as 5.
        mLoginThirdRequest.platform = 5
        mLoginThirdRequest.sex = loginResult.socialUser.userGender
        mLoginThirdRequest.unionId = loginResult.accessToken.unionid
        mLoginThirdRequest.versionNo = HttpUtils.getVersionName()
        RetrofitManager.getInstance().createService(LoginService::class.java)
            .thirdLogin(mLoginThirdRequest)
            .compose(SchedulerTransformer.create<BaseBean<LoginResopnse>>())
            .subscribe(object : BaseObserver<BaseBean<LoginResopnse>>(getActivity(), true) {
                override fun onSuccess(bean: BaseBean<LoginResopnse>?) {
                    // The token is cached before the branch, so it is set in both cases; onDestroy
                    // resets it to an empty string.
                    ConstUtils.cacheToken = bean?.data?.xtoken
                    val mobile = bean?.data?.mobile
                    // An empty mobile in the response means no phone is bound. In that case,
                    // PhoneLoginActivity receives the original request, the binding flag and
                    // actionTag. Otherwise, the session is saved, the tag is posted, and this
                    // screen is left through onBackPressed.
                    if (StringUtils.isEmpty(mobile)) {
                        val bundle = Bundle()
                        bundle.putBoolean("isBangDingPhone", true)
                        bundle.putParcelable(
                            "loginthird_request",
                            mLoginThirdRequest
                        )
                        bundle.putString("actionn_tag", actionTag)
                        UIUtil.toNextActivity(
                            getActivity(),
                            PhoneLoginActivity::class.java,
                            bundle
                        )
                    } else {
                        UserSession.getInstance().saveLoginInfo(bean?.data)
                        if (!StringUtils.isEmpty(actionTag)) {
                            RxBus.getInstance().post(TextHolder().setText(actionTag));
                        }
                        onBackPressed()
                    }
                }
            })
    }

    // Maps the SDK login type to the channel sent to the server: 33 gives 2, 34 gives 1, 35 gives
    // 3, and any other value gives 0.
    private fun getLoginPlatformType(loginResult: LoginResult): Int {
        return when (loginResult.type) {
            33 -> 2
            34 -> 1
            35 -> 3
            else -> 0
        }
    }

    override fun onDestroy() {
        // Clears the cached token, stops the countdown via canResend, and drops every pending
        // handler callback before the base teardown, so no queued tick updates tv_send after
        // destruction.
        ConstUtils.cacheToken = ""
        canResend = true
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
