/*
 * Pages through a caller-supplied list of Fragment instances using a state pager adapter. A
 * fragment is shown when its page is instantiated and hidden, not removed, when its page is
 * destroyed. getItemPosition returns POSITION_NONE for every page, so each notifyDataSetChanged
 * makes the pager rebuild all pages from the list.
 */
package com.calrovel.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class OnlineChatFragmentPagerAdapter extends FragmentStatePagerAdapter {




    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;

    /**
     * Protected, so only code in this package or a subclass can construct it. The same
     * FragmentManager is kept for the show and hide transactions.
     */
    protected OnlineChatFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    // 返回有几个界面
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position at or past the end of the list, or a null entry, yields null.
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null) {// 这里有可能被回收了
                return fragment;
            }
        }
        return fragment;
    }

    //本质是反复的hide与show
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the show go through even after the host has saved its
        // state, but that change may then be lost on restore.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base destroyItem is never called, so the fragment stays added and is only hidden.
        // The fragment hidden is the list entry at position, not the object passed in.
        fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return super.isViewFromObject(arg0, arg1);
    }

    @Override
    public int getItemPosition(Object Object) {
        return POSITION_NONE; //返回POSITION_NONE就可以强制getItem()方法调用
    }
}
