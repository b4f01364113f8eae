/*
 * Binds one order row: product picture, name, status text and colour, total and paid prices, a
 * details line, and a strip of action buttons built from buttonList. Each button's click goes to
 * the listener passed in, along with the button's type string and the order.
 */
package com.raldevel.luckids.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.OrderItemInfo
import com.raldevel.luckids.utils.DensityUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.formatPrice
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.setTxtColor

/**
 * 订单adapter
 */
class OrderListAdapter(list: List<OrderItemInfo>?, private val listener: OnButtonClickListener?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_order_list, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The adapter is typed over Any but built from a List<OrderItemInfo>; items are cast back
        // here, and a null item becomes a null info.
        bindOrderItem(helper, item as OrderItemInfo?)
    }

    protected fun bindOrderItem(helper: BaseViewHolder, info: OrderItemInfo?) {
        helper.getView<ImageView>(R.id.iv_product)?.run {
            displayOriginRound(info?.itemImageUrl)
        }

        helper.getView<TextView>(R.id.tv_status)?.setTxt(info?.showStatusText)
        helper.getView<TextView>(R.id.tv_product_name)?.setTxt(info?.itemTitle)
        helper.getView<TextView>(R.id.tv_product_price)?.setTxt("¥ ${formatPrice(info?.totalAmount)}")

        // The paid label and amount are shown only when showPayText is non-empty. setGone with
        // false hides both views and true shows them again, so recycled rows are corrected either
        // way.
        if (!StringUtils.isEmpty(info?.showPayText)) {
            helper.getView<TextView>(R.id.tv_pay_text)?.setTxt("${info?.showPayText}：")
            helper.getView<TextView>(R.id.tv_product_all_price)?.setTxt("¥ ${formatPrice(info?.payAmount)}")

            helper.setGone(R.id.tv_pay_text, true)
            helper.setGone(R.id.tv_product_all_price, true)
        } else {
            helper.setGone(R.id.tv_pay_text, false)
            helper.setGone(R.id.tv_product_all_price, false)
        }

        helper.getView<TextView>(R.id.tv_buy_count)?.setTxt("年龄：${info?.ageName} 课时：${info?.lessonName}\n班级：${info?.groupName}")

        // Only "GRAY" and "RED" set a colour; any other value or a null info leaves the tv_status
        // colour as it is.
        when (info?.showStatusTextColor) {
            "GRAY" -> helper.getView<TextView>(R.id.tv_status)?.setTxtColor(R.color.search_hint_color)
            "RED" -> helper.getView<TextView>(R.id.tv_status)?.setTxtColor(R.color.confirm_red_color)
        }

        //设置button
        helper.getView<LinearLayout>(R.id.ll_buttons)?.run {
            // Buttons are rebuilt on every bind so that a recycled row never keeps the previous
            // order's buttons.
            removeAllViews()
            info?.buttonList?.forEach { type ->
                val btn = View.inflate(this@OrderListAdapter.mContext, R.layout.item_order_btn, null) as? TextView
                // Each known type maps to a label and a click handler; an unknown type gets empty
                // text and no handler but is still added.
                val text = when (type) {

                    "TO_SHARE" -> {
                        // TO_SHARE is selected only when status is 2; VIEW_GROUP and TO_PAY are
                        // always selected, and the rest never are.
                        if (info.status == 2) btn?.isSelected = true
                        btn?.onClick { listener?.onButtonClick(type, info) }
                        "邀好友拼班"
                    }
                    "VIEW_GROUP" -> {
                        btn?.isSelected = true
                        btn?.onClick { listener?.onButtonClick(type, info) }
                        "查看拼班"
                    }
                    "TO_PAY" -> {
                        btn?.isSelected = true
                        btn?.onClick { listener?.onButtonClick(type, info) }
                        "去付款"
                    }
                    "TO_REFUND" -> {
                        btn?.onClick { listener?.onButtonClick(type, info) }
                        "申请退款"
                    }
                    "CANCEL_TRADE" -> {
                        btn?.onClick { listener?.onButtonClick(type, info) }
                        "取消订单"
                    }
                    else -> ""
                }
                btn?.setTxt(text)
                // The button is inflated without a parent, so it only gets LinearLayout params
                // from addView; the 10dp left margin can be set only after that.
                addView(btn)
                (btn?.layoutParams as? LinearLayout.LayoutParams)?.leftMargin = DensityUtil.dp2px(10f)
            }
        }
    }

    /**
     * Called with one of the buttonList type strings and the order whose button was tapped.
     */
    interface OnButtonClickListener {
        fun onButtonClick(type: String, info: OrderItemInfo?)
    }
}
