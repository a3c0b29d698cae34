/*
 * Shows one danmaku item at a time inside this RelativeLayout. showDanmu inflates an item for an
 * AlltransferModel, fills in the avatar, message, nickname and level badge, and runs a slide
 * animation built from the screen width and the item's measured width. When the slide ends,
 * notifyAnimationFinished posts removal of that item and calls the DanmakuActionInter's
 * dispatchNext so whoever queues models can hand over the next one. The showing flag marks the
 * view busy from showDanmu until that end. Tapping the item's button turns the model's living JSON
 * into a LiveModel for the DanmuOnClick listener, and clearDanmu stops and removes everything.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.AlltransferModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

public class Danmakuchuansong extends RelativeLayout {

    public Danmakuchuansong(Context context) {
        super(context);
        initView(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * 是否正在动画
     */
    public boolean showing = false;


    /**
     * Replaced by each showDanmu; the click handler reads this field at tap time, so it uses
     * whichever model was set last.
     */
    public AlltransferModel danmakuModel;//实体

    /**
     * Told through dispatchNext after each finished slide; when null, the item is still removed
     * but no one is notified.
     */
    private DanmakuActionInter danAction;//弹幕回调


    /**
     * 宽度
     */
    private int itemWidth;

    /**
     * Kept so clearDanmu can cancel the running slide.
     */
    private Animation slideAnimation;//动画

    /**
     * Latest item view; notifyAnimationFinished captures it before posting its removal.
     */
    private View danmuView;

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    /**
     * Maps a model's level to the badge bitmap shown with the nickname.
     */
    private UserMemberLevel memberLevel;

    private void initView(Context context) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.danmaku_channel_layout, null);
        memberLevel = new UserMemberLevel(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);   //5.0以上不用再进行裁剪了
        }

    }

    public void setDanmakuEntity(AlltransferModel model) {
        this.danmakuModel = model;
    }


    /***
     * 显示弹幕
     *
     * @param model 传递数据
     * @param clickListener  弹幕监听
     */
    public void showDanmu(AlltransferModel model, final DanmuOnClick clickListener) {
        // Set before the null check, so with a null model nothing is added or animated and showing
        // stays true.
        showing = true;
        setDanmakuEntity(model);
        if (danmakuModel != null) {
            danmuView = View.inflate(getContext(), R.layout.item_chuansogn_danmu_new, null);
            final TextView content = (TextView) danmuView.findViewById(com.huangguan.live.R.id.content);
            final TextView nickname = (TextView) danmuView.findViewById(com.huangguan.live.R.id.nickname);
            final ImageView iconLevel = (ImageView) danmuView.findViewById(R.id.iconLevel);
            final Button chuansong = (Button) danmuView.findViewById(R.id.chuansong);
            chuansong.setSelected(true);
            final ImageView head = (ImageView) danmuView.findViewById(R.id.head);
            iconLevel.setImageBitmap(null);

            GlideHelper.loadImage(head, danmakuModel.getAvatar());
            content.setText(danmakuModel.getContents().getShow_msg());
            nickname.setText(danmakuModel.getNickname());
            iconLevel.setImageBitmap(memberLevel.getLevelBitmap(danmakuModel.getLevel()));

            danmuView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The measured width is negated as the slide's second bound, and onMeasure falls back
            // to it when the item is at least as wide as the screen.
            itemWidth = danmuView.getMeasuredWidth();
            danmuView.getMeasuredHeight();

            //界面宽度
            int displyWidth = ScreenUtils.getDisplayWidth(getContext());

            // On tap the button is unselected, and the model's living JSON is parsed into a
            // LiveModel with show set to false; the listener receives it when present.
            chuansong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    chuansong.setSelected(false);
                    String living = danmakuModel.getContents().getLiving();
                    LiveModel liveModel = JsonUtil.getInstance().fromJson(living, LiveModel.class);
                    liveModel.setShow(false);
                    if (clickListener!=null){
                        clickListener.onDanmuClick(liveModel);
                    }
                }
            });

            // The bounds are the screen width and minus the item width, e.g. 1080 and -400 for a
            // 400 px item on a 1080 px screen.
            slideAnimation = AnimationHelper.createSlideAnimation(getContext(), displyWidth, -itemWidth);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notifyAnimationFinished();
                    // This is cleared right away, before the posted removal runs, so by the time
                    // dispatchNext fires this view already counts as free.
                    showing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The animation is set before the view is added; a view animation advances as the view
            // draws, so it runs once the item is drawn in this layout.
            danmuView.startAnimation(slideAnimation);
            addView(danmuView);
        }
    }


    /**
     * The context must be an Activity. Below API 17, or once the Activity is destroyed, nothing is
     * removed and dispatchNext is never called.
     */
    public void notifyAnimationFinished() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && !((Activity) getContext()).isDestroyed()) {
            // Captured now so the posted runnable removes this item even if a later showDanmu has
            // already replaced danmuView.
            final View finishedView = danmuView;
            // new Handler() binds to the calling thread's looper, here the UI thread running the
            // animation callback, so removal and dispatchNext run after that callback returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (finishedView != null) {
                        finishedView.clearAnimation();
                        removeView(finishedView);
                    }
                    if (danAction != null) {
                        // dispatchNext may call showDanmu on this same view; that works because
                        // showing was already cleared.
                        danAction.dispatchNext();
                    }
                }
            });
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = ScreenUtils.getDisplayWidth(getContext());
        // Before the first showDanmu itemWidth is 0, so the parent's measurement stands; with a
        // 1200 px item on a 1080 px screen this view measures 1200 px wide at the parent's height.
        if (width <= itemWidth) {
            setMeasuredDimension(itemWidth, getMeasuredHeight());
        }
    }

    /**
     * Drops the animation and children without calling dispatchNext, and leaves showing
     * unchanged.
     */
    public void clearDanmu() {
        if (slideAnimation != null) {
            slideAnimation.cancel();
            slideAnimation = null;
        }
        if (danmuView != null)
            danmuView.clearAnimation();
        // Removes every child, including an item whose posted removal has not run yet; that later
        // removeView then finds nothing to remove.
        removeAllViews();
    }
}
