/*
 * SeekBar used as a display-only progress bar: it sets max 100, a 20 dp thumb offset, 20 dp
 * padding and a custom progress drawable, starts the thumb's frame animation on attach and ignores
 * all touches.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.calrovel.live.R;

public class SnailBar extends SeekBar {
    public SnailBar(Context context) {
        super(context);
        initStyle();
    }

    public SnailBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public SnailBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        //就是进度最大值 默认100
        setMax(100);

        //设置滑块偏移量为20dp
        setThumbOffset(dpToPx(getContext(), 20));

        //四边padding均为20dp
        int p = dpToPx(getContext(), 20);
        setPadding(p, p, p, p);

        //使用自定义的进度条样式
        setProgressDrawable(getResources().getDrawable(R.drawable.snailbar_define_style));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onAttachedToWindow() {

        //启动滑块的帧动画
        super.onAttachedToWindow();
        // The thumb must already be an AnimationDrawable; any other thumb makes this cast throw.
        AnimationDrawable animationDrawable = (AnimationDrawable) getThumb();
        animationDrawable.start();
    }

    /**
     * 把dp转成px
     */
    public int dpToPx(Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 20 dp at density 3 gives 60.5, stored as
        // 60.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returning false means the bar never reacts to a drag, so progress changes only through code.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //干掉其他事件
        return false;

    }

}
