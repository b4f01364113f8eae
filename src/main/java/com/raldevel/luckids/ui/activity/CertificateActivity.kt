/*
 * Lists the user's certificates ten at a time. initView builds a CertificateAdapter over an empty
 * list, fits it with a load-more footer and a certificate-specific empty view, then requests the
 * first page. Each response stores its pageInfo, then either replaces the list on a refresh or
 * appends to it. onLoadMoreRequested reads that stored pageInfo to decide whether to fetch the
 * next page or to end paging.
 */
package com.raldevel.luckids.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.CertificateInfo
import com.raldevel.luckids.bean.PageBean
import com.raldevel.luckids.bean.PageInfo
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.CertificateAdapter
import com.raldevel.luckids.widget.LoadMoreFooterView
import kotlinx.android.synthetic.main.activity_certificate.*

class CertificateActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    // Paging metadata from the latest response; it stays null until one arrives and is overwritten
    // each time, even with null when the response has no data.
    private var pageInfo: PageInfo? = null
    private var adapter: CertificateAdapter?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_certificate
    }

    override fun initView() {
        val list = ArrayList<CertificateInfo>()

        adapter = CertificateAdapter(list)
        recycler_view?.setLayoutManager(LinearLayoutManager(activity))
        adapter?.run {
            setLoadMoreView(LoadMoreFooterView())
            bindToRecyclerView(recycler_view)
            setEmptyView(R.layout.item_empty_noproduct, recycler_view)
            // Only the image inside the shared empty layout is swapped, so the empty state shows
            // the certificate icon instead of the default one.
            emptyView?.let {
                val mEmptyImageView = it.findViewById(R.id.iv_empty) as ImageView?
                mEmptyImageView?.setImageResource(R.drawable.icon_empty_nocertificate)
            }
            setOnItemClickListener(EmptyItemClickListener)
        }
        loadData(true)
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    private fun loadData(isRefresh: Boolean) {
        // a refresh, or a missing page info, starts again from the first page
        val pageIndex = if (!isRefresh && pageInfo != null) (pageInfo?.pageIndex?.plus(1)) else 1L
        // Worked case: after page 2 has loaded, pageInfo.pageIndex is 2 and a load-more asks for
        // index 3 with size 10. If pageInfo exists but its pageIndex is null, pageIndex is null
        // and no request goes out.
        pageIndex?.let { index ->
            RetrofitManager.getInstance().createService(ApiService::class.java)
                .getCertificates(index, 10L)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<PageBean<CertificateInfo>?>>(activity, false) {
                    override fun onSuccess(bean: BaseBean<PageBean<CertificateInfo>?>?) {
                        pageInfo = bean?.data?.pageInfo
                        bean?.data?.let {
                            it.result?.let {
                                if (isRefresh) {
                                    adapter?.setNewData(it)
                                } else {
                                    adapter?.addData(it)
                                }
                            }
                        }
                        adapter?.run {
                            // The load-more listener is attached here, after a response, rather
                            // than in initView, so paging only starts once data has come back.
                            setOnLoadMoreListener(this@CertificateActivity, recycler_view)
                            loadMoreComplete()
                        }
                    }

                    override fun onFinally() {
                        adapter?.loadMoreFail()
                    }
                })
        }
    }

    object EmptyItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        }
    }

    override fun onLoadMoreRequested() {
        // The next page is fetched only when an earlier response supplied pageInfo not marked as
        // the last page. Otherwise the footer switches to its end state.
        if (pageInfo != null && pageInfo?.isLastPage!!.not()) {
            loadData(false)
        } else {
            adapter?.loadMoreEnd()
        }

    }

}
