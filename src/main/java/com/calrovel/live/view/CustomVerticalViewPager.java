/*
 * Makes ViewPager page vertically in two parts: touch events have their axes swapped before
 * ViewPager reads them, and VerticalTransformer moves each page from its horizontal slot to a
 * vertical one. checkSlide sees every event on both touch paths, and the scrollable flag decides
 * whether events reach ViewPager at all.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 竖直滑动切换直播间的ViewPager。触摸坐标交换x/y后交给ViewPager处理，页面由竖直变换器摆放。
 * setScrollable(false) locks the paging; a swipe made while locked is reported to the
 * OnSlideListener with canSlide false, one report per gesture.
 */
public class CustomVerticalViewPager extends ViewPager {

    private boolean scrollable = true;
    private OnSlideListener slideListener;
    private final int touchSlop;
    private float downY;
    private boolean slideReported;

    public CustomVerticalViewPager(Context context) {
        this(context, null);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels a finger must move from the down point before the move counts as a slide.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Installed here so pages lie vertically even without a call to
        // setVerticalPageTransformer, which later replaces it with a wrapper around the caller's
        // transformer.
        setPageTransformer(true, new VerticalTransformer(null));
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void scrollToItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /**
     * Places the pages vertically, then runs the given transformer on each page.
     */
    public void setVerticalPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, new VerticalTransformer(transformer));
    }

    /**
     * Maps the touch point so that vertical movement becomes the horizontal movement ViewPager
     * pages by.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled to the other axis: on a 1080x1920 view, y 960 (half the
        // height) becomes x 540 (half the width).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    private void checkSlide(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                slideReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Reports once per gesture, until the next ACTION_DOWN, and counts only vertical
                // distance.
                if (!slideReported && Math.abs(ev.getY() - downY) > touchSlop) {
                    slideReported = true;
                    if (slideListener != null) {
                        slideListener.onSlide(scrollable);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        checkSlide(ev);
        if (!scrollable) {
            return false;
        }
        // ViewPager reads the swapped point, then it is swapped back for the children: on a
        // 1080x1920 view, (108, 1440) becomes (810, 192) and returns to (108, 1440).
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        checkSlide(ev);
        if (!scrollable) {
            // Consumed while locked, so the rest of the gesture still reaches checkSlide.
            return true;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalTransformer implements PageTransformer {
        private final PageTransformer transformer;

        VerticalTransformer(PageTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public void transformPage(View page, float position) {
            // Cancels the horizontal paging offset and moves the page vertically instead.
            page.setTranslationX(page.getWidth() * -position);
            // At position 1 the next page is pulled left by one width onto the visible slot and
            // pushed down by one height, so it waits below.
            page.setTranslationY(page.getHeight() * position);
            if (transformer != null) {
                transformer.transformPage(page, position);
            }
        }
    }

    public interface OnSlideListener {
        void onSlide(boolean canSlide);
    }
}
