/*
 * Runs a keyword search for places and lists group classes near the place the user picks. A
 * keyword comes from the search box, a hot tag or a history tag. It is saved to the stored search
 * history and sent to a place search limited to the current city, which fills the suggestion list.
 * Tapping a suggestion stores its coordinates in the shared location and requests the first page
 * of classes. Later pages come through load-more, which uses the last page metadata returned by
 * the server.
 */
package com.raldevel.luckids.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.ArrayMap
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import com.amap.api.location.AMapLocation
import com.amap.api.location.DPoint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.GroupInfo
import com.raldevel.luckids.bean.HotKeyInfo
import com.raldevel.luckids.bean.LocationBean
import com.raldevel.luckids.bean.PageBean
import com.raldevel.luckids.bean.PageInfo
import com.raldevel.luckids.bean.SearchClassHistory
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RequestCallback
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.FightClassAdapter
import com.raldevel.luckids.ui.adapter.PoiAdapter
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.map.AMapLocationUtil
import com.raldevel.luckids.utils.map.PoiSearchTask
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setBackColor
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.widget.LoadMoreFooterView
import com.raldevel.luckids.widget.tags.TagCloudView
import kotlinx.android.synthetic.main.activity_search_class.*

class SearchClassActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener , RequestCallback{

    // Page metadata from the latest class response. It stays null until the first response, and it
    // is overwritten on every success. Both requestPage and onLoadMoreRequested read it to pick
    // the next page or to stop paging.
    private var pageInfo: PageInfo? = null
    private var classAdapter: FightClassAdapter? = null

    // Holds place suggestions. searchPoi hands it to PoiSearchTask, which fills it.
    private var poiAdapter: PoiAdapter? = null
    // 当前定位城市，用于限定兴趣点检索
    private var city = ""

    // Coordinates of the last tapped suggestion, shared between the suggestion click handler and
    // requestPage.
    private var location = DPoint()

    override fun getLayoutId(): Int {
        return R.layout.activity_search_class
    }

    // Builds the two lists and starts the hot-keyword request, the history load and the city
    // lookup. The click handlers that initData wires up use the adapters created here.
    override fun initView() {
        loadHotKeywords()
        loadSearchHistory()

        val locations = ArrayList<LocationBean>()
        poiAdapter = PoiAdapter(locations)
        recycler_view_search?.layoutManager = LinearLayoutManager(getActivity())
        poiAdapter?.bindToRecyclerView(recycler_view_search)
        poiAdapter?.setEmptyView(R.layout.item_empty_noproduct, recycler_view_search)
        poiAdapter?.emptyView?.findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.drawable.icon_empty_nosearch)
        // Copies the tapped place's coordinates into the shared location, then reloads the class
        // list from page 1 for that place.
        poiAdapter?.setOnItemClickListener { adapter, view, position ->
           val  item = poiAdapter?.getItem(position)
            item?.let {
                location.latitude = it.latitude
                location.longitude = it.longitude
                requestPage(true)
            }
        }

        // The load-more listener is not set here. It is registered only after a page loads
        // successfully, so paging cannot start on an empty list.
        rv_list?.let {
            val items = ArrayList<GroupInfo>()
            classAdapter = FightClassAdapter(items)
            it.layoutManager = LinearLayoutManager(getActivity())
            classAdapter?.setLoadMoreView(LoadMoreFooterView())
            classAdapter?.bindToRecyclerView(rv_list)
            classAdapter?.setEmptyView(R.layout.item_empty_noproduct, rv_list)
            // Passes the tapped class's id and distance text to JoinClassActivity under the keys
            // "group_id" and "group_distancestr".
            classAdapter?.setOnItemClickListener { adapter, view, position ->
                val bundle = Bundle()
                val groupId = classAdapter?.getItem(position)?.groupId
                bundle.putString("group_id", groupId)
                val distance = classAdapter?.getItem(position)?.distanceStr
                bundle.putString("group_distancestr", distance)
                UIUtil.toNextActivity(getActivity(), JoinClassActivity::class.java, bundle)
            }

        }

        locateCity()
    }

    // The lookup is asynchronous. city is overwritten each time the listener reports a location.
    private fun locateCity() {
        AMapLocationUtil.getInstance().getCurrentLocation(object : AMapLocationUtil.GetLocationListener {
            override fun onGetLocation(location: AMapLocation) {
                city = location.city
            }
        })
    }

    override fun initData() {

        // The search button and the keyboard's search action share this logic. A non-blank trimmed
        // keyword is searched, otherwise a prompt is shown. The keyboard is hidden either way.
        tv_search?.onClick {
            val keyword = et_search?.text?.trim().toString()
            if (!StringUtils.isEmpty(keyword)) {
                doSearch(keyword)
            } else {
                ToastUtil.showMessage(getActivity(), "请输入关键字")
            }
            KeyboardUtils.hideSoftInput(this)
        }

        iv_clear?.onClick {
            et_search?.setText("")
        }


        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Clearing the text hides the clear button and the suggestions and shows the
            // hot/history panel again. Typing only changes the background and shows the clear
            // button. Suggestions appear only after an explicit search.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (TextUtils.isEmpty(charSequence)) {
                    et_search?.setBackColor(R.color.transparent)
                    iv_clear?.visibility = View.GONE

                    recycler_view_search?.visibility = View.GONE
                    ns_keys?.visibility = View.VISIBLE
                } else {
                    et_search?.setBackColor(R.color.white)
                    iv_clear?.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        // Returning false leaves the editor's default action handling in place.
        et_search?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val keyword = et_search?.text?.trim().toString()
                    if (!StringUtils.isEmpty(keyword)) {
                        doSearch(keyword)
                    } else {
                        ToastUtil.showMessage(getActivity(), "请输入关键字")
                    }
                    KeyboardUtils.hideSoftInput(this)
                }
            }
            false
        }

        // A position of -1 is ignored. Otherwise the tag text goes into the box and the cursor
        // moves to its end before searching. For example, a 4-character tag puts the selection at
        // 4.
        tags_hot?.setOnTagClickListener(object : TagCloudView.OnTagClickListener {
            override fun onTagClick(position: Int) {
                if (position != -1) {
                    et_search?.setTxt(tags_hot?.getTagText(position))
                    val length = et_search?.text?.length ?: 0
                    et_search?.setSelection(length)
                    tags_hot?.getTagText(position)?.let { doSearch(it) }
                }
            }
        })

        // Same flow as the hot tags, but it reads from the history tag cloud.
        tags_history?.setOnTagClickListener(object : TagCloudView.OnTagClickListener {
            override fun onTagClick(position: Int) {
                if (position != -1) {
                    et_search?.setTxt(tags_history?.getTagText(position))
                    val length = et_search?.text?.length ?: 0
                    et_search?.setSelection(length)
                    tags_history?.getTagText(position)?.let { doSearch(it) }
                }
            }
        })

        //清除历史
        iv_clear_history?.onClick {
            // Removes the stored history object and hides the section. It shows again only after a
            // new keyword is saved.
            SharedUtil.removeObject(getActivity(), SearchClassHistory::class.java)
            ll_history?.visibility = View.GONE
            tags_history?.visibility = View.GONE
        }
    }

    /**
     * 加载本地缓存的搜索历史数据
     */
    private fun loadSearchHistory() {
        // This method only ever makes the history section visible. Hiding it is left to the clear
        // button.
        val historyInfo = SharedUtil.getObject(getActivity(), SearchClassHistory::class.java)

        if (null == historyInfo || StringUtils.isListEmpty(historyInfo.historys)) {
            //没有搜索历史则不显示
        } else {
            ll_history?.visibility = View.VISIBLE
            tags_history?.visibility = View.VISIBLE
            tags_history?.setTags(historyInfo.historys?.toList())
        }
    }

    /**
     * 保存本次搜索
     *
     * @param keyword
     */
    private fun saveHistory(keyword: String) {
        // Loads the stored history, creating it or its list when absent. The keyword is appended
        // only if it is not already there, so the tags keep first-search order with no duplicates.
        // The history is written back only when something was added.
        var bean = SharedUtil.getObject(getActivity(), SearchClassHistory::class.java)
        if (null == bean) {
            bean = SearchClassHistory()
            bean.historys = ArrayList()
        }

        if (bean.historys == null) {
            bean.historys = ArrayList()
        }

        //保存新的关键字
        if (bean.historys != null && !bean.historys.contains(keyword)) {
            bean.historys?.add(keyword)
            SharedUtil.putObject(getActivity(), bean)
        }

        // Refreshes the history tags so a new keyword appears at once.
        loadSearchHistory()
    }

    /**
     * 根据关键字搜索
     *
     * @param keyword
     */
    private fun doSearch(keyword: String) {
        //保存搜索历史
        saveHistory(keyword)
        // History is saved before the search, so the tag list is updated even if the place search
        // returns nothing.
        searchPoi(keyword)
    }

    // Hides the suggestions, the keyword panel and the keyboard, leaving only the class list on
    // screen.
    private fun requestPage(refresh: Boolean) {
        recycler_view_search?.visibility = View.GONE
        ns_keys?.visibility = View.GONE
        KeyboardUtils.hideSoftInput(getActivity())
        // A refresh always asks for page 1. Load-more asks for the page after the stored
        // pageIndex, or for page 1 if nothing has loaded yet. For example, with pageIndex 2 it
        // asks for page 3.
        var pageIndex: Long? = 1L
        if (!refresh) {
            pageIndex = if (pageInfo == null) 1L else pageInfo!!.pageIndex + 1
        }

        val parameters = ArrayMap<String, Any>()
        // Sent as "latitude,longitude". For example, 31.2 and 121.5 become "31.2,121.5".
        parameters["addressXy"] = location.latitude.toString() + "," + location.longitude.toString()

        pageIndex?.let {
            RetrofitManager.getInstance().createService(ApiService::class.java).getGroupHome(
                    parameters,
                    2,
                    it,
                    10)
                    .compose(SchedulerTransformer.create<BaseBean<PageBean<GroupInfo>>>())
                    .subscribe(object : BaseObserver<BaseBean<PageBean<GroupInfo>>>(getActivity(), true) {
                        override fun onSuccess(response: BaseBean<PageBean<GroupInfo>>?) {

                            // A refresh replaces the list, and load-more appends to it. When the
                            // result is null the list is left unchanged, but pageInfo is still
                            // replaced.
                            pageInfo = response?.data?.pageInfo
                            response?.data?.result?.let { result ->
                                if (refresh) {
                                    classAdapter?.setNewData(result)
                                } else {
                                    classAdapter?.addData(result)
                                }
                            }

                            // Registering the listener here, after a successful page, is what
                            // turns on paging for rv_list.
                            classAdapter?.setOnLoadMoreListener(this@SearchClassActivity, rv_list)
                            classAdapter?.loadMoreComplete()
                        }

                        override fun onFinally() {
                            classAdapter?.loadMoreFail()
                        }

                    })
        }

    }

    /***
     * 使用兴趣点关键字检索
     */
    private fun searchPoi(keyword: String) {
        // Makes the suggestion list visible before results arrive. PoiSearchTask fills the adapter
        // passed in.
        recycler_view_search?.visibility = View.VISIBLE
        // The city stays "" until locateCity has reported back.
        PoiSearchTask.getInstance(getActivity()).setAdapter(poiAdapter).onKeySearch(keyword, city)
    }

    /**
     * 加载热门检索词汇
     */
    private fun loadHotKeywords() {
        // Hides the error layout before the hot-keyword request starts.
        net_error_layout?.visibility = View.GONE
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .getHotSearch("groupBuying")
                .compose(SchedulerTransformer.create<BaseBean<HotKeyInfo>>())
                .subscribe(object : BaseObserver<BaseBean<HotKeyInfo>>(getActivity(), true) {
                    override fun onSuccess(response: BaseBean<HotKeyInfo>?) {
                        // The hot tags are set only when the request succeeds.
                        tags_hot?.setTags(response?.data?.words)
                    }

                })
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
        net_error_layout?.visibility = View.VISIBLE
    }

    // Fires for touches that reach the activity itself. The keyboard is hidden on ACTION_DOWN only
    // when a focused view is attached to a window.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 隐藏键盘
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null && currentFocus?.windowToken != null) {
                KeyboardUtils.hideSoftInput(getActivity())
            }
        }
        return super.onTouchEvent(event)
    }


    // Hides the keyboard before the activity leaves the screen.
    override fun onStop() {
        KeyboardUtils.hideSoftInput(this)
        super.onStop()
    }

    // Asks for the next page only when page metadata exists and it is not the last page. With no
    // metadata, or on the last page, the footer is set to its end state instead.
    override fun onLoadMoreRequested() {
        if (pageInfo != null) {
            if (!pageInfo!!.isLastPage) {
                requestPage(false)
                return
            }
        }
        classAdapter?.loadMoreEnd()
    }
}
