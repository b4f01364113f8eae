/*
 * Runs the home screen: a search entry, a location label with a picker, a customer-service button,
 * and a category-tabbed pager. The location comes from requestLocation through AMapLocationUtil
 * into updateLocation, which sets the label and the shared ConstUtils.mAddressXy. Two EventBus
 * subscribers also update it: one for a picked address, the other for a location fix. The
 * categories flow from loadCategories, which adds a local first entry and then fetches the rest.
 * setupViewPager then builds one page per category, and setupIndicator binds a tab strip to the
 * pager. The categories and fragments lists are indexed in parallel, so position i is always
 * category i.
 */
package com.raldevel.luckids.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseFragment
import com.raldevel.luckids.base.BaseUMFragment
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.CategoryInfo
import com.raldevel.luckids.bean.LocationBean
import com.raldevel.luckids.event.AmapLocationHolder
import com.raldevel.luckids.event.LocationAddressHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.activity.MapSelectActivity
import com.raldevel.luckids.ui.activity.SearchProductActivity
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.contactCustomerService
import com.raldevel.luckids.utils.getLoactionPermission
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.map.AMapLocationUtil
import com.raldevel.luckids.widget.ScalePagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseUMFragment() {


    /**
     * Also used as the event tag sent to the map picker and matched in getMainTabEvent.
     */
    override fun getPageName(): String
        = "HomeFragment"

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initData() {
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_search)?.onClick {
            UIUtil.toNextActivity(mActivity, SearchProductActivity::class.java)
        }
        view.findViewById<LinearLayout>(R.id.ll_loaction)?.onClick {
            // The picker is opened only inside the callback given to getLoactionPermission.
            getLoactionPermission(mActivity) {
                val bundle = Bundle()
                // Tags the request with this page's name so getMainTabEvent applies only results
                // meant for this screen.
                bundle.putString("event_tag", pageName)
                UIUtil.toNextActivity(mActivity, MapSelectActivity::class.java, bundle)
                // If the label still shows the failure text written by updateLocation, a new fix
                // is requested alongside opening the picker.
                if ("定位失败" == this.view?.findViewById<TextView>(R.id.tv_address)?.text.toString()) {
                    requestLocation()
                }
            }
        }
        view.findViewById<ImageView>(R.id.iv_service)?.onClick {
            contactCustomerService(mActivity)
        }
        // A TextView runs marquee ellipsizing only while selected.
        view.findViewById<TextView>(R.id.tv_address)?.isSelected = true
        // Both calls run on every view creation, so a recreated view fetches the location and
        // categories again.
        requestLocation()
        loadCategories()
    }

    private fun requestLocation() {
        AMapLocationUtil.getInstance().getCurrentLocation(object : AMapLocationUtil.GetLocationListener {
            override fun onGetLocation(location: AMapLocation) {
                updateLocation(location)
            }
        })
    }

    private fun updateLocation(location: AMapLocation) {
        // An empty area name counts as a failure. The shared mAddressXy is cleared so other code
        // sees no current position rather than a stale one.
        if (StringUtils.isEmpty(location.aoiName)) {
            view?.findViewById<TextView>(R.id.tv_address)?.setTxt("定位失败")
            ConstUtils.mAddressXy = null
        } else {
            view?.findViewById<TextView>(R.id.tv_address)?.setTxt(location.aoiName)
            ConstUtils.mAddressXy = LocationBean(location.latitude, location.longitude,
                    location.aoiName, location.address, location.city)
        }
    }

    /**
     * Rebuilt in setupViewPager; entry i is the page for categories[i].
     */
    val fragments: ArrayList<BaseFragment> = ArrayList()
    /**
     * Entry 0 is always the locally added first category; fetched categories follow.
     */
    val categories: ArrayList<CategoryInfo> = ArrayList()

    private fun setupViewPager() {
        fragments.clear()
        categories.forEachIndexed { index, categoryInfo ->
            if (index == 0)
                // The first, locally added category gets the product home page rather than a
                // category page.
                fragments.add(HomeFirstFragment.newInstance())
            else
                fragments.add(createCategoryFragment(categoryInfo))
        }
        val adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(p0: Int): Fragment = fragments[p0]

            override fun getCount(): Int = fragments.size
        }
        view?.findViewById<ViewPager>(R.id.viewpager)?.adapter = adapter
        // A limit equal to the page count keeps every page alive. For example, with 5 categories
        // the limit is 5, so swiping never destroys a category page.
        view?.findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = categories.size
        setupIndicator()
    }

    private fun setupIndicator() {
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.isAdjustMode = true
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Reads the same list as the pager, so tab count and page count match after
            // setupViewPager.
            override fun getCount(): Int = categories.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScalePagerTitleView(context)
                titleView.setTextSize(16f)
                titleView.minScale = 0.85f
                titleView.text = categories[index].categoryName
                titleView.setNormalColor(Color.parseColor("#9999A2"))
                titleView.setSelectedColor(Color.parseColor("#333333"))
                titleView.setOnClickListener {
                    // requireView throws if the fragment's view is gone when a title is tapped.
                    requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index

                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = com.raldevel.luckids.utils.UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = com.raldevel.luckids.utils.UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = com.raldevel.luckids.utils.UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                return indicator
            }
        }
        view?.findViewById<MagicIndicator>(R.id.magic_indicator)?.navigator = commonNavigator
        // Binding links pager scrolling to the indicator; it must follow setting the navigator so
        // the strip exists.
        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(R.id.magic_indicator),
                view?.findViewById<ViewPager>(R.id.viewpager))
    }

    private fun createCategoryFragment(info: CategoryInfo): BaseFragment {
        val homeChildFragment = HomeChildFragment()
        val bundle = Bundle()
        // Stores the whole CategoryInfo under "category_id", not just an id.
        bundle.putSerializable("category_id", info)
        homeChildFragment.arguments = bundle
        return homeChildFragment
    }

    private fun loadCategories() {
        // Clearing and re-adding the first entry before the request keeps it at index 0 across
        // reloads.
        categories.clear()
        categories.add(CategoryInfo("推荐"))
        RetrofitManager.getInstance()
                .createService(ApiService::class.java).getCategories()
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<MutableList<CategoryInfo>>>(mActivity, true) {
                    override fun onSuccess(bean: BaseBean<MutableList<CategoryInfo>>?) {
                        // With null data the pager is not set up, and only the local entry stays
                        // in categories.
                        bean?.data?.let {
                            categories.addAll(it)
                            setupViewPager()
                        }
                    }
                })
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMainTabEvent(event: LocationAddressHolder) {
        // Ignores picker results tagged for other pages. A match sets the chosen location both on
        // the label and in the shared mAddressXy.
        if (pageName == event.address) {
            view?.findViewById<TextView>(R.id.tv_address)?.setTxt(event.locationBean.title)
            ConstUtils.mAddressXy = event.locationBean
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getLoactionEvent(event: AmapLocationHolder) {
        // Location fixes delivered through the bus take the same path as requestLocation,
        // including the failure handling.
        updateLocation(event.location)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
