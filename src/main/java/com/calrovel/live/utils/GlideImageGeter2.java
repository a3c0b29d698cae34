/*
 * Behaves exactly like its parent, adding only the option to pause the RequestManager at
 * construction.
 */
package com.calrovel.live.utils;

import android.content.Context;

import com.calrovel.live.view.RichText;

/**
 * GlideImageGeter whose loads can wait in Glide's paused queue.
 */
public class GlideImageGeter2 extends GlideImageGeter {

    /**
     * isPauseQueue true pauses this context's Glide requests, so the images load only when the
     * host calls Glide.with(context).resumeRequests() (e.g. after a list stops scrolling).
     */
    public GlideImageGeter2(Context context, RichText textView, boolean isPauseQueue) {
        super(context, textView);
        if (isPauseQueue) {
            // Pauses the whole RequestManager for this context, so every other load made through
            // it also waits.
            requestManager.pauseRequests();
        }
    }
}
