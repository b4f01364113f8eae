/*
 * Runs the product search screen: a text box with typed-ahead keyword suggestions, tags for hot
 * searches and saved history, and a two-column product grid that loads more pages as the user
 * scrolls. Typing fetches suggestions. Picking a suggestion, pressing the keyboard's search action
 * or tapping the search button saves the key to history and loads page 1. Tapping a tag loads page
 * 1 without touching history. Each product response replaces pageInfo, which onLoadMoreRequested
 * reads to decide whether to fetch the next page or end paging.
 */
package com.raldevel.luckids.ui.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.HotKeyInfo
import com.raldevel.luckids.bean.MarketingProductInfo
import com.raldevel.luckids.bean.PageBean
import com.raldevel.luckids.bean.PageInfo
import com.raldevel.luckids.bean.SearchProductHistory
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RequestCallback
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.SearchKeyAdapter
import com.raldevel.luckids.ui.adapter.SearchProductAdapter
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setBackColor
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.widget.LoadMoreFooterView
import com.raldevel.luckids.widget.tags.TagCloudView
import kotlinx.android.synthetic.main.activity_search_product.*

/**
 * Description: 搜索商品
 */
class SearchProductActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, RequestCallback {

    // Shows the network-error layout; loadHotKeys hides it again before sending its request.
    override fun hideLoading() {
        net_error_layout?.visibility = View.VISIBLE
    }

    override fun showLoading() {}


    override fun getLayoutId(): Int {
        return R.layout.activity_search_product
    }

    // Paging data from the latest product response. It stays null until the first success and is
    // used both for the next page number and for the last-page check.
    private var pageInfo: PageInfo? = null
    private var productAdapter: SearchProductAdapter? = null
    private var keyAdapter: SearchKeyAdapter? = null
    // True only while a tag's text is written into the search box and its search starts, so the
    // text watcher skips suggestion requests for that text.
    private var tagSearching: Boolean = false

    // Starts the hot-key request and shows saved history, then builds the suggestion list and the
    // product grid.
    override fun initView() {
        loadHotKeys()
        loadHistory()
        keyAdapter = SearchKeyAdapter(arrayListOf())
        rv_keys_list?.layoutManager = LinearLayoutManager(getActivity())
        keyAdapter?.bindToRecyclerView(rv_keys_list)
        // A picked suggestion fills the box with the cursor at its end, is saved to history and
        // searched, and the suggestion list is hidden.
        keyAdapter?.setOnItemClickListener { _, _, position ->
            val key = keyAdapter?.getItem(position)
            if (key != null) {
                et_search?.setTxt(key)
                et_search?.setSelection(et_search?.text?.length ?: 0)
                submitSearch(key)
                rv_keys_list?.visibility = View.GONE
            }
        }

        rv_list?.run {
            layoutManager = GridLayoutManager(getActivity(), 2)
            productAdapter = SearchProductAdapter(arrayListOf())
            // The footer is shown while more pages load; the empty view swaps in the
            // no-search-result icon.
            productAdapter?.setLoadMoreView(LoadMoreFooterView())
            productAdapter?.bindToRecyclerView(rv_list)
            productAdapter?.setEmptyView(R.layout.item_empty_noproduct, rv_list)
            productAdapter?.emptyView?.findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.drawable.icon_empty_nosearch)
            productAdapter?.setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                val item = productAdapter?.getItem(position)
                // The detail screen receives the tapped product's itemNo under the "item_no" key.
                bundle.putString("item_no", item?.itemNo)
                UIUtil.toNextActivity(getActivity(), ProductDetailActivity::class.java, bundle)
            }
        }
    }

    override fun initData() {
        tv_search?.onClick {
            var key = et_search?.text?.trim().toString()
            if (!StringUtils.isEmpty(key)) {
                submitSearch(key)
            }
            // The keyboard is hidden even when the trimmed key is empty and nothing is searched.
            KeyboardUtils.hideSoftInput(this)
        }
        iv_clear?.onClick {
            et_search?.setText("")
        }
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the box restores the transparent background, hides the clear button and
                // suggestions, and shows the hot and history tag area again.
                if (TextUtils.isEmpty(s)) {
                    et_search?.setBackColor(R.color.transparent)
                    iv_clear?.visibility = View.GONE
                    rv_keys_list?.visibility = View.GONE
                    ns_keys?.visibility = View.VISIBLE
                } else {
                    et_search?.setBackColor(R.color.white)
                    iv_clear?.visibility = View.VISIBLE
                    // Suggestions are requested only while the list is hidden; once it shows,
                    // further typing keeps the current suggestions until the list is hidden again.
                    if (!tagSearching && rv_keys_list?.visibility == View.GONE) {
                        requestKeys(s.toString())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Returning false leaves the editor action unconsumed after the search is handled.
        et_search?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                var key = et_search?.text?.trim().toString()
                if (!StringUtils.isEmpty(key)) {
                    submitSearch(key)
                }
                KeyboardUtils.hideSoftInput(this)
            }
            false
        }
        tags_hot?.setOnTagClickListener { position ->
            if (position != -1) {
                tagSearching = true
                et_search?.setTxt(tags_hot?.getTagText(position))
                et_search?.setSelection(et_search?.text?.length ?: 0)
                // Tag taps call loadProducts directly rather than submitSearch, so the tag text is
                // not added to history.
                loadProducts(true)
                tagSearching = false
            }
        }

        tags_history?.setOnTagClickListener { position ->
            if (position != -1) {
                tagSearching = true
                et_search?.setTxt(tags_history?.getTagText(position))
                et_search?.setSelection(et_search?.text?.length ?: 0)
                loadProducts(true)
                tagSearching = false
            }
        }
        iv_clear_history?.onClick {
            // Removes the stored history object and hides the history section; the tags are not
            // repopulated until a later saveHistory call runs loadHistory.
            SharedUtil.removeObject(getActivity(), SearchProductHistory::class.java)
            ll_history?.visibility = View.GONE
            tags_history?.visibility = View.GONE
        }
    }

    // Shows the history section only when stored keys exist; otherwise it leaves the current
    // visibility unchanged.
    private fun loadHistory() {
        var history = SharedUtil.getObject(getActivity(), SearchProductHistory::class.java)
        if (history != null && !StringUtils.isListEmpty(history.historys)) {
            ll_history?.visibility = View.VISIBLE
            tags_history?.visibility = View.VISIBLE
            tags_history?.setTags(history.historys.toList())
        }
    }

    // Appends only keys that are not already stored and writes only when something was added. For
    // example, with history [a, b], saving b leaves it unchanged, while saving c stores [a, b, c].
    // The tags are refreshed in either case.
    private fun saveHistory(key: String) {
        var history = SharedUtil.getObject(getActivity(), SearchProductHistory::class.java)
        if (history == null) {
            history = SearchProductHistory()
            history.historys = arrayListOf()
        }
        if (history.historys == null) history.historys = arrayListOf()
        if (history.historys?.contains(key) == false) {
            history.historys?.add(key)
            SharedUtil.putObject(getActivity(), history)
        }
        loadHistory()
    }

    private fun submitSearch(key: String) {
        saveHistory(key)
        loadProducts(true)
    }

    // Hides suggestions, the tag area and the keyboard, then requests 10 products matching the
    // trimmed box text. The page is 1 for a first-page load or when pageInfo is null; otherwise it
    // is pageIndex + 1, so pageIndex 3 requests page 4. If pageIndex is null, page is null and no
    // request is sent.
    private fun loadProducts(isFirstPager: Boolean) {
        rv_keys_list?.visibility = View.GONE
        ns_keys?.visibility = View.GONE
        KeyboardUtils.hideSoftInput(getActivity())
        var page = if (isFirstPager || pageInfo == null) 1L else ((pageInfo?.pageIndex)?.plus(1))
        page?.run {
            RetrofitManager.getInstance().createService(ApiService::class.java)
                .getProductPage("", et_search?.text?.toString()?.trim().toString(), this, 10)
                .compose(SchedulerTransformer.create()).subscribe(object : BaseObserver<BaseBean<PageBean<MarketingProductInfo.ItemsBean>>>(getActivity(), false) {
                    override fun onSuccess(bean: BaseBean<PageBean<MarketingProductInfo.ItemsBean>>?) {
                        // Replaced on every success, even with null, which makes the next
                        // load-more call end paging.
                        pageInfo = bean?.data?.pageInfo
                        bean?.data?.result?.let {
                            // A first-page load replaces the grid; later pages append to it.
                            if (isFirstPager) productAdapter?.setNewData(it) else productAdapter?.addData(it)
                        }
                        // The load-more listener is attached only after a successful response, so
                        // scroll paging cannot begin before the first results arrive.
                        productAdapter?.setOnLoadMoreListener(this@SearchProductActivity, rv_list)
                        productAdapter?.loadMoreComplete()
                    }

                    override fun onFinally() {
                        productAdapter?.loadMoreFail()
                    }
                })
        }
    }

    private fun requestKeys(key: String) {
        RetrofitManager.getInstance().createService(ApiService::class.java).findProductTitles(key)
            .compose(SchedulerTransformer.create()).subscribe(object : BaseObserver<BaseBean<*>>(getActivity(), false) {
                override fun onSuccess(bean: BaseBean<*>?) {
                    // Unchecked cast: the response data is taken as a list of strings.
                    var keys = bean?.data as List<String>?
                    if (!StringUtils.isListEmpty(keys)) {
                        rv_keys_list?.visibility = View.VISIBLE
                        keyAdapter?.setNewData(keys)
                    } else {
                        rv_keys_list?.visibility = View.GONE
                    }
                }

                override fun onFinally() {
                    rv_keys_list?.visibility = View.GONE
                }
            })
    }

    private fun loadHotKeys() {
        net_error_layout?.visibility = View.GONE
        // Fetches the hot-search words for the "groupHot" group and shows them as tags.
        RetrofitManager.getInstance().createService(ApiService::class.java).getHotSearch("groupHot")
            .compose(SchedulerTransformer.create()).subscribe(object : BaseObserver<BaseBean<HotKeyInfo>>(getActivity(), true) {
                override fun onSuccess(bean: BaseBean<HotKeyInfo>?) {
                    tags_hot?.setTags(bean?.data?.words)
                }
            })
    }


    // On any touch-down, hides the keyboard when a focused view is attached to a window.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                if (currentFocus?.windowToken != null) {
                    KeyboardUtils.hideSoftInput(getActivity())
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onStop() {
        KeyboardUtils.hideSoftInput(this)
        super.onStop()
    }

    // Fetches the next page only when the last response exists and is not the last page; otherwise
    // it tells the adapter there is no more data.
    override fun onLoadMoreRequested() {
        if (pageInfo != null && !pageInfo?.isLastPage!!) {
            loadProducts(false)
        } else {
            productAdapter?.loadMoreEnd()
        }
    }
}
