/*
 * Feeds images into HTML shown in a RichText view. getDrawable returns an empty UrlDrawable at
 * once and starts a Glide load into a SimpleTarget. On arrival, the target sizes and fills the
 * placeholder, sets the text again so the layout picks up the new bounds, and removes itself from
 * targets. release cancels whatever is still outstanding.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calrovel.live.view.RichText;

import java.util.HashSet;
import java.util.Set;

/**
 * 富文本 &lt;img&gt; 的 Glide 加载：先返回一个空的占位 Drawable，图片到达后填入，按行高缩放并重新排版文字。
 */
public class GlideImageGeter implements Html.ImageGetter {

    protected final Context context;
    protected final TextView textView;
    protected final RequestManager requestManager;
    /**
     * Holds every load in flight, keeping each target referenced until it completes or release
     * runs.
     */
    private final Set<SimpleTarget<GlideDrawable>> targets = new HashSet<>();

    public GlideImageGeter(Context context, RichText textView) {
        this.context = context;
        this.textView = textView;
        this.requestManager = Glide.with(context);
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Scaled to the text's line height, keeping the image's aspect ratio.
                int height = textView.getLineHeight();
                int intrinsicHeight = Math.max(1, resource.getIntrinsicHeight());
                // Keeps the aspect ratio at line height. For example, a 200x100 image on a 48 px
                // line gives 96x48; the Math.max above keeps a zero intrinsic height from dividing
                // by zero.
                int width = resource.getIntrinsicWidth() * height / intrinsicHeight;
                resource.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                // Setting the same text again lays the spans out with the new image size.
                textView.setText(textView.getText());
                // Removing the finished target here leaves targets holding only pending loads.
                targets.remove(this);
            }
        };
        targets.add(target);
        requestManager.load(source).into(target);
        return urlDrawable;
    }

    /**
     * Cancels the loads still pending, e.g. when the view leaves the window.
     */
    public void release() {
        // Iterates a copy, so targets is not walked while the loads are being cancelled.
        for (SimpleTarget<GlideDrawable> target : new HashSet<>(targets)) {
            Glide.clear(target);
        }
        targets.clear();
    }

    /**
     * Holds the loaded image; empty (0 by 0) until it arrives.
     */
    static class UrlDrawable extends Drawable {

        /**
         * Stays null until onResourceReady sets it, so draw paints nothing before then.
         */
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
