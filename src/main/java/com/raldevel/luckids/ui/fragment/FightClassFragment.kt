/*
 * Shows a pageable list of groups from ApiService.getGroupHome, narrowed by tag filters in a
 * right-hand drawer (category, weekday, age), a sort type picked in a popup, and optionally the
 * device location. onViewCreated builds the adapter, pull-to-refresh view and popup, requests the
 * filter tags, then either locates the user or loads the first page. The filter fields,
 * requestType, pageInfo and the shared ConstUtils.mAddressXy are all read by loadGroups when it
 * builds a request. loadGroups(true) replaces the list with page 1, and onLoadMoreRequested uses
 * pageInfo to append the next page.
 */
package com.raldevel.luckids.ui.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseUMFragment
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.GroupInfo
import com.raldevel.luckids.bean.GroupSelectsInfo
import com.raldevel.luckids.bean.LocationBean
import com.raldevel.luckids.bean.PageBean
import com.raldevel.luckids.bean.PageInfo
import com.raldevel.luckids.event.AmapLocationHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.activity.JoinClassActivity
import com.raldevel.luckids.ui.activity.SearchClassActivity
import com.raldevel.luckids.ui.adapter.FightClassAdapter
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.DensityUtil
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.getLoactionPermission
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.map.AMapLocationUtil
import com.raldevel.luckids.widget.BasePopup
import com.raldevel.luckids.widget.LoadMoreFooterView
import com.raldevel.luckids.widget.refreshlayout.XRefreshView
import com.raldevel.luckids.widget.refreshlayout.customer.CircleHeaderView
import com.raldevel.luckids.widget.tags.AutoFlowLayout
import com.yanzhenjie.permission.Permission

/**
 * As the adapter's load-more listener, the fragment gets onLoadMoreRequested when the list is
 * scrolled to its footer.
 */
class FightClassFragment : BaseUMFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    override fun getPageName() = "FightClassFragment"

    override fun getLayoutId() = R.layout.fragment_fight_class

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun initViews(view: View?, bundle: Bundle?) {

    }

    /**
     * Set in onViewCreated and always used with ?., so callbacks that fire without it do nothing.
     */
    private var fightAdapter: FightClassAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = ArrayList<GroupInfo>()
        fightAdapter = FightClassAdapter(data)
        // The layout manager is set before binding so the RecyclerView can lay out the adapter's
        // rows.
        view.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(mActivity)
        fightAdapter?.apply {
            setLoadMoreView(LoadMoreFooterView())
            // Binding comes before the load-more listener and empty view, which are attached to
            // the same RecyclerView.
            bindToRecyclerView(view.findViewById<RecyclerView>(R.id.recycler_view))
            setOnLoadMoreListener(
                this@FightClassFragment,
                view.findViewById<RecyclerView>(R.id.recycler_view)
            )
            setEmptyView(
                R.layout.item_empty_noproduct,
                view.findViewById<RecyclerView>(R.id.recycler_view)
            )
            // Item taps go to GroupItemClickListener, which opens the group's join screen.
            onItemClickListener = GroupItemClickListener(this, this@FightClassFragment)
            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, BaseViewHolder>?,
                    view: View?, position: Int
                ) {
                    // The tapped child is matched by its displayed text. Only the fixed prompt
                    // string asks for location permission and then locates, which reloads the list
                    // with distances.
                    if ((view as TextView).text.toString() == "看看距离您有多远？") {
                        mActivity.getLoactionPermission {
                            startLocating()
                        }
                    }
                }
            }
        }
        // Only pull-down refresh is enabled here. Paging is left to the adapter's load-more
        // footer, so pull-load and auto-load are turned off.
        view.findViewById<XRefreshView>(R.id.beautyStudyRefreshView)?.apply {
            setDampingRatio(4f)
            setCustomHeaderView(CircleHeaderView(mActivity))
            setMoveForHorizontal(false)
            setPullLoadEnable(false)
            setAutoLoadMore(false)
            setMoveFootWhenDisablePullLoadMore(false)
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    // A refresh always restarts at page 1. The spinner is stopped in the request's
                    // onComplete.
                    loadGroups(true)
                }
            })
        }

        //筛选
        view.findViewById<LinearLayout>(R.id.ll_filter)?.onClick {
            // Looks up the drawer from the fragment's own view, not the clicked view passed to the
            // lambda.
            this@FightClassFragment.view?.findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(Gravity.RIGHT)
        }

        view.findViewById<LinearLayout>(R.id.ll_search)?.onClick {
            UIUtil.toNextActivity(mActivity, SearchClassActivity::class.java)
        }
        view.findViewById<LinearLayout>(R.id.ll_sort)?.onClick {
            // Shifts the popup 12dp up and left of the sort button, using the same negative offset
            // on both axes.
            val offset = DensityUtil.dp2px(12f) * -1
            filterPopup?.showAt(it, offset, offset)
        }
        // The popup is built before any tap can reach filterPopup; the click uses ?. in case it is
        // still null.
        initFilterPopup()
        loadGroupSelects()
        // With location permission, the first load waits for a location fix so it can send
        // coordinates. Without it, page 1 loads at once with no addressXy.
        if (hasPermissions(*Permission.Group.LOCATION)) {
            startLocating()
        } else {
            loadGroups(true)
        }
    }

    /**
     * 是否拥有权限
     */
    private fun hasPermissions(vararg permissions: String): Boolean {
        // all() returns true for an empty array, so passing no permissions counts as granted.
        return permissions.all {
            ContextCompat.checkSelfPermission(mActivity, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun startLocating() {
        AMapLocationUtil.getInstance().getCurrentLocation(object : AMapLocationUtil.GetLocationListener {
            override fun onGetLocation(aMapLocation: AMapLocation?) {
                // A location with no aoiName, or a null location, clears the shared address, and
                // loadGroups then leaves addressXy out of the request.
                if (StringUtils.isEmpty(aMapLocation?.aoiName)) {
                    ConstUtils.mAddressXy = null
                } else {
                    ConstUtils.mAddressXy = LocationBean(
                        aMapLocation?.latitude!!, aMapLocation.longitude,
                        aMapLocation.aoiName, aMapLocation.address, aMapLocation.city
                    )
                }
                // The reload runs after ConstUtils.mAddressXy is updated so the request carries
                // the new coordinates. The event carries the raw location, which may be null.
                loadGroups(true)
                EventBusUtil.sendEvent(AmapLocationHolder(aMapLocation))
            }
        })
    }

    /**
     * Assigned once in initFilterPopup and shown by the sort button.
     */
    private var filterPopup: BasePopup? = null
    private fun initFilterPopup() {
        filterPopup = object : BasePopup(
            mActivity,
            R.layout.popup_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initViews() {
                contentView.apply {
                    arrayOf(
                        R.id.tv_type2,
                        R.id.tv_type3
                    ).forEachIndexed { index, viewId ->
                        findViewById<TextView>(viewId).apply {
                            // Each option's tag is its index plus 2: tv_type2 gives 2 and tv_type3
                            // gives 3, matching requestType's default of 2.
                            tag = index + 2
                            onClick {
                                this@FightClassFragment.view?.findViewById<TextView>(R.id.tv_type)
                                    ?.setTxt((it as? TextView)?.text.toString())
                                // The chosen tag becomes the sort type, the list reloads from page
                                // 1, and the popup closes.
                                requestType = it?.tag as Int
                                loadGroups(true)
                                filterPopup?.popupWindow?.dismiss()
                            }
                        }
                    }
                }

            }

            override fun initListeners() {
            }
        }
    }

    override fun initData() {

    }


    /**
     * Fetches the filter tag lists once per view creation and hands the data to bindSelects.
     */
    private fun loadGroupSelects() {
        RetrofitManager.getInstance().createService(ApiService::class.java)
            .getGroupSelects()
            .compose(SchedulerTransformer.create())
            .subscribe(
                object : BaseObserver<BaseBean<GroupSelectsInfo>>(mActivity, true) {
                    override fun onSuccess(t: BaseBean<GroupSelectsInfo>?) {
                        t?.data?.run {
                            bindSelects(this)
                        }
                    }

                })
    }

    /**
     * Clearing the three tag layouts first keeps a repeat call from adding duplicate tags.
     */
    private fun bindSelects(data: GroupSelectsInfo) {
        view?.findViewById<AutoFlowLayout>(R.id.tags_project)?.clearViews()
        view?.findViewById<AutoFlowLayout>(R.id.tags_time)?.clearViews()
        view?.findViewById<AutoFlowLayout>(R.id.tags_age)?.clearViews()
        if (!StringUtils.isListEmpty(data.itemCategoryBos)) {
            for (bean in data.itemCategoryBos) {
                // Each tag view keeps its bean in tag, which the confirm button casts back to read
                // the id or value.
                val v = View.inflate(mActivity, R.layout.item_tag2, null)
                v.findViewById<TextView>(R.id.label_text)?.setTxt(bean.categoryName)
                v.tag = bean
                view?.findViewById<AutoFlowLayout>(R.id.tags_project)?.addView(v)
            }
        }
        if (!StringUtils.isListEmpty(data.weeks)) {
            for (bean in data.weeks) {
                val v = View.inflate(mActivity, R.layout.item_tag2, null)
                v.findViewById<TextView>(R.id.label_text)?.setTxt(bean.name)
                v.tag = bean
                view?.findViewById<AutoFlowLayout>(R.id.tags_time)?.addView(v)
            }
        }
        if (!StringUtils.isListEmpty(data.ages)) {
            for (bean in data.ages) {
                val v = View.inflate(mActivity, R.layout.item_tag2, null)
                v.findViewById<TextView>(R.id.label_text)?.setTxt(bean.name)
                v.tag = bean
                view?.findViewById<AutoFlowLayout>(R.id.tags_age)?.addView(v)
            }
        }
        // Reset clears the visible selection and sets all three filters back to -1, so the reload
        // sends no filter keys.
        view?.findViewById<TextView>(R.id.tv_reset)?.onClick {
            view?.findViewById<AutoFlowLayout>(R.id.tags_project)?.selectedView?.isSelected = false
            view?.findViewById<AutoFlowLayout>(R.id.tags_time)?.selectedView?.isSelected = false
            view?.findViewById<AutoFlowLayout>(R.id.tags_age)?.selectedView?.isSelected = false

            age = -1
            itemCategoryId = -1
            weekday = -1
            loadGroups(true)
            view?.findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()

        }
        view?.findViewById<TextView>(R.id.tv_ok)?.onClick {
            // A layout with no selected view gives -1, meaning no filter. Otherwise the value is
            // read from the bean stored on the selected tag.
            itemCategoryId = view?.findViewById<AutoFlowLayout>(R.id.tags_project)?.selectedView?.run {
                (this.tag as GroupSelectsInfo.ItemCategoryBosBean).id
            } ?: -1

            weekday = view?.findViewById<AutoFlowLayout>(R.id.tags_time)?.selectedView?.run {
                (this.tag as GroupSelectsInfo.WeeksBean).value
            } ?: -1

            age = view?.findViewById<AutoFlowLayout>(R.id.tags_age)?.selectedView?.run {
                (this.tag as GroupSelectsInfo.WeeksBean).value
            } ?: -1

            loadGroups(true)
            view?.findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()

        }
    }


    /**
     * For these three filters, -1 means the key is left out of the request map.
     */
    private var itemCategoryId = -1
    private var age = -1
    private var weekday = -1
    // 排序类型，由排序弹窗设置
    private var requestType = 2
    /**
     * Paging metadata from the last successful response. It stays null until then, and load-more
     * ends while it is null.
     */
    private var pageInfo: PageInfo? = null
    private fun loadGroups(reload: Boolean) {
        // A reload or a missing pageInfo gives page 1. Otherwise it is the next page, e.g.
        // pageIndex 3 with reload false gives 4.
        val page: Long? = if (reload || pageInfo == null) 1L else pageInfo?.let { it.pageIndex.toLong() + 1 }
        val map = ArrayMap<String, Any>()
        if (itemCategoryId != -1) {
            map["itemCategoryId"] = itemCategoryId
        }
        if (age != -1) {
            map["age"] = age
        }
        if (weekday != -1) {
            map["weekday"] = weekday
        }
        // Sent as "latitude,longitude", e.g. 31.2 and 121.5 become "31.2,121.5".
        ConstUtils.mAddressXy?.apply {
            map["addressXy"] = "$latitude,$longitude"
        }
        page?.let {
            // The sort type, page number and a fixed page size of 10 are passed next to the filter
            // map.
            RetrofitManager.getInstance().createService(ApiService::class.java)
                .getGroupHome(map, requestType, it, 10)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<PageBean<GroupInfo>>>(mActivity, false) {
                    override fun onSuccess(t: BaseBean<PageBean<GroupInfo>>?) {
                        val pageBean = t?.data
                        // pageInfo is overwritten on every success, even with null, which then
                        // makes the next load-more call loadMoreEnd.
                        pageInfo = pageBean?.pageInfo
                        val groups = pageBean?.result
                        groups?.apply {
                            // A reload replaces the adapter's list, while a next page is appended.
                            // A null result leaves the list unchanged.
                            if (reload) fightAdapter?.setNewData(this) else fightAdapter?.addData(this)
                        }
                        fightAdapter?.loadMoreComplete()
                    }

                    // Reports the load-more as failed from BaseObserver's onFinally hook.
                    override fun onFinally() {
                        fightAdapter?.loadMoreFail()
                    }

                    override fun onComplete() {
                        // Stops the pull-refresh spinner when the request completes. The
                        // fragment's view may already be gone, hence the ?. lookup.
                        this@FightClassFragment.view?.findViewById<XRefreshView>(R.id.beautyStudyRefreshView)?.stopRefresh()
                        super.onComplete()
                    }

                })
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Loads the next page unless pageInfo says this was the last page. With no pageInfo yet, it
     * ends load-more.
     */
    override fun onLoadMoreRequested() {
        pageInfo?.apply {
            if (!isLastPage) {
                loadGroups(false)
            } else {
                fightAdapter?.loadMoreEnd()
            }
        } ?: fightAdapter?.loadMoreEnd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Holds the adapter and fragment so a tapped row's data can be read by position and the join
     * screen started from the fragment's activity.
     */
    private class GroupItemClickListener(
        private val clickAdapter: FightClassAdapter,
        private val fragment: FightClassFragment
    ) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View, position: Int) {
            val bundle = Bundle()
            // getItem may return null for a stale position, in which case null values go into the
            // bundle under "group_id" and "group_distancestr".
            bundle.putString("group_id", clickAdapter.getItem(position)?.groupId)
            bundle.putString("group_distancestr", clickAdapter.getItem(position)?.distanceStr)

            UIUtil.toNextActivity(fragment.mActivity, JoinClassActivity::class.java, bundle)
        }
    }

}
