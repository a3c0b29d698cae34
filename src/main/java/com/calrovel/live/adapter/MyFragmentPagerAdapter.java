/*
 * Pages over a fixed list of fragments. A fragment is hidden when the pager lets it go and shown
 * again when it is re-instantiated, so fragments stay attached and keep their state.
 * getItemPosition returning POSITION_NONE makes the pager re-instantiate every page on
 * notifyDataSetChanged.
 */
package com.calrovel.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
        super(fm);
        fragments = fragmentArrayList;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem reuses a fragment the manager already holds for this position and
        // otherwise takes it from getItem; the show undoes an earlier hide.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        //得到缓存的fragment
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        //显示新的fragment
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //只隐藏fragment，不销毁
        Fragment fragment = (Fragment) object;
        // super.destroyItem is not called, so the fragment is not detached;
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return super.isViewFromObject(arg0, arg1);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
