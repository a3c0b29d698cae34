/*
 * Shows a fixed list of RecyclerView pages in a ViewPager. Each list entry is added to the
 * container when its page is created and removed when the page is destroyed.
 */
package com.calrovel.live.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NewViewPagerAdapter extends android.support.v4.view.PagerAdapter{
    private List<RecyclerView> views;

    public NewViewPagerAdapter(List<RecyclerView> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page object is the RecyclerView itself, which isViewFromObject compares by identity.
        // addView throws if the view already has a parent.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if(views == null) {
            return 0;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }
}
