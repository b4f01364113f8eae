/*
 * Address list screen that reuses the student list layout: it renames the title bar and sends the
 * submit button to the add-address screen.
 */
package com.raldevel.luckids.ui.activity

import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.onClick
import kotlinx.android.synthetic.main.activity_student_list.*

class AdressListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_student_list
    }

    override fun initView() {
        // The layout is shared with the student list, so the title is replaced in code here.
        title_bar?.setTitle("我的地址")
    }

    override fun initData() {

        // The submit button opens AdressAddActivity.
        tv_submit?.onClick { UIUtil.toNextActivity(activity, AdressAddActivity::class.java) }
    }


}
