/*
 * Makes a ViewPager loop. Subclasses supply the real page count and build pages, while the adapter
 * exposes ten times as many positions and maps each one to a real page by modulo. After each
 * update it moves the pager off the first or last position.
 */
package com.calrovel.live.adapter;

import android.support.annotation.IntRange;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.view.CarouselViewPager;

public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends PagerAdapter {
	private V viewPager;

	public CarouselPagerAdapter(V viewPager) {
		this.viewPager = viewPager;
	}

	public abstract @IntRange(from = 0)
	int getRealCount();

	/**
	 * Must add the page view to the container and return that same view, since destroyItem removes
	 * the object as a View and isViewFromObject compares by identity.
	 */
	public abstract Object createPage(ViewGroup container, int realPosition);

	@Override
	public final int getCount() {
		// Example: 3 real pages give 30 positions, and position 17 shows real page 17 % 3 = 2; 0
		// or 1 real pages are exposed unchanged.
		long count = getRealCount();
		if (count > 1) {
			count = getRealCount() * 10;
			if (count > Integer.MAX_VALUE) {
				count = Integer.MAX_VALUE;
			}
		}
		return (int) count;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position % getRealCount());
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void finishUpdate(ViewGroup container) {
		if (getCount() <= 1) return;

		int position = viewPager.getCurrentItem();
		// Position 0 jumps to realCount and the last position to realCount - 1. Both targets show
		// the same real page as the edge they replace, so the jump without animation is not
		// visible.
		if (position == 0) {
			position = getRealCount();
			viewPager.setCurrentItem(position, false);
		} else if (position == (getCount() - 1)) {
			position = getRealCount() - 1;
			viewPager.setCurrentItem(position, false);
		}
	}

}
