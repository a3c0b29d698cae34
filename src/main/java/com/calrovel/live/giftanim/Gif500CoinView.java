/*
 * Plays a burst of reward icons that fly up from the bottom edge and converge on a target point.
 * startCoinAnimation adds a random number of ImageViews at random x positions along the screen
 * bottom and chooses their icon by type. It runs one ValueAnimator per icon, all together in a
 * single AnimatorSet. Each animator, built by createBezierAnimator, moves its icon along a cubic
 * Bézier curve evaluated by BezierEvaluator and applied by BezierListener, then removes the icon
 * when it ends or is cancelled. pendingPoints records the start point of each running burst until
 * its set finishes.
 */
package com.calrovel.live.giftanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Gif500CoinView extends RelativeLayout {

    /**
     * Read once when the class is loaded; dropHeight copies it, while the animation code queries
     * ScreenUtils anew on each call.
     */
    public static final int screenHeight = ScreenUtils.getScreenHeight();

    public int minCoinCount = 40;
    public int maxCoinCount = 70;
    public int dropHeight = screenHeight;

    /**
     * Start points of bursts still running; each is removed when its AnimatorSet ends or is
     * cancelled.
     */
    private List<PointF> pendingPoints = new ArrayList<>();

    public Gif500CoinView(Context context) {
        super(context);
    }

    public Gif500CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gif500CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCoinAnimation(final PointF startPoint, final PointF endPoint, String type, Animator.AnimatorListener listener) {
        pendingPoints.add(startPoint);
        // Math.random() is below 1, so with the defaults count runs from 40 to 69 and never
        // reaches maxCoinCount; a draw of 0.5 gives 40 + 15 = 55.
        int count = (int) (minCoinCount + (Math.random() * (maxCoinCount - minCoinCount)));
        final AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // 从屏幕底部开始
            int startY = ScreenUtils.getScreenHeight();
            // 设置x轴可活动区域
            int startX = random.nextInt(ScreenUtils.getScreenWidth());
            ImageView imageView = new ImageView(getContext());
            if ("1".equals(type)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_ingot_reword));
            } else if ("2".equals(type)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_diamond_reword));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_gold_reword));
            }
            addView(imageView);
            // createBezierAnimator reads the curve's start back from these coordinates, so they
            // must be set first; startPoint itself serves only as the pendingPoints key.
            imageView.setX(startX);
            imageView.setY(startY);
            animators.add(createBezierAnimator(imageView, startPoint, endPoint));
        }
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every pending point with the same x as this burst's start point is removed, so
                // two bursts started at one x both lose their entries when the first finishes.
                for (Iterator<PointF> iterator = pendingPoints.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().x == startPoint.x) {
                        iterator.remove();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (Iterator<PointF> iterator = pendingPoints.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().x == startPoint.x) {
                        iterator.remove();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private ValueAnimator createBezierAnimator(final View imageView, final PointF startPoint, final PointF endPoint) {
        PointF pointF1 = getPointF1();
        PointF pointF2 = getPointF2();
        // Each coin's curve runs from its current position to endPoint through two fresh random
        // control points.
        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator(pointF1, pointF2), new PointF(imageView.getX(), imageView.getY()), endPoint);
        BezierListener bezierListener = new BezierListener(imageView);
        bezierValueAnimator.addUpdateListener(bezierListener);
        bezierValueAnimator.setTarget(imageView);
        // Durations of 2000–2500 ms plus delays of 0–300 ms vary per coin, so the whole set ends
        // when the slowest coin does, at most about 2800 ms after start.
        bezierValueAnimator.setDuration((long) (2000 + Math.random() * 500));
        bezierValueAnimator.setStartDelay((long) (Math.random() * 300));
        bezierValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished view from its parent keeps coins from piling up in this
                // layout across bursts.
                imageView.setVisibility(GONE);
                if (imageView.getParent() != null) {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                imageView.setVisibility(GONE);
                if (imageView.getParent() != null) {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return bezierValueAnimator;
    }

    private PointF getPointF1() {
        PointF pointF = new PointF();
        // With x = random·(W − H/3) + H/4 and integer division, a 1080×1920 screen gives x in
        // [480, 920) and y in (−640, −384], placing the first control point above the top edge.
        pointF.x = (float) (Math.random() * (ScreenUtils.getScreenWidth() - ScreenUtils.getScreenHeight() / 3) + ScreenUtils.getScreenHeight() / 4);
        pointF.y = -(float) (Math.random() * (ScreenUtils.getScreenHeight() / 3 - ScreenUtils.getScreenHeight() / 5) + ScreenUtils.getScreenHeight() / 5);
        return pointF;
    }

    private PointF getPointF2() {
        PointF pointF = new PointF();
        // Spans from H/5 left of the screen to its right edge: on 1080×1920, x falls in [−384,
        // 1080).
        pointF.x = (float) (Math.random() * (ScreenUtils.getScreenWidth() + ScreenUtils.getScreenHeight() / 5) - ScreenUtils.getScreenHeight() / 5);
        pointF.y = -(float) (Math.random() * (ScreenUtils.getScreenHeight() / 3 - ScreenUtils.getScreenHeight() / 5) + ScreenUtils.getScreenHeight() / 5);
        return pointF;
    }

    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View mImageView;

        public BezierListener(View mImageView) {
            this.mImageView = mImageView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            mImageView.setX(pointF.x);
            mImageView.setY(pointF.y);
            // Alpha starts at 1.5, drops to 1.0 at the halfway fraction and reaches 0.5 at the
            // end, so coins never fade below half opacity before removal.
            float alpha = 1.5f - animation.getAnimatedFraction();
            mImageView.setAlpha(alpha);
        }
    }

    public class BezierEvaluator implements TypeEvaluator {

        private PointF pointF1;
        private PointF pointF2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PointF) startValue, (PointF) endValue);
        }

        /**
         * Cubic Bézier with p0 and p3 as ends and pointF1, pointF2 as controls; at t = 0.5 the
         * weights are 0.125, 0.375, 0.375 and 0.125, and each call returns a new PointF.
         */
        public PointF interpolate(float t, PointF p0, PointF p3) {
            float oneMinusT = 1f - t;
            PointF result = new PointF();
            result.x = oneMinusT * oneMinusT * oneMinusT * p0.x + 3f * oneMinusT * oneMinusT * t * pointF1.x + 3f * oneMinusT * t * t * pointF2.x
                    + t * t * t * p3.x;
            result.y = oneMinusT * oneMinusT * oneMinusT * p0.y + 3f * oneMinusT * oneMinusT * t * pointF1.y + 3f * oneMinusT * t * t * pointF2.y
                    + t * t * t * p3.y;
            return result;
        }
    }
}
