/*
 * Binds each student's name, age with a years suffix and selection mark into a confirm-order row.
 */
package com.raldevel.luckids.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.StudentInfo
import com.raldevel.luckids.utils.setTxt

class ConfirmOrderAdapter(list: MutableList<StudentInfo>?) : BaseQuickAdapter<StudentInfo, BaseViewHolder>(R.layout.item_confirm_order,list){
    override fun convert(helper: BaseViewHolder, item: StudentInfo?) {
        bindStudent(helper,item)
    }

    protected fun bindStudent(helper: BaseViewHolder, info: StudentInfo?) {
        helper.getView<TextView>(R.id.tv_name)?.setTxt(info?.name)
        helper.getView<TextView>(R.id.tv_age)?.setTxt(info?.age.toString() + "岁")
        // A null student or a null flag leaves the mark unselected, so a recycled row never keeps
        // an earlier selection.
        helper.getView<View>(R.id.iv_selected)?.isSelected = info?.isSelected ?: false
    }
}
