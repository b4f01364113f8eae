/*
 * Lists search keywords, one string per row, writing each into the tv_key text view of
 * item_search_key; a null entry is passed to setTxt unchanged.
 */
package com.raldevel.luckids.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.utils.setTxt

class SearchKeyAdapter(data: List<String>?): BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_search_key,data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        bindKey(helper,item)
    }

    /**
     * 绑定数据
     */
    protected fun bindKey(helper: BaseViewHolder, key: String?) {
        helper.getView<TextView>(R.id.tv_key)?.setTxt(key)
    }
}
