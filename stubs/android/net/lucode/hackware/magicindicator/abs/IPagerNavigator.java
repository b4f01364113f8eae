// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): what a
// MagicIndicator hosts and forwards the pager's events to.
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks the library's onDetachFromMagicIndicator and notifyDataSetChanged.
 */
public interface IPagerNavigator {

    /** Called once the navigator has been added to its MagicIndicator: build the views here. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
