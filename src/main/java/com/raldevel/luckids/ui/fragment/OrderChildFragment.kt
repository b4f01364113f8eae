/*
 * Shows one tab's paged list of trade orders and runs the per-order actions: WeChat payment,
 * refund, group view, sharing and cancellation. initData reads the tab index, builds pageTag,
 * wires the adapter and subscribes to RxBus ResultHolder events. loadOrders fetches pages of 10
 * and replaces or appends them, keeping pageInfo so onLoadMoreRequested can tell whether another
 * page exists. Payment takes two steps: requestWeChatPay keeps payPrepareInfo and publishes
 * pageTag, then a successful ResultHolder carrying that tag triggers checkPaySuccess and a reload.
 * An EventBus MessageHolder whose message equals pageTag also reloads the first page.
 */
package com.raldevel.luckids.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseFragment
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.OrderItemInfo
import com.raldevel.luckids.bean.PageBean
import com.raldevel.luckids.bean.PageInfo
import com.raldevel.luckids.bean.PayPrepareInfo
import com.raldevel.luckids.event.MessageHolder
import com.raldevel.luckids.event.ResultHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.rx.bus.DisposableManager
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.ui.activity.JoinClassActivity
import com.raldevel.luckids.ui.activity.OrderDetailActivity
import com.raldevel.luckids.ui.activity.RefundActivity
import com.raldevel.luckids.ui.adapter.OrderListAdapter
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.shareOrderMiniProgrom
import com.raldevel.luckids.utils.toWeChatPay
import com.raldevel.luckids.widget.LoadMoreFooterView

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_home_child.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderChildFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    private var orderIndex: Int? = null //订单类型
    private var currentOrderIndex: Int? = null //订单类型当前选中的index
    private var adapter: OrderListAdapter? = null
    private var pageInfo: PageInfo? = null
    /**
     * Holds the prepared payment between starting WeChat pay and the result event; only its
     * tradeNo is read afterwards.
     */
    private var payPrepareInfo: PayPrepareInfo? = null
    private var disposable: Disposable? = null
    /**
     * Key that ties events to this tab, e.g. order index 2 gives "OrderChildFragment2". If
     * arguments are missing, orderIndex is null and the tag ends in "null".
     */
    private var pageTag: String = ""
    override fun getLayoutId(): Int = R.layout.fragment_home_child

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Bundle.getInt yields 0 for a missing key, so these are null only when the fragment has
        // no arguments at all.
        orderIndex = arguments?.getInt("order_index")
        currentOrderIndex = arguments?.getInt("order_index_current")
        pageTag = "OrderChildFragment" + orderIndex

        recycler_view?.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent))
        recycler_view?.layoutManager = LinearLayoutManager(mActivity)
        // The adapter reports a button as a type string plus the row's item. A type not matched
        // below does nothing.
        adapter = OrderListAdapter(mutableListOf(), object : OrderListAdapter.OnButtonClickListener {
            override fun onButtonClick(type: String, info: OrderItemInfo?) {
                when (type) {
                    "TO_PAY" -> {//未支付
                        requestWeChatPay(info?.tradeNo)
                    }
                    "TO_REFUND" -> {//退款
                        val bundle = Bundle()
                        bundle.putSerializable("orderitem_info", info)
                        UIUtil.toNextActivity(mActivity, RefundActivity::class.java, bundle)
                    }
                    "VIEW_GROUP" -> {//查看拼团
                        val bundle = Bundle()
                        bundle.putString("group_id", info?.groupNo)
                        UIUtil.toNextActivity(mActivity, JoinClassActivity::class.java, bundle)
                    }
                    "TO_SHARE" -> {//邀请好友拼团
                        val shareTitle = info?.shareDetail?.shareTitle
                        val sharePic = info?.shareDetail?.sharePic
                        mActivity.shareOrderMiniProgrom(shareTitle, sharePic, info?.tradeNo)
                    }
                    "CANCEL_TRADE" -> {//取消订单
                        cancelOrder(info?.tradeNo)
                    }
                }
            }
        })
        // Layout shown in place of rows while the list is empty.
        adapter?.setEmptyView(R.layout.item_empty_noproduct, recycler_view)

        adapter?.setLoadMoreView(LoadMoreFooterView())
        adapter?.bindToRecyclerView(recycler_view)
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val bundle = Bundle()
                // The item is read through the fragment's own adapter field and cast to
                // OrderItemInfo?, so a null item passes a null trade_no.
                val orderItemInfo = (this@OrderChildFragment.adapter?.getItem(position) as OrderItemInfo?)
                bundle.putString("trade_no", orderItemInfo?.tradeNo)
                // The detail screen receives pageTag, the same key matched by the RxBus and
                // EventBus handlers in this class.
                bundle.putString("page_name", pageTag)
                UIUtil.toNextActivity(mActivity, OrderDetailActivity::class.java, bundle)
            }
        }

        // Requests the first page here only when this tab's index equals the selected index.
        if (orderIndex == currentOrderIndex) {
            loadOrders(true)
        }
        // Every ResultHolder on the bus reaches this subscriber. Only one whose message equals
        // pageTag and reports success goes on to the server check, using the trade number kept by
        // requestWeChatPay.
        disposable = RxBus.getInstance().toObservable(ResultHolder::class.java)
                .subscribe(Consumer<ResultHolder> { result ->
                    if (pageTag == result.message && result.isSuccess) {
                        checkPaySuccess(payPrepareInfo?.tradeNo)
                    }
                })

        // Registered so onDestroyView can remove it.
        DisposableManager.addDisposable(disposable)
    }

    /**
     * 拉起微信支付
     */
    private fun requestWeChatPay(tradeNo: String?) {
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .payTrade(tradeNo)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<PayPrepareInfo>>(activity, true, true) {
                    override fun onSuccess(bean: BaseBean<PayPrepareInfo>?) {
                        bean?.data?.let {
                            payPrepareInfo = it
                            // Publishes this tab's tag before payment starts. The ResultHolder
                            // filter in initData compares incoming messages with this same
                            // pageTag.
                            ConstUtils.WECHAT_EVENT_TAG = pageTag
                            mActivity.toWeChatPay(it)
                        }
                    }
                })
    }

    /**
     * 检查是否支付成功
     */
    private fun checkPaySuccess(tradeNo: String?) {
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .payNotify(tradeNo)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<String>>(activity, true, true) {
                    // Confirms the payment with the server, then reloads page 1 so the order's new
                    // state shows.
                    override fun onSuccess(bean: BaseBean<String>) {
                        ToastUtil.showMessage(activity, "支付成功")
                        loadOrders(true)
                    }
                })
    }

    private fun cancelOrder(tradeNo: String?) {
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .cancelTrade(tradeNo)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<String>>(activity, true, true) {
                    override fun onSuccess(bean: BaseBean<String>?) {
                        // Page 1 is reloaded after a cancel so the list reflects the change.
                        loadOrders(true)
                        ToastUtil.showMessage(mActivity, "取消成功")
                    }

                })
    }

    override fun initListener() {
        loadOrders(true)
    }

    override fun onLoadMoreRequested() {
        // Without pageInfo (nothing loaded yet, or a response with no page data), paging stops.
        // The isLastPage!! assertion throws if the server omits that flag.
        if (pageInfo != null) {
            if (pageInfo!!.isLastPage!!) {
                adapter?.loadMoreEnd()
            } else {
                loadOrders(false)
            }
        } else {
            adapter?.loadMoreEnd()
        }
    }

    private fun loadOrders(isRefresh: Boolean) {
        // A refresh, or no earlier page, starts at 1. Otherwise the next page follows the last
        // one, e.g. pageIndex 3 requests page 4. A null orderIndex is sent as 0, with a page size
        // of 10.
        val pageNo = if (isRefresh || pageInfo == null) 1L else pageInfo!!.pageIndex + 1L
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .getTradeOrders(orderIndex ?: 0, pageNo, 10L)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<PageBean<OrderItemInfo>>>(mActivity, true, true) {
                    override fun onSuccess(bean: BaseBean<PageBean<OrderItemInfo>>?) {
                        // Replaced on every success, even with null, which makes the next
                        // load-more request end paging.
                        pageInfo = bean?.data?.pageInfo
                        bean?.data?.result?.run {
                            // A refresh replaces the rows, while a later page is appended.
                            if (isRefresh) {
                                adapter?.setNewData(this)
                            } else {
                                adapter?.addData(this)
                            }
                        }

                        // The load-more listener is attached only after a successful load, so
                        // scrolling to the bottom pages only once data has arrived.
                        adapter?.setOnLoadMoreListener(this@OrderChildFragment, recycler_view)
                        adapter?.loadMoreComplete()
                    }

                    override fun onFinally() {
                        adapter?.loadMoreFail()
                    }
                })


    }

    override fun onDestroyView() {
        // The RxBus subscription is removed before the view is destroyed, so no pay result is
        // handled for a dead view.
        DisposableManager.removeDisposable(disposable)
        super.onDestroyView()
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMainTabEvent(event: MessageHolder) {
        // Reloads page 1 only when the event's message equals this tab's tag.
        if (pageTag == event.message) {
            initListener()
        }
    }
}
