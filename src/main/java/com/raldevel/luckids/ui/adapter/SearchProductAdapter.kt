/*
 * Binds product search results to the same row layout used for recommended products, showing the
 * image through displayOrigin rather than the rounded variant, along with the title and
 * description.
 */
package com.raldevel.luckids.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.MarketingProductInfo
import com.raldevel.luckids.utils.displayOrigin
import com.raldevel.luckids.utils.setTxt

class SearchProductAdapter(data: List<MarketingProductInfo.ItemsBean>?):BaseQuickAdapter<MarketingProductInfo.ItemsBean,BaseViewHolder>(R.layout.item_home_first_product,data){
    override fun convert(helper: BaseViewHolder, item: MarketingProductInfo.ItemsBean?) {
        bindProduct(helper,item)
    }

    /**
     * 绑定商品数据
     */
    protected fun bindProduct(helper: BaseViewHolder, bean: MarketingProductInfo.ItemsBean?) {
        // Uses the itemPic and title fields of the bean, not the itemImageUrl and itemTitle fields
        // that RecommendProductAdapter reads.
        helper.getView<ImageView>(R.id.product_image)?.displayOrigin(bean?.itemPic)
        helper.getView<TextView>(R.id.tv_product_name)?.setTxt(bean?.title)
        helper.getView<TextView>(R.id.tv_introduction)?.setTxt(bean?.description)
    }
}
