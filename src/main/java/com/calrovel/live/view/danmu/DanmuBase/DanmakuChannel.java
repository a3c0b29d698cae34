/*
 * A lane shows one barrage item at a time. showDanmaku inflates and measures an item view, then
 * slides it across the lane. When the slide ends, notifyAnimationFinished removes the item on a
 * posted step and calls dispatchNext on the DanmakuActionInter given through setDanAction.
 * danmuView and slideAnimation always refer to the latest item, and clearDanmu stops that item
 * without any dispatch. itemWidth, set while an item is measured, also feeds onMeasure, so the
 * lane can grow to fit a long item.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

/**
 * 普通弹幕弹道：一次显示一条弹幕（头像、等级、昵称、内容），从屏幕右侧滑到左侧外。
 * isAnimating is true from showDanmaku until the slide ends; then the item is removed and the
 * manager is told through dispatchNext, so it can hand over the next queued entity.
 */
public class DanmakuChannel extends RelativeLayout {

    /**
     * Public so callers can tell whether the lane is free; showDanmaku, the end listener and
     * clearDanmu are what change it.
     */
    public boolean isAnimating = false;

    private DanmakuActionInter danAction;
    private DanmakuEntity danmakuEntity;
    private View danmuView;
    private Animation slideAnimation;
    /**
     * Measured width in pixels of the latest item. It is 0 until an item is shown and keeps the
     * last item's width afterwards, which onMeasure still uses.
     */
    private int itemWidth;
    private UserMemberLevel memberLevel;

    public DanmakuChannel(Context context) {
        super(context);
        init(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // One UserMemberLevel per lane, reused to turn each entity's level string into the level
        // icon bitmap.
        memberLevel = new UserMemberLevel(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded because setClipToOutline exists only from API 21.
            setClipToOutline(false);
        }
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    /**
     * Shows one entity. A null entity adds nothing and leaves the lane busy.
     *
     * @param danmuOnClick not used by this lane (plain barrage items have no link)
     */
    public void showDanmaku(DanmakuEntity entity, DanmuOnClick danmuOnClick) {
        isAnimating = true;
        danmakuEntity = entity;
        if (danmakuEntity == null) {
            return;
        }
        // A new view is made for every entity. It is inflated without a parent, so its width is
        // measured by hand below before it is attached.
        danmuView = View.inflate(getContext(), R.layout.item_live_danmu, null);
        ImageView head = danmuView.findViewById(R.id.head);
        ImageView iconLevel = danmuView.findViewById(R.id.iconLevel);
        TextView nickname = danmuView.findViewById(R.id.nickname);
        TextView content = danmuView.findViewById(R.id.content);

        GlideHelper.loadImage(head, danmakuEntity.getHeadPic());
        iconLevel.setImageBitmap(memberLevel.getLevelBitmapByString(danmakuEntity.getLevel()));
        nickname.setText(danmakuEntity.getNickName());
        content.setText(danmakuEntity.msg);

        // UNSPECIFIED lets the item take its natural width, so a long message can come out wider
        // than the screen. That width sets where the slide ends and feeds onMeasure.
        danmuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemWidth = danmuView.getMeasuredWidth();
        int displayWidth = ScreenUtils.getDisplayWidth(getContext());

        // The slide starts just past the right edge (x = screen width) and ends once the item has
        // fully passed the left edge (x = −itemWidth). For example, a 1080 px screen and a 500 px
        // item give a 1580 px trip lasting 7900 ms.
        slideAnimation = AnimationHelper.createSlideAnimation(getContext(), displayWidth, -itemWidth);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // notifyAnimationFinished only posts its work, so isAnimating is cleared on the
                // next line before the item is removed and dispatchNext runs. The next item
                // therefore finds the lane free.
                notifyAnimationFinished();
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        danmuView.startAnimation(slideAnimation);
        addView(danmuView);
    }

    /**
     * Removes the shown item after the current callback returns and tells the manager the lane is
     * free. The context must be an Activity; nothing happens once it is destroyed.
     */
    public void notifyAnimationFinished() {
        // isDestroyed exists from API 17. Below that level, or once the activity is destroyed, the
        // item stays attached and no dispatch happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && !((Activity) getContext()).isDestroyed()) {
            // A Handler built without a looper uses the calling thread's looper, here the thread
            // running the animation callback. Posting moves removeView out of the callback that is
            // still running on that view.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (danmuView != null) {
                        danmuView.clearAnimation();
                        removeView(danmuView);
                    }
                    if (danAction != null) {
                        danAction.dispatchNext();
                    }
                }
            });
        }
    }

    /**
     * Drops the animation and the shown item without telling the manager.
     */
    public void clearDanmu() {
        if (slideAnimation != null) {
            // The listener is removed before cancel because cancelling fires onAnimationEnd, which
            // would otherwise dispatch the next item into a lane that is being cleared.
            slideAnimation.setAnimationListener(null);
            slideAnimation.cancel();
            slideAnimation = null;
        }
        if (danmuView != null) {
            danmuView.clearAnimation();
        }
        // Removes every child, not only danmuView, and leaves danmuView pointing at the detached
        // view.
        removeAllViews();
        isAnimating = false;
    }

    /**
     * An item wider than the screen widens the lane, so the item is not cut off while it slides.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = ScreenUtils.getDisplayWidth(getContext());
        // Example: on a 1080 px screen, an item width of 1500 makes the lane measure 1500 px wide.
        // With an item width of 500, the parent's measurement stands.
        if (width <= itemWidth) {
            setMeasuredDimension(itemWidth, getMeasuredHeight());
        }
    }
}
