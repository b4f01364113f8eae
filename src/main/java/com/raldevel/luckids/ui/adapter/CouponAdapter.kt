/*
 * Binds coupons into rows whose colors and stamps depend on couponState, a single value the caller
 * sets for the whole list rather than per item. Each bind first writes the threshold, validity
 * range and price and hides all three marker images. The state branch then recolors the texts and
 * shows the one marker that belongs to that state.
 */
package com.raldevel.luckids.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.CouponInfo
import com.raldevel.luckids.utils.formatPrice
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.setTxtColor
import com.raldevel.luckids.widget.PriceTextView

class CouponAdapter(list: MutableList<CouponInfo>?) : BaseQuickAdapter<CouponInfo, BaseViewHolder>(R.layout.item_coupon,list){
    /**
     * The handled values are UNUSED, EXPIRED and USED. Any other value, including the empty
     * default, leaves all markers hidden and the colors as the reused view had them.
     */
    var couponState = ""

    override fun convert(helper: BaseViewHolder, item: CouponInfo?) {
        bindCoupon(helper,item)
    }

    protected fun bindCoupon(helper: BaseViewHolder, info: CouponInfo?){
        val tv_price:PriceTextView? = helper.getView(R.id.tv_price)
        val tv_price_state:TextView? = helper.getView(R.id.tv_price_state)
        val tv_state:TextView? = helper.getView(R.id.tv_status)
        val tv_name:TextView? = helper.getView(R.id.tv_name)

        tv_price_state?.setTxt("满"+info?.threshold.formatPrice() + "元可用")
        // The line break puts the end of the validity range on a second line.
        helper.getView<TextView>(R.id.tv_time)?.setTxt( info?.validFrom + " -\n" + info?.validUntil)

        // Hiding every marker before the state branch keeps a recycled holder from showing a
        // marker left over from an earlier state.
        helper.setGone(R.id.iv_new_user, false)
        helper.setGone(R.id.image1, false)
        helper.setGone(R.id.image2, false)

        tv_price?.setSizeScale(2f)
        tv_price?.setPrice(info?.reduction)

        when(couponState){
            "UNUSED" ->{
                tv_price?.setTxtColor(R.color.confirm_red_color)
                tv_name?.setTxtColor(R.color.personal_text)
                tv_state?.setTxtColor(R.color.confirm_red_color)
                tv_state?.setBackgroundResource(R.drawable.background_order_btn_red)
                tv_price_state?.setTxtColor(R.color.personal_text)
                helper.setGone(R.id.iv_new_user, true)
            }
            "EXPIRED" ->{//已过期
                tv_price?.setTxtColor(R.color.main_tab_nomal_color)
                tv_name?.setTxtColor(R.color.state_color_gray)
                tv_state?.setTxtColor(R.color.state_color_gray)
                tv_state?.setBackgroundResource(R.drawable.background_order_btn_gray)
                tv_price_state?.setTxtColor(R.color.state_color_gray)
                helper.setGone(R.id.image2, true)
            }
            "USED" ->{//已使用
                tv_price?.setTxtColor(R.color.main_tab_nomal_color)
                tv_name?.setTxtColor(R.color.state_color_gray)
                tv_state?.setTxtColor(R.color.state_color_gray)
                tv_state?.setBackgroundResource(R.drawable.background_order_btn_gray)
                tv_price_state?.setTxtColor(R.color.state_color_gray)
                helper.setGone(R.id.image1, true)
            }
        }
        // Taps on this marker go to the adapter's child click listener, and the marker is visible
        // only for UNUSED coupons.
        helper.addOnClickListener(R.id.iv_new_user)

    }
}
