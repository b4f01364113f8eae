/*
 * Form for adding a kid: name and ID number are typed, while sex, birthday and ID type are chosen
 * from pickers. Each keystroke and each sex or birthday choice runs updateSubmitState, which turns
 * the submit button on only when all required values are present. Submitting builds a StudentInfo
 * from the displayed texts and posts it through ApiService.addKid. On success it shows a toast,
 * posts an ExitHolder event and closes the screen.
 */
package com.raldevel.luckids.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.StudentInfo
import com.raldevel.luckids.event.ExitHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import kotlinx.android.synthetic.main.activity_student_add.*
import java.text.SimpleDateFormat
import java.util.Locale

class StudentAddActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_student_add
    }

    override fun initView() {

    }

    override fun initData() {
        val sexOptions = listOf("男", "女")
        // The ll_age row opens the sex picker, and a new picker is built on every tap.
        ll_age?.onClick {
            KeyboardUtils.hideSoftInput(activity)
            // options1 is an index into sexOptions, so choosing the second entry gives 1 and "女".
            val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                tv_sex?.setTxt(sexOptions[options1])
                updateSubmitState()
            }
            ).build()
            pvOptions.setPicker(sexOptions, null, null)
            pvOptions.show()
        }
        ll_time?.onClick {
            KeyboardUtils.hideSoftInput(activity)
            // The six flags show year, month and day but hide the time parts, so a chosen date is
            // written as, for example, 2015-03-07.
            TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
                tv_time?.setTxt(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date))
                updateSubmitState()
            }).setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(true).build().show()
        }
        // Only onTextChanged does anything, so every edit to the name or ID number checks the form
        // again.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

        }
        et_name?.addTextChangedListener(textWatcher)
        et_idcard?.addTextChangedListener(textWatcher)
        tv_submit?.onClick {
            submitStudent()
        }
        val cardOption = listOf("身份证号", "护照")
        // Choosing the ID type does not call updateSubmitState, because the ID type is not one of
        // the required fields.
        ll_select_card?.onClick {
            KeyboardUtils.hideSoftInput(activity)
            val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                tv_card?.setTxt(cardOption[options1])
            }
            ).build()
            pvOptions.setPicker(cardOption, null, null)
            pvOptions.show()
        }
    }

    /**
     * Values are trimmed before the check, so a name made only of spaces counts as empty. tv_card
     * is not checked, so the form can be submitted with no ID type chosen.
     */
    private fun updateSubmitState() {
        tv_submit?.apply {
            val name = et_name?.text?.toString()?.trim()
            val sex = tv_sex?.text?.toString()?.trim()
            val time = tv_time?.text?.toString()?.trim()
            val idNumber = et_idcard?.text?.toString()?.trim()
            val canSubmit = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(idNumber)
            isEnabled = canSubmit
        }
    }


    /**
     * Touches reach this method only when no child view consumes them. The super result is
     * returned, so hiding the keyboard does not change how the touch is handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Hide the soft keyboard when touching outside an input field
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                if (currentFocus?.windowToken != null) {
                    KeyboardUtils.hideSoftInput(activity)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun submitStudent() {
        val studentInfo = StudentInfo().apply {
            birthday = tv_time?.text?.toString()?.trim()
            idNumber = et_idcard?.text?.toString()?.trim()
            name = et_name?.text?.toString()?.trim()
            // Only the exact labels "男" and "身份证号" map to 1, and any other text maps to 2,
            // including a blank ID type label.
            sex = if ("男" == tv_sex?.text?.toString()?.trim()) 1 else 2
            type = if ("身份证号" == tv_card?.text?.toString()?.trim()) 1 else 2
        }
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .addKid(studentInfo).compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<StudentInfo>>(activity, true) {
                    // Only success is handled here. The ExitHolder event is posted before the
                    // screen closes.
                    override fun onSuccess(response: BaseBean<StudentInfo>) {
                        ToastUtil.showMessage(activity, "添加成功")
                        EventBusUtil.sendEvent(ExitHolder())
                        onBackPressed()
                    }
                })
    }
}
