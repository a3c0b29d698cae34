/*
 * Turns pages with one Runnable posted on a main-thread Handler. startAutoScroll and
 * stopAutoScroll set the autoScroll flag, and scheduleNext posts the next turn only while
 * autoScroll and hasData are both true. Touches, attach and detach remove or re-post that same
 * Runnable.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：有数据时每 timeOut 秒翻到下一页。与CarouselPagerAdapter配合，
 * whose enlarged count and end jumps make the paging loop. A touch pauses the scrolling until the
 * finger is lifted.
 */
public class CarouselViewPager extends ViewPager {

    private final Handler scrollHandler = new Handler(Looper.getMainLooper());
    private int timeOut = 3;
    private boolean hasData;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page the turn is skipped but still rescheduled, so pages
            // added later start scrolling without another start call.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            scheduleNext();
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without data the pager does not scroll.
     */
    public void setHasData(boolean hasData) {
        // Only the flag changes here; a turn is posted on the next scheduleNext call, for example
        // from startAutoScroll.
        this.hasData = hasData;
    }

    /**
     * @param timeOut seconds each page stays
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void startAutoScroll() {
        autoScroll = true;
        scheduleNext();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        scrollHandler.removeCallbacks(scrollTask);
    }

    private void scheduleNext() {
        // Removing first keeps at most one turn pending, even when start, touch-up and attach each
        // call this. With timeOut 3 the next turn runs 3000 ms later.
        scrollHandler.removeCallbacks(scrollTask);
        if (autoScroll && hasData) {
            scrollHandler.postDelayed(scrollTask, timeOut * 1000L);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollHandler.removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleNext();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so the Handler holds no pending turn for a view that is off
        // screen.
        scrollHandler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
