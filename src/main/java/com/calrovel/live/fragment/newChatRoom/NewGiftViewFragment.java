/*
 * Runs the gift panel of a live room: it splits App.giftList into pages of eight-item grids inside
 * a ViewPager, tracks the chosen gift and count, and sends the gift through the parent
 * RoomFragment's presenter. A send checks the target, the count and the local coin balance, and
 * for luck gifts also the VIP price limit. Gifts with cid and multi_click both "1" restart a
 * three-second combo timer. onGiftSent takes the server reply, adds up combo counts, stores the
 * remaining coins, broadcasts an animation model to the room and posts message 276 to the handler
 * for the local animation. A second tab swaps the grid for a KnapsackFragment. setRoomInfo or
 * refreshForLive, plus setCallbacks, supply the room, target and callbacks the other methods rely
 * on.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.adapter.NewGridViewAdapter;
import com.calrovel.live.adapter.NewViewPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.fragment.knapsack.KnapsackFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MyCapitalModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.MarqueTextView;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//新礼物弹窗
public class NewGiftViewFragment extends BaseLazyFragment implements KnapsackFragment.KnapsackListener {

    /**
     * One RecyclerView per page, in page order, so the index here matches the ViewPager page and
     * currentPage; updateSelection walks this list to reach each page's adapter.
     */
    private List<RecyclerView> pageViews = new ArrayList<>(); //用来存放每页礼物的容器

    /**
     * Told to dismiss the panel when it closes; null until setCallbacks runs, and every use checks
     * for null.
     */
    private IGiftViewFragment giftViewCallback;
    /**
     * Room-level hooks used to keep the panel shown during a combo, to refresh the room, and to
     * broadcast the gift animation command.
     */
    private NewChatRoomInterface chatRoomInterface;

    @BindView(R.id.giftViewOnClick)
    View giftViewOnClick;
    /**
     * Room data used for the room id, the host uid and the host name; it must be set through
     * setRoomInfo or refreshForLive before the knapsack, the nobility or recharge entries, or a
     * send are used.
     */
    private LiveModel liveModel;
    @BindView(R.id.tv_nobility)
    TextView tvNobility;
    @BindView(R.id.iv_combo)
    ImageView ivCombo;
    @BindView(R.id.iv_combo_num)
    ImageView ivComboNum;
    @BindView(R.id.ll_gift_msg)
    LinearLayout llGiftMsg;

    @BindView(R.id.strCoins)
    TextView strCoins;
    @BindView(R.id.strIntegral)
    TextView strIntegral;
    @BindView(R.id.btnRecharge)
    TextView btnRecharge;
    @BindView(R.id.btnIntegral)
    TextView btnIntegral;
    @BindView(R.id.giftView)
    RelativeLayout giftView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.iv_knapsack)
    ImageView ivKnapsack;
    @BindView(R.id.tv_gift_introduce)
    MarqueTextView tvGiftIntroduce;

    @BindView(R.id.btnSendGift)
    TextView btnSendGift;
    @BindView(R.id.gift_progress_number)
    TextView giftProgressNum;
    @BindView(R.id.SenderName)
    MarqueTextView SenderName;
    @BindView(R.id.circleProgressBar)
    CircleProgressBarView circleProgressBar;
    @BindView(R.id.tv_gift_cons)
    TextView tvGiftCons;
    @BindView(R.id.rl_tab_select)
    RelativeLayout rlTabSelect;
    @BindView(R.id.fl_knapasck)
    FrameLayout flKnapasck;
    @BindView(R.id.gift_select_progress)
    ProgressBar giftSelectProgress;
    private KnapsackFragment knapsackFragment;
    /**
     * Page count computed in initGiftPages; initDots creates one dot per page.
     */
    private int allPageCount;
    private int pageSize = 8; //这里设置每页显示8个
    //当前数据指针
    private int currentPage = 0;
    /**
     * Guard for onGiftClick: true after a gift report is accepted, and cleared again by each grid
     * item click so that the next report is taken.
     */
    private boolean giftSelected = false;
    private GiftModel selectedGift;
    private String selectedGiftCount; // 礼物的礼物数量
    /**
     * Index of the clicked gift in the whole of App.giftList, not within its page.
     */
    private int selectedPosition; // 选中的礼物的位置
    /**
     * Uid that gifts are sent to; compared against the current user to block self-gifting and
     * against the host uid to set isHostSelf.
     */
    private String targetUid;
    private String hostName;

    @BindView(R.id.layoutTimeCount2)
    RelativeLayout layoutTimeCount2;


    /**
     * True while the combo timer runs; closeGiftPanel then shows the floating combo button, and
     * onGiftSent adds to comboCount instead of resetting it.
     */
    private boolean comboActive;
    //连击持续时间
    private int comboDuration = 3000;
    /**
     * Counts down comboDuration in 100 ms ticks; dispatchGift restarts it on every combo-eligible
     * send, so the window is always measured from the latest send.
     */
    private GiftTimeCount comboTimer = new GiftTimeCount(comboDuration, 100);
    //连击累计数量
    private volatile int comboCount = 1;
    /**
     * True until the first reply of a combo run is counted; while true, dispatchGift may pick a
     * new comboType and onGiftSent replaces comboCount instead of adding to it.
     */
    private boolean firstCombo = true;
    //当前连击类型
    private int comboType = 1;
    private Random random = new Random();
    /**
     * Set by each dispatchGift; onGiftSent uses it to choose which makeGiftAnimationModel overload
     * builds the animation.
     */
    private boolean isHostSelf = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_view_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Builds the pages right away from the global gift list; hostName is read here, so
        // setRoomInfo should already have run, or the sender label is built with the text "null".
        initGiftPages();
        initUi();
        bindClickListeners();
        return view;
    }

    /**
     * Rebuilds every page from scratch, which resets the ViewPager to page 0 and drops any
     * selection shown in the old adapters. It returns early with no pages when App.giftList is
     * null or the fragment has no activity.
     */
    private void initGiftPages() {
        if (App.giftList == null || getActivity() == null) {
            return;
        }
        if (App.giftList.size() > 0) {
            SenderName.setText(Html.fromHtml(String.format(getString(R.string.sendName), hostName + " " + App.giftList.get(0).getComment())));
        }
        giftSelectProgress.setProgress(0);
        giftProgressNum.setText("0");
        // 总的页数=总数/每页数量，并取整
        allPageCount = (int) Math.ceil(App.giftList.size() * 1.0 / pageSize);
        pageViews = new ArrayList<>();
        if (App.currentUser != null) {
            strCoins.setText("充值:" + Utility.formatCountCn(App.currentUser.coin) + " >"); // 充值
            strIntegral.setText("积分:" + Utility.formatCountCn(App.currentUser.shell) + " >"); // 积分：
        }
        initDots();
        // 左右滑动礼物，循环添加礼物项目
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        //一页一页循环创建初始化数据
        for (int page = 0; page < allPageCount; page++) {
            // 每个页面都是inflate出的一个新实例
            RecyclerView gridView = (RecyclerView) layoutInflater.inflate(R.layout.new_gridview, viewpager, false);
            // Four columns, so one full page of 8 gifts shows as two rows.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            gridView.setLayoutManager(manager);

            // 每个页面的Gift数据
            List<GiftModel> gridGiftList;
            if (App.giftList.size() > pageSize * (page + 1)) { // 判断是否够一页，够则用pageSize
                gridGiftList = App.giftList.subList(pageSize * page, pageSize * (page + 1));
                // 刚进从第一页开始，就会是0,pageSize，从第二页开始就是pageSize*1,pageSize*(2)
            } else { // 不够取能取到的
                // The end index reduces to App.giftList.size(), so the last page takes the
                // remainder; with 19 gifts, page 2 gets subList(16, 19). Each subList is a view
                // backed by App.giftList, not a copy.
                gridGiftList = App.giftList.subList(pageSize * page, App.giftList.size() - pageSize * page + pageSize * page);
            }

            // 生成每个页面
            NewGridViewAdapter adapter = new NewGridViewAdapter(getContext(), R.layout.new_item_gridview, gridGiftList, page, pageSize, new NewGridViewAdapter.OnClickItemListener() {
                @Override
                public void onGiftClick(String giftCount, GiftModel giftModel) {
                    // Reports are ignored while giftSelected is true; resetComboState stops any
                    // running combo, so picking a different gift starts a fresh combo run.
                    if (!giftSelected) { // 当前未选礼物的情况下
                        NewGiftViewFragment.this.selectedGiftCount = giftCount;
                        selectedGift = giftModel;
                        giftSelected = true;
                        tvGiftIntroduce.setText(giftModel.getComment());
                        SenderName.setText(Html.fromHtml(String.format(getString(R.string.sendName), hostName + " " + giftModel.getComment())));
                        resetComboState();
                    }
                }

                @Override
                public void onNumberClick(String selectNum, int itemPosition) {
                    // Position 0 places the bar by the chosen count's index in
                    // App.stringListU. Any other position always fills the bar.
                    if (itemPosition == 0) {
                        giftProgressNum.setText(String.format("×%s", selectNum));
                        int i = 0;
                        for (int j = 0; j < App.stringListU.size(); j++) {
                            if (selectNum.equals(App.stringListU.get(j))) {
                                i = j;
                            }
                        }
                        // Example: with four counts in App.stringListU and "66" at index 2, the
                        // bar is set to 2 * 100 / 3 = 66 percent (integer division).
                        giftSelectProgress.setProgress((i * 100) / (App.stringListU.size() - 1));
                    } else {
                        giftProgressNum.setText(String.format("×%s", selectNum));
                        giftSelectProgress.setProgress(100);
                    }
                }
            });
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // 每个gift添加点击事件
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (App.giftList != null && App.giftList.size() > 0) {
                        // 当前页的position
                        selectedPosition = position + currentPage * pageSize;
                        // 选择礼物改变被点击的item背景色同时要把被选中的其他加有背景色的item去掉
                        NewGiftViewFragment.this.updateSelection(selectedPosition, true, App.giftList.get(selectedPosition).getId());
                        // Cleared after every item click so that the gift report that follows from
                        // the adapter is accepted again.
                        giftSelected = false;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            pageViews.add(gridView); // 在每个页面的view集合里添加一项
        }
        // Set after the loop so the adapter receives every page at once; the explicit reset to
        // page 0 keeps currentPage in step with the pager.
        viewpager.setAdapter(new NewViewPagerAdapter(pageViews));
        viewpager.setCurrentItem(0);
        currentPage = 0;
    }

    //知识背包
    private void showKnapsack() {
        // Adds the knapsack only when none exists; hideKnapsack nulls the field, so each new visit
        // to the tab creates a fresh KnapsackFragment for the current room id.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (knapsackFragment == null) {
            knapsackFragment = KnapsackFragment.newInstance("", liveModel.getAvRoomId());
            knapsackFragment.setListener(this);
            transaction.add(R.id.contentGiftFrame, knapsackFragment, "knapsackFragment");
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved, at the cost of the change not being restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the knapsack and forgets it; calling this when no knapsack is shown does nothing.
     */
    private void hideKnapsack() {
        if (knapsackFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(knapsackFragment);
            transaction.commitAllowingStateLoss();
            knapsackFragment = null;
        }
    }

    //初始化小点数
    private void initDots() {
        // Old dots are cleared first because initGiftPages, and so this method, runs again on each
        // gift-tab click.
        llDot.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < allPageCount; i++) {
            llDot.addView(mInflater.inflate(R.layout.dot, null));
        }
        // Dots exist only when there is at least one page; with an empty gift list, no dot is
        // highlighted and no page listener is added.
        if (llDot.getChildAt(0) != null) {
            llDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Unhighlights the dot of the page being left before highlighting the new one,
                    // then records the new page; onItemClick and updateSelection read currentPage.
                    llDot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    llDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                    currentPage = position;
                }
            });
        }
    }

    /**
     * Drives the combo window: every tick keeps the send button hidden and the panel shown, and
     * the finish restores the normal send state.
     */
    private class GiftTimeCount extends CountDownTimer {

        public GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ellipsizing stops the introduction marquee during the combo; onFinish switches it
            // back to MARQUEE.
            tvGiftIntroduce.setEllipsize(TextUtils.TruncateAt.END);
            if (circleProgressBar != null) {
                // The bar counts down from comboDuration, the maximum set in resetComboState and
                // onFinish.
                circleProgressBar.setProgress((int) millisUntilFinished);
            }
            btnSendGift.setVisibility(View.GONE);
            comboActive = true;
            // 连击中也一直显示礼物栏面板
            if (chatRoomInterface != null) {
                chatRoomInterface.showGiftPanel();
            }
        }

        @Override
        public void onFinish() {
            // The combo run is over; comboCount is zeroed here, while resetComboState sets it back
            // to 1.
            comboActive = false;
            comboCount = 0;
            btnSendGift.setVisibility(View.VISIBLE);
            circleProgressBar.setProgress(0);
            layoutTimeCount2.setVisibility(View.GONE);
            // The maximum is set again so that the next combo starts from the full 3000 ms scale.
            circleProgressBar.setMax(comboDuration);
            if (chatRoomInterface != null) {
                // If the grid is still showing, the panel stays open; otherwise the room view is
                // refreshed now that the floating combo button is gone.
                if (giftView.isShown()) {
                    chatRoomInterface.showGiftPanel();
                } else {
                    chatRoomInterface.refreshRoom();
                }
            }
            tvGiftIntroduce.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    private void initUi() {

    }

    /**
     * Every click goes to onClick below, which dispatches on the view id.
     */
    private void bindClickListeners() {
        giftViewOnClick.setOnClickListener(this);
        tvNobility.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        layoutTimeCount2.setOnClickListener(this);
        btnIntegral.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        strCoins.setOnClickListener(this);
        strIntegral.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivKnapsack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base fragment's handler runs first for every click before the switch here.
        super.onClick(v);
        Intent intent;
        Bundle bundle;
        WebTransportModel webTransportModel;
        switch (v.getId()) {
            case R.id.iv_gift://礼物tab
                //立刻更改tab
                ivGift.setBackgroundResource(R.drawable.iv_gift_icon_pre);
                ivKnapsack.setBackgroundResource(R.drawable.iv_knapsack_icon);
                giftView.setVisibility(View.VISIBLE);
                flKnapasck.setVisibility(View.GONE);
                hideKnapsack();
                // Rebuilding the pages here resets the grid to page 0 and clears the current
                // selection, as well as refreshing the coin and shell labels.
                initGiftPages();
                break;
            case R.id.iv_knapsack://知识背包
                ivGift.setBackgroundResource(R.drawable.iv_gift_icon);
                ivKnapsack.setBackgroundResource(R.drawable.iv_knapsack_icon_pre);
                // INVISIBLE rather than GONE keeps the grid's space in the layout while the
                // knapsack frame is shown over it.
                giftView.setVisibility(View.INVISIBLE);
                flKnapasck.setVisibility(View.VISIBLE);
                showKnapsack();
                break;
            case R.id.giftViewOnClick://关闭礼物栏
                closeGiftPanel();
                break;
            case R.id.tv_nobility://贵族
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "NobilityControlFragment");
                // The host uid is passed as the fragment argument, so liveModel must be set before
                // this tab is tapped.
                intent.putExtra("fragmentData", liveModel.getHost().getUid());
                startActivity(intent);
                break;
            case R.id.btnSendGift://发送礼物
                // The main send button sends and then closes the panel; if the send started a
                // combo, closeGiftPanel shows the floating combo button.
                sendGift(selectedGift, selectedGiftCount, targetUid);
                closeGiftPanel();
                break;
            case R.id.layoutTimeCount2:
                // The floating combo button re-sends the same gift and count without closing
                // anything, so each tap restarts the timer and adds to the combo.
                sendGift(selectedGift, selectedGiftCount, targetUid);
                break;
            case R.id.btnIntegral: // 充值 和积分
            case R.id.strIntegral:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME",
                        "ExchangeFragment");
                startActivity(intent);
                break;
            case R.id.btnRecharge:
            case R.id.strCoins:
                webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.wxPayUrl;
                webTransportModel.title = "充值";
                webTransportModel.agentId = liveModel.getHost().getUid();
                // Recharge opens the web page only when a pay URL is configured; the host uid goes
                // along as agentId.
                if (!webTransportModel.url.isEmpty()) {
                    intent = new Intent(getActivity(), WebActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("msgBanner", webTransportModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only acts when the grid is visible, so repeated calls are harmless. It hides the grid, the
     * tabs and the click-to-close overlay, and it shows the floating combo button when a combo is
     * running.
     */
    private void closeGiftPanel() {
        if (giftView.getVisibility() == View.VISIBLE) {// 状态为 礼物栏已显示时
            giftView.setVisibility(View.GONE);
            rlTabSelect.setVisibility(View.GONE);
            giftViewOnClick.setVisibility(View.GONE);
            tvGiftIntroduce.setVisibility(View.GONE);
            if (comboActive) {
                layoutTimeCount2.setVisibility(View.VISIBLE);
                try {
                    // The count selects the badge image, for example count "66" loads
                    // "medal/gift_num_66.png"; if the asset is missing, the IOException skips both
                    // the badge and the gift image for the combo button.
                    InputStream is = getContext().getAssets().open("medal/gift_num_" + selectedGiftCount + ".png");
                    if (is != null) {
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        if (bmp != null) {
                            ivComboNum.setImageBitmap(bmp);
                        }
                    }
                    if (selectedGift != null) {
                        GlideHelper.loadImage(ivCombo, selectedGift.getImg());
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (giftViewCallback != null) {
                giftViewCallback.dismissGiftView();
            }
        }
    }


    /*
     * 以下为礼物栏相关操作方法
     */

    /**
     * 发送礼物
     *
     * @param gift
     * @param giftCount
     * @param targetUid
     */
    private void sendGift(GiftModel gift, String giftCount, String targetUid) {
        // Checks run in order: self-gifting, then a missing count, then the balance. If the user,
        // the coin string or the gift is missing, nothing is sent and no message is shown.
        if (App.currentUser != null && App.currentUser.uid.equals(targetUid)) {
            ToastUtils.showNonBlankToast(getContext(), "不能赠送礼物给自己");
            return;
        }
        if (giftCount == null || giftCount.equals("")) {
            ToastUtils.showNonBlankToast(getContext(), "请选择要赠送的礼物");
            return;
        }
        if (App.currentUser != null && App.currentUser.coin != null && !App.currentUser.coin.isEmpty() && gift != null && giftCount != null) {
            // 如果本地金币不够直接弹出提示
            double cut = Double.parseDouble(App.currentUser.coin);
            // The local balance check: price "10" with count "66" costs 660, so a balance of "500"
            // opens the recharge dialog and nothing is sent.
            if ((Integer.parseInt(gift.getPrice()) * Integer.parseInt(giftCount)) > cut) {
                showInsufficientBalanceDialog();
            } else {
                // Luck gifts (is_luck "1") go through the VIP price limit first; all other gifts
                // are dispatched directly.
                if (gift.getIs_luck() != null && gift.getIs_luck().equals("1")) {
                    checkVipAndSend(gift, giftCount, targetUid);
                } else {
                    dispatchGift(gift, giftCount, targetUid);
                }
            }
        }
    }

    /**
     * Starts or extends the combo window for combo-eligible gifts, then hands the send to the
     * parent RoomFragment's presenter. The parent must be a RoomFragment, or the cast throws.
     */
    private void dispatchGift(GiftModel gift, String giftCount, String targetUid) {
        if (gift.getCid().equals("1") && gift.getMulti_click().equals("1")) {
            // Cancelling before starting restarts the full 3000 ms window on every send of a combo
            // gift.
            comboTimer.cancel();
            comboTimer.start();
            comboActive = true;
            // 随机一下，再我们参与的一个连击过程中，只随机一次，
            // 用以确保动画类型同一
            if (firstCombo) {
                comboType = random.nextInt(2);
            }
        }
        // Compared before the request is made; onGiftSent later reads this field to choose the
        // animation form.
        isHostSelf = targetUid.equals(liveModel.getHost().getUid());
        //调用发送礼物逻辑
        if (getParentFragment() != null) {
            ((RoomFragment) getParentFragment()).chatLink.presenter.sendGift(
                    liveModel.getAvRoomId(),
                    targetUid,
                    isHostSelf,
                    gift,
                    giftCount);
        }
    }

    /**
     * 判断是否是vip
     *
     * @param gift
     * @param giftCount
     * @param targetUid
     */
    private void checkVipAndSend(GiftModel gift, String giftCount, String targetUid) {
        // vip_level "0".."6" picks the price limit at the same index of App.stringListV. A gift
        // is allowed when its price is at or below that limit.
        String price = gift.getPrice();
        if (App.currentUser != null && App.currentUser.vip_level != null) {
            if (App.stringListV != null) {
                // A vip_level outside "0" to "6" matches no case, so the gift is neither sent nor
                // refused with a message.
                switch (App.currentUser.vip_level) {
                    case "0":
                        if (Integer.parseInt(price) > Integer.parseInt(App.stringListV.get(0))) {
                            // Level "0" gets a message saying only nobles can send the gift;
                            // levels 1 to 6 are told their level is too low.
                            ToastUtils.showNonBlankToast(getContext(), "贵族才能赠送此礼物");
                        } else {
                            dispatchGift(gift, giftCount, targetUid);
                        }
                        break;
                    case "1":
                        if (Integer.parseInt(price) > Integer.parseInt(App.stringListV.get(1))) {
                            ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                        } else {
                            dispatchGift(gift, giftCount, targetUid);
                        }
                        break;
                    case "2":
                        if (Integer.parseInt(price) > Integer.parseInt(App.stringListV.get(2))) {
                            ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                        } else {
                            dispatchGift(gift, giftCount, targetUid);
                        }
                        break;
                    case "3":
                        if (Integer.parseInt(price) > Integer.parseInt(App.stringListV.get(3))) {
                            ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                        } else {
                            dispatchGift(gift, giftCount, targetUid);
                        }
                        break;
                    case "4":
                        if (Integer.parseInt(price) > Integer.parseInt(App.stringListV.get(4))) {
                            ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                        } else {
                            dispatchGift(gift, giftCount, targetUid);
                        }
                        break;

                    case "5":
                        if (Integer.parseInt(price) > Integer.parseInt(App.stringListV.get(5))) {
                            ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                        } else {
                            dispatchGift(gift, giftCount, targetUid);
                        }
                        break;

                    case "6":
                        if (Integer.parseInt(price) > Integer.parseInt(App.stringListV.get(6))) {
                            ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                        } else {
                            dispatchGift(gift, giftCount, targetUid);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Handles the send reply. When the code is a failure and forceShow is false, the server
     * message is toasted on the UI thread. Otherwise the method counts the combo, stores the
     * remaining coins, broadcasts the animation and queues the local one. A reply that cannot be
     * parsed is dropped.
     */
    public void onGiftSent(String data, String giftCount, GiftModel selectedGift, boolean forceShow) {
        //发送礼物成功
        CommonParseModel<GiftAnimationModel.DataBean> giftSentModel = JsonUtil.getInstance().fromJson(data,
                new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {
                }.getType());
        if (giftSentModel == null) {
            return;
        }
        if (!forceShow && !HttpFunction.isSuccessCode(giftSentModel.code)) {
            if (isAdded() && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showNonBlankToast(getActivity(), giftSentModel.message);
                    }
                });
            }
        } else {
            //成功获取礼物信息，发送礼物动画
            GiftAnimationModel msgModel = new GiftAnimationModel();
            // Only a combo still running counts up: sending count "10" three times in one window
            // gives 10, 20 and 30. Outside a combo, the count is 1 and the next combo starts
            // afresh.
            if (comboActive) { // 连击中累加数量
                if (firstCombo) {
                    firstCombo = false;
                    comboCount = Integer.parseInt(giftCount);
                } else {
                    comboCount += Integer.parseInt(giftCount);
                }
            } else {
                firstCombo = true;
                comboCount = 1;
            }

            // The server's remaining balance replaces the local one and is written to the cache,
            // so that the next local balance check in sendGift uses it.
            if (giftSentModel.data != null && giftSentModel.data.getRemainCoins() != null) {
                App.currentUser.coin = giftSentModel.data.getRemainCoins();
                CacheDataManager.getInstance().update("coin", giftSentModel.data.getRemainCoins(),
                        String.valueOf(App.currentUser.uid));
            }
            GiftAnimationModel model;
            // Gifts to the host use the shorter overload; gifts to another user also pass
            // hostName, which openGiftPanel sets to the recipient name.
            if (isHostSelf) {  // 送给主播
                model = msgModel.makeGiftAnimationModel(giftSentModel.data, selectedGift, App.currentUser, giftCount,
                        comboCount, comboType);
            } else {  // 送给其他用户
                model = msgModel.makeGiftAnimationModel(giftSentModel.data, selectedGift, hostName, App.currentUser, giftCount,
                        comboCount, comboType);
            }
            if (chatRoomInterface != null) {
                // Sends the model as custom command 257 so that other clients in the room can play
                // the animation too.
                chatRoomInterface.getChatRoomMgr().sendCustomCommand(257, JsonUtil.getInstance().toJson(model));
            }
            // 增加自己的动画效果
            if (handler != null) {
                // The local animation goes through the handler as message 276, so doHandler plays
                // it and refreshes the coin labels.
                handler.obtainMessage(276, model).sendToTarget();
            }
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        CommonParseModel commonParseModel;
        switch (msg.what) {
            // Plays the local gift animation through the parent RoomFragment's chat link and shows
            // the updated balance, which onGiftSent has already stored.
            case 276:
                GiftAnimationModel model = (GiftAnimationModel) msg.obj;
                if (getParentFragment() != null) {
                    ((RoomFragment) getParentFragment()).chatLink.addGiftAnimation(model);
                }
                strCoins.setText("充值:" + Utility.formatCountCn(App.currentUser.coin) + " >");
                tvGiftCons.setText(String.format("%s金币", Utility.formatCountCn(App.currentUser.coin)));
                break;
            // Result of refreshCapital. On success, the shell value is updated in App.currentUser,
            // the label and the cache. On failure, the label shows the cached shell.
            case 261:
                commonParseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<MyCapitalModel>>() {
                }.getType());
                if (commonParseModel != null && isAdded()) {
                    if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                        App.currentUser.shell = String.valueOf(((MyCapitalModel) commonParseModel.data).getShell());
                        strIntegral.setText("积分:" + Utility.formatCountCn(((MyCapitalModel) commonParseModel.data).getShell()) + " >"); // 积分：
                        CacheDataManager.getInstance().update("shell", ((MyCapitalModel) commonParseModel.data).getShell(),
                                String.valueOf(App.currentUser.uid));
                    } else {
                        strIntegral.setText("积分:" + Utility.formatCountCn(App.currentUser.shell) + " >"); // 积分：
                    }
                }
                break;
        }
    }

    /**
     * 显示金币不足充值对话框
     */
    private void showInsufficientBalanceDialog() {
        new CommDialog().show(getActivity(),
                "余额不足",
                "当前金币不足了呢,点击马上充值体验精彩!",
                false,
                R.color.color_ff9600,
                "前往充值",
                "取消",
                new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        WebTransportModel webTransportModel = new WebTransportModel();
                        webTransportModel.url = AppConfig.wxPayUrl;
                        webTransportModel.title = "充值";
                        webTransportModel.agentId = liveModel.getHost().getUid();
                        if (!webTransportModel.url.isEmpty()) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msgBanner", webTransportModel);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /*
     * liveFragment生命周期方法
     * */

    @Override
    public void onResume() {
        // Each time the fragment resumes, the parent's presenter reloads the coin balance.
        super.onResume();
        if (getParentFragment() != null) {
            ((RoomFragment) getParentFragment()).chatLink.presenter.loadCoinBalance();
        }
    }

    //设置主播名和主播uid
    public void setRoomInfo(LiveModel liveModel, String targetUid) {
        this.liveModel = liveModel;
        this.targetUid = targetUid;
        this.hostName = liveModel.getHost().getUsername();
    }

    //知识背包
    @Override
    public void onKnapsackDismiss() {
        flKnapasck.setVisibility(View.GONE);
        rlTabSelect.setVisibility(View.GONE);
        giftViewOnClick.setVisibility(View.GONE);
        hideKnapsack();
        if (giftViewCallback != null) {
            giftViewCallback.dismissGiftView();
        }
    }

    /**
     * 重置礼物连击状态
     */
    public void resetComboState() {
        if (comboTimer != null) {
            comboTimer.cancel();
        }
        if (layoutTimeCount2 != null) {
            layoutTimeCount2.setVisibility(View.GONE);
            btnSendGift.setVisibility(View.VISIBLE);
        }
        if (circleProgressBar != null) {
            circleProgressBar.setMax(comboDuration);
        }
        comboActive = false;
        firstCombo = true;
        comboCount = 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled so that its ticks no longer touch views unbound just below.
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
        unbinder.unbind();
    }

    /**
     * Marks the gift tab as active without changing which content is shown.
     */
    private void resetTabIcons() {
        ivGift.setBackgroundResource(R.drawable.iv_gift_icon_pre);
        ivKnapsack.setBackgroundResource(R.drawable.iv_knapsack_icon);
    }

    //刷新房间
    public void refreshForLive(LiveModel liveModel) {
        resetTabIcons();
        this.liveModel = liveModel;
        if (liveModel != null) {
            this.hostName = liveModel.getHost().getUsername();
            this.targetUid = liveModel.getHost().getUid();
        }
        refreshCapital();
        if (getParentFragment() != null) {
            ((RoomFragment) getParentFragment()).chatLink.presenter.loadCoinBalance();
        }
        giftView.setVisibility(View.VISIBLE);
        rlTabSelect.setVisibility(View.VISIBLE);
        giftViewOnClick.setVisibility(View.VISIBLE);
        tvGiftIntroduce.setVisibility(View.GONE);
        // App.currentUser must be set, since its coin is read without a null check on the next
        // line.
        SenderName.setText(Html.fromHtml(String.format(getString(R.string.sendName), hostName)));
        strCoins.setText("充值:" + Utility.formatCountCn(App.currentUser.coin) + " >");
    }

    /**
     * Both may be null; every use checks for null first.
     */
    public void setCallbacks(IGiftViewFragment giftViewCallback, NewChatRoomInterface chatRoomInterface) {
        this.giftViewCallback = giftViewCallback;
        this.chatRoomInterface = chatRoomInterface;
    }

    // 显示礼物栏并设置赠送对象
    public void openGiftPanel(String userId, String hostName, String cost_diamond) {
        resetTabIcons();
        selectedGiftCount = "";
        // isChecked false clears every page's selection and the count bar; this happens only when
        // a parent fragment is attached.
        updateSelection(0, false, "");
        giftView.setVisibility(View.VISIBLE);
        rlTabSelect.setVisibility(View.VISIBLE);
        giftViewOnClick.setVisibility(View.VISIBLE);
        tvGiftIntroduce.setVisibility(View.GONE);
        if (chatRoomInterface != null) {
            chatRoomInterface.showGiftPanel();
        }
        this.targetUid = userId;
        this.hostName = hostName;
        tvGiftIntroduce.setText("");
        refreshCapital();
        strCoins.setText("充值:" + Utility.formatCountCn(App.currentUser.coin) + " >");
        SenderName.setText(Html.fromHtml(String.format(getString(R.string.sendName), hostName)));
        if (getParentFragment() != null) {
            ((RoomFragment) getParentFragment()).chatLink.presenter.loadCoinBalance();
        }
    }

    /**
     * With isChecked true, the current page's adapter marks the position and every other page is
     * cleared, so only one gift shows as selected. With isChecked false, every adapter is reset
     * and the count bar goes back to 0.
     */
    public void updateSelection(int position, boolean isChecked, String cId) {
        // 选择礼物后改变列表背景
        for (int g = 0; g < pageViews.size(); g++) {
            // 得到每个item的状态
            NewGridViewAdapter adapter = ((NewGridViewAdapter) pageViews.get(g).getAdapter());
            if (isChecked) {
                if (g == currentPage) {
                    adapter.updateClickState(currentPage, position, isChecked, cId);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.updateClickState(g, position, false, cId);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (getParentFragment() != null) {
                    adapter.updateClickState(-1, position, false, cId);
                    adapter.reset();
                    adapter.notifyDataSetChanged();
                    giftSelectProgress.setProgress(0);
                    giftProgressNum.setText(String.format("×%s", 0));
                }
            }
        }
    }

    /**
     * Same hiding as closeGiftPanel, but it never shows the floating combo button; it also checks
     * giftView for null, so it can be called when no view is bound.
     */
    public void hideGiftPanel() {
        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
            giftViewOnClick.setVisibility(View.GONE);
            giftView.setVisibility(View.GONE);
            rlTabSelect.setVisibility(View.GONE);
            tvGiftIntroduce.setVisibility(View.GONE);
            if (giftViewCallback != null) {
                giftViewCallback.dismissGiftView();
            }
        }
    }

    /**
     * Posts the user's uid and token to the capital URL; a successful reply goes through the
     * handler as message 261. Only success is handled, so on failure the shell label keeps its
     * current text.
     */
    private void refreshCapital() {
        if (App.currentUser != null && App.currentUser.uid != null) {
            HttpAction.getInstance().postUidToken(AppConfig.myCapitalUrl, //资金h5
                    App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            if (NewGiftViewFragment.this.handler != null) {
                                NewGiftViewFragment.this.handler.obtainMessage(261, data).sendToTarget();
                            }
                        }
                    });
        }
    }

    /**
     * Shows a given balance on the recharge label only; App.currentUser.coin is not changed, and
     * nothing happens when the value or the label is null.
     */
    public void updateCoins(String gold){
        if (gold!=null){
            if (strCoins!=null){
                strCoins.setText("充值:" + Utility.formatCountCn(gold) + " >");
            }
        }
    }
}
