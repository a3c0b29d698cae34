/*
 * Hosts four ranking pages in a ViewPager, with four text tabs above it, a bottom indicator line
 * and a back button. The window's status bar is styled before the layout is inflated, then
 * initTabs builds the pages and wires the tabs. A tab click recolors the tabs, tells
 * MyOnPageChangeListener the new index and moves the pager. A page swipe is reported back through
 * onIndexSelected, which recolors the tabs to match. The tab text colors color_333333 and
 * color_969393 mark the selected and unselected tabs.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.utils.MyOnPageChangeListener;

import java.util.ArrayList;

public class RankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {

    @BindView(com.huangguan.live.R.id.tab_1)
    TextView tab1;
    @BindView(com.huangguan.live.R.id.tab_2)
    TextView tab2;
    @BindView(R.id.tab_3)
    TextView tab3;
    @BindView(R.id.tab_4)
    TextView tab4;
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;
    private Unbinder unbinder;
    /**
     * Used both as the pager's listener and called directly from initTabs and onClick to report
     * the selected index.
     */
    private MyOnPageChangeListener pageChangeListener;
    @SuppressLint("StaticFieldLeak")
    public static int selectedTab;
    @BindView(R.id.L1)
    RelativeLayout L1;
    @BindView(R.id.mAbSlidingTabView)
    ViewPager mAbSlidingTabView;
    @BindView(com.huangguan.live.R.id.btnBack)
    ImageView btnBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // From API 21 the content is laid out under the status bar and the bar is painted
        // color_000000; on 19 and 20 a translucent status flag is used instead; below 19 the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_000000));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19表示4.4
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            // The flag is OR'd in, so flags already set on the window are kept.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        View view = inflater.inflate(R.layout.fragment_rank_list_control, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTabs();
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void initTabs() {
        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        RankingListFragment consumeRankingListFragment = RankingListFragment.newInstance("consume");
        RankingListFragment rechargeRankingListFragment = RankingListFragment.newInstance("recharge");
        RankingListFragment spendRankingListFragment = RankingListFragment.newInstance("spend");
        RankingListFragment familyRankingListFragment = RankingListFragment.newInstance("family");
        // The add order fixes the page index: 0 consume, 1 recharge, 2 spend, 3 family.
        // tab_1..tab_4 and the indexes in onClick and onIndexSelected depend on it.
        fragmentsList.add(consumeRankingListFragment);
        fragmentsList.add(rechargeRankingListFragment);
        fragmentsList.add(spendRankingListFragment);
        fragmentsList.add(familyRankingListFragment);
        tab1.setText("明星榜");
        tab2.setText("财富榜");
        tab3.setText("幸运榜");
        tab4.setText("家族榜");
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The listener gets this fragment as its callback and the indicator image to move.
        pageChangeListener = new MyOnPageChangeListener("RankingListControlFragment", this);
        pageChangeListener.bindIndicator(ivBottomLine, getActivity());
        // Child fragment manager, so the four ranking pages belong to this fragment rather than to
        // the host activity.
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        mAbSlidingTabView.setCurrentItem(0);
        // The listener is told about page 0 directly, since it is not yet attached to the pager.
        pageChangeListener.onPageSelected(0);
        // Only the selected state is set here; the tab text colors stay as the layout gives them
        // until a click or swipe.
        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        // Added last so the setup above does not trigger onIndexSelected.
        mAbSlidingTabView.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; each tab case then does the same four steps with
        // its own index.
        super.onClick(v);
        switch (v.getId()) {
            case com.huangguan.live.R.id.tab_1:
                // All tabs are reset before one is marked, so only the clicked tab ends up
                // selected and dark.
                resetTabColors();
                pageChangeListener.onPageSelected(0);
                mAbSlidingTabView.setCurrentItem(0);
                tab1.setSelected(true);
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case com.huangguan.live.R.id.tab_2:
                resetTabColors();
                pageChangeListener.onPageSelected(1);
                mAbSlidingTabView.setCurrentItem(1);
                tab2.setSelected(true);
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case R.id.tab_3:
                resetTabColors();
                pageChangeListener.onPageSelected(2);
                mAbSlidingTabView.setCurrentItem(2);
                tab3.setSelected(true);
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case R.id.tab_4:
                resetTabColors();
                pageChangeListener.onPageSelected(3);
                mAbSlidingTabView.setCurrentItem(3);
                tab4.setSelected(true);
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case com.huangguan.live.R.id.btnBack:
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

        }
    }

    /**
     * Clears the selected state of all four tabs and sets each to the unselected color.
     */
    private void resetTabColors() {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
    }

    @Override
    public void onIndexSelected(int index) {
        
        if (index == 0) {
            tab1.setSelected(true);
            tab2.setSelected(false);
            tab3.setSelected(false);
            tab4.setSelected(false);
            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        } else if (index == 1) {
            tab1.setSelected(false);
            tab2.setSelected(true);
            tab3.setSelected(false);
            tab4.setSelected(false);
            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        } else if (index == 2) {
            tab1.setSelected(false);
            tab2.setSelected(false);
            tab3.setSelected(true);
            tab4.setSelected(false);
            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        } else if (index == 3) {
            tab1.setSelected(false);
            tab2.setSelected(false);
            tab3.setSelected(false);
            tab4.setSelected(true);
            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; calling it a second time would throw from the binder.
        unbinder.unbind();
    }
}
