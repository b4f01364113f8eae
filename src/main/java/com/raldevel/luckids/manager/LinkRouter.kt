/*
 * Turns an action string plus link into navigation. Repeat taps are dropped before anything else
 * is checked. Only "url" and "video_url" lead anywhere, and each needs a non-empty link. Both
 * build a Bundle holding the link and an optional title, then pass it to UIUtil.toNextActivity
 * with the target activity class.
 */
package com.raldevel.luckids.manager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.raldevel.luckids.ui.activity.VideoPlayActivity
import com.raldevel.luckids.ui.activity.WebActivity
import com.raldevel.luckids.utils.FastClickUtils
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.UIUtil

object LinkRouter {

    fun jump(context: Context?, action: String?, link: String?, title: String? = "") {
        // The fast-click guard runs first, so a rapid second call returns here even when its
        // action differs.
        if (FastClickUtils.isFastDoubleClick()) return
        if (action == null) return
        when(action) {
            "url" -> {
                if (!TextUtils.isEmpty(link)) {
                    openWebPage(context, link, title)
                }
            }
            "picture_detail" -> {}
            "video_url" -> {
                if (!TextUtils.isEmpty(link)) {
                    openVideoPage(context, link, title)
                }
            }
            "star_detail" -> {
                if (!TextUtils.isEmpty(link)) {

                }
            }
            "publisher" -> {

            }
        }
    }

    private fun openWebPage(context: Context?, link: String?, title: String?) {
        val bundle = Bundle()
        // A blank title is left out of the bundle entirely, so the web screen finds no "title" key
        // at all rather than an empty value.
        if (!StringUtils.isEmpty(title))
            bundle.putString("title", title)
        bundle.putString("web_url", link)
        UIUtil.toNextActivity(context, WebActivity::class.java, bundle)
    }

    private fun openVideoPage(context: Context?, link: String?, title: String?) {
        val bundle = Bundle()
        if (!StringUtils.isEmpty(title))
            bundle.putString("title", title)
        // The link goes under "video_url", the same text as the action that leads here, while the
        // web opener uses "web_url".
        bundle.putString("video_url", link)
        UIUtil.toNextActivity(context, VideoPlayActivity::class.java, bundle)
    }


}
