/*
 * Binds each scheduled date as a timeline row, with a yellow dot on the first row and gray dots
 * below. Each row holds a nested list of that date's entries, drawn by GroupScheduleChildAdapter.
 */
package com.raldevel.luckids.ui.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.GroupScheduleInfo
import com.raldevel.luckids.utils.setTxt

class GroupScheduleAdapter(list: MutableList<GroupScheduleInfo>?): BaseQuickAdapter<GroupScheduleInfo, BaseViewHolder>(R.layout.item_my_class,list){
    override fun convert(helper: BaseViewHolder, item: GroupScheduleInfo?) {
        bindSchedule(helper,item)
    }

    protected fun bindSchedule(helper: BaseViewHolder, info: GroupScheduleInfo?) {
        helper.setGone(R.id.s_top,helper.layoutPosition == 0)

        if (helper.layoutPosition==0){
            helper.getView<View>(R.id.v_dote)?.setBackgroundResource(R.drawable.shape_color_yellow_cricle)
        }else{
            helper.getView<View>(R.id.v_dote)?.setBackgroundResource(R.drawable.shape_color_gray_cricle)
        }
        helper.getView<TextView>(R.id.tv_time)?.setTxt(info?.date)

        // A new child adapter and layout manager are created on every bind, so a recycled row
        // drops the previous date's entries. A null values list gives the child adapter an empty
        // list.
        val adapter = GroupScheduleChildAdapter(info?.values)

        val rl_content = helper.getView<RecyclerView>(R.id.rl_content)
        rl_content.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(rl_content)

    }
}
