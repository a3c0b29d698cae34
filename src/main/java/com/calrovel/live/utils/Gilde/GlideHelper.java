/*
 * Loads images into ImageViews with Glide, optionally passing each bitmap through one of three
 * nested transformations: circle, rounded rectangle or blurred thumbnail. Every load chains
 * dontAnimate. The rounded and blur loads put CenterCrop first, so their transformation receives
 * an already cropped bitmap. Each getId names the transformation with its parameter, which Glide
 * uses to keep differently transformed results apart in its cache.
 */
package com.calrovel.live.utils.Gilde;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide 图片加载：普通、圆形、圆角、模糊。url 可以是网络地址、文件路径或 file:///android_asset/ 地址。
 */
public class GlideHelper {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }

    /**
     * Cropped to a circle (avatars).
     */
    public static void loadCircleImage(ImageView imageView, String url) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).dontAnimate()
                .bitmapTransform(new CircleTransformation(context))
                .into(imageView);
    }

    /**
     * Centre-cropped with corners rounded by radiusDp (dp).
     */
    public static void loadRoundedImage(ImageView imageView, String url, int radiusDp) {
        Context context = imageView.getContext();
        // Converts dp to pixels. For example, radiusDp 8 on a density 2.0 screen gives 16 px.
        float radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
        Glide.with(context).load(url).dontAnimate()
                .bitmapTransform(new CenterCrop(context), new RoundedTransformation(context, radiusPx))
                .into(imageView);
    }

    /**
     * Centre-cropped and blurred (page backgrounds behind a profile).
     */
    public static void loadBlurImage(ImageView imageView, String url) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).dontAnimate()
                .bitmapTransform(new CenterCrop(context), new BlurTransformation(context, 12))
                .into(imageView);
    }

    /**
     * Takes the largest centred square and draws it inside a circle through a shader, leaving the
     * corners transparent.
     */
    private static class CircleTransformation extends BitmapTransformation {

        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // These offsets centre the square. For example, a 300x200 bitmap gives size 200, x 50
            // and y 0.
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Takes an ARGB_8888 bitmap from Glide's pool, creating a new one only when the pool
            // has none, so the corners can carry alpha.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP only matters outside the square. The circle of radius size/2 centred at (r, r)
            // fits the square exactly, so every drawn pixel comes from it.
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "GlideHelper.Circle";
        }
    }

    /**
     * Redraws the bitmap at its own size, clipped to a rounded rectangle. Because CenterCrop runs
     * first, that size already matches the target.
     */
    private static class RoundedTransformation extends BitmapTransformation {

        private final float radius;

        RoundedTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id carries the radius, so images rounded with different radii are cached apart.
            // For example, 16.0 px gives "GlideHelper.Rounded16.0".
            return "GlideHelper.Rounded" + radius;
        }
    }

    /**
     * Box blur on a copy scaled down by 4, which also softens it; the ImageView scales it back up.
     */
    private static class BlurTransformation extends BitmapTransformation {

        private final int radius;

        BlurTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Quarter size, kept at least 1x1 so a tiny input still gives a valid bitmap. For
            // example, 1080x720 gives 270x180.
            int width = Math.max(1, toTransform.getWidth() / 4);
            int height = Math.max(1, toTransform.getHeight() / 4);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] tmp = new int[pixels.length];
            // A horizontal pass into tmp, then a vertical pass back into pixels, makes a separable
            // 2D box blur. Each output pixel averages a (2r+1)-wide neighbourhood, clipped at the
            // edges.
            boxBlur(pixels, tmp, width, height, radius, true);
            boxBlur(tmp, pixels, width, height, radius, false);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        /**
         * One pass of a box blur along rows (horizontal) or columns, from src into dst.
         */
        private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
            // lines and length swap roles so one loop serves both directions. index and the reads
            // map (line, i) to the row-major offset either way.
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, red = 0, g = 0, b = 0, n = 0;
                    // The window is clipped at the borders rather than padded, so fewer pixels are
                    // averaged there. For example, r 12 at i 0 averages 13 pixels.
                    for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                        int p = horizontal ? src[line * width + k] : src[k * width + line];
                        // The unsigned shift keeps alpha in 0..255; the other channels are masked
                        // after a signed shift.
                        a += p >>> 24;
                        red += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                    int index = horizontal ? line * width + i : i * width + line;
                    // Integer averages truncate. Each stays within 0..255, so the packed channels
                    // never overlap.
                    dst[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }

        @Override
        public String getId() {
            return "GlideHelper.Blur" + radius;
        }
    }
}
