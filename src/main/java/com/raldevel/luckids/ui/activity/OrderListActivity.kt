/*
 * Shows a tabbed list of orders, with one OrderChildFragment per entry in titles, hosted in a
 * ViewPager and mirrored by a MagicIndicator tab strip. initView reads the starting tab from the
 * "order_index" intent extra before it builds the indicator and the pager, so the pager can open
 * on that page. Each child fragment gets its own position and the starting tab in its arguments.
 * Selecting a page calls initListener on that page's fragment, and tapping a tab title moves the
 * pager.
 */
package com.raldevel.luckids.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.content.Context

import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.base.BaseFragment
import com.raldevel.luckids.ui.fragment.OrderChildFragment
import com.raldevel.luckids.widget.ScalePagerTitleView

import kotlinx.android.synthetic.main.activity_order_list.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class OrderListActivity : BaseActivity() {
    /**
     * Filled once by setupViewPager in title order, so index i holds the fragment for titles[i];
     * the pager adapter and the page listener index into it directly.
     */
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Its size sets both the tab count and the page count, so adding a title adds a tab and a
     * page.
     */
    private val titles = arrayOf("全部", "待付款", "待拼班", "待开班", "开班中")
    private var currentIndex: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initView() {
        // Defaults to 0, the first tab; the same value is also handed to every child fragment as
        // its starting tab.
        currentIndex = intent.getIntExtra("order_index", 0)
        setupMagicIndicator()
        setupViewPager()
    }

    override fun initData() {
    }

    /**
     * For example, if the activity opens on tab 2, the fragment at position 4 gets order_index=4
     * and order_index_current=2.
     */
    private fun createChildFragment(pos: Int, current: Int): BaseFragment {
        val fragment = OrderChildFragment()
        val args = Bundle()
        args.putInt("order_index", pos)
        args.putInt("order_index_current", current)
        fragment.arguments = args
        return fragment
    }

    private fun setupViewPager() {
        // mapIndexedTo appends to fragments, giving one fragment per title; only the index is
        // used, and title is ignored.
        titles.mapIndexedTo(fragments) { index, title ->
            createChildFragment(index, currentIndex)
        }
        val orderAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        viewpager?.adapter = orderAdapter
        // With the limit equal to the title count, all pages stay attached off screen instead of
        // being destroyed as the user swipes.
        viewpager?.offscreenPageLimit = titles.size
        setupMagicIndicator()
        // Set after the adapter is attached, so the target page exists.
        viewpager.currentItem = currentIndex
        // The listener is added after currentItem is set, so the starting page does not trigger
        // initListener; only later selections do.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                fragments[position].initListener()
            }
        })
    }

    private fun setupMagicIndicator() {
        val navigator = CommonNavigator(activity)
        // Adjust mode spreads the tabs evenly across the full width instead of letting them
        // scroll.
        navigator.isAdjustMode = true
        navigator.scrollPivotX = 0.65f
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Unselected titles shrink to 0.85 scale in the grey colour; the selected title
                // uses the darker colour.
                val titleView = ScalePagerTitleView(context)
                titleView.textSize = 16f
                titleView?.minScale = 0.85f
                titleView.text = titles[index]
                titleView.setNormalColor(Color.parseColor("#9999A2"))
                titleView.setSelectedColor(Color.parseColor("#333333"))
                // Tapping only moves the pager; the ViewPagerHelper binding then moves the
                // indicator to match.
                titleView.setOnClickListener { viewpager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                // Different interpolators for the start and end of the line make it stretch and
                // then catch up as the pages scroll.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(activity, R.color.colorPrimary))
                return indicator
            }
        }

        magic_indicator?.navigator = navigator
        // Forwards the pager's scroll and selection callbacks to the indicator, so the line and
        // title colours track swipes.
        ViewPagerHelper.bind(magic_indicator, viewpager)
    }
}
