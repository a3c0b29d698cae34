/*
 * Shows one top notification at a time from an AllWorldModel inside this RelativeLayout.
 * showNotify inflates an item, fills it with HTML text whose wording depends on the model type,
 * and runs a clone of a prebuilt AnimatorSet that slides the item in, holds it, then slides it out
 * while fading. Text wider than 250 dp also scrolls left while the item is held. When the set
 * ends, showing becomes false and the item's removal plus the DanmakuActionInter's dispatchNext
 * are posted, so the manager can reuse this view.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.utils.ScreenUtils;

/**
 * 顶部通知弹幕
 *
 */
public class TopNotifyAnimDanmu<T> extends RelativeLayout {


    /**
     * 是否正在动画
     */
    public boolean showing = false;


    /**
     * Receives dispatchNext once each notification's animation set ends and its item is removed.
     */
    private DanmakuActionInter danAction;//弹幕回调

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }


    /**
     * Built once in initAnimators and only ever cloned; showNotify never starts it directly, so
     * targets and listeners are set only on the clones.
     */
    private AnimatorSet templateAnimator;//动画
    /**
     * The clone running for the current item; clearNotify cancels it.
     */
    private AnimatorSet runningAnimator;//动画
    private ObjectAnimator slideInAnimator;//进入动画
    private ObjectAnimator slideOutAnimator;//离开动画
    private ObjectAnimator fadeAnimator;//消失动画


    public TopNotifyAnimDanmu(Context context) {
        super(context);
        initAnimators();
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    private int slideInDuration = 1000;//进场需要的时间
    private int fadeDuration = 300;//离场需要的时间
    private int stayDuration = 4000;//进场后停留多久开始离场
    /**
     * Field initializers run after super() and before initAnimators, so this is 4000 - 1000 = 3000
     * ms when the animators and scroll are built.
     */
    private int scrollDuration = stayDuration - slideInDuration;

    /**
     * Latest inflated item; the posted runnables remove whatever this holds when they run.
     */
    private View contentView;

    private void initAnimators() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);   //5.0以上不用再进行裁剪了
        }


        //进场动画
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setPropertyName("translationX");
        // Enters from 1300 px right of its laid-out position and stops there after 1000 ms.
        slideInAnimator.setFloatValues(1300f, 0);

        //离场动画
        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        // Moves 3000 px to the left in 300 ms while the fade runs.
        slideOutAnimator.setFloatValues(0.0f, -3000f);//移动的距离
        slideOutAnimator.setDuration(fadeDuration);
        //消失动画
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setFloatValues(1.0f, 0.0f);//透明度变化
        fadeAnimator.setDuration(fadeDuration);

        templateAnimator = new AnimatorSet();
        // Slide-out and fade start together once slide-in ends.
        templateAnimator.play(slideOutAnimator).with(fadeAnimator).after(slideInAnimator);

        // These delays count from the end of slide-in, so the exit runs from 1000 + 4000 = 5000 ms
        // to 5300 ms.
        slideOutAnimator.setStartDelay(stayDuration);
        fadeAnimator.setStartDelay(stayDuration);

    }


    public void showNotify(AllWorldModel model) {
        showing = true;

        contentView = View.inflate(getContext(), R.layout.item_translate_danmu, null);

        addView(contentView);
        final TextView textView = (TextView) contentView.findViewById(R.id.tv_content);


        // Type 1 builds a message naming the sender, grab and anchor; any other type builds the
        // longer message that also includes getMutil(), and Html.fromHtml applies the font colors.
        if (model.getType()==1){
            textView.setText(Html.fromHtml(model.getNickname()+"送出 <font color='#fff800'>"+model.getContents().getGrab()+"</font>给 <font color='#fff800'>"+model.getContents().getAnchor()+"</font>"));
        }else {
            textView.setText(Html.fromHtml("恭喜 <font color='#9354F8'>" + model.getNickname() + "</font>在 <font color='#fff800'>" + model.getContents().getAnchor() + "直播间</font> 送出 <font color='#fff800'>" + model.getContents().getGrab() + "</font> 中得 <font color='#fff800'>" + model.getContents().getMutil() + "</font> 倍大奖"));
        }

        //textView 字的长度
        final float textWidth = textView.getPaint().measureText(textView.getText().toString());
        //最大显示宽度
        final float maxWidth = ScreenUtils.dp2px(getContext(), 250f);

        // Cloning gives each notification its own set and listener; setTarget passes contentView
        // to every child animator.
        runningAnimator = templateAnimator.clone();
        runningAnimator.setTarget(contentView);
        runningAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentView.setAlpha(1);
                contentView.setTranslationX(0);
                // 如果字数总长度超过最大宽度，则进行滚动
                if (textWidth > maxWidth) {
                    // With 900 px of text against a 750 px limit, the text moves 900 px left
                    // between 1000 and 4000 ms.
                    scrollText(textView, textWidth);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Same guard as notifyAnimationFinished: below API 17 or after the Activity is
                // destroyed the item stays and dispatchNext is not called, though showing still
                // becomes false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && !((Activity) getContext()).isDestroyed()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            contentView.clearAnimation();
                            removeView(contentView);
                            if (danAction != null) {
                                danAction.dispatchNext();
                            }
                        }
                    });
                }

                // Cleared now, before the posted runnable runs, so its dispatchNext finds this
                // view free.
                showing = false;
            }
        });
        runningAnimator.start();
    }


    // 文本滚动动画
    private void scrollText(TextView textView, float width) {
        // Shifts the text left by its full measured width.
        Animation animation = new TranslateAnimation(0, (float) -width, 0, 0);
        animation.setDuration(scrollDuration);
        animation.setRepeatCount(0);
        // The offset lines the scroll up with the end of slide-in, so it runs from 1000 to 4000 ms
        // and ends before the exit at 5000 ms; without fillAfter the text returns to its start
        // when done.
        animation.setStartOffset(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(animation);
    }


    /**
     * 结束动画
     */
    public void notifyAnimationFinished() {
        // Not called inside this class, whose end listener posts the same removal and dispatch
        // itself; it does not stop a running set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && !((Activity) getContext()).isDestroyed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (contentView != null) {
                        contentView.clearAnimation();
                        removeView(contentView);
                    }
                    if (danAction != null) {
                        danAction.dispatchNext();
                    }
                }
            });
        }
    }


    public void clearNotify() {
        // If the set is still running, cancel fires its onAnimationEnd, which sets showing false
        // and posts removal plus dispatchNext, so a queued model may start here right after
        // clearing.
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
        if (contentView != null)
            contentView.clearAnimation();
        // Also clears any view animation on this layout itself.
        clearAnimation();
        removeAllViews();
    }

}
