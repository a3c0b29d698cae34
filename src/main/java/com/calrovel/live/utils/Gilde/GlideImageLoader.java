/*
 * Adapts the banner library's ImageLoader. The banner hands each slide's path and ImageView here,
 * and Glide loads it without a fade.
 */
package com.calrovel.live.utils.Gilde;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 轮播图的图片加载。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).dontAnimate().into(imageView);
    }
}
