/*
 * Runs a form that adds a parent contact from a name, a phone number and an SMS code. The form is
 * pre-filled from the stored login response, and submit is enabled only when the phone passes
 * StringUtils.isMobileNo, the name is non-empty and the code has exactly six characters. The send
 * button requests a code through LoginService, then posts CountdownTask on the Handler, which
 * relabels the button once a second. Submit verifies the phone and code through ApiService; when
 * the result is true it posts a LinkmanEvent with the name and phone and closes. onDestroy stops
 * the countdown.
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
import com.raldevel.luckids.bean.loginbean.VerifyCodeRequest
import com.raldevel.luckids.event.LinkmanEvent
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.LoginService
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt

import kotlinx.android.synthetic.main.activity_parent_add.*

class ParentAddActivity : BaseActivity() {

    private val handler = Handler()
    // Read by CountdownTask: while false the countdown keeps ticking, and once it becomes true the
    // next tick does nothing and stops rescheduling.
    private var canResend = false
    // Seconds left; it is decremented before it is shown, so the first label reads 59.
    private var countdown = 60
    // Captured when submit is tapped, so the success callback sends the submitted values even if
    // the fields change during the request.
    private var phone: String? = null
    private var parentName: String? = null
    // One instance is reused for every post, and onDestroy clears all pending posts on the
    // handler.
    private val countdownTask: CountdownTask = CountdownTask()

    override fun getLayoutId(): Int {
        return R.layout.activity_parent_add
    }

    override fun initView() {
        // If nothing is stored, the fields stay empty and submit stays disabled.
        val loginResponse = SharedUtil.getObject(activity, LoginResopnse::class.java)
        loginResponse?.let {
            et_name?.setTxt(it.nick)
            et_phone?.setTxt(it.mobile)
        }

    }

    override fun initData() {
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // One watcher is shared by all three fields and re-checks all of them on any change;
            // for example, a valid phone, the name "A" and the code "12345" give false until a
            // sixth digit is typed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val verifyCode = et_code?.text?.toString()?.trim()
                tv_submit?.isEnabled = if (StringUtils.isMobileNo(et_phone?.text?.toString()?.trim())) {
                    !TextUtils.isEmpty(et_name?.text?.toString()?.trim())
                            && !TextUtils.isEmpty(verifyCode)
                            && verifyCode?.length == 6
                } else {
                    false
                }
            }
        }
        et_phone?.addTextChangedListener(textWatcher)
        et_name?.addTextChangedListener(textWatcher)
        et_code?.addTextChangedListener(textWatcher)
        tv_submit?.onClick {
            phone = et_phone?.text?.toString()?.trim()
            parentName = et_name?.text?.toString()?.trim()
            RetrofitManager.getInstance().createService(ApiService::class.java).verifyMobile(phone, et_code?.text?.toString()?.trim())
                    .compose(SchedulerTransformer.create<BaseBean<Boolean>>())
                    .subscribe(object : BaseObserver<BaseBean<Boolean>>(activity, true) {
                        override fun onSuccess(bean: BaseBean<Boolean>?) {
                            bean?.let {
                                // Only an explicit true closes the screen; false or null data
                                // leaves the form open with no message.
                                if (it.data == true) {
                                    ToastUtil.showMessage(activity, "保存成功")
                                    // Sent before onBackPressed, so listeners get the new contact
                                    // before this screen finishes.
                                    EventBusUtil.sendEvent(LinkmanEvent(parentName, phone))
                                    onBackPressed()
                                }
                            }
                        }
                    })
        }

        tv_send?.onClick {
            // This local phone shadows the field; the field is set only on submit.
            val phone = et_phone?.text?.toString()?.trim()
            if (StringUtils.isMobileNo(phone)) {
                sendVerifyCode(phone)
            } else {
                ToastUtil.showMessage(activity, "请输入正确的手机号")
            }
        }
    }

    private fun resetCountdown() {
        tv_send?.text = "重发"
        canResend = true
        tv_send?.isEnabled = true
        countdown = 60
    }

    private fun sendVerifyCode(phone: String?) {
        canResend = false
        // Disabled before the request starts, so repeated taps cannot send a second code while the
        // first is in flight.
        tv_send?.isEnabled = false
        val request = VerifyCodeRequest()
        request.mobile = phone
        RetrofitManager.getInstance().createService(LoginService::class.java).sendVerifyCode(request)
                .compose(SchedulerTransformer.create<BaseBean<String>>())
                .subscribe(object : BaseObserver<BaseBean<String>>(activity, true) {
                    override fun onSuccess(bean: BaseBean<String>) {
                        // A zero delay queues the first tick on the main thread right away.
                        handler.postDelayed(countdownTask, 0)
                        ToastUtil.showMessage(activity, "验证码发送成功")
                    }

                    override fun onFinally() = resetCountdown()
                })
    }

    // Activity.onTouchEvent only receives touches that no child view consumed, so tapping blank
    // space hides the keyboard.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 点击屏幕任意位置关闭软键盘
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                val token = currentFocus?.windowToken
                if (token != null) {
                    KeyboardUtils.hideSoftInput(activity)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    // An inner class, so it can read the activity's fields. Each run decrements and reposts itself
    // after 1000 ms while countdown is above 0; starting from 60, the labels run 59 down to 0, and
    // at 0 resetCountdown restores the button.
    inner class CountdownTask : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            if (!canResend) {
                countdown--
                tv_send?.text = "重发${countdown}s"
                if (countdown > 0) {
                    handler.postDelayed(this, 1000)
                } else {
                    resetCountdown()
                }
            }
        }
    }

    override fun onDestroy() {
        // Set first so that any tick still running sees canResend as true and does nothing.
        canResend = true
        // A null token removes every pending callback and message on this handler, including
        // countdownTask.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
