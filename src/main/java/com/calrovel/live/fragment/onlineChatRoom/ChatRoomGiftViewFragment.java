/*
 * Builds and runs a chat-room gift panel. onCreateView reads the room and the recipient id from
 * the fragment arguments, splits App.giftList into ViewPager pages of ten gifts with one dot per
 * page, and wires the click handlers. Picking a gift and a quantity fills selectedGift and
 * giftCount, and pressing send runs sendGift. sendGift checks for self-gifting, the local coin
 * balance and, for lucky gifts, the VIP cap, then sends over the socket when it is authenticated
 * and over HTTP otherwise. Results come back on the UI thread to handleGiftResponse, which tallies
 * combo counts, updates the cached coins, broadcasts an animation model and posts message 276 to
 * doHandler for the local animation. A three-second GiftTimeCount keeps comboActive true, so
 * repeat sends of cid "1" gifts inside that window add to one running count.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.adapter.NewGridViewAdapter;
import com.calrovel.live.adapter.NewViewPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.model.MyCapitalModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SocketIOUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室的送礼面板Fragment
 *
 */
public class ChatRoomGiftViewFragment extends BaseLazyFragment {
    // ViewPager用来放gridview
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    // 小圆点layout
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    /**
     * Second coin label, refreshed from App.currentUser.coin only when doHandler handles a gift
     * result.
     */
    @BindView(R.id.tv_gift_cons)
    TextView tvGiftCons;
    /**
     * Opens the nobility screen for this room; it is shown and hidden together with the panel.
     */
    @BindView(R.id.tv_nobility_dredge)
    TextView tvNobilityDredge;
    /**
     * Coin balance label; it is set from the cached App.currentUser.coin first and corrected later
     * by updateCoins once the network refresh returns.
     */
    @BindView(R.id.strCoins)
    TextView strCoins;
    /**
     * Points label, filled from App.currentUser.shell and updated by message 261 in doHandler.
     */
    @BindView(R.id.strIntegral)
    TextView strIntegral;
    /**
     * Shows the selected gift's comment; it is truncated at the end while the combo countdown
     * ticks and switches back to marquee when the countdown finishes.
     */
    @BindView(R.id.tv_gift_introduce)
    MarqueTextView tvGiftIntroduce;
    /**
     * Quantity bar driven by onNumberClick, from 0 up to 100.
     */
    @BindView(R.id.gift_select_progress)
    ProgressBar giftSelectProgress;
    @BindView(R.id.gift_progress_number)
    TextView giftProgressNum;
    /**
     * Normal send button; every countdown tick hides it and it returns when the countdown ends or
     * is reset.
     */
    @BindView(R.id.btnSendGift)
    TextView btnSendGift;
    /**
     * Combo button shown after the panel hides during a combo; tapping it sends the same gift and
     * quantity again.
     */
    @BindView(R.id.layoutTimeCount2)
    RelativeLayout layoutTimeCount2;
    /**
     * Receives the remaining milliseconds on each tick; its max is reset to countdownMillis so a
     * full window fills the ring.
     */
    @BindView(R.id.circleProgressBar)
    CircleProgressBarView circleProgressBar;
    /**
     * Recipient name, rendered as HTML through the sendName format string.
     */
    @BindView(R.id.SenderName)
    MarqueTextView SenderName;
    @BindView(R.id.btnIntegral)
    TextView btnIntegral;
    @BindView(R.id.btnRecharge)
    TextView btnRecharge;

    /**
     * Root of the gift panel; hideGiftPanel acts only while this is visible.
     */
    @BindView(R.id.giftView)
    RelativeLayout giftView;
    /**
     * Touch area around the panel; tapping it hides the panel.
     */
    @BindView(R.id.giftViewOnClick)
    View giftViewOnClick;
    @BindView(R.id.ll_gift_msg)
    LinearLayout llGiftMsg;
    /**
     * Shows the selected gift's image on the combo button.
     */
    @BindView(R.id.iv_combo)
    ImageView ivCombo;
    /**
     * Shows the quantity image loaded from assets/medal for the current giftCount.
     */
    @BindView(R.id.iv_combo_num)
    ImageView ivComboNum;

    /**
     * Used both for slicing App.giftList and for turning a page-local position into an absolute
     * index; with five columns a page is two rows.
     */
    private int pageSize = 10;// 每页显示的最大的数量
    private int pageCount;// 总的页数
    private List<RecyclerView> gridPages = null;// 每页的礼物列表
    /**
     * Updated only by the page listener, which initDots registers only when at least one dot
     * exists.
     */
    private int currentPage = 0;// 当前页，从0开始计数
    /**
     * Absolute index into App.giftList, not a position within the page.
     */
    private int selectedPosition;// 选中位置
    /**
     * onGiftClick acts only while this is false and then sets it; onItemClick clears it again, so
     * the gift-click update runs once per item click.
     */
    private boolean sendLocked = false;// 送礼锁(防止多次触发送礼动作)
    /**
     * This holds the chosen quantity string: sendGift receives it as the count,
     * and hideGiftPanel uses it to pick the number image under medal/.
     */
    private String giftCount;
    /**
     * Null until a gift click; sendGift does nothing while it is null.
     */
    private GiftModel selectedGift;
    /**
     * Receives showGiftAnimation and clearGiftAnimation; each call site skips it when it is null.
     */
    private IChatRoomGiftViewFragment giftCallback;
    /**
     * Set from the "data" argument or by setChatRoom; its id is the room id and the room-owner
     * test, and its nickname is the default recipient name.
     */
    private ChatRoomMdoel chatRoom;
    /**
     * Recipient uid passed to sendGift as wealthUid; sendGift refuses it when it equals the
     * current user's uid.
     */
    private String senderId;
    private String senderName;
    /**
     * Length of the combo window, and also the max of the circular progress bar.
     */
    private int countdownMillis = 3000; // 倒计时
    /**
     * Ticks every 100 ms over 3000 ms; onDestroyView cancels it and sets it to null.
     */
    private GiftTimeCount comboTimer = new GiftTimeCount(countdownMillis, 100);
    private boolean comboActive;//用户在点击礼物之后3秒内再次点击礼物会数量叠加 ，不然每次都是重新赠送并播放动画
    /**
     * Running combo total that handleGiftResponse adds to, e.g. sends of "10" and then "5" inside
     * one window give 10 and then 15.
     */
    private volatile int comboCount = 1;
    /**
     * True means the next combo response starts a new total and dispatchGift rolls a new
     * randomValue.
     */
    private boolean firstCombo = true;

    private Unbinder unbinder;
    /**
     * 0 or 1 from nextInt(2) once it has been rolled; it is passed into every animation model of
     * the current combo.
     */
    private int randomValue = 1;
    private Random random=new Random();
    /**
     * Written by dispatchGift and read later by handleGiftResponse to pick the animation-model
     * overload.
     */
    private boolean targetIsRoomOwner=true;



    /**
     * The framework recreates fragments through a public no-argument constructor, so the room and
     * recipient arrive through getArguments instead.
     */
    public ChatRoomGiftViewFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_view_new_chat, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The bundle must carry the room under "data" and the recipient id under "SenderId"; a
        // missing bundle fails at the next line.
        Bundle args = getArguments();
        chatRoom = (ChatRoomMdoel) args.getSerializable("data");
        senderId = args.getString("SenderId");
        if (null != chatRoom) {
            senderName = chatRoom.getNickname();
        }
        // Runs after ButterKnife.bind because the page setup writes straight into the bound views.
        setupGiftPages();
        initPlaceholder();
        bindClickListeners();
        return view;
    }

    /**
     * 设置ViewPager内容
     **/
    private void setupGiftPages() {

        // With no gift list or no host activity, no pages are built and pageCount stays 0.
        if (App.giftList == null || (null == getActivity())) {
            return;
        }

        SenderName.setText(Html.fromHtml(String.format(getString(R.string.sendName), senderName)));
        giftSelectProgress.setProgress(0);
        giftProgressNum.setText("0");

        // 获取页数
        pageCount = (int) Math.ceil(App.giftList.size() * 1.0 / pageSize);
        // pageCount above rounds up, e.g. 23 gifts / 10 = 2.3 gives 3 pages.
        gridPages = new ArrayList<>();
        strCoins.setText(String.format("%s金币", Utility.formatCountCn(App.currentUser.coin)));
        strIntegral.setText(String.format("%s积分", Utility.formatCountCn(App.currentUser.shell)));


        // 添加小圆点
        initDots();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例
            RecyclerView gridPage = (RecyclerView) inflater.inflate(R.layout.new_gridview_chat, viewpager, false);
            // Five columns with pageSize 10 give two vertical rows per page.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            gridPage.setLayoutManager(layoutManager);
            // 每个页面的GridView参数
            int length = (App.giftList.size() > pageSize * (i + 1) ? pageSize : (App.giftList.size() - pageSize * i));
            List<GiftModel> subData = App.giftList.subList(pageSize * i, pageSize * i + length);
            NewGridViewAdapter mAdapter = new NewGridViewAdapter(getContext(), R.layout.new_item_gridview_chat, subData, i, pageSize, new NewGridViewAdapter.OnClickItemListener() {
                @Override
                public void onGiftClick(String item, GiftModel giftModel) {
                    // Records the chosen gift and quantity, then resets any running combo so a
                    // newly picked gift does not add to the old count.
                    if (! sendLocked) {
                        giftCount = item;
                        selectedGift = giftModel;
                        sendLocked = true;
                        tvGiftIntroduce.setText(giftModel.getComment());
                        resetGiftState();
                    }
                }

                @Override
                public void onNumberClick(String number, int pos) {
                    // Position 0 maps the chosen number to its index in App.stringListU as a
                    // percentage: with 5 entries, index 2 gives 2 * 100 / 4 = 50. An unmatched
                    // number leaves index 0, and with duplicates the last match wins. The list
                    // needs at least two entries for the divisor to be nonzero.
                    if (pos == 0) {
                        giftProgressNum.setText(String.format("×%s", number));
                        int index = 0;
                        for (int i = 0; i < App.stringListU.size(); i++) {
                            if (number.equals(App.stringListU.get(i))) {
                                index = i;
                            }
                        }
                        giftSelectProgress.setProgress(index * 100 / (App.stringListU.size() - 1));
                    } else {
                        // Any position other than 0 fills the bar completely.
                        giftProgressNum.setText(String.format("×%s", number));
                        giftSelectProgress.setProgress(100);
                    }
                }
            });
            // 设置Adapter
            gridPage.setAdapter(mAdapter);
            // The adapter gets its page index and pageSize so it can match selections against
            // absolute positions.
            mAdapter.notifyDataSetChanged();
            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    if ((null != App.giftList) && (App.giftList.size() > 0)) {
                        // Adds the current page's offset, e.g. position 3 on page 2 gives 3 + 2 *
                        // 10 = 23.
                        selectedPosition = position + currentPage * pageSize;
                        updateGridSelection(selectedPosition, true, App.giftList.get(selectedPosition).getId());
                        sendLocked = false;
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            gridPages.add(gridPage);
        }
        // Runs only after every page is in gridPages, which updateGridSelection iterates.
        viewpager.setAdapter(new NewViewPagerAdapter(gridPages));
        viewpager.setCurrentItem(0);
    }


    /**
     * 设置底部的小点
     **/
    private void initDots() {
        // Adds one dot per page, inflated without a parent and then added to llDot.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dotView;
        for (int i = 0; i < pageCount; i++) {
            dotView = inflater.inflate(R.layout.dot, null);
            llDot.addView(dotView);
        }
        // 初始化小点的背景状态
        if (llDot.getChildAt(0) != null) {
            // The first dot starts selected to match setCurrentItem(0).
            llDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The old dot must be cleared through currentPage before currentPage is
                    // overwritten with the new index.
                    llDot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    llDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                    currentPage = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * 倒计时类
     * 倒计时产生的条件就是用户点击礼物之后的倒计时期间再次点击礼物时，重新开启倒计时
     * */
    private class GiftTimeCount extends CountDownTimer {

        /**
         * Fires onTick while the combo window is open and onFinish when it closes; dispatchGift
         * restarts it by cancelling and starting it.
         */
        public GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Marks the combo as active on every tick and swaps the send button for the combo
            // layout.
            tvGiftIntroduce.setEllipsize(TextUtils.TruncateAt.END);
            if (null != circleProgressBar) {
                circleProgressBar.setProgress((int) l);
            }
            btnSendGift.setVisibility(View.GONE);
            comboActive = true;
        }

        @Override
        public void onFinish() {
            // Closes the combo window. comboCount drops to 0 while firstCombo stays as it was, so
            // a later response that still sees firstCombo false adds its count to 0, e.g. a send
            // of "10" gives 0 + 10 = 10.
            comboActive = false;
            comboCount = 0;
            layoutTimeCount2.setVisibility(View.GONE);
            btnSendGift.setVisibility(View.VISIBLE);
            circleProgressBar.setProgress(0);
            circleProgressBar.setMax(countdownMillis);
            tvGiftIntroduce.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    /**
     * 更新当前页数的选中状态
     * @param clickPage 选中礼物的位置
     * @param flag 是否选中
     * @param gid 选中礼物的id
     **/
    public void updateGridSelection(int clickPage, boolean flag, String gid) {
        // With flag true, the adapter on currentPage marks clickPage and every other page clears
        // its mark; with flag false, all adapters are cleared and reset, but only when a parent
        // fragment exists.
        for (int i = 0; i < gridPages.size(); i++) {
            NewGridViewAdapter mAdapter;
            RecyclerView gridPage = gridPages.get(i);
            // Each page's adapter is assumed to be the NewGridViewAdapter set in setupGiftPages.
            mAdapter = (NewGridViewAdapter) gridPage.getAdapter();
            if (flag) {
                if (i == currentPage) {
                    mAdapter.updateClickState(currentPage, clickPage, true, gid);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.updateClickState(i, clickPage, false, gid);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (null != getParentFragment()) {
                    mAdapter.updateClickState(-1, clickPage, false, gid);
                    mAdapter.reset();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 绑定点击事件
     **/
    private void bindClickListeners() {
        // Every listener routes to onClick, which calls the base class first.
        giftViewOnClick.setOnClickListener(this);
        tvNobilityDredge.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        layoutTimeCount2.setOnClickListener(this);
        btnIntegral.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.giftViewOnClick:
                hideGiftPanel();
                break;
            case R.id.tv_nobility_dredge:
                Intent noblityIntent = new Intent(getActivity(), FragmentTransparentActivtiy.class);// 开通贵族
                noblityIntent.putExtra("FRAGMENTNAME", "NobilityControlFragment");
                // The room id is passed as fragmentData to the nobility screen.
                noblityIntent.putExtra("fragmentData", chatRoom.getId());
                startActivity(noblityIntent);
                break;
            case R.id.btnSendGift:
                // sendGift runs before hideGiftPanel, so a cid "1" send has already set
                // comboActive and hideGiftPanel shows the combo button.
                sendGift(selectedGift, giftCount, senderId);
                hideGiftPanel();
                break;
            case R.id.btnIntegral:
                Intent intergralIntent = new Intent(getActivity(), FragmentTransparentActivtiy.class);// 积分兑换
                intergralIntent.putExtra("FRAGMENTNAME", "ExchangeFragment");
                startActivity(intergralIntent);
                break;
            case R.id.btnRecharge:
                WebTransportModel model = new WebTransportModel();
                // The recharge page opens only when the configured URL is non-empty, and carries
                // the room id as agentId.
                model.url = AppConfig.wxPayUrl;
                model.title = "充值";
                model.agentId = chatRoom.getId();
                if (!model.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle arg = new Bundle();
                    arg.putSerializable("msgBanner", model);
                    intent.putExtras(arg);
                    startActivity(intent);
                }
                break;
            case R.id.layoutTimeCount2:
                // Sends again with the same gift, quantity and recipient, without touching panel
                // visibility.
                sendGift(selectedGift, giftCount, senderId);
                break;
        }
    }

    /**
     * 隐藏礼物面板，连送期间显示连送按钮
     **/
    private void hideGiftPanel() {
        // The visibility check makes repeated calls no-ops while the panel is already hidden.
        if (giftView.getVisibility() == View.VISIBLE) {
            giftView.setVisibility(View.GONE);
            tvNobilityDredge.setVisibility(View.GONE);
            giftViewOnClick.setVisibility(View.GONE);
            tvGiftIntroduce.setVisibility(View.GONE);
            if (comboActive) {
                layoutTimeCount2.setVisibility(View.VISIBLE);
                try {
                    // The asset name comes from giftCount, e.g. "10" gives medal/gift_num_10.png;
                    // a missing asset throws IOException and also skips the gift image load that
                    // shares this try block.
                    InputStream numInputStream = getContext().getAssets().open("medal/gift_num_" + giftCount + ".png");
                    if (null != numInputStream) {
                        Bitmap bmp = BitmapFactory.decodeStream(numInputStream);
                        if (null != bmp) {
                            ivComboNum.setImageBitmap(bmp);
                        }
                    }
                    if (null != selectedGift) {
                        GlideHelper.loadImage(ivCombo, selectedGift.getImg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Asks the host to clear animations whenever the panel closes.
            if (giftCallback != null) {
                giftCallback.clearGiftAnimation();
            }
        }
    }

    /**
     * 送礼
     **/
    private void sendGift(GiftModel selitem, String count, String wealthUid) {
        //不能赠送礼物给自己
        if (App.currentUser != null && App.currentUser.uid.equals(wealthUid)) {
            // Checked first so that gifts to oneself are refused before any balance or VIP check;
            // the check is skipped when there is no current user.
            ToastUtils.showNonBlankToast(getContext(), "不能赠送礼物给自己");
            return;
        }

        /** 与本地数据做校验 **/
        if ((null != App.currentUser)
                && (null != App.currentUser.coin) && (!App.currentUser.coin.isEmpty())
                && (null != selitem)
                && (null != count)) {
            // Reached only when the user, the coin string, the gift and the count are all present;
            // otherwise nothing happens. The cost is price times count against the coin value,
            // e.g. 20 * 10 = 200 > 150 opens the low-balance dialog, and non-numeric strings throw
            // NumberFormatException.
            double currentShell = Double.parseDouble(App.currentUser.coin);
            if (Integer.parseInt(selitem.getPrice()) * Integer.parseInt(count) > currentShell) {
                showLowBalanceDialog();
            } else {
                // Gifts with is_luck "1" go through the VIP cap check; every other gift goes
                // straight to dispatchGift.
                if ((selitem.getIs_luck() != null) && (selitem.getIs_luck().equals("1"))) {
                    //幸运礼物，需要检测用户是否是VIP
                    checkVipLevel(selitem, count, wealthUid);
                } else {
                    //普通礼物直接赠送
                    dispatchGift(selitem, count, wealthUid);
                }
            }
        }
    }


    /**
     * 分发赠送礼物请求
     */
    private void dispatchGift(GiftModel model, String count, String wealthUid) {

        // Only cid "1" gifts restart the three-second combo window; comboActive is set here as
        // well so hideGiftPanel sees it before the first tick.
        if (model.getCid().equals("1")) {
            //赠送礼物数量时采取的倒计时策略
            comboTimer.cancel();
            comboTimer.start();
            comboActive = true;

            if (firstCombo) {
                randomValue = random.nextInt(2);
            }
        }

        //判断被赠送的用户是不是当前房间的用户
        if (wealthUid.equals(chatRoom.getId())) {
            targetIsRoomOwner = true;
        } else {
            targetIsRoomOwner = false;
        }
        // The room id and the recipient go out together; targetIsRoomOwner is true when the
        // recipient is the room itself.
        sendGiftRequest(chatRoom.getId(), wealthUid, targetIsRoomOwner, model, count);
    }

    /**
     * 发送送礼请求，socket已连接时走socket，否则走服务器网络请求
     */
    public void sendGiftRequest(String room, final String wealth, boolean isRoomOwner, final GiftModel model, final String count) {

        // An authenticated socket carries the request and its result is flagged socketType true;
        // otherwise the HTTP path sends the current user's uid and token and its result is flagged
        // false.
        if (SocketIOUtils.getInstance().isAuthenticated()) {
            SocketIOUtils.getInstance().buyGrab(wealth, room, model.getId(), count, new SocketIOUtils.GiftListener() {
                @Override
                public void onGiftResult(String results) {
                    postGiftResult(results, count, model, true);
                }
            });
        } else {
            HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, wealth, isRoomOwner, App.currentUser.uid, App.currentUser.token, model.getId(), count, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String results) {
                    super.onSuccess(results);
                    postGiftResult(results, count, model, false);
                }
            });
        }
    }

    /**
     * 送礼结果，切换到UI线程
     */
    private void postGiftResult(final String results, final String num, final GiftModel model, final boolean socketType) {
        // Results arrive on network threads; they are dropped if the fragment is detached, and
        // otherwise handed to the UI thread.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleGiftResponse(results, num, model, socketType);
            }
        });
    }


    /**
     * 检测用户Vip等级
     */
    private void checkVipLevel(final GiftModel model, final String count, final String  wealth) {

        // The gift's price is treated as the level requirement and compared with App.stringListV
        // at the user's VIP level, e.g. level "2" with a cap of "500" refuses an 800-price gift.
        final String needVip = model.getPrice();
        if ((App.currentUser != null && App.currentUser.vip_level != null && App.stringListV != null)) {
            // Levels "0" to "6" are handled, and any other value sends nothing and shows nothing;
            // level "0" gets its own message saying nobility is required.
            switch (App.currentUser.vip_level) {
                case "0":
                    if (Integer.parseInt(needVip) > Integer.parseInt(App.stringListV.get(0))) {
                        //不让赠送
                        ToastUtils.showNonBlankToast(getContext(), "贵族才能赠送此礼物");
                    } else {
                        dispatchGift(model, count, wealth);
                    }
                    break;
                case "1":
                    if (Integer.parseInt(needVip) > Integer.parseInt(App.stringListV.get(1))) {
                        //不让赠送
                        ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                    } else {
                        dispatchGift(model, count, wealth);
                    }
                    break;
                case "2":
                    if (Integer.parseInt(needVip) > Integer.parseInt(App.stringListV.get(2))) {
                        //不让赠送
                        ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                    } else {
                        dispatchGift(model, count, wealth);
                    }
                    break;
                case "3":
                    if (Integer.parseInt(needVip) > Integer.parseInt(App.stringListV.get(3))) {
                        //不让赠送
                        ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                    } else {
                        dispatchGift(model, count, wealth);
                    }
                    break;
                case "4":
                    if (Integer.parseInt(needVip) > Integer.parseInt(App.stringListV.get(4))) {
                        //不让赠送
                        ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                    } else {
                        dispatchGift(model, count, wealth);
                    }
                    break;
                case "5":
                    if (Integer.parseInt(needVip) > Integer.parseInt(App.stringListV.get(5))) {
                        //不让赠送
                        ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                    } else {
                        dispatchGift(model, count, wealth);
                    }
                    break;
                case "6":
                    if (Integer.parseInt(needVip) > Integer.parseInt(App.stringListV.get(6))) {
                        //不让赠送
                        ToastUtils.showNonBlankToast(getContext(), "当前级别贵族无法赠送此礼物");
                    } else {
                        dispatchGift(model, count, wealth);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 赠送礼物的结果
     * @param results 结果的json字符串
     * @param count 赠送礼物的数量
     * @param model 赠送的礼物结构体
     * @param socketType true 表示是socket请求结果
     * */
    public void handleGiftResponse(String results, String count, GiftModel model, boolean socketType) {
        // Responses that cannot be parsed are ignored silently.
        final CommonParseModel parseModel = JsonUtil.getInstance().fromJson(results,new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {}.getType());
        if (null == parseModel) {
            return;
        }
        if (!socketType) {
            //通过服务器请求的必须验证code，socket肯定是对的所以不用
            if (!HttpFunction.isSuccessCode(parseModel.code)) {
                if (!isAdded() || null == getActivity()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showNonBlankToast(getActivity(), parseModel.message);
                    }
                });
                return;
            }
        }
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        /**
         * 连送期间礼物数量相加
         */
        if (comboActive) {
            // The first response in a combo takes its own count and later ones add theirs, e.g.
            // counts "10", "10", "5" give 10, 20, 25; outside a combo the total is 1 and the next
            // combo starts fresh.
            if (firstCombo) {
                firstCombo=false;
                comboCount=Integer.parseInt(count);
            }else {
                comboCount=comboCount+Integer.parseInt(count);
            }
        } else {
            firstCombo=true;
            comboCount=1;
        }

        // When the server reports remaining coins, both the in-memory user and the cache row for
        // this uid take the new value.
        if ((null != parseModel.data) && (null != ((GiftAnimationModel.DataBean) parseModel.data).getRemainCoins())) {
            //更新金币数量
            App.currentUser.coin = ((GiftAnimationModel.DataBean) parseModel.data).getRemainCoins();
            CacheDataManager.getInstance().update("coin", ((GiftAnimationModel.DataBean) parseModel.data).getRemainCoins(), String.valueOf(App.currentUser.uid));
        }
        GiftAnimationModel giftAnimModel;
        // The room-owner variant builds the model from the sender alone, while the other variant
        // also includes senderName, the recipient's name; command 257 then broadcasts the model as
        // JSON to the room.
        if (targetIsRoomOwner) {
            //赠送给当前房间的用户
            giftAnimModel = giftAnimationModel.makeGiftAnimationModel((GiftAnimationModel.DataBean)parseModel.data, model, App.currentUser, count, comboCount, randomValue);
        } else {
            //赠送给其他用户
            giftAnimModel = giftAnimationModel.makeGiftAnimationModel((GiftAnimationModel.DataBean)parseModel.data, model, senderName, App.currentUser, count, comboCount, randomValue);
        }
        //通过信令发送送礼动画
        TCChatRoomMgr.getInstance().sendCustomCommand(257, JsonUtil.getInstance().toJson(giftAnimModel));

        //显示自己的礼物动画
        if (null != handler) {
            // The same model goes through message 276 so that doHandler plays the sender's own
            // animation on the main thread.
            handler.obtainMessage(276, giftAnimModel).sendToTarget();
        }
    }

    /**
     * 在主UI线程中 处理发送消息结果
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Plays the local animation, then refreshes both coin labels from the balance that
            // handleGiftResponse may have just updated.
            case 276:
                // 显示礼物动画
                GiftAnimationModel model = (GiftAnimationModel) msg.obj;
                if (null != giftCallback) {
                    giftCallback.showGiftAnimation(model);
                }
                strCoins.setText(String.format("%s金币", Utility.formatCountCn(App.currentUser.coin)));
                tvGiftCons.setText(String.format("%s金币", Utility.formatCountCn(App.currentUser.coin)));
                break;
            case 261:
                // 我的积分
                CommonParseModel resultIntegral = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<MyCapitalModel>>() {
                }.getType());
                // On a success code the points are written to the user, the label and the cache;
                // on a failure code the label falls back to the cached shell. Nothing changes
                // after the fragment detaches.
                if ((resultIntegral != null) && isAdded()) {
                    if (HttpFunction.isSuccessCode(resultIntegral.code)) {
                        App.currentUser.shell = String.valueOf(((MyCapitalModel) resultIntegral.data).getShell());
                        strIntegral.setText(String.format("%s积分", Utility.formatCountCn(((MyCapitalModel) resultIntegral.data).getShell())));
                        CacheDataManager.getInstance().update("shell", ((MyCapitalModel) resultIntegral.data).getShell(), String.valueOf(App.currentUser.uid));
                    } else {
                        strIntegral.setText(String.format("%s积分", Utility.formatCountCn(App.currentUser.shell)));
                    }
                }

                break;
            // The coin string posted by refreshCoinBalance is shown through updateCoins.
            case 293:
                //我的余额
                updateCoins((String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 金币不足提示对话框
     **/
    private void showLowBalanceDialog() {
        // Confirming opens the same recharge page as btnRecharge, and cancelling does nothing.
        CommDialog mCommDialog = new CommDialog();
        mCommDialog.show(getActivity(), "余额不足", "当前金币不足了呢,点击马上充值体验精彩!",
                false, R.color.color_ff9600, "前往充值", "取消", new CommDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        WebTransportModel model = new WebTransportModel();
                        model.url = AppConfig.wxPayUrl;
                        model.title = "充值";
                        model.agentId = chatRoom.getId();
                        if (!model.url.isEmpty()) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            Bundle arg = new Bundle();
                            arg.putSerializable("msgBanner", model);
                            intent.putExtras(arg);
                            startActivity(intent);
                        }
                    }

                });
    }


    /**
     * 每次恢复显示时都去刷新一下金币余额
     **/
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that the coin label catches up with spending done elsewhere.
        refreshCoinBalance();
    }


    /**
     * 更新帐户余额
     **/
    public void refreshCoinBalance() {
        // Needs a current user with a uid; otherwise no request is sent.
        if ((App.currentUser != null) && (App.currentUser.uid != null)) {
            HttpAction.getInstance().postUidToken(AppConfig.myCoinRemainUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing "data" field yields an empty string, which makes the
                        // JSONObject constructor throw; that exception is caught and no balance
                        // changes.
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String coinRamin = dataObject.optString("coin_ramin");
                        // Only a success code updates the user and the cache; the label update is
                        // posted as message 293 so it runs on the handler's thread.
                        if (HttpFunction.isSuccessCode(code)) {
                            App.currentUser.coin = String.valueOf(coinRamin);
                            CacheDataManager.getInstance().update("coin", coinRamin, String.valueOf(App.currentUser.uid));
                            if (null != handler) {
                                handler.obtainMessage(293, coinRamin).sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    public void updateCoins(String currentCoins) {
        // Skips the update when the label is null, which is the case once the views have been
        // unbound.
        if ((null != currentCoins) && (null != strCoins)) {
            strCoins.setText(String.format("%s金币", Utility.formatCountCn(currentCoins)));
        }
    }

    /**
     * Cancels the countdown, restores the send button and sets the combo state to its start: not
     * active, firstCombo true and a count of 1.
     */
    public void resetGiftState() {
        if (null != comboTimer) {
            comboTimer.cancel();
        }
        if (null != layoutTimeCount2) {
            layoutTimeCount2.setVisibility(View.GONE);
            btnSendGift.setVisibility(View.VISIBLE);
        }
        if ((null != circleProgressBar)) {
            circleProgressBar.setMax(countdownMillis);
        }
        comboActive = false;
        firstCombo = true;// 是否是为了第一次计算
        comboCount = 1; //礼物被赠送的次数

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops later ticks from touching released views; nulling the timer makes
        // resetGiftState skip it.
        if (null != comboTimer) {
            comboTimer.cancel();
            comboTimer = null;
        }
        unbinder.unbind();
    }

    /**
     * Makes the room both the context and the recipient, since senderId becomes the room id, then
     * reopens the panel and starts refreshing points and coins.
     */
    public void setChatRoom(ChatRoomMdoel model) {
        this.chatRoom = model;
        if (null != model) {
            senderName = model.getNickname();
            senderId = model.getId();
        }
        refreshIntegral();
        refreshCoinBalance();
        giftView.setVisibility(View.VISIBLE);
        giftViewOnClick.setVisibility(View.VISIBLE);
        tvNobilityDredge.setVisibility(View.VISIBLE);
        tvGiftIntroduce.setVisibility(View.VISIBLE);
        SenderName.setText(Html.fromHtml(String.format(getString(R.string.sendName), senderName)));
        strCoins.setText(String.format("%s金币", Utility.formatCountCn(App.currentUser.coin)));
    }


    /**
     * The host registers here to receive showGiftAnimation and clearGiftAnimation.
     */
    public void setGiftCallback(IChatRoomGiftViewFragment callback) {
        this.giftCallback = callback;
    }



    /**
     * 显示礼物面板
     * @param wid 目标用户id
     * @param name 目标用户昵称
     * @param giftNum 礼物数量
     * */
    public void showGiftPanel(String wid, String name, String giftNum) {
        // Stores the quantity in giftCount, the field sendGift reads as the count.
        giftCount = giftNum;
        giftView.setVisibility(View.VISIBLE);
        tvNobilityDredge.setVisibility(View.VISIBLE);
        giftViewOnClick.setVisibility(View.VISIBLE);
        tvGiftIntroduce.setVisibility(View.VISIBLE);
        // The recipient can differ from the room; dispatchGift later compares this id with
        // chatRoom.getId().
        this.senderId = wid;
        this.senderName = name;

        // The labels show cached values right away; the two network refreshes correct them later
        // through messages 261 and 293.
        refreshIntegral();
        strCoins.setText(String.format("%s金币", Utility.formatCountCn(App.currentUser.coin)));
        SenderName.setText(Html.fromHtml(String.format(getString(R.string.sendName), name)));
        refreshCoinBalance();
    }


    /**
     * 更新积分
     **/
    private void refreshIntegral() {
        // The raw response goes to message 261 so that parsing and the label update happen in
        // doHandler.
        if ((App.currentUser != null) && (App.currentUser.uid != null)) {
            HttpAction.getInstance().postUidToken(AppConfig.myCapitalUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    if (null != handler) {
                        handler.obtainMessage(261, s).sendToTarget();
                    }
                }
            });
        }
    }

    private void initPlaceholder() {

    }

}
