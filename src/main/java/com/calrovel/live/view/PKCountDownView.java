/*
 * Draws a circular countdown. startCountDown runs a linear ValueAnimator from 0 to 100 over
 * countdownTime seconds, and each update turns the value into progressAngle in degrees and
 * redraws. onDraw paints a full white ring, a coloured arc that shrinks as progressAngle grows,
 * and the remaining seconds in the centre, then the listener gets onFinish when the animator ends.
 * bounds is created in onLayout and only filled in onDraw, so drawing relies on layout having run
 * first.
 */
package com.calrovel.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;

/**
 * <p>描述：自定义View: 环形倒计时控件</p>
 * 1. 可自定义画笔宽度，颜色；
 * 2. 可自定义字体大小，颜色等；
 * 3. 根据设置的时间来设置倒计时的时间；
 * 4. 当倒计时结束后，可以回调接口；
 */
public class PKCountDownView extends View {

    private Paint paint;
    // 当前进度
    private float progressAngle;
    // 整个圆环宽度
    private int width, height;
    // 圆参数
    private RectF bounds;
    // 画笔颜色
    private int arcColor;
    private float strokeWidth;
    private int textSize;
    private int textColor;
    private int countdownTime;

    private ValueAnimator animator;

    public PKCountDownView(Context context) {
        this(context, null);
    }

    public PKCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the CountDownView styleable array; the defaults are 60
        // seconds, a 20sp text size and a 40 stroke width.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

        arcColor = attributes.getColor(3, context.getResources().getColor(R.color.colorAccent));
        // Read with getFloat rather than as a dimension, so the value is used directly as a pixel
        // stroke width.
        strokeWidth = attributes.getFloat(4, 40);
        textSize = attributes.getDimensionPixelSize(2, ScreenUtils.sp2px(context, 20));
        textColor = attributes.getColor(1, context.getResources().getColor(R.color.colorAccent));
        countdownTime = attributes.getInteger(0, 60);
        attributes.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // 圆弧
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Insets the ring by half the stroke so the stroke stays inside the view; e.g. width 200
        // and stroke 40 give left 20 and right 180.
        bounds.left = strokeWidth / 2;
        bounds.top = strokeWidth / 2;
        bounds.right = width - strokeWidth / 2;
        bounds.bottom = height - strokeWidth / 2;
        canvas.drawArc(bounds, -90, -360, false, paint);
        // 现在进度
        paint.setColor(getResources().getColor(R.color.color_12DCE2));
        // Sweeps progressAngle - 360 degrees from the top: at 0 the full circle is coloured, at 90
        // a 270-degree arc remains, and at 360 the sweep is 0 so only the white ring shows.
        canvas.drawArc(bounds, -90, progressAngle - 360, false, paint);
        // 文字设置
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);
        // Elapsed seconds are truncated, so the remaining count rounds up; with countdownTime 60
        // and progressAngle 90, e is 15 and the text reads 45s, ending at 0s.
        int e = (int) ((progressAngle / 360) * countdownTime); // 已经过了的秒数
        int v = countdownTime - e;
        String value = v + "s";
        p.setTextSize(textSize);
        p.setColor(textColor);
        // 文字居中
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        // 文字baseLine
        int baseLine = (int) ((bounds.bottom + bounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(value, bounds.centerX(), baseLine, p);
    }

    // 倒计时动画
    private ValueAnimator createAnimator(long animatorMillis) {
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 100.0f);
        va.setDuration(animatorMillis);// 时间
        va.setInterpolator(new LinearInterpolator()); // 匀速效果
        va.setRepeatCount(0);// 设置动画重复次数（包含第一次显示的) = RepeatCount + 1

        return va;
    }

    // 取消倒计时
    public void cancelCountDown() {
        // Cancelling a running ValueAnimator also dispatches onAnimationEnd, so this reaches
        // onFinish too; progressAngle is not reset, so the ring keeps its last angle.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    // 开始倒计时
    public void startCountDown() {
        // The duration is countdownTime * 1000 ms in int arithmetic; the field keeps only the
        // newest animator, so cancelCountDown can stop only that one.
        animator = createAnimator(countdownTime * 1000);// 设置时间
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前值
                float value = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // 设置当前的进度
                progressAngle = (int) ((value / 100) * 360);
                // View 重画方法
                invalidate();
            }
        });
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            }
        });
    }

    private OnCountDownFinishListener countDownListener;

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    public void setAddCountDownListener(OnCountDownFinishListener countDownListener) {
        this.countDownListener = countDownListener;
    }

}
