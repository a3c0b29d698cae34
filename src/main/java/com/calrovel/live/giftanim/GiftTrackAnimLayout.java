/*
 * Shows one gift banner on a track: it slides in when a gift arrives, refreshes its count and
 * reward multiplier on each repeat, and slides out 3.5 s after the last show call. show records
 * the model and marks the view active, then posts the UI work. That work restarts the hide timer
 * and sets the sender and gift texts. It slides in and loads images only while showStage is 0,
 * then calls showGift. showGift picks the multiplier display, draws the count as digit images with
 * a scale bounce and chooses a background by count tier. isSameGift compares against the current
 * model while active, and reset cancels everything and hides the track.
 */
package com.calrovel.live.giftanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.RichText;

/**
 * 礼物送出时的轨道动画
 */
public class GiftTrackAnimLayout extends RelativeLayout implements IGiftView {

    RelativeLayout trackLayout;                  //轨道动画的总布局
    MarqueTextView sendUserNameText;             //发送用户名
    MarqueTextView giftNameText;                 //礼物名
    ImageView headImage;                         //头像图片

    RelativeLayout trackInfoLayout;              //显示数据的背景
    TextView awardMultiText;                     //奖励倍数小于500时显示的倍数文字
    ImageView winImage;                          //中奖标志，倍数不小于500
    ImageView winBgImage1;                       //winImage图片旋转背景
    ImageView winBgImage2;                       //winImage图片旋转背景
    LinearLayout multiLayout;                    //显示动画的倍数

    ImageView giftPicImage;                      //显示礼物的图片
    ImageView multiImage;                        //连击图片

    LinearLayout giftNumLayout;                  //显示礼物的数量
    LinearLayout numberLayout;
    /**
     * Written on the calling thread in show and read in isSameGift, outside the posted UI work.
     */
    private volatile GiftAnimationModel currentModel;    //实体对象保存每个礼物的消息

    private Animation winBgAnimation1;
    private Animation winBgAnimation2;
    private ScaleAnimation winScaleAnimation;
    /**
     * Has no target of its own; showGift clones it for each run, so the template itself is never
     * started.
     */
    private AnimatorSet scaleAnimator;           //数量缩放动画的模板

    private int showStage = 0;                   //显示的阶段，1：礼物进入；0：礼物退出
    /**
     * Becomes true as soon as show is called, and false only when the slide-out finishes or reset
     * runs.
     */
    private volatile boolean active = false;     //是否显示
    private AnimatorSet slideInAnimator;         //右边滑入，在视觉效果
    private AnimatorSet slideOutAnimator;        //向右边滑出，在视觉上
    private AnimatorSet  numberAnimator;         //数字动画
    /**
     * Indexed by digit value, so entry 7 is the image for the digit 7.
     */
    private int[] numberResIds =                 //数字0-9对应的图片
            new int[]{
                    R.mipmap.num0,
                    R.mipmap.num1,
                    R.mipmap.num2,
                    R.mipmap.num3,
                    R.mipmap.num4,
                    R.mipmap.num5,
                    R.mipmap.num6,
                    R.mipmap.num7,
                    R.mipmap.num8,
                    R.mipmap.num9
            };

    /**
     * Each show removes and reposts this with a 3500 ms delay, so the banner slides out 3.5 s
     * after the last show, not the first.
     */
    private Runnable hideRunnable = new Runnable() {                //显示一段时间后执行滑出
        @Override
        public void run() {
            startSlideOut();
        }
    };

    public GiftTrackAnimLayout(Context context) {
        super(context);
        initViews(context);
    }

    public GiftTrackAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftTrackAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot true, so the lookups below find the children inside this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.giftt_track_layout, this, true);


        trackLayout = (RelativeLayout) findViewById(R.id.rl_gift_track_layout);
        headImage = (ImageView) findViewById(R.id.gift_track_head);
        sendUserNameText = (MarqueTextView) findViewById(R.id.gift_send_username);
        giftNameText = (MarqueTextView) findViewById(R.id.gift_name);
        trackInfoLayout = (RelativeLayout) findViewById(R.id.gift_track_info);
        winImage = (ImageView) findViewById(R.id.gift_img_win);
        winBgImage1 = (ImageView) findViewById(R.id.gift_img_win_bg1);
        winBgImage2 = (ImageView) findViewById(R.id.gift_img_win_bg2);
        multiLayout = (LinearLayout) findViewById(R.id.ll_beishu);
        giftPicImage = (ImageView) findViewById(R.id.img_gift_pic);
        multiImage = (ImageView) findViewById(R.id.iv_multi);
        giftNumLayout = (LinearLayout) findViewById(R.id.ll_gift_num);
        numberLayout = (LinearLayout) findViewById(R.id.ll_number_layout);
        awardMultiText = (TextView) findViewById(R.id.tv_award_multi);
        initAnimators();
    }

    private void initAnimators() {
        //在数字增长的效果
        scaleAnimator = new AnimatorSet();
        ObjectAnimator scalex = new ObjectAnimator();
        scalex.setDuration(100);
        scalex.setPropertyName("scaleX");
        // Over 100 ms the count overshoots to 1.8, dips to 0.6 and settles at 1, giving a quick
        // bounce on each update.
        scalex.setFloatValues(1.8f, 0.6f, 1.0f, 1f);

        ObjectAnimator scaley = new ObjectAnimator();
        scaley.setDuration(100);
        scaley.setPropertyName("scaleY");
        scaley.setFloatValues(1.8f, 0.6f, 1.0f, 1f);

        scaleAnimator.playTogether(scalex, scaley);
        scaleAnimator.setDuration(100);

        // Slide in animation
        //往右滑入，在视觉效果上
        ObjectAnimator translateInAnimator = new ObjectAnimator();
        translateInAnimator.setPropertyName("translationX");
        // Starts 200 px left of the resting position and bounces into place while fading in over
        // 50 ms.
        translateInAnimator.setFloatValues(-200, 0);
        translateInAnimator.setInterpolator(new BounceInterpolator());  //一种弹跳的效果

        ObjectAnimator alphaInAnimator = new ObjectAnimator();
        alphaInAnimator.setPropertyName("alpha");
        alphaInAnimator.setFloatValues(0.0f, 1.0f);
        slideInAnimator = new AnimatorSet();
        slideInAnimator.playTogether(translateInAnimator, alphaInAnimator);      //同时播放
        slideInAnimator.setDuration(50);
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //开始后，全部可见
                trackLayout.setAlpha(1);
                // The slide-out end and reset leave trackLayout INVISIBLE or GONE, so it is made
                // visible again here.
                trackLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Slide out animation
        //向右滑出，在视觉上
        ObjectAnimator alphaOutAnimator = new ObjectAnimator();
        alphaOutAnimator.setPropertyName("alpha");
        alphaOutAnimator.setFloatValues(1.0f, 0.0f);
        ObjectAnimator translateOutAnimator = new ObjectAnimator();
        translateOutAnimator.setPropertyName("translationX");
        // Moves 350 px right while fading out over 50 ms.
        translateOutAnimator.setFloatValues(0.0f, 350.0f);
        slideOutAnimator = new AnimatorSet();
        slideOutAnimator.playTogether(alphaOutAnimator, translateOutAnimator);
        slideOutAnimator.setDuration(50);
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing active and showStage here lets the next show slide in again and makes
                // isSameGift return false.
                multiImage.setVisibility(INVISIBLE);
                giftNumLayout.setVisibility(INVISIBLE);
                trackLayout.setVisibility(INVISIBLE);
                active = false;
                showStage = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showGift(GiftAnimationModel model) {
        //判断是否是500倍以上的奖励
        int multipleNum = -1;
        // 是否中奖标志
        if (model.data != null && !TextUtils.isEmpty(model.data.getMutil())){
            // parseInt throws on a non-numeric value, so a non-empty getMutil must be a decimal
            // integer.
            multipleNum = Integer.parseInt(model.data.getMutil());
        }
        // There are three cases. A multiplier of 500 or more from another user gets the win
        // effect. A multiplier from 1 to 499 gets orange text such as "30倍奖励". None or 0 hides
        // both. The current user's own gift of 500 or more changes neither display.
        if (model.data !=null && multipleNum > 0){
            if (multipleNum >= 500){
                // Needs model.getUid() and App.currentUser to be non-null.
                if (!model.getUid().equals(App.currentUser.uid)) {
                    //只有非自己发送的礼物才显示中奖效果
                    showWinBonus(multipleNum);
                }
            }else{
                //只显示数字
                hideWinBonus();
                awardMultiText.setVisibility(VISIBLE);
                CharSequence multipleName = buildMultiText(multipleNum);
                awardMultiText.setText(multipleName);
            }
        }else {
            hideWinBonus();             //把500以上的礼物效果隐藏
        }
        //送出的数量
        int num = model.getGiftCount();
        // Made visible again because the slide-out end leaves them INVISIBLE.
        multiImage.setVisibility(VISIBLE);
        giftNumLayout.setVisibility(VISIBLE);
        showGiftCount(num);                   //用数字图片显示数量
        synchronized (this) {
            // 复制一份缩放动画，作用于数量布局
            numberAnimator = scaleAnimator.clone();
            // Cloning gives each update its own animator, kept in numberAnimator so reset can
            // cancel the latest one.
            numberAnimator.setTarget(giftNumLayout);
            numberAnimator.start();
        }

        // A count of 0 or less keeps the background that was set before.
        int background = countBackground(num);
        if (background != 0) {
            trackInfoLayout.setBackgroundResource(background);
        }
    }

    /**
     * Count tiers are 1–99, 100–199, 200–519, 520–999, 1000–1313, 1314–4999, and 5000 and up;
     * 0 for a count of 0 or less. The chat room's tracks (ChatAnimationFactory) use the same tiers.
     */
    public static int countBackground(int num) {
        // Boundaries are inclusive: 519 maps to bg3 and 520 to bg4, 1313 to bg5 and 1314 to bg6.
        if (num > 0 && num <= 99) {
            return R.drawable.room_item_bg1;
        } else if (num >=100 && num <=199) {
            return R.drawable.room_item_bg2;
        } else if (num >=200 && num <= 519) {
            return R.drawable.room_item_bg3;
        } else if (num >=520 && num <= 999) {
            return R.drawable.room_item_bg4;
        } else if (num >=1000 && num <= 1313) {
            return R.drawable.room_item_bg5;
        } else if (num >=1314 && num <= 4999) {
            return R.drawable.room_item_bg6;
        } else if (num >=5000){
            return R.drawable.room_item_bg7;
        }
        return 0;
    }

    /**
     * 显示中奖动画
     * @param multiple
     */
    private void showWinBonus(int multiple) {
        winImage.setVisibility(VISIBLE);
        winBgImage1.setVisibility(VISIBLE);
        winBgImage2.setVisibility(VISIBLE);
        // Animations are loaded afresh on each call and kept in fields so hideWinBonus and reset
        // can cancel them.
        winBgAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.win_500_small_bg_anim1);
        winBgImage1.startAnimation(winBgAnimation1);
        winBgAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.win_500_small_bg_anim2);
        winBgImage2.startAnimation(winBgAnimation2);
        //显示倍数
        buildMultiHtml(multiple);
        multiLayout.setVisibility(VISIBLE);

        // Scales the multiplier from 0 to full size about its center over 500 ms, starting 500 ms
        // after the background animations.
        winScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        winScaleAnimation.setDuration(500);
        winScaleAnimation.setStartOffset(500);
        multiLayout.startAnimation(winScaleAnimation);
    }

    private void hideWinBonus() {
        // Clears both the plain text and the image multiplier, removing what buildMultiHtml added.
        multiLayout.setVisibility(GONE);
        multiLayout.removeAllViews();
        awardMultiText.setVisibility(GONE);
        winImage.setVisibility(GONE);
        winBgImage1.setVisibility(GONE);
        winBgImage2.setVisibility(GONE);
        if (winBgAnimation1 != null){
            winBgAnimation1.cancel();
            winBgImage1.clearAnimation();
            winBgImage1.setVisibility(GONE);
        }
        if (winBgAnimation2 != null){
            winBgAnimation2.cancel();
            winBgImage2.clearAnimation();
            winBgImage2.setVisibility(GONE);
        }
        if (winScaleAnimation != null)
            winScaleAnimation.cancel();
    }

    private CharSequence buildMultiText(int value){
        // The flag overload of Html.fromHtml exists only from API 24, so older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml("<font color='#ff9600'>" + value + "</font>倍奖励", Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml("<font color='#ff9600'>" + value + "</font>倍奖励");
        }
    }


    private void buildMultiHtml(int value){
        multiLayout.removeAllViews();
        // split("") yields one string per character and can yield a leading empty string, which
        // the isEmpty check skips; 750 becomes images shuzi07, shuzi05 and shuzi00 followed by
        // beishu_small.
        String[] array = String.valueOf(value).split("");
        StringBuilder imgHtml = new StringBuilder();
        for (String s: array){
            if (s.isEmpty())
                continue;
            imgHtml.append("<img src='file:///android_asset/medal/shuzi0").append(s).append(".png").append("'>");
        }
        imgHtml.append("<img src='file:///android_asset/medal/beishu_small.png'>");
        RichText richText = new RichText(getContext());
        richText.setRichText2(imgHtml.toString());
        multiLayout.addView(richText);
    }
    /**
     * 礼物的个数
     *
     * @param num
     */
    private void showGiftCount(int num) {
        giftNumLayout.removeAllViews();
        // Each digit becomes one 20×26 dp image, so 23 shows num2 then num3; a negative count
        // would pass "-" to Integer.valueOf and throw.
        String[] ss = String.valueOf(num).split("");
        for (String s : ss) {     //拆分当收到礼物的数量时，当礼物的数量超过个位数时会变成两个图片显示

            if (s.isEmpty()) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(numberResIds[Integer.valueOf(s)]);
            giftNumLayout.addView(imageView);
            // getLayoutParams is only non-null after addView, so the view must be added before it
            // is sized.
            ViewGroup.LayoutParams numLayoutParams = imageView.getLayoutParams();
            numLayoutParams.width = ScreenUtils.dp2px(getContext(), 20.0f);
            numLayoutParams.height = ScreenUtils.dp2px(getContext(), 26.0f);
            imageView.setLayoutParams(numLayoutParams);
        }
    }

    private void startSlideOut() {
        // The target is set at each start because the same AnimatorSet is reused.
        slideOutAnimator.setTarget(trackLayout);
        slideOutAnimator.start();
    }

    @Override
    public void show(final GiftAnimationModel model) {
        // The view work below runs later on the UI thread through post; these two fields are set
        // before it so callers see the change at once.
        currentModel = model;
        active = true;
        post(new Runnable() {
            @Override
            public void run() {
                removeCallbacks(hideRunnable);//重新开始计时
                postDelayed(hideRunnable, 3500);
                sendUserNameText.setText(model.getUserName());
                // Without a recipient the line reads 送出 plus the gift name, otherwise 送给 plus the
                // recipient's name in orange.
                if (model.getOthersName() == null) {
                    giftNameText.setText("送出 " + model.getName());
                } else {
                    giftNameText.setText(Html.fromHtml("送给 " + "<font color='#ff9600'>" + model.getOthersName() + "</font>"));
                }
                // Only the first show of a run loads the gift and avatar images and slides in;
                // later shows while showStage is 1 just refresh the texts, count and multiplier.
                if (showStage == 0) {
                    GlideHelper.loadImage(giftPicImage, model.getImg());
                    GlideHelper.loadCircleImage(headImage, model.getUserIconUrl());
                    slideInAnimator.setTarget(trackLayout);
                    slideInAnimator.start();
                    showStage = 1;
                }
                showGift(model);
            }
        });
    }

    @Override
    public boolean isSameGift(GiftAnimationModel model) {
        if (currentModel == null)
            return false;
        // Matches only while active, on gift name, sender name and id; once the slide-out has
        // finished, every model counts as new.
        if (active) {
            return currentModel.getName().equals(model.getName()) && currentModel.getUserName().equals(model.getUserName()) &&
                    currentModel.getId() == model.getId();
        } else {
            return false;
        }
    }

    @Override
    public boolean isShowing() {
        return active;
    }

    @Override
    public void reset() {
        // Stops every animation and the hide timer, clears the model and hides the track with
        // GONE, so the next show starts from showStage 0 and slides in.
        showStage = 0;
        active = false;
        if (slideInAnimator != null)
            slideInAnimator.cancel();
        if (slideOutAnimator != null)
            slideOutAnimator.cancel();
        if (numberAnimator != null)
            numberAnimator.cancel();
        hideWinBonus();
        if (scaleAnimator != null)
            scaleAnimator.cancel();
        if (winBgAnimation1 != null)
            winBgAnimation1.cancel();
        if (winBgAnimation2 != null)
            winBgAnimation2.cancel();
        if (winScaleAnimation != null)
            winScaleAnimation.cancel();
        currentModel = null;
        removeCallbacks(hideRunnable);
        if (trackLayout != null)
            trackLayout.setVisibility(GONE);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
