/*
 * Shows the first home tab: a list of promotional products with a header holding an auto-playing
 * image carousel and a single top image, plus a fixed footer. onViewCreated builds the header, the
 * adapter and the empty view with an empty product list. initData then fires three independent
 * requests that fill the carousel, the top image and the product list as each one succeeds.
 * setUserVisibleHint calls initData again each time the tab becomes visible while attached to an
 * activity. onResume and onPause start and stop carousel auto-play.
 */
package com.raldevel.luckids.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseFragment
import com.raldevel.luckids.bean.BannerInfo
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.MarketingProductInfo
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.HomeFirstAdapter
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.displayOrigin
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.intentAdvert
import com.raldevel.luckids.utils.onClick
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader

class HomeFirstFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Null until onViewCreated runs, and stays null if the recycler view is missing, in which case
     * product results are dropped.
     */
    private var adapter: HomeFirstAdapter? = null

    /**
     * 轮播图
     */
    private var banner: Banner? = null
    private var productImage: ImageView? = null

    /**
     * Replaced on each banner load. Its order matches the image list given to the carousel, so a
     * carousel index maps straight to an entry here.
     */
    private var bannerList: List<BannerInfo>? = null

    companion object {
        fun newInstance(): HomeFirstFragment = HomeFirstFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_first

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val headerView = View.inflate(mActivity, R.layout.fragment_home_first_head, null)
        banner = headerView.findViewById(R.id.banner)
        productImage = headerView.findViewById(R.id.product_image2)
        banner?.setIndicatorGravity(BannerConfig.RIGHT)
        banner?.setDelayTime(5000)
        banner?.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                imageView?.displayOrigin(path?.toString())
            }
        })
        // The listener gets the index of the clicked slide. For example, with three banners,
        // clicking the second opens bannerList[1]; before any load succeeds the list is null and a
        // null advert is passed.
        banner?.setOnBannerListener {
            intentAdvert(mActivity, bannerList?.get(it))
        }
        // Returning here skips the adapter setup, so the later loaders have nothing to fill.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        // Starts empty so the empty view shows until loadProducts replaces the data.
        val products: MutableList<MarketingProductInfo> = mutableListOf()
        adapter = HomeFirstAdapter(products)
        adapter?.addHeaderView(headerView)
        adapter?.addFooterView(View.inflate(mActivity, R.layout.fragment_home_first_foot, null))
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter?.bindToRecyclerView(recyclerView)
        // This must run after bindToRecyclerView, since the empty layout is inflated against the
        // recycler view passed here.
        adapter?.setEmptyView(R.layout.item_empty_noproduct, recyclerView)
    }

    override fun initData() {
        loadBanners()
        loadTopImage()
        loadProducts()
    }

    private fun loadBanners() {
        RetrofitManager.getInstance()
                .createService(ApiService::class.java).getBanners()
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<MutableList<BannerInfo>>>(mActivity, false) {
                    override fun onSuccess(bean: BaseBean<MutableList<BannerInfo>>?) {
                        bannerList = bean?.data
                        val imgs: MutableList<String> = mutableListOf()
                        // One URL per banner, in the same order, so the carousel index and
                        // bannerList stay aligned.
                        bannerList?.forEach { imgs.add(it.image) }
                        // With no images the carousel is not started and keeps whatever it showed
                        // before.
                        if (!StringUtils.isListEmpty(imgs)) {
                            banner?.setImages(imgs)
                            banner?.start()
                        }
                    }
                })
    }

    private fun loadTopImage() {
        RetrofitManager.getInstance()
                .createService(ApiService::class.java).getBanner("topIndex")
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<BannerInfo?>>(mActivity, false) {
                    override fun onSuccess(bean: BaseBean<BannerInfo?>?) {
                        // The image is shown only when the "topIndex" banner has a non-empty
                        // image; otherwise its visibility is left as the layout sets it. Each
                        // successful load sets the click handler again for the latest data.
                        if (!StringUtils.isEmpty(bean?.data?.image)) {
                            productImage?.visibility = View.VISIBLE
                            productImage?.displayOriginRound(bean?.data?.image)
                            productImage?.onClick { intentAdvert(mActivity, bean?.data) }
                        }
                    }
                })
    }

    private fun loadProducts() {
        RetrofitManager.getInstance()
                .createService(ApiService::class.java).getPromotions()
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<MutableList<MarketingProductInfo>>>(mActivity, false) {
                    override fun onSuccess(bean: BaseBean<MutableList<MarketingProductInfo>>?) {
                        // Replaces the whole list rather than appending; null or empty data falls
                        // back to the empty view.
                        adapter?.setNewData(bean?.data)
                    }
                })
    }

    /**
     * Left empty, so load-more requests do nothing.
     */
    override fun onLoadMoreRequested() {
    }

    override fun onResume() {
        super.onResume()
        banner?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner?.stopAutoPlay()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Checking activity skips requests when the fragment is not attached. Every switch back to
        // this tab reloads all three sections.
        if (isVisibleToUser && activity != null) {
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
