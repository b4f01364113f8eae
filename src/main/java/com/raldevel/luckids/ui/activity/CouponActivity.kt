/*
 * Shows the user's coupons in a paged list split by three status tabs. initView builds the adapter
 * with its empty view and loads the first page of the first status. initData wires the tab rows so
 * that picking a new tab restyles the tabs, switches the status and reloads from page one.
 * loadCoupons fetches ten coupons at a time, replacing the list on refresh and appending
 * otherwise. It also stores the returned pageInfo, which onLoadMoreRequested reads to choose
 * between fetching the next page and ending the list.
 */
package com.raldevel.luckids.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.CouponInfo
import com.raldevel.luckids.bean.PageBean
import com.raldevel.luckids.bean.PageInfo
import com.raldevel.luckids.event.CodeHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.CouponAdapter
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxtColor
import com.raldevel.luckids.widget.LoadMoreFooterView
import kotlinx.android.synthetic.main.activity_coupon.*
import kotlinx.android.synthetic.main.item_empty_noproduct.view.*

class CouponActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    // Paging state from the latest successful response; null until the first one arrives.
    private var pageInfo: PageInfo? = null
    private var adapter: CouponAdapter? = null
    // Position of the selected tab, starting at 0 to match the initial status.
    private var tabIndex = 0
    // Status values sent with the request, in the same order as the tabs.
    private val statuses = arrayOf("UNUSED", "USED", "EXPIRED")
    private var status = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon
    }

    override fun initView() {
        val coupons = arrayListOf<CouponInfo>()
        adapter = CouponAdapter(coupons)
        recycler_view?.layoutManager = LinearLayoutManager(activity)
        adapter?.setLoadMoreView(LoadMoreFooterView())
        adapter?.bindToRecyclerView(recycler_view)
        adapter?.setEmptyView(R.layout.item_empty_noproduct, recycler_view)
        adapter?.emptyView?.iv_empty?.setImageResource(R.drawable.icon_empty_nocoupon)
        // A click on any child view of an item posts CodeHolder(0) and closes this screen.
        adapter?.setOnItemChildClickListener { _, _, _ ->
            EventBusUtil.sendEvent(CodeHolder(0))
            onBackPressed()
        }
        status = statuses[0]
        loadCoupons(true)
    }

    override fun initData() {
        val llTab = listOf(ll_tab0, ll_tab1, ll_tab2)
        val tvTab = listOf(tv_tab0, tv_tab1, tv_tab2)
        val vTab = listOf(v_tab0, v_tab1, v_tab2)
        llTab.forEachIndexed { index, relativeLayout ->
            relativeLayout?.onClick {
                // Clicking the tab that is already selected does nothing, so it does not trigger a
                // reload.
                if (tabIndex != index) {
                    tvTab.forEachIndexed { index1, textView ->
                        textView?.setTxtColor(R.color.tab_color)
                        vTab[index1].visibility = View.GONE
                        textView?.textSize = 16f
                    }
                    tvTab[index]?.apply {
                        setTxtColor(R.color.white)
                        textSize = 17f
                        vTab[index].visibility = View.VISIBLE
                    }
                    // status must change before loadCoupons runs, because loadCoupons reads it for
                    // both the adapter and the request.
                    status = statuses[index]
                    loadCoupons(true)
                    tabIndex = index
                }
            }
        }
    }

    private fun loadCoupons(refresh: Boolean) {
        adapter?.couponState = status
        // First page on refresh, otherwise the page after the last loaded one
        val index = if (refresh || pageInfo == null) 1L else pageInfo?.pageIndex?.plus(1L)
        // index is null only when pageInfo exists without a pageIndex, and then no request is
        // made. For pageIndex 2, page 3 is requested.
        index?.let {
            RetrofitManager.getInstance().createService(ApiService::class.java)
                    .getCoupons(status, it, 10L)
                    .compose(SchedulerTransformer.create<BaseBean<PageBean<CouponInfo>>>())
                    .subscribe(object : BaseObserver<BaseBean<PageBean<CouponInfo>>>(activity, false) {
                        override fun onSuccess(bean: BaseBean<PageBean<CouponInfo>>?) {
                            pageInfo = bean?.data?.pageInfo
                            bean?.data?.result?.let {
                                if (refresh) {
                                    adapter?.setNewData(it)
                                } else {
                                    adapter?.addData(it)
                                }
                            }
                            // The load-more listener is attached only after a response arrives, so
                            // paging cannot start before the first page.
                            adapter?.setOnLoadMoreListener(this@CouponActivity, recycler_view)
                            adapter?.loadMoreComplete()
                        }

                        override fun onFinally() {
                            adapter?.loadMoreFail()
                        }
                    })
        }
    }

    override fun onLoadMoreRequested() {
        // Another page is fetched only when the last response said it was not the last page;
        // otherwise the footer shows the end of the list.
        if (pageInfo != null && !pageInfo?.isLastPage!!) {
            loadCoupons(false)
        } else {
            adapter?.loadMoreEnd()
        }
    }

}
