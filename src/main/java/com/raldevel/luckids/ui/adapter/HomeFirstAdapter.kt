/*
 * Binds each home-page section to one row of item_home_first: a heading, a description and a
 * two-column grid of its products. Tapping a product in the grid opens the product detail screen
 * for that product.
 */
package com.raldevel.luckids.ui.adapter

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.MarketingProductInfo
import com.raldevel.luckids.ui.activity.ProductDetailActivity
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.setTxt

class HomeFirstAdapter(list: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_home_first, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Items are cast to MarketingProductInfo, so the list may hold only that type or null; any
        // other type throws ClassCastException here.
        bindHeader(helper, item as MarketingProductInfo?)
    }

    protected fun bindHeader(helper: BaseViewHolder, info: MarketingProductInfo?) {
        //设置商品列表
        helper.getView<RecyclerView>(R.id.rv_products)?.run {
            // Every bind gives the nested list a new two-column grid manager and a new
            // HomeFirstProductAdapter over this section's items.
            layoutManager = GridLayoutManager(this@HomeFirstAdapter.mContext, 2)
            val adapter = HomeFirstProductAdapter(info?.items)
            this.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                //商品详情
                val args = Bundle()
                // The detail screen gets the tapped product's itemNo under the key item_no.
                args.putString("item_no", adapter.getItem(position)?.itemNo)
                UIUtil.toNextActivity(this@HomeFirstAdapter.mContext, ProductDetailActivity::class.java, args)
            }
        }

        helper.getView<TextView>(R.id.tv_heading)?.setTxt(info?.title)
        helper.getView<TextView>(R.id.tv_heading_talk)?.setTxt(info?.desc)
    }
}
