// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): the mark a
// CommonNavigator draws under its titles. It is given the title views and the pager's events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Takes title views; MagicIndicator passes a PositionData list.
     */
    void onPositionDataProvide(List<View> titleViews);
}
