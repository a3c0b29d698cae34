/*
 * Runs a gift display queue on the main thread for two tracks built from views the page already
 * owns. enqueue adds a gift to a bounded queue and starts a loop, at most one at a time. Every 100
 * ms the loop takes one gift and gives it to the track already showing that gift, or else to the
 * first idle track; if neither exists it keeps the gift for the next tick. Each track slides in on
 * its first gift, updates in place for the following ones, and slides out 3500 ms after the last.
 * clearAnimations empties everything, and release stops the loop for good and drops the tracks.
 */
package com.calrovel.live.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.calrovel.live.giftanim.GiftTrackAnimLayout;
import com.calrovel.live.application.App;
import com.calrovel.live.giftanim.IGiftView;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.RichText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 语音聊天室的礼物轨道队列（giftanim/AnimationFactory 的 Java 版）：两条轨道由页面上已有的控件组成，
 * 收到的礼物排队，同一礼物的连击留在正在显示它的轨道上，否则交给空闲的轨道，显示不了就稍后再试。
 */
public class ChatAnimationFactory {

    private static final int QUEUE_CAPACITY = 500;
    /**
     * This is also the pause between gifts, so at most ten gifts a second leave the queue.
     */
    private static final long DELAY_MILLIS = 100;

    /**
     * Used to load the win animations and to create the digit and rich-text views.
     */
    private final Context context;
    /**
     * false: like GiftTrackAnimLayout, a win of 500 times or more on one's own gift gets no win
     * effect on the track (the room plays its own grand animation for it).
     */
    private final boolean showOwnWin;
    private final ArrayBlockingQueue<GiftAnimationModel> pendingGifts = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
    /**
     * This main-looper handler is shared by the dispatch loop and both tracks' hide timers, so
     * removeCallbacksAndMessages(null) in release clears all of them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GiftTrack firstTrack;
    private GiftTrack secondTrack;
    /**
     * Holds a gift taken from the queue but not yet placed on a track; only the dispatch loop and
     * clearAnimations change it.
     */
    private GiftAnimationModel current;
    /**
     * True while the dispatch loop is scheduled; it keeps repeated enqueue calls from starting a
     * second loop.
     */
    private boolean running = false;
    private boolean released = false;

    /**
     * Shows the next gift every DELAY_MILLIS on the main thread; stops when the queue is empty.
     */
    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards any tick that still runs after release, so that tick neither shows nor
            // reposts.
            if (released) {
                return;
            }
            // A held gift is retried before a new one is polled, so queue order holds.
            if (current == null) {
                current = pendingGifts.poll();
            }
            // An empty queue ends the loop, and the next enqueue restarts it through its starter.
            if (current == null) {
                running = false;
                return;
            }
            List<IGiftView> tracks = tracks();
            boolean showing = false;
            // First pass: a combo of the gift a track already shows goes to that track, which
            // updates its count in place.
            for (IGiftView track : tracks) {
                if (track.isShowing() && track.isSameGift(current)) {
                    track.show(current);
                    showing = true;
                    break;
                }
            }
            if (!showing) {
                // Second pass: otherwise the first idle track takes it, with firstTrack checked
                // before secondTrack.
                for (IGiftView track : tracks) {
                    if (!track.isShowing()) {
                        track.show(current);
                        showing = true;
                        break;
                    }
                }
            }
            // 未能展示时保留当前礼物，下次重试
            if (showing) {
                current = null;
            }
            // The loop reposts even after a failed try; it ends only through the empty-queue
            // return above or through release.
            handler.postDelayed(this, DELAY_MILLIS);
        }
    };

    public ChatAnimationFactory(Context context, boolean showOwnWin) {
        this.context = context;
        this.showOwnWin = showOwnWin;
    }

    public void bindFirstGiftViews(RelativeLayout trackLayout, ImageView titleIcon, ImageView icon,
                                   MarqueTextView fromUserText, MarqueTextView giftNameText, ImageView multiImage,
                                   LinearLayout giftNumLayout, TextView awardMultiText, ImageView giftPicImage,
                                   ImageView headImage, RelativeLayout trackInfoLayout, LinearLayout multiLayout,
                                   ImageView winImage, ImageView winBgImage1, ImageView winBgImage2) {
        // Replaces any earlier first track. Until a track is bound, tracks() skips it; with no
        // track bound, every gift waits in current and is retried each tick.
        firstTrack = new GiftTrack(trackLayout, fromUserText, giftNameText, multiImage, giftNumLayout,
                awardMultiText, giftPicImage, headImage, trackInfoLayout, multiLayout, winImage, winBgImage1, winBgImage2);
    }

    public void bindSecondGiftViews(RelativeLayout trackLayout, ImageView titleIcon, ImageView icon,
                                    MarqueTextView fromUserText, MarqueTextView giftNameText, ImageView multiImage,
                                    LinearLayout giftNumLayout, TextView awardMultiText, ImageView giftPicImage,
                                    ImageView headImage, RelativeLayout trackInfoLayout, LinearLayout multiLayout,
                                    ImageView winImage, ImageView winBgImage1, ImageView winBgImage2) {
        // Works like the first track and is checked after it in both dispatch passes.
        secondTrack = new GiftTrack(trackLayout, fromUserText, giftNameText, multiImage, giftNumLayout,
                awardMultiText, giftPicImage, headImage, trackInfoLayout, multiLayout, winImage, winBgImage1, winBgImage2);
    }

    /**
     * Queues a gift; with 500 waiting the new one is dropped.
     */
    public void enqueue(GiftAnimationModel model) {
        pendingGifts.offer(model);
        // ArrayBlockingQueue accepts offers from any thread; the start check is posted to the main
        // looper so running is read and set on the thread that runs the loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!running && !released) {
                    running = true;
                    dispatchRunnable.run();
                }
            }
        });
    }

    /**
     * Drops the waiting gifts and takes both tracks off the screen.
     */
    public void clearAnimations() {
        // Clears current as well; otherwise a held gift would still be shown on the next tick.
        pendingGifts.clear();
        current = null;
        for (IGiftView track : tracks()) {
            track.reset();
        }
    }

    /**
     * Stops the queue for good; later enqueue calls show nothing.
     */
    public void release() {
        // Set first so any tick or starter that still runs sees it and returns.
        released = true;
        running = false;
        handler.removeCallbacksAndMessages(null);
        // clearAnimations runs before the tracks are nulled, because tracks() would otherwise
        // return nothing to reset.
        clearAnimations();
        firstTrack = null;
        secondTrack = null;
    }

    private List<IGiftView> tracks() {
        // Built fresh on each call from whichever tracks are bound, in the order first then
        // second.
        List<IGiftView> tracks = new ArrayList<>(2);
        if (firstTrack != null) {
            tracks.add(firstTrack);
        }
        if (secondTrack != null) {
            tracks.add(secondTrack);
        }
        return tracks;
    }

    /**
     * One gift track made of the page's views; behaves like GiftTrackAnimLayout.
     */
    private class GiftTrack implements IGiftView {

        /**
         * Indexed by digit value, digit - '0', in showGiftCount.
         */
        private final int[] numberResIds = new int[]{
                R.mipmap.num0, R.mipmap.num1, R.mipmap.num2, R.mipmap.num3, R.mipmap.num4,
                R.mipmap.num5, R.mipmap.num6, R.mipmap.num7, R.mipmap.num8, R.mipmap.num9
        };

        private final RelativeLayout trackLayout;
        private final MarqueTextView fromUserText;
        private final MarqueTextView giftNameText;
        private final ImageView multiImage;
        private final LinearLayout giftNumLayout;
        private final TextView awardMultiText;
        private final ImageView giftPicImage;
        private final ImageView headImage;
        private final RelativeLayout trackInfoLayout;
        private final LinearLayout multiLayout;
        private final ImageView winImage;
        private final ImageView winBgImage1;
        private final ImageView winBgImage2;

        private GiftAnimationModel currentModel;
        /**
         * True from show until the slide-out ends or reset runs; dispatch treats the track as busy
         * for that whole time, including the 3500 ms wait.
         */
        private boolean active = false;
        /**
         * 1 while the track is on screen (later gifts update it in place), 0 after it left.
         */
        private int showStage = 0;
        private AnimatorSet slideInAnimator;
        private AnimatorSet slideOutAnimator;

        /**
         * Slides the track out 3500 ms after the last gift shown on it.
         */
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                slideOutAnimator = new AnimatorSet();
                // Fades out while moving 350 px to the right over 50 ms.
                slideOutAnimator.playTogether(ObjectAnimator.ofFloat(trackLayout, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(trackLayout, "translationX", 0f, 350f));
                slideOutAnimator.setDuration(50);
                slideOutAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        multiImage.setVisibility(View.INVISIBLE);
                        giftNumLayout.setVisibility(View.INVISIBLE);
                        trackLayout.setVisibility(View.INVISIBLE);
                        // The track counts as idle again only here or in reset.
                        active = false;
                        showStage = 0;
                    }
                });
                slideOutAnimator.start();
            }
        };

        GiftTrack(RelativeLayout trackLayout, MarqueTextView fromUserText, MarqueTextView giftNameText,
                  ImageView multiImage, LinearLayout giftNumLayout, TextView awardMultiText, ImageView giftPicImage,
                  ImageView headImage, RelativeLayout trackInfoLayout, LinearLayout multiLayout,
                  ImageView winImage, ImageView winBgImage1, ImageView winBgImage2) {
            this.trackLayout = trackLayout;
            this.fromUserText = fromUserText;
            this.giftNameText = giftNameText;
            this.multiImage = multiImage;
            this.giftNumLayout = giftNumLayout;
            this.awardMultiText = awardMultiText;
            this.giftPicImage = giftPicImage;
            this.headImage = headImage;
            this.trackInfoLayout = trackInfoLayout;
            this.multiLayout = multiLayout;
            this.winImage = winImage;
            this.winBgImage1 = winBgImage1;
            this.winBgImage2 = winBgImage2;
        }

        @Override
        public void show(GiftAnimationModel model) {
            // Kept for isSameGift, which compares the next queued gift against it.
            currentModel = model;
            active = true;
            // Each shown gift restarts the 3500 ms timer, so a stream of combos keeps the track on
            // screen.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 3500);
            fromUserText.setText(model.getUserName());
            // With no recipient the line shows the gift name; with one, it shows the recipient's
            // name in orange instead.
            if (model.getOthersName() == null) {
                giftNameText.setText("送出 " + model.getName());
            } else {
                giftNameText.setText(Html.fromHtml("送给 " + "<font color='#ff9600'>" + model.getOthersName() + "</font>"));
            }
            // Only the first gift of a visit loads the pictures and slides in from 200 px to the
            // left; later gifts keep the pictures already loaded.
            if (showStage == 0) {
                GlideHelper.loadImage(giftPicImage, model.getImg());
                GlideHelper.loadCircleImage(headImage, model.getUserIconUrl());
                if (slideOutAnimator != null) {
                    slideOutAnimator.cancel();
                }
                trackLayout.setAlpha(1f);
                trackLayout.setVisibility(View.VISIBLE);
                // Bounce interpolation applies to the slide, and the fade-in runs alongside it;
                // both take 50 ms.
                ObjectAnimator translateIn = ObjectAnimator.ofFloat(trackLayout, "translationX", -200f, 0f);
                translateIn.setInterpolator(new BounceInterpolator());
                slideInAnimator = new AnimatorSet();
                slideInAnimator.playTogether(translateIn, ObjectAnimator.ofFloat(trackLayout, "alpha", 0f, 1f));
                slideInAnimator.setDuration(50);
                slideInAnimator.start();
                showStage = 1;
            }
            showGift(model);
        }

        private void showGift(GiftAnimationModel model) {
            int multiple = -1;
            // The multiple comes from the text of data's getMutil; empty or missing text leaves
            // -1, which takes the no-bonus branch.
            if (model.data != null && !TextUtils.isEmpty(model.data.getMutil())) {
                multiple = Integer.parseInt(model.data.getMutil());
            }
            if (model.data != null && multiple > 0) {
                // Example: 600 shows the win effect (for the user's own gift only when showOwnWin
                // is true), 3 shows the reward text, and 0 or -1 hides both.
                if (multiple >= 500) {
                    if (showOwnWin || !model.getUid().equals(App.currentUser.uid)) {
                        showWinBonus(multiple);
                    }
                } else {
                    hideWinBonus();
                    awardMultiText.setVisibility(View.VISIBLE);
                    awardMultiText.setText(Html.fromHtml("<font color='#ff9600'>" + multiple + "</font>倍奖励"));
                }
            } else {
                hideWinBonus();
            }
            int num = model.getGiftCount();
            multiImage.setVisibility(View.VISIBLE);
            giftNumLayout.setVisibility(View.VISIBLE);
            showGiftCount(num);
            AnimatorSet numberAnimator = new AnimatorSet();
            // On every gift the count pops from 1.8x through 0.6x back to full size in 100 ms.
            numberAnimator.playTogether(ObjectAnimator.ofFloat(giftNumLayout, "scaleX", 1.8f, 0.6f, 1.0f, 1f),
                    ObjectAnimator.ofFloat(giftNumLayout, "scaleY", 1.8f, 0.6f, 1.0f, 1f));
            numberAnimator.setDuration(100);
            numberAnimator.start();

            int background = GiftTrackAnimLayout.countBackground(num);
            // A zero from countBackground leaves the current background as it was.
            if (background != 0) {
                trackInfoLayout.setBackgroundResource(background);
            }
        }

        private void showWinBonus(int multiple) {
            winImage.setVisibility(View.VISIBLE);
            winBgImage1.setVisibility(View.VISIBLE);
            winBgImage2.setVisibility(View.VISIBLE);
            winBgImage1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.win_500_small_bg_anim1));
            winBgImage2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.win_500_small_bg_anim2));
            // The multiple as digit images followed by 倍.
            multiLayout.removeAllViews();
            StringBuilder html = new StringBuilder();
            // Example: 520 gives the asset images shuzi05, shuzi02 and shuzi00, then beishu_small.
            for (char digit : String.valueOf(multiple).toCharArray()) {
                html.append("<img src='file:///android_asset/medal/shuzi0").append(digit).append(".png'>");
            }
            html.append("<img src='file:///android_asset/medal/beishu_small.png'>");
            RichText richText = new RichText(context);
            richText.setRichText2(html.toString());
            multiLayout.addView(richText);
            multiLayout.setVisibility(View.VISIBLE);
            // Grows from the centre over 500 ms after a 500 ms delay.
            ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(500);
            scale.setStartOffset(500);
            multiLayout.startAnimation(scale);
        }

        /**
         * Clears both the big-win views and the plain multiple text, so a later gift on this track
         * starts without either.
         */
        private void hideWinBonus() {
            multiLayout.setVisibility(View.GONE);
            multiLayout.removeAllViews();
            multiLayout.clearAnimation();
            awardMultiText.setVisibility(View.GONE);
            winImage.setVisibility(View.GONE);
            winBgImage1.clearAnimation();
            winBgImage1.setVisibility(View.GONE);
            winBgImage2.clearAnimation();
            winBgImage2.setVisibility(View.GONE);
        }

        /**
         * The count as digit images, e.g. 125 as num1, num2, num5.
         */
        private void showGiftCount(int num) {
            // Rebuilt from scratch on each gift.
            giftNumLayout.removeAllViews();
            for (char digit : String.valueOf(num).toCharArray()) {
                // Non-digit characters are skipped, so a count of -3 shows only num3.
                if (!Character.isDigit(digit)) {
                    continue;
                }
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(numberResIds[digit - '0']);
                // The view is added before its layout params are read, because addView gives the
                // child default params and getLayoutParams is null before that.
                giftNumLayout.addView(imageView);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ScreenUtils.dp2px(context, 20.0f);
                params.height = ScreenUtils.dp2px(context, 26.0f);
                imageView.setLayoutParams(params);
            }
        }

        @Override
        public boolean isShowing() {
            return active;
        }

        @Override
        public boolean isSameGift(GiftAnimationModel model) {
            // Counts as the same gift only while active and when the name, sender name and id all
            // match, so a track that has left never claims a combo.
            return active && currentModel != null
                    && currentModel.getName().equals(model.getName())
                    && currentModel.getUserName().equals(model.getUserName())
                    && currentModel.getId() == model.getId();
        }

        @Override
        public void reset() {
            // Unlike the slide-out, reset hides the track at once with GONE and cancels its timer
            // and animations; showStage 0 makes the next show slide in again.
            showStage = 0;
            active = false;
            currentModel = null;
            handler.removeCallbacks(hideRunnable);
            if (slideInAnimator != null) {
                slideInAnimator.cancel();
            }
            if (slideOutAnimator != null) {
                slideOutAnimator.cancel();
            }
            hideWinBonus();
            trackLayout.setVisibility(View.GONE);
        }
    }
}
