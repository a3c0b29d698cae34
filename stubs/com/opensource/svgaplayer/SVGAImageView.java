// Stand-in for the unserved SVGAPlayer library (a renderer): an ImageView that plays its SVGADrawable for the animation's time and reports steps and the end.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/** Plays once unless setLoops says otherwise (0 or less: forever). */
public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private ValueAnimator animator;
    /**
     * Defaults to one play, unlike SVGAPlayer, whose default loop count of 0 plays forever.
     */
    private int loops = 1;

    /**
     * The XML attributes are not read, unlike SVGAPlayer, which takes source, autoPlay and
     * loopCount from them; here the drawable must be set and startAnimation called in code.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /** Plays the SVGADrawable set on this view; the callback set at each step and end is the one told. */
    public void startAnimation() {
        stopAnimation(false);
        if (!(getDrawable() instanceof SVGADrawable)) return;
        final SVGAVideoEntity video = ((SVGADrawable) getDrawable()).getVideoItem();
        final int frames = Math.max(video.getFrames(), 1);
        animator = ValueAnimator.ofInt(0, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(frames * 1000L / Math.max(video.getFPS(), 1));
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && callback != null) callback.onFinished();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** Stops without a callback; clear also removes the drawable. */
    public void stopAnimation(boolean clear) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (clear) setImageDrawable(null);
    }
}
