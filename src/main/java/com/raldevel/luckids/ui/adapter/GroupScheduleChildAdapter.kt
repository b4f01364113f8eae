/*
 * Binds one schedule entry per row inside a date's nested list. Each row shows the kid's name, the
 * time, the class id and name, the order, and a status badge whose text and background come from
 * the status code.
 */
package com.raldevel.luckids.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.GroupScheduleInfo
import com.raldevel.luckids.utils.setTxt

class GroupScheduleChildAdapter(list: MutableList<GroupScheduleInfo.ValuesBean>?) : BaseQuickAdapter<GroupScheduleInfo.ValuesBean, BaseViewHolder>(R.layout.item_my_class_child,list){
    override fun convert(helper: BaseViewHolder, item: GroupScheduleInfo.ValuesBean?) {
        bindValue(helper,item)
    }

    protected fun bindValue(helper: BaseViewHolder, bean : GroupScheduleInfo.ValuesBean?) {
        helper.getView<TextView>(R.id.tv_name)?.setTxt(bean?.kidName)
        helper.getView<TextView>(R.id.tv_time)?.setTxt(bean?.learnTime)
        helper.getView<TextView>(R.id.tv_class_num)?.setTxt(bean?.groupId)
        helper.getView<TextView>(R.id.tv_class_name)?.setTxt(bean?.groupName)
        helper.getView<TextView>(R.id.tv_num)?.setTxt(bean?.order)
        var state = ""
        val tv_state= helper.getView<TextView>(R.id.tv_state)
        // Statuses 1 to 4 map to four labels, and 2 and 3 share one background. A null or other
        // status leaves the label empty and the background as the reused view had it.
        when(bean?.status){
            1 ->{
                state = "待授课"
                tv_state.setBackgroundResource(R.drawable.shape_color_state1)
            }
            2 ->{
                state = "已授课"
                tv_state.setBackgroundResource(R.drawable.shape_color_state2)
            }
            3 ->{
                state = "参加"
                tv_state.setBackgroundResource(R.drawable.shape_color_state2)
            }
            4 ->{
                state = "未参加"
                tv_state.setBackgroundResource(R.drawable.shape_color_state3)
            }
        }
        tv_state?.setTxt(state)

        // The bottom connector shows on every row except the last. With three entries, rows 0 and
        // 1 show it and row 2 hides it.
        helper.setGone(R.id.s_bottom,helper.layoutPosition != data.size - 1)

    }
}
