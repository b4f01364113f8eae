/*
 * Provides static helpers for data binding: two pass an ImageView and URL on to displayOrigin or
 * displayHead, and two View extensions map a boolean to VISIBLE or to a hidden state.
 */
package com.raldevel.luckids.utils

import android.view.View
import android.widget.ImageView

/**
 * *  data binding 通用适配器
 *
 */
object BindingAdapter {

    /**
     * 显示原始尺寸图片
     */
    @JvmStatic
    fun displayOriginImage(imageView: ImageView, url: String) {
        displayOrigin(imageView, url)
    }

    /**
     * 显示头像图片
     */
    @JvmStatic
    fun displayHeadImage(imageView: ImageView, url: String) {
        displayHead(imageView, url)
    }

    /**
     * 显示view 或者 隐藏
     */
    @JvmStatic
    fun View.setVisibleOrGone(visible: Boolean) {
        visibility = if (visible) {
            View.VISIBLE
        } else {
            // GONE removes the view from layout, so its siblings close the gap.
            View.GONE
        }
    }

    /**
     * 显示view 或者 隐藏
     */
    @JvmStatic
    fun View.setVisible(visible: Boolean) {
        visibility = if (visible) {
            View.VISIBLE
        } else {
            // INVISIBLE keeps the view's space in layout, unlike setVisibleOrGone.
            View.INVISIBLE
        }
    }
}
