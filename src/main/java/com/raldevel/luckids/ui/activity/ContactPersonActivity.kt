/*
 * Screen that inflates activity_contact_person and adds no view or data setup of its own.
 */
package com.raldevel.luckids.ui.activity

import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity

class ContactPersonActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_contact_person
    }

    override fun initView() {

    }

    override fun initData() {

    }


}
