// Stand-in for the unserved likestarlibrary library: a layout from whose bottom a heart floats up and fades for each like.
package com.wapchief.likestarlibrary.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public class TCHeartLayout extends RelativeLayout {
    private static final long FLOAT_DURATION = 2000;

    private final Random mRandom = new Random();
    private int[] mDrawableIds;

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The heart drawables, one picked at random for each like. */
    public void setDrawableIds(int[] drawableIds) {
        mDrawableIds = drawableIds;
    }

    /** Adds one heart that rises from the bottom centre, drifting sideways and fading, then goes. */
    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(mDrawableIds[mRandom.nextInt(mDrawableIds.length)]);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);

        float drift = (mRandom.nextFloat() - 0.5f) * getWidth() / 2;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, -getHeight() * 0.8f),
                ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(FLOAT_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
