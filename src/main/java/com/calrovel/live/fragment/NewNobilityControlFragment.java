/*
 * Shows the nobility tiers as swipeable pages with tabs, and lets the user buy a tier through a
 * web page. Each time the fragment resumes it posts the user's uid and token to the VIP-level
 * endpoint. A success is parsed and handed to the handler as message 261. doHandler then stores
 * the user's level, the two recharge amounts and the tier list, updates the buy URL and the cached
 * level, and calls updateNobilityView. That method fills the buy buttons and info texts for the
 * first tier and attaches the pager adapter and page listener. The page listener repeats that work
 * for each page the user selects. The buy result is forwarded to the host activity in
 * onActivityResult.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.MyNobilityAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.NobModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab taps and page swipes are linked both ways: onTabSelected moves the pager, and a
 * TabLayoutOnPageChangeListener moves the tab indicator. Clicks arrive through BaseFragment's
 * onClick, because every clickable view registers this fragment as its listener.
 */
public class NewNobilityControlFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_nob_back)
    ImageView btnNobBack;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.ll_nobility_bg)
    CoordinatorLayout llNobilityBg;
    @BindView(R.id.tv_nob_detail_info_1)
    TextView tvNobDetailInfo1;
    @BindView(R.id.tv_nob_detail_info_2)
    TextView tvNobDetailInfo2;
    @BindView(R.id.tv_nob_grading_rule)
    TextView tvNobGradingRule;
    @BindView(R.id.iv_nob_info_dowm)
    ImageView ivNobInfoDown;
    @BindView(R.id.iv_nob_info_up)
    ImageView ivNobInfoUp;
    @BindView(R.id.rl_nob_detail_info)
    RelativeLayout rlNobDetailInfo;
    @BindView(R.id.rl_nob_simp_info)
    RelativeLayout rlNobSimpInfo;
    @BindView(R.id.iv_nob_buy_or_state)
    ImageView ivNobBuyOrState;
    @BindView(R.id.iv_nob_buy_or_state1)
    ImageView ivNobBuyOrState1;

    private View rootView;
    /**
     * Tier list in page order, so items.get(i) describes pager page i. It is filled by doHandler,
     * and onDestroy clears it and sets it to null.
     */
    private List<NobModel.ItemsBean> items = new ArrayList<>();
    /**
     * Money string for the level-keeping check. It is parsed with Double.valueOf when a page from
     * index 2 up is selected, and keeps "0" until a response supplies a value.
     */
    private String nowMoney = "0";
    /**
     * Monthly recharge total, shown as the numerator of the purchase progress, e.g. "120/300元".
     */
    private String rechargeAmount = "0";
    /**
     * Null until the first successful load. Its level string is parsed as an int and also compared
     * as a string with each tier id.
     */
    private NobModel.ViplevelBean vipLevel;
    /**
     * One-based number of the selected page, sent as the level to buy. For example, swiping to
     * page index 2 sends "3". It follows the shown page whenever the adapter is rebuilt.
     */
    private int currentPage = 1;

    /**
     * Four 250 ms fades for swapping the detail and simple info panels. Their listeners are set
     * again on every toggle tap.
     */
    private AlphaAnimation detailFadeOut;
    private AlphaAnimation simpFadeIn;
    private AlphaAnimation simpFadeOut;
    private AlphaAnimation detailFadeIn;

    /**
     * Passed to the buy page as the model's agentId.
     */
    private String agentId = "";  // 代理参数

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getString returns null when the "type" key is missing, which replaces the ""
            // default.
            agentId = bundle.getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.fragment_new_nobility_control_detail, container, false);
        // The unbinder field comes from BaseFragment and is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Sets the buttons and texts for items.get(0), the page shown after the adapter is set, so
     * items must hold at least one tier. Level 1 marks the tier as owned and disables both
     * buttons. A level above 1 shows the not-available image and also disables them. A null level,
     * or a level below 1, leaves both buttons clickable and shows progress as rechargeAmount over
     * month_need. For example, vip_level "3" takes the second branch. The method also sets the tab
     * mode, registers listeners and builds the adapter, and it runs after every load.
     */
    private void updateNobilityView(View view) {
        if (vipLevel != null && Integer.parseInt(vipLevel.getVip_level()) == 1) {
            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
            ivNobBuyOrState.setClickable(false);
            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
            ivNobBuyOrState1.setClickable(false);
            tvNobDetailInfo1.setText("充值" + items.get(0).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(0).getCoin()) + "金币 \n" + "永久获得");
            tvNobDetailInfo2.setText("单月累计充值满" + items.get(0).getMonth_need() + "元 \n" + "当前进度:" + "永久获得");
        } else if (vipLevel != null && Integer.parseInt(vipLevel.getVip_level()) > 1) {
            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
            ivNobBuyOrState.setClickable(false);
            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
            ivNobBuyOrState1.setClickable(false);
            tvNobDetailInfo1.setText("充值" + items.get(0).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(0).getCoin()) + "金币 \n" + "永久获得");
            tvNobDetailInfo2.setText("单月累计充值满" + items.get(0).getMonth_need() + "元 \n" + "永久获得");
        } else {
            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
            ivNobBuyOrState.setClickable(true);
            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
            ivNobBuyOrState1.setClickable(true);
            tvNobDetailInfo1.setText("充值" + items.get(0).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(0).getCoin()) + "金币 \n" + "永久获得");
            tvNobDetailInfo2.setText("单月累计充值满" + items.get(0).getMonth_need() + "元 \n" + "当前进度:" + rechargeAmount + "/" + items.get(0).getMonth_need() + "元");
        }
        //设置可以滑动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 设置标签切换监听
        tabLayout.addOnTabSelectedListener(this);
        // 构建适配器
        MyNobilityAdapter adapter = new MyNobilityAdapter(getChildFragmentManager());

        // Keeps the tab indicator in step with swipes. onTabSelected covers the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Set before the null checks, so a purchase uses this page's level even if the
                // method returns early.
                currentPage=i+1;
                if (items == null || items.get(i) == null){
                    return;
                }
                if (items == null || items.get(i) == null){
                    return;
                }
                // Pages 0 and 1 use the permanent-ownership texts. Pages from index 2 up show an
                // expiry time and a level-keeping check, or a 31-day duration.
                if (i < 2) {
                    if (vipLevel != null && items != null) {
                        // String equality between the user's level and the tier id means this page
                        // is the user's own tier.
                        if (vipLevel.getVip_level().equals(items.get(i).getId())) {
                            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                            ivNobBuyOrState.setClickable(false);
                            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                            ivNobBuyOrState1.setClickable(false);
                            tvNobDetailInfo1.setText("充值" + items.get(i).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(i).getCoin()) + "金币 \n" + "永久获得");
                            tvNobDetailInfo2.setText("单月累计充值满" + items.get(i).getMonth_need() + "元 \n" + "当前进度:" + "永久获得");
                        } else if (Integer.parseInt(vipLevel.getVip_level()) > Integer.parseInt(items.get(i).getId())) {
                            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
                            ivNobBuyOrState.setClickable(false);
                            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
                            ivNobBuyOrState1.setClickable(false);
                            tvNobDetailInfo1.setText("充值" + items.get(i).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(i).getCoin()) + "金币 \n" + "永久获得");
                            tvNobDetailInfo2.setText("单月累计充值满" + items.get(i).getMonth_need() + "元 \n" + "永久获得");
                        } else {
                            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
                            ivNobBuyOrState.setClickable(true);
                            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
                            ivNobBuyOrState1.setClickable(true);
                            tvNobDetailInfo1.setText("充值" + items.get(i).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(i).getCoin()) + "金币 \n" + "永久获得");
                            tvNobDetailInfo2.setText("单月累计充值满" + items.get(i).getMonth_need() + "元 \n" + "当前进度:" + rechargeAmount + "/" + items.get(i).getMonth_need() + "元");
                        }
                    }
                } else {
                    if (vipLevel != null && items != null) {
                        // The user's own time-limited tier: the buttons are disabled and the text
                        // shows the level's expiry time.
                        if (vipLevel.getVip_level().equals(items.get(i).getId())) {
                            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                            ivNobBuyOrState1.setClickable(false);
                            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                            ivNobBuyOrState.setClickable(false);
                            tvNobDetailInfo1.setText("充值" + items.get(i).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(i).getCoin()) + "金币 \n" + String.format("到期时间:%s", vipLevel.getExpire_time()));
                            // Only a strictly greater amount counts as kept. For example, nowMoney
                            // "500" against more_recharge "500" still shows progress "500/500元".
                            if (Double.valueOf(nowMoney) > Double.valueOf(items.get(i).getMore_recharge())) {
                                tvNobDetailInfo2.setText("单月累计充值满" + items.get(i).getMonth_need() + "元 \n" + "保级成功");
                            } else {
                                tvNobDetailInfo2.setText("单月累计充值满" + items.get(i).getMonth_need() + "元 \n" + "保级进度:" + nowMoney + "/" + items.get(i).getMore_recharge() + "元");
                            }
                        } else {
                            // For a time-limited tier the user doesn't hold, only the buttons
                            // depend on the level comparison. Both text lines are the same in
                            // either branch.
                            if (Integer.parseInt(vipLevel.getVip_level()) > Integer.parseInt(items.get(i).getId())) {
                                ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
                                ivNobBuyOrState.setClickable(false);
                                ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
                                ivNobBuyOrState1.setClickable(false);
                            } else {
                                ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
                                ivNobBuyOrState1.setClickable(true);
                                ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
                                ivNobBuyOrState.setClickable(true);
                            }
                            tvNobDetailInfo1.setText("充值" + items.get(i).getBase_recharge() + "元 \n" + "同时可获得" + Utility.formatCountCnOneDecimal(items.get(i).getCoin()) + "金币 \n" + "时间: 31天");
                            tvNobDetailInfo2.setText("单月累计充值满" + items.get(i).getMonth_need() + "元 \n" + "当前进度:" + rechargeAmount + "/" + items.get(i).getMonth_need() + "元");
                        }
                    }
                }

                // Chooses the page background by index. Pages 0 to 5 have their own image, and any
                // later page falls back to the image for page 0.
                switch (i) {
                    case 0:
                        llNobilityBg.setBackgroundResource(R.drawable.hong_v_bg);
                        break;
                    case 1:
                        llNobilityBg.setBackgroundResource(R.drawable.zi_v_bg);
                        break;
                    case 2:
                        llNobilityBg.setBackgroundResource(R.drawable.yinguan_bg);
                        break;
                    case 3:
                        llNobilityBg.setBackgroundResource(R.drawable.huangguan_bg);
                        break;
                    case 4:
                        llNobilityBg.setBackgroundResource(R.drawable.zuanguan_bg);
                        break;
                    case 5:
                        llNobilityBg.setBackgroundResource(R.drawable.zhizun_bg);
                        break;
                    default:
                        llNobilityBg.setBackgroundResource(R.drawable.hong_v_bg);
                        break;
                }
            }
        });
        // 给TabLayout设置适配器
        tabLayout.setTabsFromPagerAdapter(adapter);
        // 给ViewPager设置适配器
        viewPager.setAdapter(adapter);
        // Records the page shown once the adapter is attached, so a buy tap before any swipe still
        // sends a level.
        currentPage = viewPager.getCurrentItem() + 1;
    }

    /**
     * Registers this fragment as the click listener for the back button, both info toggles, both
     * buy buttons and the rule link, then builds the four fade animations.
     */
    private void initViews() {
        btnNobBack.setOnClickListener(this);
        ivNobInfoUp.setOnClickListener(this);
        ivNobInfoDown.setOnClickListener(this);
        ivNobBuyOrState.setOnClickListener(this);
        ivNobBuyOrState1.setOnClickListener(this);
        tvNobGradingRule.setOnClickListener(this);

        detailFadeOut = new AlphaAnimation(1, 0); //淡出
        detailFadeOut.setDuration(250);
        simpFadeIn = new AlphaAnimation(0, 1f); //淡入
        simpFadeIn.setDuration(250);
        simpFadeOut = new AlphaAnimation(1, 0); //淡出
        simpFadeOut.setDuration(250);
        detailFadeIn = new AlphaAnimation(0, 1f); //淡入
        detailFadeIn.setDuration(250);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_nob_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.iv_nob_buy_or_state:
                // The level sent is currentPage, the one-based page number, not the user's current
                // level.
                WebTransportModel model = new WebTransportModel();
                model.url = AppConfig.appBuyVipUrl;
                model.title = "购买贵族";
                model.agentId = agentId;
                model.vipLevel = String.valueOf(currentPage);
                // Opens the web page only when a buy URL is set. doHandler builds that URL from
                // the loaded level.
                if (!model.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", model);
                    intent.putExtras(bundle);
                    // The web page's result arrives in onActivityResult, which checks only the
                    // result code.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.iv_nob_buy_or_state1:
                // The second buy button builds the same model and behaves the same as the first.
                model = new WebTransportModel();
                model.url = AppConfig.appBuyVipUrl;
                model.title = "购买贵族";
                model.agentId = agentId;
                model.vipLevel = String.valueOf(currentPage);
                if (!model.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", model);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.iv_nob_info_dowm:
                // Chains the swap: when the detail fade-out ends, the detail panel is hidden and
                // the simple fade-in starts. The fade-in's start listener then shows the simple
                // panel.
                detailFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlNobDetailInfo.setVisibility(View.GONE);
                        rlNobSimpInfo.startAnimation(simpFadeIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rlNobDetailInfo.startAnimation(detailFadeOut);
                // Setting this listener after the fade-out has started still works, because the
                // fade-in starts only when the fade-out ends.
                simpFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rlNobSimpInfo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.iv_nob_info_up:
                // The reverse swap: the simple panel fades out and hides, then the detail panel is
                // shown as its fade-in starts.
                simpFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlNobSimpInfo.setVisibility(View.GONE);
                        rlNobDetailInfo.startAnimation(detailFadeIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rlNobSimpInfo.startAnimation(simpFadeOut);
                detailFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rlNobDetailInfo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.tv_nob_grading_rule:
                // Opens a transparent host activity and names the fragment it should show through
                // the FRAGMENTNAME extra.
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "NobGradingRuleFragment");
                startActivity(intent);
                break;
        }
    }

    /**
     * Does nothing without a logged-in user and uid. Only a parsed response with a success code
     * goes on to the handler. A failed or unparsable response leaves the shown data unchanged.
     */
    private void loadNobilityData() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        HttpAction.getInstance().postUidU(AppConfig.vipLevelUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonParseModel<NobModel> nodModel = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<NobModel>>() {
                }.getType());
                if (nodModel != null && HttpFunction.isSuccessCode(nodModel.code)) {
                    // Hands the parsed data to doHandler as message 261, so the fields and views
                    // are updated there and not inside the HTTP callback.
                    handler.obtainMessage(261, nodModel.data).sendToTarget();
                }
            }
        });
    }

    /**
     * Stores the loaded state, then rebuilds the page views.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (msg.what == 261) {
            NobModel model = (NobModel) msg.obj;
            // 贵族等级
            vipLevel = model.getViplevel();
            // 充值
            if (model.getNowmoeny() != null) {
                nowMoney = model.getNowmoeny();
            }
            // 单月累计充值
            if (model.getRecharge_amount() != null) {
                rechargeAmount = model.getRecharge_amount();
            }
            // items is null after onDestroy, so a late message does not refill it.
            if (items != null) {
                items.clear();
                items.addAll(model.getItems());
            }
            if (vipLevel != null) {
                // The buy URL is the crown host plus the level-specific path. The new level is
                // also written to the current user and to the cache row keyed by the uid.
                AppConfig.appBuyVipUrl = AppConfig.huangguanHost + vipLevel.getUrl();
                App.currentUser.vip_level = vipLevel.getVip_level();
                CacheDataManager.getInstance().update("vip_level", App.currentUser.vip_level, String.valueOf(App.currentUser.uid));
            }
            updateNobilityView(rootView);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moving the pager fires onPageSelected, which updates the buttons, texts and background
        // for that tier.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the buy page refreshes the level and
        // progress.
        loadNobilityData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the tier list. The unbinder check is needed because onDestroyView may already have
        // released and cleared it.
        if (items != null) {
            items.clear();
            items = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the buy page forwards its "integral" string to the host activity as
        // result code 1, under the same key.
        if (resultCode == 2) {
            String integral = data.getStringExtra("integral");
            Intent pData = new Intent();
            pData.putExtra("integral", integral);
            getActivity().setResult(1, pData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView and clears the field, which is
        // why onDestroy checks it for null.
        unbinder.unbind();
        unbinder = null;
    }
}
