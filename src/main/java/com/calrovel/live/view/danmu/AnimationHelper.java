/*
 * Builds the slide animation the barrage lanes run, as a new instance on each call.
 */
package com.calrovel.live.view.danmu;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 弹幕动画工具
 */
public class AnimationHelper {

    /**
     * Horizontal slide from fromX to toX (pixels, relative to the view's own position) at a
     * constant speed, so longer trips take longer: 1 ms per 0.2 px, at least 3 s.
     */
    public static Animation createSlideAnimation(Context context, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        // Example: fromX 1080 and toX −300 give a 1380 px distance × 5 = 6900 ms. A 400 px trip
        // gives 2000 ms, which is raised to the 3000 ms floor.
        long duration = Math.max(3000, (long) (Math.abs(toX - fromX) * 5));
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        // With fillAfter false the view returns to its laid-out position when the slide ends,
        // instead of staying at toX.
        animation.setFillAfter(false);
        return animation;
    }
}
