/*
 * Adds nothing to GlideImageGeter; its constructor passes both arguments straight through, so
 * loading behaves exactly as in the parent.
 */
package com.calrovel.live.utils;

import android.content.Context;

import com.calrovel.live.view.RichText;

/**
 * GlideImageGeter for chat-message HTML whose images are network or asset addresses.
 */
public class NetWorkGlideImageGetter extends GlideImageGeter {

    public NetWorkGlideImageGetter(Context context, RichText textView) {
        super(context, textView);
    }
}
