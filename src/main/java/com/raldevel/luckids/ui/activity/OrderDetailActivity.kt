/*
 * Shows one order, fetched by its trade number, and runs the actions the server allows on it: pay,
 * cancel, share, refund, view the class group and copy the order number. Each fetch calls
 * showOrderDetail, which rebuilds the view from the returned OrderItemInfo. Paying takes two
 * steps: prepareWeChatPay stores a PayPrepareInfo, tags the result and opens WeChat Pay; the RxBus
 * subscriber in initData then calls payOrder when a successful result carries this screen's tag.
 * After a pay or cancel the order is fetched again, and an EventBus message carrying pageName is
 * sent.
 */
package com.raldevel.luckids.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.OrderItemInfo
import com.raldevel.luckids.bean.PayPrepareInfo
import com.raldevel.luckids.event.MessageHolder
import com.raldevel.luckids.event.ResultHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.rx.bus.DisposableManager
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.ui.adapter.RecommendProductAdapter
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.DensityUtil
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.contactCustomerService
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.formatPrice
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.setTxtColor
import com.raldevel.luckids.utils.shareOrderMiniProgrom
import com.raldevel.luckids.utils.toWeChatPay
import com.raldevel.luckids.widget.HeadsLayout
import io.reactivex.disposables.Disposable

/**
 * Screen state is held in the tradeNo, pageName, payPrepareInfo and disposable fields declared
 * further down.
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Replaced on every showOrderDetail that has recommended items. Its click listener reads the
     * clicked product from it.
     */
    private var recommendAdapter: RecommendProductAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_order_detail

    override fun initView() {
        // Both extras are null if they were not passed. pageName names the list tab that reloads
        // after a pay or cancel here; pay results use this screen's own tag, not the tab's.
        tradeNo = intent.getStringExtra("trade_no")
        pageName = intent.getStringExtra("page_name")
        // Loads the order as soon as the extras are read. A null tradeNo is passed on to the
        // request unchanged.
        loadOrderDetail()
    }

    override fun initData() {
        // Listens for payment results for as long as the screen lives.
        disposable = RxBus.getInstance().toObservable(ResultHolder::class.java).subscribe {
            // The constant is on the left, so a null message compares false. This string must
            // match the tag that prepareWeChatPay writes to ConstUtils.WECHAT_EVENT_TAG.
            if ("OrderDetailActivity" == it.message && it.isSuccess){
                // Uses the trade number from the last successful prepare in this screen, not the
                // tradeNo extra. If no prepare has succeeded, payOrder gets null.
                payOrder(payPrepareInfo?.tradeNo)
            }
        }
        // Registered here and removed again in onDestroy, so the subscriber stops reacting once
        // the screen is gone.
        DisposableManager.addDisposable(disposable)
        findViewById<TextView>(R.id.tv_customer_service)?.onClick { activity.contactCustomerService() }
    }

    private var disposable: Disposable? = null

    private fun loadOrderDetail(){
        // Fetches the order and passes bean?.data straight to showOrderDetail. That may be null,
        // and showOrderDetail accepts null.
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .getTrade(tradeNo)
                .compose(SchedulerTransformer.create<BaseBean<OrderItemInfo>>())
                .subscribe(object : BaseObserver<BaseBean<OrderItemInfo>>(activity,true){
                    override fun onSuccess(bean: BaseBean<OrderItemInfo>?) {
                            showOrderDetail(bean?.data)
                    }
                })
    }
    /**
     * Fills every view from info. It can run any number of times, because the sections and buttons
     * are reset further down before being rebuilt.
     */
    private fun showOrderDetail(info: OrderItemInfo?) {

            findViewById<ImageView>(R.id.iv_product)?.displayOriginRound(info?.itemImageUrl)
            findViewById<TextView>(R.id.tv_state)?.setTxt(info?.showStatusText)
            findViewById<TextView>(R.id.tv_product_name)?.setTxt(info?.itemTitle)
            // The list price shows totalAmount, while the line below shows payAmount as the amount
            // actually paid.
            findViewById<TextView>(R.id.tv_product_price)?.setTxt("¥ ${formatPrice(info?.totalAmount)}")
            findViewById<TextView>(R.id.tv_product_price_tips)?.setTxt("实付：¥ ${formatPrice(info?.payAmount)}")
            findViewById<TextView>(R.id.tv_product_state)?.setTxt("年龄：${info?.ageName} 课时：${info?.lessonName}" +
                    "\n班级：${info?.groupName}")
            // With an empty coupon name the coupon view is left unchanged.
            if (!StringUtils.isEmpty(info?.couponName))
                findViewById<TextView>(R.id.tv_coupon)?.setTxt(info?.couponName)
            findViewById<TextView>(R.id.tv_order_no)?.setTxt("订单编号：  ${info?.tradeNo}")
            var payWay = ""
            // Maps the channel code to a label. For example, 2 and 3 both give WeChat, so code 3
            // shows "支付方式：  微信". Any other code, or null, leaves payWay empty, and only the prefix
            // is shown.
            when (info?.payChannel) {
                1 -> {
                    payWay = "第三方支付"
                }
                2, 3 -> {
                    payWay = "微信"
                }
                4 -> {
                    payWay = "支付宝"
                }
                5 -> {
                    payWay = "银联"
                }
            }
            findViewById<TextView>(R.id.tv_order_no)?.setTxt("订单编号：  ${info?.tradeNo}")
            findViewById<TextView>(R.id.tv_pay_way)?.setTxt("支付方式：  ${payWay}")
            findViewById<TextView>(R.id.tv_order_tiame)?.setTxt("下单时间：  ${info?.createdAt}")
            // The copy action is attached only when there is a trade number to copy.
            if (!StringUtils.isEmpty(info?.tradeNo))
                findViewById<TextView>(R.id.tv_copy)?.onClick {
                    activity.copyToClipboard(info?.tradeNo)
                    ToastUtil.showMessage(activity, R.string.copy_invite_success)
                }
            // Only RED and GRAY change the state color. Any other value keeps the color the view
            // already has.
            when (info?.showStatusTextColor) {
                "RED" -> {
                    findViewById<TextView>(R.id.tv_state)?.setTxtColor(R.color.confirm_red_color)
                }
                "GRAY" -> {
                    findViewById<TextView>(R.id.tv_state)?.setTxtColor(R.color.search_hint_color)
                }
            }
            // All three sections are hidden first, and the old buttons removed, so that each later
            // block only has to switch on what this order needs. This matters because
            // showOrderDetail runs again after every pay or cancel reload.
            findViewById<LinearLayout>(R.id.ll_bottom)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_group)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_btns)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_btns)?.removeAllViews()

            // Recommended products appear in a two-column grid. A new adapter is created each time
            // this runs.
            if (!StringUtils.isListEmpty(info?.bestItems)) {
                findViewById<LinearLayout>(R.id.ll_bottom)?.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                    layoutManager = GridLayoutManager(activity, 2)
                    recommendAdapter = RecommendProductAdapter(info?.bestItems)
                    recommendAdapter?.bindToRecyclerView(this@OrderDetailActivity.findViewById<RecyclerView>(R.id.recycler_view))
                    recommendAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                        UIUtil.toNextActivity(activity, ProductDetailActivity::class.java, Bundle().apply {
                            // Opens the product detail for the clicked position's itemNo.
                            putString("item_no", recommendAdapter?.getItem(position)?.itemNo)
                        })
                    })
                }
            }
        // The group section and its click target appear only when groupStatus is 1.
        if (info != null && info.groupStatus == 1) {

                findViewById<LinearLayout>(R.id.ll_group)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_group_state)?.setTxt(info.showGroupStatusText)
                if (!StringUtils.isListEmpty(info.userPhotos)) {
                    // userPhotos mixes two kinds of entries. Those starting with "http" become
                    // avatar URLs, and those equal to "false" are counted into leftCount. For
                    // example, one URL and two "false" entries give one head and a leftCount of 2.
                    val photoUrls = info.userPhotos?.filter { !StringUtils.isEmpty(it) && it.startsWith("http") }
                    var leftCount = 0
                    for (user in info.userPhotos.orEmpty()) {
                        if ("false" == user)
                            leftCount++
                    }
                    // setHeads is skipped when no entry is a URL, even if leftCount is above zero.
                    if (!StringUtils.isListEmpty(photoUrls))
                        findViewById<HeadsLayout>(R.id.HeadsLayout)?.setHeads(photoUrls, leftCount)
                }
            findViewById<LinearLayout>(R.id.ll_group)?.onClick {
                UIUtil.toNextActivity(activity, JoinClassActivity::class.java, Bundle().apply {
                        putString("group_id", info.groupNo)
                    })
                }
            }
        // Builds one button per code in buttonList, in list order. An unrecognized code still adds
        // a button, with empty text and no click handler.
        if (!StringUtils.isListEmpty(info?.buttonList)) {
            findViewById<LinearLayout>(R.id.ll_btns)?.visibility = View.VISIBLE
            info?.buttonList?.forEach {
                val activityOrderBtn = View.inflate(activity, R.layout.item_order_btn, null)
                val btnView =  activityOrderBtn as? TextView
                var btnStr = ""
                when (it) {
                    "TO_SHARE" -> {
                        btnStr="邀好友拼班"
                        // The share button is selected only when the order status is 2. The pay
                        // and view-group buttons are always selected.
                        if (info?.status==2)
                            btnView?.isSelected = true
                        btnView?.onClick {
                            activity.shareOrderMiniProgrom(info?.shareDetail?.shareTitle,info?.shareDetail?.sharePic,info?.tradeNo)
                        }
                    }
                    "TO_PAY" -> {
                        btnStr="去付款"
                        btnView?.isSelected = true
                        btnView?.onClick {
                            // Starts the two-step payment. The payment result comes back through
                            // the RxBus subscriber in initData, which then calls payOrder.
                            prepareWeChatPay(info?.tradeNo)
                        }
                    }
                    "CANCEL_TRADE" -> {
                        btnStr="取消订单"
                        btnView?.onClick {
                            cancelOrder(info?.tradeNo)
                        }
                    }
                    "TO_REFUND" -> {
                        btnStr="申请退款"
                        btnView?.onClick {
                            UIUtil.toNextActivity(activity, RefundActivity::class.java, Bundle().apply {
                                // Hands the whole order to the refund screen as a Serializable
                                // extra.
                                putSerializable("orderitem_info", info)
                            })
                        }
                    }
                    "VIEW_GROUP" -> {
                        btnStr="查看拼班"
                        btnView?.isSelected = true
                        btnView?.onClick {
                            UIUtil.toNextActivity(activity, JoinClassActivity::class.java, Bundle().apply {
                                putString("group_id", info?.groupNo)
                            })
                        }
                    }
                }
                btnView?.setTxt(btnStr)
                findViewById<LinearLayout>(R.id.ll_btns)?.addView(btnView)
                // The button is inflated without a parent, so it has no layout params until
                // addView gives it the LinearLayout's defaults. That is why the params are read
                // only after adding it.
                val layoutParams = btnView?.layoutParams as? LinearLayout.LayoutParams
                // Gives every button a 10dp left gap, converted to pixels.
                layoutParams?.leftMargin = DensityUtil.dp2px(10f)
            }
        }
    }
    /**
     * 准备支付
     */
    private fun prepareWeChatPay(tradeNo: String?) {
        // Asks the server to prepare payment for this trade. When the result has no data, nothing
        // further happens: no tag is set and no WeChat call is made.
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .payTrade(tradeNo)
                .compose(SchedulerTransformer.create<BaseBean<PayPrepareInfo>>())
                .subscribe(object : BaseObserver<BaseBean<PayPrepareInfo>>(activity, true,true) {
                    override fun onSuccess(bean: BaseBean<PayPrepareInfo>?) {
                        bean?.data?.let {
                            payPrepareInfo=it
                            // This is a global value. It is set before WeChat Pay is opened, so
                            // that the result can be matched to this screen.
                            ConstUtils.WECHAT_EVENT_TAG= "OrderDetailActivity"
                            activity.toWeChatPay(it)
                        }
                    }
                })
    }
    /**
     * 支付通知调用
     */
    private fun payOrder(tradeNo: String?) {
        // Reports the payment to the server. On success it shows a toast, reloads this order, and
        // sends pageName so that the matching list can refresh.
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .payNotify(tradeNo)
                .compose(SchedulerTransformer.create<BaseBean<String>>())
                .subscribe(object : BaseObserver<BaseBean<String>>(activity, true,true) {
                    override fun onSuccess(bean: BaseBean<String>) {
                        ToastUtil.showMessage(activity, "支付成功")
                        loadOrderDetail()
                        EventBusUtil.sendEvent(MessageHolder(pageName))
                    }
                })
    }
    /**
     * Cancels the order. On success it reloads this order first, then sends the pageName refresh
     * message, then shows the toast.
     */
    private fun cancelOrder(tradeNo: String?){
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .cancelTrade(tradeNo)
                .compose(SchedulerTransformer.create<BaseBean<String>>())
                .subscribe(object : BaseObserver<BaseBean<String>>(activity, true,true) {
                    override fun onSuccess(bean: BaseBean<String>?) {
                        loadOrderDetail()
                        EventBusUtil.sendEvent(MessageHolder(pageName))
                        ToastUtil.showMessage(activity,"取消成功")
                    }
                })
    }
    /**
     * When the Context is null, clipboard is null and the clip is built but never stored.
     */
    private fun Context?.copyToClipboard(sequence: CharSequence?) {

        val clipboard = this?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        // Creates a new text clip to put on the clipboard
        val clip: ClipData = ClipData.newPlainText(null, sequence)
        // Replaces whatever the clipboard held. The text read back below is not used.
        clipboard?.setPrimaryClip(clip)

        // Checks whether a string is stored
        if (clipboard?.hasPrimaryClip() == true) {
            // Reads back the stored text
            clipboard.primaryClip
                    ?.getItemAt(0)
                    ?.text
        }

    }
    /**
     * Set from the "page_name" extra and sent as a MessageHolder after a successful pay or cancel.
     */
    private var pageName: String? = null
    private var tradeNo: String? = null
    /**
     * Set only by prepareWeChatPay. payOrder reads its tradeNo.
     */
    private var payPrepareInfo: PayPrepareInfo? = null

    override fun onDestroy() {
        // Unregisters the payment-result subscriber before the activity is torn down.
        DisposableManager.removeDisposable(disposable)
        super.onDestroy()
    }

}
