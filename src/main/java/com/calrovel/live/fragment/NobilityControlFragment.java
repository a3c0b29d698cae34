/*
 * Shows a six-tier membership screen: a pager of per-tier detail pages under a tab strip, a
 * background image that changes with the tier, and two buy buttons and two info texts whose look
 * and clickability depend on the user's current level. On each resume the fragment posts the
 * user's uid and token to the server and hands the parsed result to the base-class handler as
 * message 261. doHandler then stores the level, the two money amounts and the per-tier items, and
 * redraws the page-0 state. Choosing a page, by swipe or by tab click, runs selectPage, which
 * recomputes the buttons and texts from those stored values and swaps the background. The buy
 * buttons open a web page with the 1-based tier and the type argument, and a result from that page
 * is passed on to the host activity.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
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

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NobilityControlFragment extends BaseFragment {

    @BindView(R.id.btn_nob_back)
    ImageView btnNobBack;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.mi_nob)
    MagicIndicator miNob;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.ll_nobility_bg)
    RelativeLayout llNobilityBg;
    @BindView(R.id.iv_nobility_bg)
    ImageView ivNobilityBg;
    @BindView(R.id.tv_nob_grading_rule)
    TextView tvNobGradingRule;
    @BindView(R.id.iv_nob_buy_or_state)
    ImageView ivNobBuyOrState;
    @BindView(R.id.iv_nob_info_up)
    ImageView ivNobInfoUp;
    @BindView(R.id.rl_nob_detail_info)
    RelativeLayout rlNobDetailInfo;
    @BindView(R.id.iv_nob_buy_or_state1)
    ImageView ivNobBuyOrState1;
    @BindView(R.id.iv_nob_info_dowm)
    ImageView ivNobInfoDown;
    @BindView(R.id.rl_nob_simp_info)
    RelativeLayout rlNobSimpInfo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_nob_detail_info_1)
    TextView tvNobDetailInfo1;
    @BindView(R.id.tv_nob_detail_info_2)
    TextView tvNobDetailInfo2;

    /**
     * Four 250 ms fades that swap the detail panel and the simple panel; the listeners are
     * attached on each click in onClick.
     */
    private AlphaAnimation detailHideAnimation;
    private AlphaAnimation simpleShowAnimation;
    private AlphaAnimation simpleHideAnimation;
    private AlphaAnimation detailShowAnimation;

    /**
     * One detail page per tier, created in initFragments with indexes 0 to 5 in the same order as
     * levelTitles.
     */
    private NobilityDetailFragment redVFragment, purpleVFragment, silverCrownFragment, goldCrownFragment, diamondCrownFragment, supremeFragment;

    /**
     * Stays null until the first successful response, so every button update in updateItemState is
     * skipped before then.
     */
    private NobModel.ViplevelBean currentVipLevel;
    /**
     * Per-tier rows from the server, addressed by page position, so row pos describes page pos; it
     * is set to null in onDestroy.
     */
    private List<NobModel.ItemsBean> itemsList = new ArrayList<>();

    /**
     * Kept as strings and replaced only by non-null server values; nowMoney is parsed with
     * Double.valueOf in the retention check, so it must stay numeric.
     */
    private String nowMoney = "0";
    private String rechargeAmount = "0";
    /**
     * Tab labels; their count sets the number of tabs in the indicator and must match the six
     * pages in pageFragments.
     */
    private String[] levelTitles = {"   红V   ", "   紫V   ", "   银冠   ", "   皇冠   ", "   钻冠   ", "   至尊   "};
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    /**
     * 1-based index of the selected page, sent as the tier to the purchase page; for example page
     * 2 gives 3.
     */
    private int vipLevelIndex = 1;
    /**
     * Read from the arguments in onCreate and sent as agentId; it stays empty when no arguments
     * are present.
     */
    private String type = "";

    /**
     * Stores type with putSerializable; onCreate reads it back with getString, which works because
     * a String is serializable.
     */
    public static NobilityControlFragment newInstance(String type) {
        NobilityControlFragment fragment = new NobilityControlFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
        }
    }

    /**
     * Binds the views first, because the resize, pager and click setup that follow all use bound
     * fields; the unbinder is released in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nobility_control_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        resizeBackground();
        initFragments();
        initClickListeners();

        return view;
    }

    /**
     * Gives the background view the height that keeps the tier artwork's aspect ratio at full
     * screen width, measured from the first tier's drawable.
     */
    private void resizeBackground() {
        if (getActivity() != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hong_v_bg);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Integer math, so the result is truncated: a 750 by 500 bitmap on a 1080-pixel-wide
            // screen gives 500 * 1080 / 750 = 720.
            int ivHeight = (height * (getActivity().getResources().getDisplayMetrics().widthPixels)) / width;
            ViewGroup.LayoutParams layoutParams = ivNobilityBg.getLayoutParams();
            layoutParams.height = ivHeight;
            ivNobilityBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Creates the six tier pages, sets up the tab strip and then the pager adapter, and routes
     * every page change to selectPage.
     */
    private void initFragments() {
        pageFragments.clear();
        redVFragment = NobilityDetailFragment.newInstance(0);
        purpleVFragment = NobilityDetailFragment.newInstance(1);
        silverCrownFragment = NobilityDetailFragment.newInstance(2);
        goldCrownFragment = NobilityDetailFragment.newInstance(3);
        diamondCrownFragment = NobilityDetailFragment.newInstance(4);
        supremeFragment = NobilityDetailFragment.newInstance(5);
        pageFragments.add(redVFragment);
        pageFragments.add(purpleVFragment);
        pageFragments.add(silverCrownFragment);
        pageFragments.add(goldCrownFragment);
        pageFragments.add(diamondCrownFragment);
        pageFragments.add(supremeFragment);
        initMagicIndicator();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(adapter);
        // Page 0 starts selected, so the background set in the layout and the state drawn by
        // updateTopButtons both stand for the first tier.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds the tab strip from levelTitles and links it to the pager, so swiping moves the
     * highlight and tapping a title moves the pager.
     */
    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return levelTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#d9b281"));
                colorTransitionPagerTitleView.setText(levelTitles[index]);
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setCurrentItem also fires onPageSelected when the page changes, so
                        // selectPage may run twice for one tap; that is harmless because it only
                        // sets view state.
                        viewPager.setCurrentItem(index);
                        selectPage(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#d9b281"));
                return indicator;
            }
        });
        miNob.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlighted tab
        // follows the visible page.
        ViewPagerHelper.bind(miNob, viewPager);
    }

    /**
     * Refreshes the buttons and texts for the tier at index, then swaps the background; index is
     * the 0-based page position.
     */
    private void selectPage(int index) {
        updateItemState(index);
        switch (index) {
            case 0:
                //红V
                ivNobilityBg.setBackgroundResource(R.drawable.hong_v_bg);

                break;
            case 1:
                //紫V
                ivNobilityBg.setBackgroundResource(R.drawable.zi_v_bg);
                break;

            case 2:
                //银冠
                ivNobilityBg.setBackgroundResource(R.drawable.yinguan_bg);
                break;
            case 3:
                //皇冠
                ivNobilityBg.setBackgroundResource(R.drawable.huangguan_bg);
                break;
            case 4:
                //钻冠
                ivNobilityBg.setBackgroundResource(R.drawable.zuanguan_bg);
                break;
            case 5:
                //至尊
                ivNobilityBg.setBackgroundResource(R.drawable.zhizun_bg);
                break;
            // Only reached for an index outside 0 to 5, and it falls back to the first tier's
            // artwork.
            default:
                ivNobilityBg.setBackgroundResource(R.drawable.hong_v_bg);
        }

    }

    /**
     * The fragment itself handles all six views' clicks in onClick; the fade objects are also
     * built here, once per created view.
     */
    private void initClickListeners() {
        btnNobBack.setOnClickListener(this);
        ivNobInfoUp.setOnClickListener(this);
        ivNobInfoDown.setOnClickListener(this);
        ivNobBuyOrState.setOnClickListener(this);
        ivNobBuyOrState1.setOnClickListener(this);
        tvNobGradingRule.setOnClickListener(this);

        detailHideAnimation = new AlphaAnimation(1, 0);
        detailHideAnimation.setDuration(250);
        simpleShowAnimation = new AlphaAnimation(0, 1);
        simpleShowAnimation.setDuration(250);
        simpleHideAnimation = new AlphaAnimation(1, 0);
        simpleHideAnimation.setDuration(250);
        detailShowAnimation = new AlphaAnimation(0, 1);
        detailShowAnimation.setDuration(250);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_nob_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // Both buy buttons do the same thing: they open the purchase page with the current
            // purchase URL, the type argument and the 1-based selected tier.
            case R.id.iv_nob_buy_or_state:
                WebTransportModel model = new WebTransportModel();
                model.url = AppConfig.appBuyVipUrl;
                model.title = "购买贵族";
                model.agentId = this.type;
                model.vipLevel = String.valueOf(vipLevelIndex);

                // The URL is filled in by doHandler from the server response; while it is empty
                // the tap does nothing. Request code 2 marks this launch.
                if (!model.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", model);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.iv_nob_buy_or_state1:
                WebTransportModel model1 = new WebTransportModel();
                model1.url = AppConfig.appBuyVipUrl;
                model1.title = "购买贵族";
                model1.agentId = this.type;
                model1.vipLevel = String.valueOf(vipLevelIndex);

                if (!model1.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", model1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
                break;
            // Fades the detail panel out; when it ends, the panel is set to GONE and the simple
            // panel fades in.
            case R.id.iv_nob_info_dowm:
                detailHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlNobDetailInfo.setVisibility(View.GONE);
                        rlNobSimpInfo.startAnimation(simpleShowAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                rlNobDetailInfo.startAnimation(detailHideAnimation);
                // Attaching this listener after the hide has started still works, because the show
                // animation only begins when the 250 ms hide ends; its start callback makes the
                // simple panel visible before it fades in.
                simpleShowAnimation.setAnimationListener(new Animation.AnimationListener() {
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
            // Mirror of the case above: fades the simple panel out, then shows and fades in the
            // detail panel.
            case R.id.iv_nob_info_up:
                simpleHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlNobSimpInfo.setVisibility(View.GONE);
                        rlNobDetailInfo.startAnimation(detailShowAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                rlNobSimpInfo.startAnimation(simpleHideAnimation);
                detailShowAnimation.setAnimationListener(new Animation.AnimationListener() {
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
            // Opens the grading-rules screen by name through a transparent host activity.
            case R.id.tv_nob_grading_rule:
                Intent intentGrading = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intentGrading.putExtra("FRAGMENTNAME", "NobGradingRuleFragment");
                startActivity(intentGrading);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user's tier data; it does nothing when no user or uid is set, leaving the
     * defaults in place.
     */
    private void requestNobility() {
        if (App.currentUser == null || App.currentUser.uid == null) return;

        HttpAction.getInstance().postUidToken(AppConfig.vipLevelUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The TypeToken keeps the generic NobModel type, which would otherwise be lost to
                // erasure, so data is parsed as NobModel.
                CommonParseModel<NobModel> parseModel = JsonUtil.getInstance().fromJson(s, new TypeToken<CommonParseModel<NobModel>>() {
                }.getType());
                // The result is handed to the handler rather than applied here, so every field and
                // view change happens in doHandler; a failed parse, an error code or a missing
                // handler drops the response silently.
                if (parseModel != null && HttpFunction.isSuccessCode(parseModel.code) && handler != null) {
                    handler.obtainMessage(261, parseModel.data).sendToTarget();
                }
            }
        });
    }

    /**
     * Handles message 261 from requestNobility: it stores the response, rebuilds the purchase URL
     * from the host and the level's URL path, and records the user's level in memory and in the
     * cache.
     */
    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
        if (message.what == 261) {
            NobModel msg = (NobModel) message.obj;
            currentVipLevel = msg.getViplevel();
            // Null server values keep the previous amounts, which start as "0".
            if (msg.getNowmoeny() != null) {
                nowMoney = msg.getNowmoeny();
            }
            if (msg.getRecharge_amount() != null) {
                rechargeAmount = msg.getRecharge_amount();
            }
            // The list is refilled in place, so its positions line up with the pager pages again.
            if (itemsList != null) {
                itemsList.clear();
                itemsList.addAll(msg.getItems());
            }

            AppConfig.appBuyVipUrl = AppConfig.huangguanHost + currentVipLevel.getUrl();
            App.currentUser.vip_level = currentVipLevel.getVip_level();
            // Writes the new level to the local cache under the user's uid, keeping it in step
            // with App.currentUser.
            CacheDataManager.getInstance().update("vip_level", App.currentUser.vip_level, String.valueOf(App.currentUser.uid));
            // The response arrives after onResume has already selected page 0, so no page event
            // will redraw with the new data; this call draws the page-0 state instead.
            updateTopButtons();
        }
    }

    /**
     * Draws the button state and texts for page 0 from the first item only, chosen by the user's
     * level: level 1 gives the owned image, any higher level gives the disabled image, and
     * anything else leaves the buttons active with a recharge-progress line.
     */
    private void updateTopButtons() {
        if (currentVipLevel != null && Integer.parseInt(currentVipLevel.getVip_level()) == 1) {
            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
            ivNobBuyOrState.setClickable(false);
            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
            ivNobBuyOrState1.setClickable(false);
            tvNobDetailInfo1.setText("开通金额:" + itemsList.get(0).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(0).getCoin()) + "金币 \n永久获得");
            tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(0).getMonth_need() + "元 \n当前进度:永久获得");

        } else if (currentVipLevel != null && Integer.parseInt(currentVipLevel.getVip_level()) > 1) {
            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
            ivNobBuyOrState.setClickable(false);
            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
            ivNobBuyOrState1.setClickable(false);
            tvNobDetailInfo1.setText("开通金额:" + itemsList.get(0).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(0).getCoin()) + "金币 \n永久获得");
            tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(0).getMonth_need() + "元 \n永久获得");
        } else {
            ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
            ivNobBuyOrState.setClickable(true);
            ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
            ivNobBuyOrState1.setClickable(true);
            tvNobDetailInfo1.setText("开通金额:" + itemsList.get(0).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(0).getCoin()) + "金币 \n永久获得");
            tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(0).getMonth_need() + "元 \n当前进度:" + rechargeAmount + "/" + itemsList.get(0).getMonth_need() + "元");
        }

    }

    /**
     * Recomputes the buy buttons and info texts for page pos by comparing the user's level with
     * the tier id of itemsList[pos]; nothing changes until data has loaded or when pos has no
     * item.
     */
    private void updateItemState(int pos) {
        // Updated before the data checks, so the buy buttons always send the tier of the page in
        // view, even when the views below are left unchanged.
        vipLevelIndex = pos + 1;
        if (itemsList != null && pos < itemsList.size() && itemsList.get(pos) != null) {
            // The first two tiers use the permanent texts with no expiry; tiers 2 and up show an
            // expiry date or a 31-day term, plus a retention check.
            if (pos < 2) {
                if (currentVipLevel != null) {
                    // String comparison of ids: the same tier as the user's shows the owned image
                    // and disables both buttons.
                    if (currentVipLevel.getVip_level().equals(itemsList.get(pos).getId())) {
                        ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                        ivNobBuyOrState.setClickable(false);
                        ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                        ivNobBuyOrState1.setClickable(false);
                        tvNobDetailInfo1.setText("开通金额:" + itemsList.get(pos).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(pos).getCoin()) + "金币 \n永久获得");
                        tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(pos).getMonth_need() + "元 \n当前进度:永久获得");

                    } else if (Integer.parseInt(currentVipLevel.getVip_level()) > Integer.parseInt(itemsList.get(pos).getId())) {
                        ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
                        ivNobBuyOrState.setClickable(false);
                        ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_unpre);
                        ivNobBuyOrState1.setClickable(false);
                        tvNobDetailInfo1.setText("开通金额:" + itemsList.get(pos).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(pos).getCoin()) + "金币 \n永久获得");
                        tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(pos).getMonth_need() + "元 \n永久获得");
                    } else {
                        ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
                        ivNobBuyOrState.setClickable(true);
                        ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_1);
                        ivNobBuyOrState1.setClickable(true);
                        tvNobDetailInfo1.setText("开通金额:" + itemsList.get(pos).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(pos).getCoin()) + "金币 \n永久获得");
                        tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(pos).getMonth_need() + "元 \n当前进度:" + rechargeAmount + "/" + itemsList.get(pos).getMonth_need() + "元");

                    }
                }

            } else {
                if (currentVipLevel != null) {
                    if (currentVipLevel.getVip_level().equals(itemsList.get(pos).getId())) {
                        ivNobBuyOrState1.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                        ivNobBuyOrState1.setClickable(false);
                        ivNobBuyOrState.setBackgroundResource(R.drawable.iv_nob_buy_or_state_2);
                        ivNobBuyOrState.setClickable(false);
                        // The user's own tier shows its expiry time from the level data.
                        tvNobDetailInfo1.setText("开通金额:" + itemsList.get(pos).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(pos).getCoin()) + "金币 \n" + String.format("到期时间:%s", currentVipLevel.getExpire_time()));
                        if (Double.valueOf(nowMoney) > Double.valueOf(itemsList.get(pos).getMore_recharge())) {
                            tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(pos).getMonth_need() + "元 \n保级成功");
                        } else {
                            tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(pos).getMonth_need() + "元 \n保级进度:" + nowMoney + "/" + itemsList.get(pos).getMore_recharge() + "元");
                        }
                    } else {
                        // For another tier, only the button state depends on the level comparison;
                        // the texts below show the 31-day term and recharge progress in both
                        // cases.
                        if (Integer.parseInt(currentVipLevel.getVip_level()) > Integer.parseInt(itemsList.get(pos).getId())) {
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
                        tvNobDetailInfo1.setText("开通金额:" + itemsList.get(pos).getBase_recharge() + "元 \n同时可获得" + Utility.formatCountCnOneDecimal(itemsList.get(pos).getCoin()) + "金币 \n时间: 31天");
                        tvNobDetailInfo2.setText("单月累计充值满" + itemsList.get(pos).getMonth_need() + "元 \n当前进度:" + rechargeAmount + "/" + itemsList.get(pos).getMonth_need() + "元");
                    }
                }
            }
        }
    }

    /**
     * Refetches the tier data on every resume, so a purchase made in the web page shows up on
     * return, and it goes back to the first tier.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestNobility();
        viewPager.setCurrentItem(0);
    }

    /**
     * Clears the item list and sets it to null once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemsList != null) {
            itemsList.clear();
            itemsList = null;
        }
    }

    /**
     * Passes the purchase page's integral value on to the host activity as result 1; only
     * resultCode 2 is handled, and the request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 2) {
            String integral = data.getStringExtra("integral");
            Intent intent = new Intent();
            intent.putExtra("integral", integral);
            getActivity().setResult(1, intent);
        }


    }

    /**
     * Releases the ButterKnife bindings made in onCreateView once the view hierarchy is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
