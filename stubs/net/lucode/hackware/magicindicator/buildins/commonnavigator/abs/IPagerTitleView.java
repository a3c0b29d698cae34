// Stand-in for the unserved MagicIndicator library: a tab title that a CommonNavigator marks selected, or moves towards or away from selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    /** The pager moves towards this title; percent runs from 0 to 1. */
    void onEnter(float percent);

    /** The pager moves away from this title; percent runs from 0 to 1. */
    void onLeave(float percent);
}
