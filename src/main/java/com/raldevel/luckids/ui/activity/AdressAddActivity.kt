/*
 * Screen that inflates activity_adress_add and adds no view or data setup of its own.
 */
package com.raldevel.luckids.ui.activity

import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity

class AdressAddActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_adress_add
    }

    override fun initView() {

    }

    override fun initData() {

    }


}
