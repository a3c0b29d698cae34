/*
 * Hosts a four-page ViewPager of guardian rankings for one room, with one
 * GuardianRankDetailFragment each for the daily, weekly, monthly and total lists, and a row of
 * four tabs with a bottom indicator line above it. The room number arrives through newInstance and
 * is passed unchanged to every page. Tab taps move both the pager and the indicator, and
 * onIndexSelected restyles the tabs when MyOnPageChangeListener reports an index through the
 * interface this fragment hands it. Both paths call resetTabStyles to clear the old selection
 * first. The back button finishes the host activity.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.utils.MyOnPageChangeListener;

import java.util.ArrayList;

/***
 * 守护排行、细分！。。。
 */

public class GuardianRankingControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    /**
     * tab_1 and tab_2 resolve through com.huangguan.live.R, while the other ids use
     * com.calrovel.live.R. All of them must exist in fragment_guarding_control.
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

    private MyOnPageChangeListener pageChangeListener;
    public static int tabIndex = 0;

    /**
     * Holds the room number from the arguments; it stays null if the fragment was created without
     * going through newInstance.
     */
    private String fragmentData;

    /**
     * The room number is stored with putSerializable, but because it is a String, getString in
     * onCreate reads it back under the same key.
     */
    public static GuardianRankingControlFragment newInstance(String roomNumber) {
        GuardianRankingControlFragment fra = new GuardianRankingControlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentData", roomNumber);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentData = bundle.getString("fragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These calls change the host activity's window, not only this fragment: from Lollipop on,
        // the layout extends under the status bar and the bar takes color_000000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_000000));
        }
        //    5.0以下，只能实现透明状态栏
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS is OR-ed into the current flags, so the window's other flags
            // are kept.
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        View view = inflater.inflate(R.layout.fragment_guarding_control, container, false);
        unbinder = ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    private void initViews() {
        ArrayList<Fragment> mAbFragments = new ArrayList<>();
        // Page order must match the tab order, because onClick and onIndexSelected map tabs to
        // these indices: index 0 is daily under tab1, through index 3, which is total under tab4.
        GuardianRankDetailFragment dailyFragment = GuardianRankDetailFragment.Companion.newInstance(fragmentData,"daily");
        GuardianRankDetailFragment weekFragment = GuardianRankDetailFragment.Companion.newInstance(fragmentData, "week");
        GuardianRankDetailFragment monthFragment = GuardianRankDetailFragment.Companion.newInstance(fragmentData, "month");
        GuardianRankDetailFragment totalFragment = GuardianRankDetailFragment.Companion.newInstance(fragmentData, "total");
        mAbFragments.add(dailyFragment);
        mAbFragments.add(weekFragment);
        mAbFragments.add(monthFragment);
        mAbFragments.add(totalFragment);

        tab1.setText(R.string.str_rank_today);
        tab2.setText(R.string.str_rank_week);
        tab3.setText(R.string.str_rank_monthlyList);
        tab4.setText(R.string.str_rank_total);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        //　初始设置当前页为第一页
        pageChangeListener = new MyOnPageChangeListener("GuardianRankingControlFragment", GuardianRankingControlFragment.this);
        // The indicator is bound before the manual onPageSelected(0) call, which places the line
        // under the first tab; the listener is added to the pager only at the end of this method.
        pageChangeListener.bindIndicator(ivBottomLine, getActivity());
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), mAbFragments));
        mAbSlidingTabView.setCurrentItem(0);
        pageChangeListener.onPageSelected(0);
        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);

        mAbSlidingTabView.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            // Each tab case clears all four tabs, moves the indicator and the pager to that tab's
            // index, and then marks the tab selected with color_0bcdcc2 text.
            case com.huangguan.live.R.id.tab_1:
                resetTabStyles();
                pageChangeListener.onPageSelected(0);
                mAbSlidingTabView.setCurrentItem(0);
                tab1.setSelected(true);
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
                break;
            case com.huangguan.live.R.id.tab_2:
                resetTabStyles();
                pageChangeListener.onPageSelected(1);
                mAbSlidingTabView.setCurrentItem(1);
                tab2.setSelected(true);
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
                break;
            case R.id.tab_3:
                resetTabStyles();
                pageChangeListener.onPageSelected(2);
                mAbSlidingTabView.setCurrentItem(2);
                tab3.setSelected(true);
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
                break;
            case R.id.tab_4:
                resetTabStyles();
                pageChangeListener.onPageSelected(3);
                mAbSlidingTabView.setCurrentItem(3);
                tab4.setSelected(true);
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
                break;
            default:
                break;
        }
    }

    /**
     * Returns every tab to unselected with font_grey text, and callers then highlight one tab, so
     * for an index from 0 to 3 exactly one tab ends up selected.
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
    public void onIndexSelected(int index) {
        resetTabStyles();
        if (index == 0) {
            tab1.setSelected(true);
            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
        } else if (index == 1) {
            tab2.setSelected(true);
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
        } else if (index == 2) {
            tab3.setSelected(true);
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
        } else if (index == 3) {
            tab4.setSelected(true);
            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed; calling unbind a second time
        // would throw in GuardianRankingControlFragment_ViewBinding.unbind.
        unbinder.unbind();
    }
}
