/*
 * Image view that shows a heart recoloured on demand. tint draws the mask bitmap into a new
 * ARGB_8888 bitmap of the mask's size, then draws the source bitmap centred on top through a
 * SRC_ATOP colour filter, which paints the source's visible pixels in the given colour while
 * keeping their alpha.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;

public class TCHeartView extends AppCompatImageView {
    private int sourceResId;
    private int maskResId;

    /**
     * Decoded once and shared by every instance, so the resource ids of the first view that tints
     * are used for all later views.
     */
    private static Bitmap sourceBitmap;
    private static Bitmap maskBitmap;
    /**
     * Paint and canvas are static and shared, so tint must run on one thread at a time; the filter
     * and target bitmap are cleared after each call so they do not carry into the next.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();

    public void setDrawable(BitmapDrawable drawable){
        setImageDrawable(drawable);
    }

    public void setColor(int pathFillColor){
        Bitmap heartWhite = tint(pathFillColor);
        setImageDrawable(new BitmapDrawable(getResources(),heartWhite));
    }

    public Bitmap tint(int pathFillColor) {
        if (sourceBitmap == null) {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), sourceResId);
        }
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
        }

        Bitmap sourceBmp = sourceBitmap;
        Bitmap maskBmp = maskBitmap;

        Bitmap targetBmp = createBlankBitmap(maskBmp.getWidth(),maskBmp.getHeight());

        if (targetBmp == null) return null;

        canvas.setBitmap(targetBmp);
        canvas.drawBitmap(maskBmp, 0, 0, paint);
        paint.setColorFilter(new PorterDuffColorFilter(pathFillColor, PorterDuff.Mode.SRC_ATOP));//关键代码，使用新的颜色填充图片
        // Example: a 100 × 100 mask and an 80 × 80 source place the source at (10, 10).
        canvas.drawBitmap(sourceBmp, (maskBmp.getWidth() - sourceBmp.getWidth()) /2f, (maskBmp.getHeight() - sourceBmp.getHeight()) /2f, paint);
        paint.setColorFilter(null);
        canvas.setBitmap(null);
        return targetBmp;
    }

    private static Bitmap createBlankBitmap(int width,int height) {
        try {
            return Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }

        return null;
    }

    public TCHeartView(Context context, int sourceResId, int maskResId) {
        super(context);
        this.sourceResId = sourceResId;
        this.maskResId = maskResId;
    }
}
