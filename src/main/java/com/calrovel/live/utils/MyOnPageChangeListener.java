/*
 * Moves a tab indicator from ViewPager callbacks and forwards selections to the host.
 * bindIndicator must run before paging for the indicator to move, because it sets indicator and
 * tabWidth. Until then, the scroll callbacks leave the indicator alone, though onPageSelected
 * still reports the index.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 顶部标签页的 ViewPager 监听：移动标签下方的指示线，并把选中的页号告诉宿主。
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    public interface onPageChangeListener {
        void onIndexSelected(int index);
    }

    private final onPageChangeListener listener;
    private final int tabCount;
    private ImageView indicator;
    private int tabWidth;

    /**
     * tag names the host screen, which fixes its number of tabs: HomeFragment 5,
     * FollewOrFansActivity 2, the ranking screens 4.
     */
    public MyOnPageChangeListener(String tag, onPageChangeListener listener) {
        this.listener = listener;
        if ("HomeFragment".equals(tag)) {
            tabCount = 5;
        } else if ("FollewOrFansActivity".equals(tag)) {
            tabCount = 2;
        } else {
            tabCount = 4;
        }
    }

    /**
     * The tabs share the screen width equally; the indicator is made one tab wide.
     */
    public void bindIndicator(ImageView indicator, Activity activity) {
        this.indicator = indicator;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Uses integer division. For example, 1080 px over 5 tabs gives 216 px each; any remainder
        // is left at the right edge.
        tabWidth = metrics.widthPixels / tabCount;
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        if (params != null) {
            params.width = tabWidth;
            indicator.setLayoutParams(params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            // Follows the finger. For example, position 1 with offset 0.5 and 216 px tabs puts the
            // indicator at 324 px.
            indicator.setTranslationX((position + positionOffset) * tabWidth);
        }
    }

    /**
     * Also called by the hosts to sync the tabs by hand.
     */
    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.setTranslationX(position * tabWidth);
        }
        // listener is called without a null check, so the constructor must be given a non-null
        // one.
        listener.onIndexSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
