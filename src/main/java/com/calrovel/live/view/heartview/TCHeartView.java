/*
 * Shows a heart tinted with a given color over a mask background. tintBitmap draws the mask, then
 * draws the heart centered on it through a SRC_ATOP color filter, and setColor shows the result.
 * The source bitmaps, paint and canvas are static: the bitmaps are decoded on the first tintBitmap
 * call using that instance's resource ids, then reused by every instance even if its ids differ.
 */
package com.calrovel.live.view.heartview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;

public class TCHeartView extends AppCompatImageView{

    private static Bitmap heartBitmap;
    private static Bitmap maskBitmap;
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();

    private int heartResId;
    private int maskResId;



    public TCHeartView(Context context, int heartResId, int maskResId){
        super(context);
        this.heartResId = heartResId;
        this.maskResId = maskResId;
    }



    public void setDrawable(BitmapDrawable bitmap){
        setImageDrawable(bitmap);
    }

    public void setColor(int color){
        Bitmap bitmap = tintBitmap(color);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),bitmap);
        setImageDrawable(bitmapDrawable);
    }


    public Bitmap tintBitmap(int color){
        if (heartBitmap == null){
            heartBitmap = BitmapFactory.decodeResource(getResources(), heartResId);
        }
        if (maskBitmap == null){
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
        }
        Bitmap heart = heartBitmap;
        Bitmap mask = maskBitmap;

        // The output has the mask's size; null is returned when allocation runs out of memory.
        Bitmap bitmap = createBitmap(mask.getWidth(), mask.getHeight());
        if (bitmap == null) {

            return null;
        }
        canvas.setBitmap(bitmap);

        canvas.drawBitmap(mask, 0, 0, paint);

        final int heartWidth = heart.getWidth();
        final int heartHeight = heart.getHeight();
        final int maskWidth = mask.getWidth();
        final int maskHeight = mask.getHeight();
        // SRC_ATOP paints the given color over the heart's pixels while keeping the heart's alpha,
        // so its shape stays and only the color changes.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        // Centers the heart; for example, an 80x80 heart on a 120x120 mask lands at (20,20).
        canvas.drawBitmap(heart, (maskWidth - heartWidth) / 2.0f, (maskHeight - heartHeight) / 2.0f, paint);
        // Both shared objects are reset so the next call, from any instance, starts without this
        // filter or target bitmap.
        paint.setColorFilter(null);
        canvas.setBitmap(null);
        return bitmap;
    }

    private static Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
