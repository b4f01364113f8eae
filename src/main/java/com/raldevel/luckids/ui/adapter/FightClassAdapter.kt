/*
 * Binds each group-class entry into a row with its rounded image, name, start time, member count,
 * age range and project. The row also has a distance area whose content depends on whether a
 * distance string is present.
 */
package com.raldevel.luckids.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.GroupInfo
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.setTxt

class FightClassAdapter(list: MutableList<GroupInfo>?) : BaseQuickAdapter<GroupInfo, BaseViewHolder>(R.layout.item_fight_class,list){
    override fun convert(helper: BaseViewHolder, item: GroupInfo?) {
        bindGroup(helper,item)
    }

    protected fun bindGroup(helper: BaseViewHolder, info: GroupInfo?) {

        helper.getView<ImageView>(R.id.iv_icon)?.displayOriginRound(info?.itemImage)
        helper.getView<TextView>(R.id.tv_title)?.setTxt(info?.groupName)
        helper.getView<TextView>(R.id.tv_time)?.setTxt(info?.startTime)
        helper.getView<TextView>(R.id.tv_num)?.setTxt(info?.groupCount.toString())
        helper.getView<TextView>(R.id.tv_age)?.setTxt(info?.ageDesc)
        helper.getView<TextView>(R.id.tv_project)?.setTxt(info?.projectName)
        // With a distance, the label and value show. Without one, the label hides and the value
        // field holds a prompt, so the row never shows an empty distance.
        if (!StringUtils.isEmpty(info?.distanceStr)){
            helper.setGone(R.id.tv_distance_leb,true)
            helper.getView<TextView>(R.id.tv_distance)?.setTxt(info?.distanceStr)
        }else{
            helper.setGone(R.id.tv_distance_leb,false)
            helper.getView<TextView>(R.id.tv_distance)?.setTxt("看看距离您有多远？")
        }

        // Taps on the distance field reach the adapter's child click listener, whether it holds
        // the prompt or a value.
        helper.addOnClickListener(R.id.tv_distance)

    }
}
