/*
 * Shows a row of overlapping round avatars followed by placeholder views in a LinearLayout, which
 * is horizontal by default. Each call to setHeads discards the old children and builds the row
 * again from the given URLs and placeholder count.
 */
package com.raldevel.luckids.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.raldevel.luckids.R
import com.raldevel.luckids.manager.ImageLoadUtil
import com.raldevel.luckids.utils.DensityUtil
import com.makeramen.roundedimageview.RoundedImageView

/**
 * *  重叠显示的头像列表
 *
 */
class HeadsLayout : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * 显示 list 中的头像，之后再追加 limit 个占位视图
     */
    fun setHeads(list: List<String>?, limit: Int) {
        // Clearing first keeps repeated calls from appending to the previous row.
        removeAllViews()
        // There is one slot per URL plus limit placeholders. With 2 URLs and limit 3, this gives 5
        // slots: 0–1 are avatars and 2–4 are placeholders. A null list gives 0 slots, so limit is
        // ignored and nothing is shown.
        val result: Array<String?> = arrayOfNulls(list?.size?.plus(limit) ?: 0)
        list?.forEachIndexed { index, s ->
            result[index] = s
        }
        result.forEachIndexed { index, s ->
            if (s != null) {
                val headView = RoundedImageView(context).apply {
                    isOval = true
                    borderColor = ContextCompat.getColor(context, R.color.white)
                    borderWidth = 1f
                }
                val size = DensityUtil.dp2px(39f)
                val layoutParams = LayoutParams(size, size)
                if (index != 0) {
                    // A negative 10dp left margin overlaps each child onto the previous one. The
                    // first child has no shift, so the row starts flush.
                    layoutParams.setMargins(DensityUtil.dp2px(10f) * -1, 0, 0, 0)
                }
                headView.layoutParams = layoutParams
                ImageLoadUtil.loadHeadImage(context, list?.get(index), headView)
                addView(headView)
            } else {
                val placeholderView = View(context)
                val size = DensityUtil.dp2px(39f)
                val layoutParams = LayoutParams(size, size)
                if (index != 0) {
                    layoutParams.setMargins(DensityUtil.dp2px(10f) * -1, 0, 0, 0)
                }
                placeholderView.layoutParams = layoutParams
                placeholderView.setBackgroundResource(R.drawable.icon_head_holder)
                addView(placeholderView)
            }
        }
        requestLayout()
    }
}
