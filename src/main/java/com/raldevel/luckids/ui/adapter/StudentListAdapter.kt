/*
 * Shows students one per row with name, age, birthday and ID number. The row's delete icon is
 * registered as a child view, so its clicks reach the adapter's child-click listener rather than
 * the item-click listener.
 */
package com.raldevel.luckids.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.StudentInfo
import com.raldevel.luckids.utils.setTxt

class StudentListAdapter(data: List<StudentInfo>?) : BaseQuickAdapter<StudentInfo, BaseViewHolder>(R.layout.item_student_list, data) {
    override fun convert(helper: BaseViewHolder, item: StudentInfo?) {
        bindStudent(helper, item)
    }
    /**
     * 绑定数据
     */
    protected fun bindStudent(helper: BaseViewHolder, info: StudentInfo?) {
        helper.getView<TextView>(R.id.tv_student_name)?.setTxt(info?.name)
        // Age gets the 岁 suffix; a null info yields "null岁" because the string template turns null
        // into text.
        helper.getView<TextView>(R.id.tv_student_age)?.setTxt("${info?.age}岁")
        helper.getView<TextView>(R.id.tv_student_birthday)?.setTxt(info?.birthday)
        helper.getView<TextView>(R.id.tv_student_ID)?.setTxt(info?.idNumber)
        helper.addOnClickListener(R.id.iv_delete)
    }
}
