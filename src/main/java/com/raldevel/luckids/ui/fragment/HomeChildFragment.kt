/*
 * Shows one category's products in a two-column grid with paging. The category comes from the
 * fragment arguments. loadData fetches pages of ten: a refresh replaces the list, and otherwise
 * the results are appended. pageInfo from the last response decides both the next page number and
 * when load-more ends. Loading starts when the page becomes visible, and reaching the end of the
 * list asks for the next page.
 */
package com.raldevel.luckids.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseFragment
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.CategoryInfo
import com.raldevel.luckids.bean.MarketingProductInfo
import com.raldevel.luckids.bean.PageBean
import com.raldevel.luckids.bean.PageInfo
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.activity.ProductDetailActivity
import com.raldevel.luckids.ui.adapter.HomeFirstProductAdapter
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.widget.LoadMoreFooterView

/**
 * 商品子fragment
 */
class HomeChildFragment:BaseFragment(),BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Read in initData from the "category_id" argument; it stays null if that argument is missing
     * or is not a CategoryInfo.
     */
    private var category:CategoryInfo?=null
    private var productAdapter: HomeFirstProductAdapter?=null
    override fun getLayoutId()= R.layout.fragment_home_child

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        category=arguments?.getSerializable("category_id") as? CategoryInfo
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager=GridLayoutManager(mActivity,2)
            productAdapter= HomeFirstProductAdapter(mutableListOf())
            // The custom footer is set before binding, so load-more states show in it.
            productAdapter?.setLoadMoreView(LoadMoreFooterView())
            productAdapter?.bindToRecyclerView(this)
            productAdapter?.setEmptyView(R.layout.item_empty_noproduct,this)
            // Opening a product passes its itemNo to the detail screen under "item_no".
            productAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val bundle= Bundle()
                    bundle.putString("item_no",productAdapter?.getItem(position)?.itemNo)
                    UIUtil.toNextActivity(mActivity,ProductDetailActivity::class.java,bundle)
                }
            })
        }
        // A page made visible before it was attached loads here.
        if (userVisibleHint) loadData(true)

    }

    /**
     * Requests the next page while the last response says more pages remain. With no pageInfo yet,
     * or on the last page, the footer shows the end state instead.
     */
    override fun onLoadMoreRequested() {
        if (pageInfo!=null&&!pageInfo?.isLastPage!!){
            loadData(false)
        }else{
            productAdapter?.loadMoreEnd()
        }
    }

    private fun loadData(refresh:Boolean){
        var pageIndex:Long?
        // 是否下拉刷新
        if (refresh||pageInfo==null){
            pageIndex=1L
        }else{
            // The page after the one last returned; for example, pageIndex 2 gives 3. If the
            // response carried no pageIndex, this is null and the run block below sends no
            // request.
            pageIndex=pageInfo?.pageIndex?.plus(1)
        }
        pageIndex?.run{
            // Sends the category id as text, an empty second argument, the page number and a page
            // size of 10.
            RetrofitManager.getInstance().createService(ApiService::class.java)
                    .getProductPage(category?.id.toString(),"",this, 10L)
                    .compose(SchedulerTransformer.create())
                    .subscribe(object : BaseObserver<BaseBean<PageBean<MarketingProductInfo.ItemsBean>>>(mActivity, false){
                        override fun onSuccess(bean: BaseBean<PageBean<MarketingProductInfo.ItemsBean>>) {
                            // Replaced on every successful response, so later paging follows the
                            // newest page.
                            pageInfo=bean.data?.pageInfo
                            // A null result leaves the list as it was.
                            bean.data?.result?.run {
                                if (refresh){
                                    productAdapter?.setNewData(this)
                                }else{
                                    productAdapter?.addData(this)
                                }
                            }
                            // The load-more listener is set only here, after a page arrives, so
                            // scrolling cannot ask for more before the first load. It is set again
                            // on each success.
                            productAdapter?.setOnLoadMoreListener(this@HomeChildFragment,this@HomeChildFragment.view?.findViewById<RecyclerView>(R.id.recycler_view))
                            productAdapter?.loadMoreComplete()
                        }

                        override fun onFinally() {
                            productAdapter?.loadMoreFail()
                        }

                    })
        }

    }

    /**
     * Paging state of the last response. It is null until the first response arrives, and while
     * null loadData starts at page 1.
     */
    private var pageInfo: PageInfo? = null


    /**
     * Every time the page becomes visible it reloads from page 1. The activity check skips calls
     * made before the fragment is attached; initData loads for those.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity!=null) {
            loadData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
