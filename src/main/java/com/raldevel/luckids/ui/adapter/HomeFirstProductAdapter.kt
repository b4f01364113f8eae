/*
 * Fills one product cell of the home grid with a rounded picture, a title and a description. It
 * also builds one tag label in ll_tages for each piece of the comma-separated tags string.
 */
package com.raldevel.luckids.ui.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.MarketingProductInfo
import com.raldevel.luckids.utils.DensityUtil
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.setTxtColor

class HomeFirstProductAdapter(list: List<MarketingProductInfo.ItemsBean>?) : BaseQuickAdapter<MarketingProductInfo.ItemsBean, BaseViewHolder>(R.layout.item_home_first_product, list) {
    override fun convert(helper: BaseViewHolder, item: MarketingProductInfo.ItemsBean?) {
        bindProductItem(helper, item)
    }

    protected fun bindProductItem(helper: BaseViewHolder, bean: MarketingProductInfo.ItemsBean?) {
        helper.getView<ImageView>(R.id.product_image)?.run {
            displayOriginRound(bean?.itemPic)
        }

        helper.getView<TextView>(R.id.tv_title)?.setTxt(bean?.title)
        helper.getView<TextView>(R.id.tv_introduction)?.setTxt(bean?.description)

        helper.getView<LinearLayout>(R.id.ll_tages)?.run {
            // Row views are recycled, so the previous item's tags are cleared first; without this,
            // labels from earlier binds would pile up.
            removeAllViews()

            // A null bean or null tags leaves the container empty. Each piece between commas
            // becomes one label in order, so "a,b,c,d" gives four labels.
            bean?.tags?.split(",")?.forEachIndexed { index, tagText ->
                val tv = TextView(this@HomeFirstProductAdapter.mContext)
                tv.setTxtColor(R.color.white)
                tv.gravity = Gravity.CENTER
                tv.setTxt(tagText)
                tv.textSize = 11f
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.topMargin = DensityUtil.dp2px(2f)
                tv.layoutParams = layoutParams
                // Only the first three labels get a background (icon_tag_bg0, then 1, then 2); in
                // "a,b,c,d" the label d is added with no background.
                when (index) {
                    0 -> tv.setBackgroundResource(R.drawable.icon_tag_bg0)
                    1 -> tv.setBackgroundResource(R.drawable.icon_tag_bg1)
                    2 -> tv.setBackgroundResource(R.drawable.icon_tag_bg2)
                }
                addView(tv)
            }
        }
    }
}
