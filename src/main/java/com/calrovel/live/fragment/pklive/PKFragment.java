/*
 * Shows a contest panel between this room and another room, with each side's shell total, a split
 * progress bar, a top-contributor list per side and a countdown. onCreateView binds the views,
 * builds the two horizontal lists and posts a request; the response returns through the handler as
 * message 261 and goes to bindPkData, which fills the lists and totals and calls refreshViews to
 * redraw and start a timer. PKTimeCount posts 265 when the main countdown ends and 299 when the
 * punishment countdown ends. playResultAnimation posts 296 once its animation pauses, which starts
 * the punishment countdown. setChatLink must be called before taps, room switching or mic changes
 * can reach chatLink.
 */
package com.calrovel.live.fragment.pklive;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.PKApronAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.newChatRoom.NewChatLink;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.pk.PKApronModel;
import com.calrovel.live.model.pk.PKCurrentResultModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are null before onCreateView binds them and again after onDestroyView
 * unbinds them; the other fields hold the latest server data shown in those views.
 */
public class PKFragment extends BaseFragment {

    @BindView(R.id.tv_pk_totel_time)    // pk total time
     TextView tvPkTotelTime;
    @BindView(R.id.iv_pk_time_tag)      // pk time tag
     ImageView ivPkTimeTag;

    @BindView(R.id.tv_self_anchor)  // self shell count
     TextView tvSelfAnchor;
    @BindView(R.id.tv_other_anchor) // other shell count
     TextView tvOtherAnchor;
    @BindView(R.id.tv_pk_go_other)  // go other
     TextView tvPkGoOther;

    @BindView(R.id.ll_apron_list)   // apron list
     LinearLayout llApronList;

    @BindView(R.id.rv_myself_apron) // myself apron
     RecyclerView rvMyselfApron;
    @BindView(R.id.rv_other_apron)  // other apron
     RecyclerView rvOtherApron;

    @BindView(R.id.pk_progress)     // progress
     ProgressBar pkProgress;
    @BindView(R.id.pk_start_svga)   // svga start
     SVGAImageView pkStartSvga;

    @BindView(R.id.svga_pk_result)
     SVGAImageView pkResultSvga;

    @BindView(R.id.iv_pk_left_anim)
     ImageView ivPkLeftAnim;
    @BindView(R.id.iv_pk_right_anim)
     ImageView ivPkRightAnim;

    @BindView(R.id.rl_pk_start_anim)
     RelativeLayout rlPkStartAnim;

    @BindView(R.id.rl_pk_root)
     RelativeLayout rlPkRoot;

    /**
     * Set only through setChatLink; every use checks it for null, so without it taps, room
     * switching and mic changes do nothing.
     */
    private NewChatLink chatLink;
    /**
     * Set by bindPkData only when showSvga is true, so it stays null until such a bind, and it is
     * what the go-other tap hands to chatLink.
     */
    private LiveModel otherLiveRoom;

    /**
     * Backing lists for the two adapters; bindPkData clears and refills them, and onDestroyView
     * sets them to null, after which bindPkData skips them.
     */
    private List<PKApronModel> selfApronList;
    private List<PKApronModel> otherApronList;

    // self adapter
    private PKApronAdapter selfApronAdapter;
    // other adapter
    private PKApronAdapter otherApronAdapter;
    // 结束时间
    private String endTime;
    // 时间戳
    private long serverTime;

    // self shell
    private String selfShell;
    // other shell
    private String otherShell;
    // pk状态类型
    private int pkStateType;
    //host id
    private String hostId;
    // 惩罚时间
    private int punishTime;

    /**
     * Holds the running PKTimeCount; startPunishCountDown cancels any earlier one before replacing
     * it, and onDestroyView cancels it and sets it to null.
     */
    private PKTimeCount countDownTimer;

    /**
     * 创建实例
     */
    public static PKFragment newInstance(String hostId, String endTime, int pkStateType,int punishTime) {
        // The bundle keys must match the ones read in onCreate, including the capitalised
        // "PunishTime".
        PKFragment pkFragment = new PKFragment();
        Bundle b = new Bundle();
        b.putString("hostId", hostId);
        b.putString("endTime",endTime);
        b.putInt("pkStateType",pkStateType);
        b.putInt("PunishTime",punishTime);
        pkFragment.setArguments(b);
        return pkFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: hostId null, pkStateType 0 and
        // punishTime 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hostId = bundle.getString("hostId");
            pkStateType = bundle.getInt("pkStateType");
            punishTime = bundle.getInt("PunishTime");
        }

        // The server time is read on a background thread; refreshViews falls back to the device
        // clock if no positive value has arrived by the time a response is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverTime = Utility.getServerTime();
            }
        }).start();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews runs before requestPkInfo so that the lists and adapters exist when the
        // response is bound.
        View view = inflater.inflate(R.layout.fragment_pk_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        requestPkInfo();
        return view;
    }

    private void setupViews() {
        selfApronList = new ArrayList<>();
        otherApronList = new ArrayList<>();

        // line layout params
        RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) llApronList.getLayoutParams();
        // Places the list row two thirds of the way down the screen plus the pixel value of 70 dp;
        // on a 1920-pixel-high screen the first term is 2 * 1920 / 3 = 1280.
        llParams.topMargin = ((2 * ScreenUtils.getScreenHeight() / 3) + ScreenUtils.dp2px(getActivity(), (float) 70));
        llApronList.setLayoutParams(llParams);

        /****************************     self apron list    ****************************/
        //list加载方向设置
        LinearLayoutManager linearLayoutSelf = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvMyselfApron.setLayoutManager(linearLayoutSelf);

        /* 添加数据源 */
        selfApronAdapter = new PKApronAdapter(selfApronList);
        rvMyselfApron.setAdapter(selfApronAdapter);

        /****************************        other apron             ****************************/
        //list加载方向设置
        LinearLayoutManager linearLayoutOther = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Reverse layout fills the other side's list from the far end, mirroring the self list.
        linearLayoutOther.setReverseLayout(true);
        rvOtherApron.setLayoutManager(linearLayoutOther);

        otherApronAdapter = new PKApronAdapter(otherApronList);
        rvOtherApron.setAdapter(otherApronAdapter);

        // When the viewer is this room's host, the button for jumping to the opponent's room is
        // hidden.
        if (App.currentUser != null && App.currentUser.uid.equals(hostId)) {
            tvPkGoOther.setVisibility(View.GONE);
        }

        // The fragment itself is the listener, and onClick routes by view id.
        tvPkGoOther.setOnClickListener(this);

        selfApronAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (chatLink != null) {
                    // Both list taps pass this room's hostId, including taps on contributors from
                    // the other side.
                    chatLink.showUserInfo(selfApronList.get(position).getUid(), hostId);
                }
            }
        });

        otherApronAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (chatLink != null) {
                    chatLink.showUserInfo(otherApronList.get(position).getUid(), hostId);
                }
            }
        });

        // Value 0 selects the contest-time background, and any other value selects the punishment
        // one.
        if (pkStateType == 0) {
            ivPkTimeTag.setBackgroundResource(R.drawable.pk_time_bg);
        }else {
            ivPkTimeTag.setBackgroundResource(R.drawable.pk_punish_bg);
        }

    }

    // 获取PK数据
    private void requestPkInfo() {
        // Nothing is requested without a logged-in user, and the panel then keeps its layout
        // defaults.
        if (App.currentUser != null) {
            HttpAction.getInstance().postAuidPush(AppConfig.getPkBuyGrabTopUidUrl, App.currentUser.uid, this.hostId,this.pkStateType,App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    // The body is passed as message 261, so parsing and binding happen in
                    // doHandler on the handler's thread instead of inside the callback.
                    if (handler != null) {
                        handler.obtainMessage(261, result).sendToTarget();
                    }
                }
            });
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // The TypeToken keeps the full generic type for the parse; a null result is
                // ignored without any message.
                CommonParseModel<PKCurrentResultModel> parseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<PKCurrentResultModel>>() {
                }.getType());
                if (parseModel != null) {
                    if (HttpFunction.isSuccessCode(parseModel.code)) {
                        // 显示pk界面
                        bindPkData(parseModel, true);
                    } else {
                        // A non-success code shows the server's message as a toast and leaves the
                        // views unchanged.
                        ToastUtils.showToast(getActivity(), parseModel.message);
                    }
                }
                break;
            // When the main countdown ends, only this room's own host asks the server to end the
            // contest; viewers only see the clock reset to 00:00.
            case 265:
                // 如果时自己直播间,请求结束PK
                if (App.currentUser != null && App.currentUser.uid.equals(hostId)) {
                    HttpAction.getInstance().postType(AppConfig.endPkRequestUrl, App.currentUser.uid, "1", App.currentUser.token, null);
                }
                break;

            case 296:   // PK最终到来SVGA结束,开始惩罚吧
                // Hides the result animation and switches the tag to punishment; msg.obj is the
                // Integer from playResultAnimation, unboxed by the cast for startPunishCountDown.
                pkResultSvga.setVisibility(View.GONE);
                ivPkTimeTag.setBackgroundResource(R.drawable.pk_punish_bg);
                // 开始惩罚倒计时
                startPunishCountDown((int)msg.obj);
                break;
            case 299:   // 惩罚时间到了,请关闭PK
                // Only the host gets the toast, and the mic is re-enabled through chatLink.
                if (App.currentUser != null && App.currentUser.uid.equals(hostId)) {
                    ToastUtils.showToast(getActivity(), "惩罚时间结束，关闭PK");
                    if (chatLink != null) {
                        // PK惩罚时间结束
                        chatLink.setMicEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * Negative seconds fall back to 180, so -1 becomes a 180000 ms timer; zero is kept and gives a
     * timer that finishes at once and posts 299.
     */
    private void startPunishCountDown(int punishSeconds){
        if (punishSeconds < 0) {
            // 默认180s
            punishSeconds = 180;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Type 2 makes onFinish post 299 instead of 265.
        countDownTimer = new PKTimeCount((punishSeconds * 1000), 1000, 2);
        countDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_pk_go_other) {
            // 切换到PK直播间
            if (chatLink != null) {
                // otherLiveRoom is null until a response has been bound with showSvga true.
                chatLink.onLiveRoomSelected(otherLiveRoom);
            }
        }
    }

    // 绑定数据
    public void bindPkData(CommonParseModel<PKCurrentResultModel> parseModel, boolean showSvga) {
        // Views are unbound after onDestroyView; nothing to show then.
        if (rlPkRoot == null) {
            return;
        }

        // A response without this side's data hides the whole panel and stops there; with showSvga
        // false only the lists, totals and bar are refreshed.
        if (parseModel.data.getThisUidData() == null) {
            rlPkRoot.setVisibility(View.GONE);
            return;
        }

        // The lists are refilled here and then handed to the adapters with setNewData in
        // refreshViews.
        if (selfApronList != null) {
            selfApronList.clear();
            selfApronList.addAll(parseModel.data.getThisUidData().getTopUid());
        }

        if (otherApronList != null) {
            otherApronList.clear();
            otherApronList.addAll(parseModel.data.getOtherUidData().getTopUid());
        }

        // 结束时间
        endTime = parseModel.data.getTimeout();
        selfShell = parseModel.data.getThisUidData().getAll_shell();
        otherShell = parseModel.data.getOtherUidData().getAll_shell();

        // Only the showSvga path replaces the opponent's room, so later refreshes keep the room
        // from the last full bind.
        if (showSvga) {
            otherLiveRoom = parseModel.data.getOtherUidLiveRoom();
        }

        refreshViews(showSvga);

    }

    /**
     * Redraws from the fields set by bindPkData; showSvga true marks the first display, which also
     * starts a timer and the opening animation.
     */
    private void refreshViews(boolean showSvga) {
        if (selfApronAdapter != null) {
            selfApronAdapter.setNewData(selfApronList);
            selfApronAdapter.notifyDataSetChanged();
        }
        if (otherApronAdapter != null) {
            otherApronAdapter.setNewData(otherApronList);
            otherApronAdapter.notifyDataSetChanged();
        }

        // Falls back to the device clock when the background read has not produced a positive
        // time.
        if (serverTime <= 0) {
            serverTime = System.currentTimeMillis();
        }

        // endTime is in seconds and serverTime is in milliseconds, hence the division; endTime
        // 1000600 with serverTime 1000000000 ms leaves 600 seconds.
        Long totalTime = Long.parseLong(endTime) - serverTime / 1000;

        if (showSvga) {
            // State 1 runs the punishment timer from the argument value, and every other state
            // counts down totalTime; a totalTime of zero or less finishes at once and posts 265.
            if (1 == pkStateType) {
                // 行使惩罚
                startPunishCountDown(this.punishTime);
            }else {
                // 更新总时长
                startCountDown(totalTime, 1);
            }
        }

        tvSelfAnchor.setText("我方:" + selfShell);
        tvOtherAnchor.setText(otherShell + ":对方");
        // With no shells on either side the bar sits at 50; otherwise it shows this side's share
        // truncated to an int, so 30 and 70 give 30, and 1 and 2 give 33.
        if ((Float.parseFloat(selfShell) + Float.parseFloat(otherShell)) == 0) {
            pkProgress.setProgress(50);
        } else {
            float maxShellCount = Float.parseFloat(selfShell) + Float.parseFloat(otherShell);
            int progress = (int) (Float.parseFloat(selfShell) / maxShellCount * 100);
            pkProgress.setProgress(progress);
        }


        if (showSvga) {
            // The opening animation only plays while time remains; otherwise the bar appears
            // straight away and the opening layout is hidden.
            if (totalTime > 0) {
                // 开始动画
                playStartAnimation();
            } else {
                pkProgress.setVisibility(View.VISIBLE);
                rlPkStartAnim.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seconds are scaled to milliseconds with one-second ticks; type 1 makes onFinish post 265.
     */
    private void startCountDown(long totalSecond, int type) {
        countDownTimer = new PKTimeCount(totalSecond * 1000, 1000, type);
        countDownTimer.start();
    }


    /**
     * Runs the slide and the start SVGA together; the end of the slide reveals the progress bar,
     * and the SVGA view hides itself when its callback reports onPause.
     */
    private void playStartAnimation() {
        playSlideAnimation();
        pkStartSvga.setVisibility(View.VISIBLE);
        SVGAPlayUtil.getInstance().playWithCallback(getActivity(), pkStartSvga, "pk_start.svga", new SVGACallback() {
            @Override
            public void onPause() {
                pkStartSvga.stopAnimation(true);
                pkStartSvga.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    // 左右两张图片各平移自身宽度,结束后显示进度条并隐藏开场动画布局
    private void playSlideAnimation() {
        TranslateAnimation leftAnimation = new TranslateAnimation(0, ivPkLeftAnim.getMeasuredWidth(), 0, 0);

        leftAnimation.setDuration(250);
        TranslateAnimation rightAnimation = new TranslateAnimation(0, -ivPkRightAnim.getMeasuredWidth(), 0, 0);
        rightAnimation.setDuration(250);

        ivPkLeftAnim.startAnimation(leftAnimation);
        ivPkRightAnim.startAnimation(rightAnimation);

        // Only the left animation's end is observed; both animations share the 250 ms duration, so
        // its end stands for both.
        leftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pkProgress.setVisibility(View.VISIBLE);
                rlPkStartAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 播放结果动画
     */
    public void playResultAnimation(String buyId, String uid,final int punishtime) {
        // The left victory file is chosen when the winning uid is this room's host, and the right
        // one otherwise.
        String winUser = this.hostId.equals(uid) ? "pk_victory_left.svga" : "pk_victory_right.svga";

        pkResultSvga.setVisibility(View.VISIBLE);
        SVGAPlayUtil.getInstance().playWithCallback(getActivity(), pkResultSvga, winUser, new SVGACallback() {
            @Override
            public void onPause() {
                // The next step waits for onPause rather than onFinished, and the handler turns it
                // into message 296 carrying punishtime.
                if (handler != null) {
                    handler.obtainMessage(296,punishtime).sendToTarget();
                }
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound view field is null, which is what the null checks in bindPkData
        // and PKTimeCount rely on.
        unbinder.unbind();
        // The lists are nulled so that a later bindPkData skips refilling them.
        if (this.selfApronList != null) {
            this.selfApronList.clear();
            this.selfApronList = null;
        }
        if (this.otherApronList != null) {
            this.otherApronList.clear();
            this.otherApronList = null;
        }

        // Cancelling stops further ticks and the finish message for a view that no longer exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 倒计时
     */
    private class PKTimeCount extends CountDownTimer {

        /**
         * Value 1 posts 265 on finish and value 2 posts 299; any other value posts nothing.
         */
        private int timeType;

        /**
         * @param millisInFuture    倒计时总时长(毫秒)
         * @param countDownInterval {@link #onTick(long)} 回调间隔(毫秒)
         * @param timeType          1为总倒计时,2为PK结束后惩罚倒计时
         */
        public PKTimeCount(long millisInFuture, long countDownInterval, int timeType) {
            super(millisInFuture, countDownInterval);
            this.timeType = timeType;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 剩余总时长
            if (tvPkTotelTime != null) {
                // Whole seconds are passed to Utility.formatClock, so 90500 ms left is shown as 90
                // seconds.
                tvPkTotelTime.setText(Utility.formatClock(millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // The clock is set to 00:00 here because no tick reports zero remaining.
            if (tvPkTotelTime != null) {
                tvPkTotelTime.setText("00:00");
            }
            if (handler != null) {
                if (timeType == 1) {
                    handler.obtainMessage(265).sendToTarget();
                } else if(timeType==2){
                    handler.obtainMessage(299).sendToTarget();
                }
            }
        }
    }

    /**
     * The link is read each time it is used, so setting it after creation still takes effect.
     */
    public void setChatLink(NewChatLink chatLink) {
        this.chatLink = chatLink;
    }
}
