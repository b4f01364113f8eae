/*
 * Lists locations by name and address, showing the iv_right mark only on entries whose isSelected
 * is true.
 */
package com.raldevel.luckids.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.LocationBean
import com.raldevel.luckids.utils.setTxt

class PoiAdapter(list: List<LocationBean>?) : BaseQuickAdapter<LocationBean, BaseViewHolder>(R.layout.item_poiadapter, list) {
    override fun convert(helper: BaseViewHolder, item: LocationBean?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, bean: LocationBean?) {
        helper.getView<TextView>(R.id.tv_name)?.setTxt(bean?.title)
        helper.getView<TextView>(R.id.tv_address)?.setTxt(bean?.content)
        // A null bean or a null or false isSelected hides iv_right as gone, so a recycled row
        // drops a stale mark.
        helper.setGone(R.id.iv_right, bean?.isSelected == true)
    }
}
