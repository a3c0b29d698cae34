/*
 * Hosts the home screen: a ViewPager of five TabFragment pages under five tab labels, a sliding
 * indicator line, and buttons for search, a ranking list and a potential-stocks page. Tab clicks
 * move the pager, and the page listener created in initTabs reports page changes back through
 * onIndexSelected, which recolors the labels. When the view is created it requests the user's
 * follow list and jumps to the first tab if that list is non-empty; on every resume it asks
 * whether the potential-stocks icon should show. Both replies come back through the handler as
 * messages 296 and 0x105, and doHandler applies them only while the views are still bound.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.SreachActivity;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {
    @BindView(com.huangguan.live.R.id.tab_1)
    public TextView tab1;
    @BindView(com.huangguan.live.R.id.tab_2)
    public TextView tab2;
    @BindView(R.id.tab_3)
    public TextView tab3;
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;
    @BindView(R.id.mAbSlidingTabView)
    ViewPager mAbSlidingTabView;
    private MyOnPageChangeListener pageListener;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.btn_messages)
    ImageView btnMessages;
    @BindView(R.id.ivPotentialStocks)
    ImageView ivPotentialStocks;
    @BindView(R.id.tab_4)
    TextView tab4;
    @BindView(R.id.tab_5)
    TextView tab5;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    /**
     * Page size sent with the follow-list request; the reply is only checked for being non-empty.
     */
    private int pageSize = 500;
    /**
     * Holds the last potential-stocks answer delivered through doHandler.
     */
    private boolean isPotentialStocks;

    public static int currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The follow-list request goes out before the tabs are built. Its reply is applied in
        // doHandler, where a non-empty list moves the pager from its start page 1 to page 0.
        requestFollowList();
        initTabs();//初始化tab
        return view;
    }

    //初始化tab页
    private void initTabs() {
        // Pager order is list order, not the newInstance argument: pages 0 to 4 hold TabFragment
        // arguments 0, 1, 3, 2, 4. So tab3 (page 2) shows newInstance(3), and tab4 (page 3) shows
        // newInstance(2).
        ArrayList<Fragment> fragments = new ArrayList<>();
        TabFragment fragmentfollow = TabFragment.newInstance(0);
        TabFragment fragment = TabFragment.newInstance(1);
        TabFragment recommendFragment = TabFragment.newInstance(3);
        TabFragment tabFragment = TabFragment.newInstance(2);
        TabFragment voiceFragment = TabFragment.newInstance(4);
        fragments.add(fragmentfollow);
        fragments.add(fragment);
        fragments.add(recommendFragment);
        fragments.add(tabFragment);
        fragments.add(voiceFragment);


        tab1.setText("关注");
        tab2.setText("推荐");
        tab3.setText("才艺");
        tab4.setText("新星");
        tab5.setText("语音");
        // The fragment itself handles clicks for all five tabs and three buttons; onClick
        // dispatches on the view id.
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnMessages.setOnClickListener(this);
        ivPotentialStocks.setOnClickListener(this);

        pageListener = new MyOnPageChangeListener("HomeFragment", this);
        ivBottomLine.setVisibility(View.VISIBLE);
        pageListener.bindIndicator(ivBottomLine, getActivity());
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // setCurrentItem runs before the listener is added at the end of this method, so the pager
        // does not report this change. The direct onPageSelected(1) call and the explicit selected
        // flags set the start state for page 1 instead.
        mAbSlidingTabView.setCurrentItem(1);
        pageListener.onPageSelected(1);
        tab1.setSelected(false);
        tab2.setSelected(true);
        tab3.setSelected(false);
        tab4.setSelected(false);
        tab5.setSelected(false);
        mAbSlidingTabView.addOnPageChangeListener(pageListener);//添加监听

    }


    /**
     * Asks for the first page of the user's followed live list with type "gz" and returns silently
     * when no user is logged in; the reply string goes to the handler as message 296.
     */
    private void requestFollowList() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        HttpAction.getInstance().postPositionList(AppConfig.liveListUrl, "gz", App.currentUser.uid, pageSize, 1, com.calrovel.live.utils.Utility.getVersionCode(getContext()), App.currentUser.token, 1, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (handler != null) {
                    handler.obtainMessage(296, result).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the icon follows the server's current answer each time the
        // fragment returns to the front.
        checkPotentialStocks();
    }

    private void checkPotentialStocks() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }

        HttpAction.getInstance().postUidToken(AppConfig.POTENTIAL_STOCKS_URL, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The reply must be an object whose data field is itself a JSON object. A missing
                // or non-object data value makes the inner JSONObject constructor throw
                // JSONException, which is caught and printed, so the icon keeps its visibility. A
                // missing isPotential reads as false, and nothing reaches the handler unless code
                // is a success code.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    boolean isPotential = jsonObject1.optBoolean("isPotential");

                    if (HttpFunction.isSuccessCode(code)) {
                        if (handler != null) {
                            // The boolean is boxed into the message and unboxed again in
                            // doHandler's 0x105 case.
                            handler.obtainMessage(0x105, isPotential).sendToTarget();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab case grays all labels through resetTabColors, moves the indicator and the pager
        // to that tab's page, then marks the tab selected and sets it to color_333333. For
        // example, tapping tab_4 selects page 3, which holds TabFragment.newInstance(2).
        switch (v.getId()) {
            case com.huangguan.live.R.id.tab_1:
                resetTabColors();
                pageListener.onPageSelected(0);
                mAbSlidingTabView.setCurrentItem(0);

                tab1.setSelected(true);
                tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case com.huangguan.live.R.id.tab_2:
                resetTabColors();
                pageListener.onPageSelected(1);
                mAbSlidingTabView.setCurrentItem(1);

                tab2.setSelected(true);
                tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case R.id.tab_3:
                resetTabColors();

                pageListener.onPageSelected(2);
                mAbSlidingTabView.setCurrentItem(2);

                tab3.setSelected(true);
                tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case R.id.tab_4:
                resetTabColors();
                pageListener.onPageSelected(3);
                mAbSlidingTabView.setCurrentItem(3);

                tab4.setSelected(true);
                tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                break;
            case R.id.tab_5:
                resetTabColors();

                pageListener.onPageSelected(4);

                mAbSlidingTabView.setCurrentItem(4);

                tab5.setSelected(true);
                tab5.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));

                break;
            case R.id.btn_messages:
                // Both this and the potential-stocks button open FragmentTransparentActivtiy and
                // differ only in the FRAGMENTNAME extra: "RankingListControlFragment" here and
                // "PotentialStocks" below.
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "RankingListControlFragment");
                startActivity(intent);

                break;
            case R.id.btn_search:
                startActivity(new Intent(getActivity(), SreachActivity.class));
                break;
            case R.id.ivPotentialStocks:
                Intent intentPotentialStocks = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intentPotentialStocks.putExtra("FRAGMENTNAME", "PotentialStocks");
                startActivity(intentPotentialStocks);
                break;
            default:
                break;
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 296://刷新跳转到关注第一个窗口
                CommonListResult contributionResult = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<LiveModel>>() {
                }.getType());
                // mAbSlidingTabView is null once the view is unbound, so a late reply is ignored;
                // with a failed or empty list the pager keeps its current page.
                if (mAbSlidingTabView != null && contributionResult != null && HttpFunction.isSuccessCode(contributionResult.code) && contributionResult.data.size() > 0) {
                    mAbSlidingTabView.setCurrentItem(0);
                    pageListener.onPageSelected(0);
                }
                break;

            case 0x105:
                isPotentialStocks = (boolean) msg.obj;
                // The icon is likewise only touched while the view is bound; true shows it, and
                // false hides it with GONE so it takes no layout space.
                if (ivPotentialStocks != null) {
                    if (isPotentialStocks) {
                        ivPotentialStocks.setVisibility(View.VISIBLE);
                    } else {
                        ivPotentialStocks.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    /**
     * Sets all five labels to color_969393 so that the caller can then darken only the tab it
     * picks.
     */
    private void resetTabColors() {
        tab1.setSelected(false);
        tab2.setSelected(true);
        tab3.setSelected(true);


        tab4.setSelected(true);
        tab5.setSelected(true);

        tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));

        tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
        tab5.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, and the null checks in doHandler rely on
        // that when replies arrive after this point.
        unbinder.unbind();
    }


    @Override
    public void onIndexSelected(int index) {

        if (index == 0) {
            tab1.setSelected(true);
            tab2.setSelected(false);
            tab3.setSelected(false);
            tab4.setSelected(false);
            tab5.setSelected(false);

            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));

            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab5.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));

        } else if (index == 1) {
            tab1.setSelected(false);
            tab2.setSelected(true);
            tab3.setSelected(false);
            tab4.setSelected(false);
            tab5.setSelected(false);


            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));

            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab5.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));

        } else if (index == 2) {
            tab1.setSelected(false);
            tab2.setSelected(false);
            tab3.setSelected(true);
            tab4.setSelected(false);
            tab5.setSelected(false);

            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));

            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab5.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));

        } else if (index == 3) {
            tab1.setSelected(false);
            tab2.setSelected(false);
            tab3.setSelected(false);
            tab4.setSelected(true);
            tab5.setSelected(false);

            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));

            tab5.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));


        } else if (index == 4) {
            tab1.setSelected(false);
            tab2.setSelected(false);
            tab3.setSelected(false);
            tab4.setSelected(false);
            tab5.setSelected(true);


            tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_969393));
            tab5.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
