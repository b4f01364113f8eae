/*
 * Bottom sheet that deletes the user's account after the user enters a verification code. The
 * submit button trims the input and shows a toast if the code is empty. Otherwise it sends the
 * code through LoginService.deleteUser, with the schedulers set by SchedulerTransformer.
 */
package com.raldevel.luckids.widget.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.login.UserSession
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.LoginService
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.activity.MainActivity
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.onClick

@SuppressLint("ValidFragment")
class LoginOutDialog() : BaseBottomSheet() {

    override fun getLayoutId() = R.layout.dialog_login_out

    override fun bindContentView(view: View) {
        onClick(getView(R.id.text_submit)) {
            var codeInput = this.getView<EditText>(R.id.ed_code).text.toString()
            var valCode = codeInput.trim()
            // Whitespace-only input counts as empty because the code is trimmed first.
            if (StringUtils.isEmpty(valCode)) {
                ToastUtil.showMessage(activity, "请输入验证码")
            } else {
                RetrofitManager.getInstance().createService(LoginService::class.java)
                        .deleteUser(valCode)
                        .compose(SchedulerTransformer.create())
                        .subscribe(object : BaseObserver<BaseBean<String>>(activity, true, true) {
                            // Only the success case is handled here: it shows a toast, logs the
                            // session out, closes the sheet and opens MainActivity, in that order.
                            override fun onSuccess(baseBean: BaseBean<String>) {
                                ToastUtil.showMessage(activity, "注销成功")
                                UserSession.getInstance().logout()
                                dismiss()
                                UIUtil.toNextActivity(activity, MainActivity::class.java)
                            }
                        })
            }
        }
    }
}
