/*
 * Shows one VIP danmaku at a time: it inflates a row, slides it in from the right, holds it, then
 * slides it out to the left while fading it. showDanmaku marks the channel busy, runs a fresh
 * clone of a prebuilt AnimatorSet on the new row, and scrolls long text inside the row. When the
 * set ends, the row is removed on a posted Runnable and danAction.dispatchNext is called, so the
 * manager can hand over the next queued entity.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.utils.ScreenUtils;

/**
 * VIP弹幕显示的View 底部View
 */

public class DanmakuVIPChannel extends RelativeLayout {

    //弹幕实体
    public DanmakuEntity danmakuEntity;
    private DanmakuActionInter danAction;
    /**
     * The manager reads this flag to pick idle channels; it turns true when showDanmaku starts and
     * false when the animator set ends.
     */
    public boolean isAnimating = false;

    /** 弹幕从右端进入时间 */
    private int slideInDuration = 1000;
    /** 弹幕移出屏幕左侧时间 */
    private int slideOutDuration = 300;
    /** 弹幕从右端进入屏幕左侧后的停留时间 */
    private int displayDuration = 4000;
    /**
     * Field initializers run before the constructor body, so this is 4000 - 1000 = 3000 ms by the
     * time initAnimators runs, and scrollText uses it as the text scroll length.
     */
    private int scrollDuration = displayDuration - slideInDuration;

    private AnimatorSet runningAnimatorSet;
    private AnimatorSet baseAnimatorSet;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator fadeOutAnimator;

    private View contentView;

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    public DanmakuVIPChannel(Context context) {
        super(context);
        initAnimators(context);
    }

    public DanmakuVIPChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators(context);
    }

    public DanmakuVIPChannel(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initAnimators(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuVIPChannel(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimators(context);
    }

    /**
     * 初始化动画
     */
    private void initAnimators(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);//不按轮廓裁剪
        }

        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setPropertyName("translationX");
        // Enters from 1300 px to the right of the row's resting position and ends at its resting
        // position.
        slideInAnimator.setFloatValues(1300, 0);


        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        slideOutAnimator.setFloatValues(0, -3000);
        slideOutAnimator.setDuration(slideOutDuration);

        fadeOutAnimator = new ObjectAnimator();
        fadeOutAnimator.setPropertyName("alpha");
        fadeOutAnimator.setFloatValues(1, 0);
        fadeOutAnimator.setDuration(slideOutDuration);

        // The slide-out and fade-out run together after the slide-in ends, so the set lasts about
        // 1000 + 4000 + 300 = 5300 ms.
        baseAnimatorSet = new AnimatorSet();
        baseAnimatorSet.play(slideOutAnimator).with(fadeOutAnimator).after(
                slideInAnimator);

        //入场动画1秒 停留4秒 淡出动画0.3秒
        slideOutAnimator.setStartDelay(displayDuration);
        fadeOutAnimator.setStartDelay(displayDuration);
    }

    public void setDanmakuEntity(DanmakuEntity danmakuEntity) {
        this.danmakuEntity = danmakuEntity;
    }

    /**
     * 处理动画
     *
     * @param danmuOnClick VIP点击事件回调 判断不为空
     */
    public void showDanmaku(DanmakuEntity danmakuEntity, final DanmuOnClick danmuOnClick) {
        // Set before the null check, so a null entity returns with the channel still marked busy
        // and no animation to clear it.
        isAnimating = true;
        setDanmakuEntity(danmakuEntity);
        if (this.danmakuEntity == null) {
            return;
        }

        // A new row is inflated and added for each danmaku and removed again when its animation
        // ends.
        contentView = View.inflate(getContext(), R.layout.item_live_danmu_vip, null);

        addView(contentView);

        TextView tvViewDetail = (TextView) contentView.findViewById(R.id
                .tv_danmu_vip); //查看
        final TextView content = (TextView) contentView.findViewById(com.huangguan.live.R.id.content);

        //自己的弹幕隐藏查看
        if (App.currentUser != null && App.currentUser.uid.equals(this.danmakuEntity
                .getAgentId
                        ())) {
            // The view-detail link is hidden when the danmaku's agent id matches the logged-in
            // user's uid.
            tvViewDetail.setVisibility(GONE);
        } else {
            tvViewDetail.setVisibility(VISIBLE);
        }

        content.setText(this.danmakuEntity.msg);
        tvViewDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
        tvViewDetail.getPaint().setAntiAlias(true);//抗锯齿
        tvViewDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the link calls onDanmuDismiss when a callback was given; otherwise
                // nothing happens.
                if (danmuOnClick != null) {
                    danmuOnClick.onDanmuDismiss();
                }
            }
        });

        // Estimates the row's text width as the measured message width plus the width of the
        // view-detail label.
        final float textWidth = content.getPaint().measureText(content.getText()
                .toString()) + tvViewDetail.getPaint().measureText(tvViewDetail.getText()
                .toString());//默认文字宽度
        // Text wider than 250 dp scrolls; for example, at a density of 3 the limit is 750 px, so a
        // 900 px text scrolls and a 600 px text stays still.
        final float threshold = ScreenUtils.dp2px(getContext(), 250);
        // Each show clones the base set, so listeners added here belong to one run and do not
        // build up on baseAnimatorSet.
        runningAnimatorSet = baseAnimatorSet.clone();
        runningAnimatorSet.setTarget(contentView);
        runningAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clears any alpha and translation left from a previous run before the new one
                // starts.
                contentView.setAlpha(1);
                contentView.setTranslationX(0);

                if (textWidth > threshold) {
                    scrollText(content, textWidth);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Getting the Activity requires the channel's context to be an Activity; when the
                // Activity is destroyed, or below API 17, the row is not removed and no next
                // entity is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                        !((Activity) getContext()).isDestroyed()) {
                    // Keeps the finished row in a local variable so the posted removal still
                    // targets it even if contentView is reassigned first.
                    final View finishedView = contentView;
                    // Removal and dispatch are posted rather than run inside the animator
                    // callback, so by the time dispatchNext runs, isAnimating has already been
                    // reset below.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            finishedView.clearAnimation();
                            removeView(finishedView);
                            if (danAction != null) {
                                danAction.dispatchNext();
                            }
                        }
                    });
                }
                isAnimating = false;
            }
        });

        runningAnimatorSet.start();

    }

    /**
     * Scrolls the message text left by its whole width as a view animation, separate from the
     * property animators that move the row.
     */
    private void scrollText(final TextView content, final float textWidth) {
        TranslateAnimation scrollAnimation = new TranslateAnimation(0,
                -textWidth,
                0, 0);
        scrollAnimation.setDuration(scrollDuration);
        scrollAnimation.setRepeatCount(0);
        // The one-second offset matches the slide-in time, so scrolling starts once the row is in
        // place; for example, 900 px over 3000 ms moves at 300 px per second.
        scrollAnimation.setStartOffset(1000L);
        scrollAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation runs once and is cancelled on end, so the text is left at its
                // start position.
                animation.cancel();

            }

        });

        content.startAnimation(scrollAnimation);
    }
}
