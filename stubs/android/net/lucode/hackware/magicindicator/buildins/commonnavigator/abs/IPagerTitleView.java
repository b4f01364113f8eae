// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): one title of
// a CommonNavigator. enterPercent/leavePercent run from 0 to 1 while the pager moves onto or off
// the title's page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
