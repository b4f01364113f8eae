/*
 * Shows a product's detail images as a vertical run of rows, each a large zoomable image inside a
 * white rounded background. The row's position picks which corners are rounded and which sides are
 * padded, so the rows join into one card.
 */
package com.raldevel.luckids.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.utils.DensityUtil
import com.raldevel.luckids.utils.displayBigImage
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

class ProductDetailAdapter(data: List<String>?): BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_product_detail,data){
    override fun convert(helper: BaseViewHolder, item: String?) {
        bindDetail(helper,item)
    }

    /**
     * 绑定详情
     */
    protected fun bindDetail(helper:BaseViewHolder,url:String?) {
        // 5dp converted to pixels, used on every padded side.
        val padding= DensityUtil.dp2px(5F)
        // A single image gets the fully rounded shape and padding on all four sides.
        if (data.size==1){
            helper.getView<View>(R.id.rl_bg)?.setBackgroundResource(R.drawable.shape_color_white_8)
            helper.getView<View>(R.id.rl_bg)?.setPadding(padding,padding,padding,padding)
        }else{
            // The layout position is shifted down by one before matching. With three images,
            // position 1 gives 0 (first shape, no bottom padding), position 2 gives 1 (middle
            // shape, side padding only) and position 3 gives 2, which equals size minus one (last
            // shape, no top padding).
            when(helper.layoutPosition-1){
                0-> {
                    helper.getView<View>(R.id.rl_bg)?.setBackgroundResource(R.drawable.shape_color_white_8_first)
                    helper.getView<View>(R.id.rl_bg)?.setPadding(padding,padding,padding,0)
                }
                data.size-1-> {
                    helper.getView<View>(R.id.rl_bg)?.setBackgroundResource(R.drawable.shape_color_white_8_last)
                    helper.getView<View>(R.id.rl_bg)?.setPadding(padding,0,padding,padding)
                }
                else->{
                    helper.getView<View>(R.id.rl_bg)?.setBackgroundResource(R.drawable.shape_color_white_8_middle)
                    helper.getView<View>(R.id.rl_bg)?.setPadding(padding,0,padding,0)
                }
            }
        }
        helper.getView<SubsamplingScaleImageView>(R.id.iv_content)?.displayBigImage(url)
    }
}
