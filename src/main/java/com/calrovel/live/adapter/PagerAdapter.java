/*
 * Backs a pager of live rooms. One room view is inflated per position, and that room's cover image
 * is loaded only while loadCovers is true. updateLiveList swaps the list, turns cover loading off
 * and forces every page to rebuild through POSITION_NONE. resumeCoverLoading turns loading back
 * on, but only for pages created afterwards.
 */
package com.calrovel.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.Gilde.GlideHelper;

import java.util.ArrayList;

public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    /**
     * Never null, because the constructor and updateLiveList both ignore a null list and keep the
     * current one.
     */
    private ArrayList<LiveModel> liveList = new ArrayList<LiveModel>();
    boolean loadCovers = true;
    public PagerAdapter(ArrayList<LiveModel> liveList) {
        if (liveList != null) {
            this.liveList = liveList;
        }
    }

    public void updateLiveList(ArrayList<LiveModel> liveList) {
        if (liveList != null) {
            this.liveList = liveList;
        }
        loadCovers = false;
        notifyDataSetChanged();
    }

    public void resumeCoverLoading() {
        if (!loadCovers) {
            loadCovers = true;
        }
    }

    @Override
    public int getCount() {
        return liveList.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_room_item, null);
        // The view id is set to the position so destroyItem can find the page again with
        // findViewById. This needs no other child of the container to hold the same id.
        view.setId(position);

        // After updateLiveList, rebuilt pages come up without covers. resumeCoverLoading does not
        // notify the pager, so pages that already exist stay without covers.
        if (loadCovers) {
            ImageView backgroundImageView = (ImageView)view.findViewById(R.id.anchor_img);
            GlideHelper.loadImage(backgroundImageView, liveList.get(position).getCover());
        }
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(container.findViewById(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 判断此视图是否对应于特定位置处的对象。
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
