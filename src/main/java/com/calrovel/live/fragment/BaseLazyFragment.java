/*
 * A base fragment that turns visibility hints and lifecycle callbacks into lazy-load and
 * visibility hooks that subclasses override. It also reports resume and pause to Umeng analytics.
 * lazyLoad() is reached from two places: onActivityCreated and the first visible hint. Only its
 * first call is a no-op, so whichever of the two arrives second triggers onReload(). For example,
 * if setUserVisibleHint(true) comes first, it sets loaded, and the later onActivityCreated then
 * calls onReload().
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 懒加载父类：onActivityCreated和第一次可见时调用lazyLoad()，
 * lazyLoad()第一次只做标记，之后再被调用时触发onReload()。
 * 可见性变化时回调onVisibleAgain()、onFirstInvisible()、onInvisible()。
 */
public class BaseLazyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 标志位，一个Fragment是否加载过数据
     */
    private boolean loaded = false;

    /**
     * 标志位，一个Fragment是否是第一次可见
     */
    private boolean firstVisible = true;

    /**
     * 标志位，一个Fragment是否是第一次不可见
     */
    private boolean firstHidden = true;
    /**
     * 第一次onResume时不调用统计
     */
    private boolean skipFirstResume = true;

    /**
     * 在onActivityCreated方法中调用lazyLoad
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is not reported to analytics. Every later resume is reported.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The user-visible hint is still true when the fragment pauses while it is the shown page.
        // In that case subclasses also get onInvisible().
        if (getUserVisibleHint()) {
            onInvisible();
        }
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 可见时：第一次调用lazyLoad()，之后调用onVisibleAgain()；
     * 不可见时：第一次调用onFirstInvisible()，之后调用onInvisible()
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The firstVisible and firstHidden flags are never reset, so each of the two "first"
        // branches runs at most once per instance.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onVisibleAgain();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 第一次调用只记录已加载，之后每次调用都会触发onReload()
     */
    public synchronized void lazyLoad() {
        // The method is synchronized and loaded is never cleared. After the first call, every call
        // ends in onReload().
        if (loaded) {
            //如果加载过数据则调用onReload()方法
            onReload();
        } else {
            loaded = true;
        }
    }

    /**
     * 已加载过之后再次调用lazyLoad()时回调，子类按需重写
     */
    public void onReload() {

    }

    // --------------- 每次Fragment可见和不可见时调用 ---------------

    public void onVisibleAgain() {
    }

    public void onFirstInvisible() {

    }

    public void onInvisible() {
    }

    // --------------- 每次Fragment可见和不可见时调用 ---------------

    @Override
    public void onClick(View view) {

    }

}
