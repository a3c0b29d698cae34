/*
 * Draws a heart bitmap at each touch-down point above this LinearLayout's children and animates
 * the hearts with a handler loop. addHeart records a HeartBean with a random rotation and starts
 * the loop if it is idle. Each tick, updateHearts optionally shrinks and holds every heart, then
 * grows and fades it, removing it once fully transparent. The loop re-posts itself every
 * refreshRate ms while any heart remains, and dispatchDraw applies each bean's scale and rotation.
 * Detaching releases the bitmap, list and handler, and attaching rebuilds them.
 */
package com.calrovel.live.view.heartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.calrovel.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HeartLinearLayout extends LinearLayout {
    /**
     * When true, touches still return true but add no hearts.
     */
    boolean clickState=false;
    List<HeartBean> beans;
    Bitmap heartBitmap;
    Matrix matrix;
    int initialAlpha=255;
    /**
     * Marks that the tick loop must be started: addHeart sends the first message only while this
     * is true, and the first updateHearts pass clears it, so hearts added during a running loop do
     * not start a second one.
     */
    boolean tickRunning=true;
    long startTime;
    MyHandler handler;

    public HeartLinearLayout(Context context) {
        super(context);
        initState();
    }

    public HeartLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.HeartViewGroup);
        heartBitmap = BitmapFactory.decodeResource(getResources(),
                a.getResourceId(4, R.drawable.icon_click_heart_bg));
        // Attributes are read by index; a missing one keeps the field's initializer value, which
        // is already set because field initializers run before this constructor body.
        shake = a.getBoolean(3,shake);
        refreshRate = a.getInt(2, refreshRate);
        minRotation = a.getInt(1, minRotation);
        maxRotation = a.getInt(0,maxRotation);
        a.recycle();
        initState();
    }

    /**
     * Each part is built only if null, so calling this from the constructor and again on attach
     * recreates only what onDetachedFromWindow cleared; startTime is reset each time.
     */
    public void initState(){
        if (beans==null) beans=new ArrayList<>();
        if (handler==null)handler=new MyHandler();
        if (matrix==null)matrix=new Matrix();
        // After a detach the bitmap has been recycled and nulled, so reattaching decodes this
        // default drawable rather than a styled or setSwipeImage one.
        if (heartBitmap==null)heartBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_click_heart_bg);
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Calling super first puts the hearts above the children.
        super.dispatchDraw(canvas);
        for (int i = 0; i <beans.size() ; i++) {
            HeartBean bean = beans.get(i);
            matrix.reset();
            // The pivot is the bean position plus half the bitmap size; for a 100x80 bitmap
            // touched at (300,500) it is (350,540), while the bitmap's top-left is drawn at
            // (250,460).
            matrix.postScale(bean.scale, bean.scale, bean.x + heartBitmap.getWidth() / 2, bean.y + heartBitmap.getHeight() / 2);
            matrix.postRotate(bean.rotation, bean.x + heartBitmap.getWidth() / 2, bean.y + heartBitmap.getHeight() / 2);
            // save and restore keep each heart's matrix from affecting the next heart.
            canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(heartBitmap, bean.x-heartBitmap.getWidth() / 2, bean.y-heartBitmap.getHeight() / 2, bean.paint);
            canvas.restore();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN&&!clickState) {
            addHeart(event);
        }
        // Returning true keeps the rest of the gesture coming here, even when no heart is added.
        return true;
    }

    //为true时点击不再添加爱心
    public void setClickState(boolean state){

        this.clickState=state;
    }





    /**
     * One Paint per heart, so fading one heart leaves the others untouched.
     */
    private Paint createPaint(int initialAlpha){
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(initialAlpha);
        return paint;
    }


    private void addHeart(MotionEvent event) {
        HeartBean bean = new HeartBean();
        bean.scale=1;
        bean.alpha=initialAlpha;
        bean.x = (int) event.getX();
        bean.y = (int) event.getY();
        bean.paint=createPaint(bean.alpha);
        // The range is inclusive, -30 to 30 degrees by default.
        bean.rotation = randomBetween(minRotation, maxRotation);
        if (beans!=null){
            if (beans.size()==0){
                tickRunning=true;
            }
            beans.add(bean);
        }

        invalidate();
        if (tickRunning &&handler!=null){
            handler.sendEmptyMessage(0);
        }
    }




    private void updateHearts(){
        if (beans==null)
            return;
        for (int i = 0; i < beans.size(); i++) {
            HeartBean bean = beans.get(i);
            bean.tickCount++;
            // A bean is updated while its alpha is above 0, or on the first pass after the loop
            // starts; otherwise it is removed.
            if (tickRunning ||bean.alpha!=0){
                if (tickRunning) tickRunning=false;
                // With shake on, tick 1 keeps scale 1, ticks 2 to 6 drop it by 0.1 to 0.5, and
                // ticks 7 to 15 hold 0.5. After that each tick adds 0.03 to scale and takes 10
                // from alpha: from 255, alpha reaches 0 at tick 41 with scale 1.28, and the bean
                // is removed at tick 42, about 656 ms in at 16 ms per tick.
                if ( bean.tickCount<=1&&shake){
                    bean.scale=1f;
                }else if (bean.tickCount<=6&&shake){
                    bean.scale-=0.1;
                }else if (bean.tickCount<=15&&shake){
                    bean.scale=0.5f;
                }else{
                    //爱心逐渐放大并淡出
                    bean.scale+=0.03;
                    bean.alpha-=10;
                    if (bean.alpha<0){
                        bean.alpha=0;
                    }
                }
                bean.paint.setAlpha(bean.alpha);
            }else {
                beans.remove(i);
                bean.paint = null;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs one tick, redraws, and schedules the next tick refreshRate ms later while any
            // heart remains.
            if (msg.what==0){
                updateHearts();
                invalidate();
                // After detach beans is null, so a still-queued message does no update and
                // schedules nothing more.
                if (beans!=null&&beans.size()>0)
                    sendEmptyMessageDelayed(0, refreshRate);
            }
        }
    }

    private int randomBetween(int min,int max){
        int range;
        if (min <= max){
            // For example, (30,-30) swaps to min -30 and max 30 with range 61, so results run from
            // -30 to 30.
            range=max-min+1;
        }else {
            range=min;
            min=max;
            max=range;
            range=max-min+1;
        }
        Random random=new Random();
        int value=random.nextInt(range)+min;
        return value;
    }

    public void setSwipeImage(int swipeId){
        heartBitmap= BitmapFactory.decodeResource(getResources(),swipeId);
    }
    public void setShake(boolean shake){
        this.shake=shake;
    }
    private boolean shake=true;
    /**
     * Milliseconds between ticks; 16 gives roughly 60 ticks per second.
     */
    private int refreshRate=16;
    private int minRotation=-30;
    private int maxRotation=30;
    private int duration=400;

    public void setRefreshRate(int rate){
        refreshRate=rate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the handler gone, addHeart sends no messages until onAttachedToWindow builds a new
        // one.
        handler=null;
        if (heartBitmap!=null){
            heartBitmap.recycle();
            heartBitmap=null;
        }
        matrix=null;
        beans=null;
    }
}
