/*
 * Per-heart state that HeartLinearLayout advances each tick and draws.
 */
package com.calrovel.live.view.heartview;

import android.graphics.Paint;

public class HeartBean {
    int alpha;
    int x;
    int y;
    Paint paint;
    float scale;
    int rotation;
    int tickCount=0;
}
