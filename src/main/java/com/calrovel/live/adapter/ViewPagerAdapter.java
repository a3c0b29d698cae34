/*
 * Pages through a list of GridViews, adding the one at each index to the container on instantiate
 * and removing it on destroy. The returned page object is the view itself, so isViewFromObject
 * just compares identity.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    private List<GridView> gridPages;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(gridPages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridPages.get(position));
        return gridPages.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than a NullPointerException.
        if (gridPages == null)
            return 0;

        return gridPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
