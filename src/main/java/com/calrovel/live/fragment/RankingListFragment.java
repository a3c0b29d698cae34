/*
 * Shows a ranking screen for one category as three swipeable pages (daily, week, month), with text
 * views acting as a clickable tab strip above a ViewPager. The category string goes into the
 * fragment arguments in newInstance and is read back in onCreate. onCreateView then binds the
 * views and calls setupTabs, which builds the pages and wires the listeners. Swiping restyles the
 * tabs through pageChangeListener, and tapping a tab moves the pager. The ButterKnife unbinder
 * taken in onCreateView is released in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class RankingListFragment extends BaseFragment {

    /**
     * Tab views are filled in by the generated binding class during ButterKnife.bind, so they are
     * null before onCreateView and after onDestroyView.
     */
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

    @BindView(R.id.L1)
    RelativeLayout L1;
    @BindView(R.id.mAbSlidingTabView)
    ViewPager mAbSlidingTabView;
    /**
     * Category key handed unchanged to every detail page; it stays null when the fragment has no
     * arguments bundle.
     */
    private String position;


    /**
     * Going through setArguments rather than a constructor parameter keeps the value in the bundle
     * that Android restores when it re-creates the fragment.
     */
    public static RankingListFragment newInstance(String position) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString falls back to "recharge" when the bundle lacks the "position" key.
            position = arguments.getString("position", "recharge");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_rank_list, container, false);
        // Binding must come before setupTabs, which dereferences the bound views; the returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setupTabs();
        return view;
    }

    /**
     * Page order in the list fixes the pager index each tab maps to: 0 daily, 1 week, 2 month.
     */
    private void setupTabs() {
        ArrayList<Fragment> tabFragmentList = new ArrayList<>();
        // Each page gets the same category plus its own period key, so the three pages differ only
        // by period.
        RankingDetailsNewFragment dailyFragment = RankingDetailsNewFragment.Companion.newInstance(position,"daily");
        RankingDetailsNewFragment weekFragment = RankingDetailsNewFragment.Companion.newInstance(position,"week");
        RankingDetailsNewFragment monthFragment = RankingDetailsNewFragment.Companion.newInstance(position,"month");
        tabFragmentList.add(dailyFragment);
        tabFragmentList.add(weekFragment);
        tabFragmentList.add(monthFragment);
        
        tab1.setText(getString(R.string.str_rank_today));
        tab2.setText(getString(R.string.str_rank_week));
        tab3.setText(getString(R.string.str_rank_monthlyList));
        
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), tabFragmentList));
        mAbSlidingTabView.setCurrentItem(0);
        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        
        // ViewPager does not report the initial item to a newly added listener, so
        // onPageSelected(0) is called directly to apply the full page-0 styling (background and
        // colours).
        mAbSlidingTabView.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(0);
    }

    // Highlights the tab matching the selected page and resets the others
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Each branch highlights one tab and resets the other three. For example, position 1
            // gives tab2 the btn_click_bg_ffffff background and font_b text, while tabs 1, 3 and 4
            // get a transparent background. Text colour is set twice in each branch, and the later
            // calls win, leaving unselected tabs font_grey.
            if (position == 0) {
                tab1.setSelected(true);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab1.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_click_bg_ffffff));
                tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
            } else if (position == 1) {
                tab1.setSelected(false);
                tab2.setSelected(true);
                tab3.setSelected(false);
                tab4.setSelected(false);
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab2.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_click_bg_ffffff));
                tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
            } else if (position == 2) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(true);
                tab4.setSelected(false);
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab3.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_click_bg_ffffff));
                tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
            } else if (position == 3) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(true);
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
                tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab4.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_click_bg_ffffff));
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
            }
        }

        // Scroll progress and state changes are not used; only the settled page drives styling.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    
    /**
     * Maps each tab id to a pager index, 0 to 3 for tab_1 to tab_4.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case com.huangguan.live.R.id.tab_1:
                // resetTabStyles clears the selection and greys every label but leaves backgrounds
                // alone. setCurrentItem then fires onPageSelected when the page actually changes,
                // which restores the full styling before the tapped tab is marked selected again.
                resetTabStyles();
                mAbSlidingTabView.setCurrentItem(0);
                tab1.setSelected(true);
                break;
            case com.huangguan.live.R.id.tab_2:
                resetTabStyles();
                mAbSlidingTabView.setCurrentItem(1);
                tab2.setSelected(true);
                break;
            case R.id.tab_3:
                resetTabStyles();
                mAbSlidingTabView.setCurrentItem(2);
                tab3.setSelected(true);
                break;
            case R.id.tab_4:
                resetTabStyles();
                mAbSlidingTabView.setCurrentItem(3);
                tab4.setSelected(true);
                break;
        }
    }
    
    /**
     * Clears the selected state and sets font_grey text on all four tabs; backgrounds are left
     * unchanged.
     */
    private void resetTabStyles() {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
        tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
        tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
        tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field; calling it a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
