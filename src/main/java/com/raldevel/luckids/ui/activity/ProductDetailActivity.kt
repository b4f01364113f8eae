/*
 * Shows one product's detail page. initView reads the item number from the intent and requests the
 * detail, and only when the response carries data does the observer build the header, the image
 * list, the lesson tags and the buttons that depend on that data. fillHeader inflates a header
 * view and hands it to ProductDetailAdapter, so the banner, name, age and price views live inside
 * the RecyclerView rather than the activity layout. bindSkus and bindSkuPrice share that header
 * view and rewrite the price area each time a lesson tag is picked. banner is set during loading
 * so onResume and onPause can start and stop auto-play, and dialog is kept so onDestroy can
 * dismiss it.
 */
package com.raldevel.luckids.ui.activity

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.ProductDetailInfo
import com.raldevel.luckids.manager.LinkRouter
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.ProductDetailAdapter
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.contactCustomerService
import com.raldevel.luckids.utils.displayOrigin
import com.raldevel.luckids.utils.formatPrice
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.shareDetailMiniProgrom
import com.raldevel.luckids.widget.MyBanner
import com.raldevel.luckids.widget.MyImageLoader
import com.raldevel.luckids.widget.PriceTextView
import com.raldevel.luckids.widget.dialog.DetailDialog
import com.raldevel.luckids.widget.tags.AutoFlowLayout
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener

class ProductDetailActivity : BaseActivity() {

    /**
     * Read from the "item_no" extra; may be null and is passed as is to getProductDetail.
     */
    private var itemNo: String? = null
    private var banner: MyBanner? = null
    /**
     * Set once from the first tag child when that child is a TextView; later tag clicks don't
     * change it.
     */
    private var selectedTag: String? = null
    private var adapter : ProductDetailAdapter? = null

    private var dialog: DetailDialog? = null
    override fun getLayoutId(): Int = R.layout.activity_product_detail

    override fun initView() {
        itemNo = intent?.getStringExtra("item_no")
        requestDetail()

    }

    private fun fillHeader(info: ProductDetailInfo) {
        // Inflated without a parent and given to the adapter below, so its child views are looked
        // up on headView, not on the activity.
        val headView = View.inflate(activity, R.layout.activity_product_detail_head, null)
        //商品原价
        val tv_origin_price: TextView? = headView.findViewById(R.id.tv_origin_price)
        // Strike-through marks the original price; bindSkuPrice writes the text itself later.
        tv_origin_price?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)

        //商品图片
        banner = headView.findViewById(R.id.banner)

        banner?.apply {
            setImages(info.itemPics)

            setBannerStyle(BannerConfig.NUM_INDICATOR)
            setIndicatorGravity(BannerConfig.RIGHT)
            // The banner advances every 3000 ms; onPause and onResume stop and restart this.
            setDelayTime(3000)

            setImageLoader(object : MyImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: View?) {
                    // A plain ImageView slot gets the picture directly; any other view is the
                    // video layout from createImageView, whose iv_first image shows the cover.
                    if (imageView is ImageView?) {
                        imageView?.displayOrigin(path?.toString())
                    } else {
                        //网络视频
                        val videoCover = imageView?.findViewById<ImageView>(R.id.iv_first)
                        videoCover?.displayOrigin(path?.toString())
                    }
                }

                override fun createImageView(context: Context?, index: Int): View? {
                    // Only when itemVideo is non-empty does slot index 1 get the inflated video
                    // layout; every other slot, and every slot when there is no video, is a plain
                    // ImageView.
                    if (index == 1 && !StringUtils.isEmpty(info.itemVideo)) {
                        return View.inflate(context, R.layout.detail_banner_first, null)
                    }
                    return ImageView(context)
                }


            })
            setOnBannerListener(OnBannerListener {
                // Tapping banner position 0 opens the video through LinkRouter under the
                // "video_url" key, and only when a video exists; other taps do nothing.
                if (it == 0 && !StringUtils.isEmpty(info.itemVideo)) {
                    LinkRouter.jump(activity, "video_url", info.itemVideo)
                }

            })
            start()

        }


        // recycler_view belongs to the activity layout, not the header; the adapter shows
        // itemImages as body rows, with the header above and a footer below.
        val recycler: RecyclerView? = findViewById(R.id.recycler_view)
        recycler?.apply {
            this@ProductDetailActivity.adapter = ProductDetailAdapter(info.itemImages)
            layoutManager = LinearLayoutManager(activity)
            this@ProductDetailActivity.adapter?.addHeaderView(headView)
            this@ProductDetailActivity.adapter?.addFooterView(View.inflate(activity, R.layout.fragment_home_first_foot, null))
            this@ProductDetailActivity.adapter?.bindToRecyclerView(this@ProductDetailActivity.findViewById(R.id.recycler_view))
        }
        //商品名称
        val tv_name: TextView? = headView.findViewById(R.id.tv_name)
        tv_name?.apply {
            setTxt(info.title)
        }
        //商品年龄
        val tv_age: TextView? = headView.findViewById(R.id.tv_age)
        tv_age?.apply {
            // For ageMin 3 and ageMax 6 this shows "3-6" followed by the age unit.
            setTxt("${info.ageMin}-${info.ageMax}岁")
        }
        bindSkus(headView, info)
        val tv_share: TextView? = findViewById(R.id.tv_share)
        tv_share?.apply {
            onClick {
                // Sharing is skipped when itemPics is empty, even though the shared image is
                // sharePic.
                if (!StringUtils.isListEmpty(info.itemPics)) {
                    activity.shareDetailMiniProgrom(info.shareTitle, info.sharePic, info.itemNo)
                }
            }
        }


    }

    private fun bindSkus(headView: View, info: ProductDetailInfo) {
        // With no lesson SKUs no tags are added and the price area keeps its layout defaults.
        if (!StringUtils.isListEmpty(info.lessonSku)) {
            // The first SKU is shown by default, matching the tag selected below.
            bindSkuPrice(headView, info?.lessonSku?.get(0))
            //加载fllout==
            val flowLayout = headView.findViewById<AutoFlowLayout>(R.id.tags_autoflowlayout)
            // Tags are added in lessonSku order, so a child's position in flowLayout is also its
            // index in lessonSku, which onItemClick relies on.
            info.lessonSku.forEach {
                val childView = View.inflate(activity, R.layout.item_detail_tag, null)
                val tv_tag = childView.findViewById<TextView>(R.id.tv_tag)
                tv_tag?.apply {
                    // For lessonCount 10 the tag reads 10 lessons, then the per-lesson price
                    // formatted from cellPrice.
                    setTxt("${it.lessonCount}课时 | 每课时¥${it.cellPrice.formatPrice()}")

                }
                flowLayout.addView(childView)

            }
            // Non-null holds because the list was checked non-empty and one child was added per
            // SKU.
            flowLayout.getChildAt(0)!!.isSelected = true
            selectedTag = (flowLayout.getChildAt(0) as? TextView)?.text?.toString()

            flowLayout.setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
                override fun onItemClick(position: Int, view: View?) {
                    //点击当前选项
                    for (i in 0 until flowLayout.childCount) {
                        var childAt = flowLayout.getChildAt(i)
                        childAt.isSelected = false
                    }
                    flowLayout.getChildAt(position)!!.isSelected = true
                    bindSkuPrice(headView, info?.lessonSku?.get(position))

                }

            })

        }


    }

    /**
     * Rewrites the header's price area for one SKU: the default first SKU, and again after each
     * tag click. A null bean puts null values into the texts.
     */
    private fun bindSkuPrice(view: View, bean: ProductDetailInfo.LessonSkuBean?) {
        //价钱,
        val priceTextView = view.findViewById<PriceTextView>(R.id.pricetv)
        priceTextView?.setPrice(bean?.getPrice())
        //课时数量
        val date = view.findViewById<TextView>(R.id.date)
        date?.setTxt("/${bean?.lessonCount}课时")

        //原价
        val tv_origin_price = view.findViewById<TextView>(R.id.tv_origin_price)
        tv_origin_price?.setTxt("原价:¥${bean?.originalPrice.formatPrice()}")

        val tv_sale = view.findViewById<TextView>(R.id.tv_tag)
        // INVISIBLE rather than GONE keeps the tag's space, so the row doesn't shift between SKUs
        // with and without a discount tag.
        if (StringUtils.isEmpty(bean?.getDiscountTag())) {
            tv_sale?.visibility = View.INVISIBLE
        } else {
            tv_sale?.visibility = View.VISIBLE
            tv_sale?.setTxt(bean?.getDiscountTag())
        }

    }

    override fun initData() {
        //联系客服
        val tv_service = findViewById<TextView>(R.id.tv_service)
        tv_service?.onClick {
            activity.contactCustomerService()
        }

    }

    override fun onResume() {
        super.onResume()
        banner?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner?.stopAutoPlay()
    }

    private fun requestDetail() {
        // The observable runs through SchedulerTransformer and its result goes to
        // ProductDetailObserver, with the loading indicator shown.
        val apiService = RetrofitManager.getInstance().createService(ApiService::class.java)
        val productDetail = apiService.getProductDetail(itemNo)
        productDetail.compose(SchedulerTransformer.create())
                .subscribe(ProductDetailObserver(activity, true))

    }

    override fun onDestroy() {
        // Dismisses the dialog opened from tv_start, if any, before the activity goes away.
        dialog?.dismiss()
        super.onDestroy()


    }

    /**
     * Inner so it can call fillHeader and findViewById and set dialog on the activity.
     */
    inner class ProductDetailObserver(context: Context?, isShowLoading: Boolean) :
            BaseObserver<BaseBean<ProductDetailInfo>>(context, isShowLoading) {

        override fun onSuccess(bean: BaseBean<ProductDetailInfo>?) {
            val productInfo = bean?.data

            // A response without data leaves the page empty and tv_start without a click handler.
            if (productInfo != null) {
                fillHeader(productInfo)

                val tv_start: TextView? = findViewById(R.id.tv_start)

                tv_start?.apply {
                    onClick {
                        // Each tap builds a new DetailDialog and replaces the field, so onDestroy
                        // dismisses only the latest one.
                        dialog = DetailDialog(productInfo)
                        dialog?.show(supportFragmentManager, "DetailDialog")
                    }
                }
            }
        }
    }
}
