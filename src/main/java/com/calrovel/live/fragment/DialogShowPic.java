/*
 * Shows an image by URL in a new full-screen dialog each time show is called; a tap on the image
 * closes it.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;

/**
 * 显示高清图：全屏显示给定地址的图片，点击任意处关闭。
 */
public class DialogShowPic {

    public void show(Activity activity, String url) {
        // A full-screen theme with no title bar lets the image take the whole screen.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_pic);
        ImageView image = dialog.findViewById(R.id.image);
        GlideHelper.loadImage(image, url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener is on the image view, so only taps that land on it close the
                // dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
