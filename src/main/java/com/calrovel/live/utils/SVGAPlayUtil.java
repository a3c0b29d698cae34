/*
 * Loads SVGA animations from assets or http(s) addresses and plays each once in a given
 * SVGAImageView, optionally with text layers filled in. Every public play method goes through
 * playAnimation, which parses with a new SVGAParser and then, on the main thread, builds the
 * drawable, attaches the SVGA callback and starts playback. Only play routes events to the single
 * shared SSVAGCallback; the other methods either take the caller's callback or hide the view when
 * it finishes. buildText makes each text layer as a single centred StaticLayout.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 播放 SVGA 动画（assets 中的文件或网络地址），可在动画里填入用户信息、奖励金币。
 * Each animation plays once. The text is drawn into the layers named by the keys below, which
 * must match the layer names inside the .svga files.
 */
public class SVGAPlayUtil {

    private static final String KEY_NICKNAME = "nickName";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_BALANCE = "balance";

    /**
     * Events of the animation started by play(): the host sets it right after play().
     */
    public static abstract class SSVAGCallback {
        public void onPlayStart() {
        }

        public void onFrame(int frameIndex, double percentage) {
        }

        public void onFinished() {
        }
    }

    private static final SVGAPlayUtil INSTANCE = new SVGAPlayUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One callback for the whole app, since the class is a singleton: each setCallback replaces
     * the last, and it stays in place for later play calls until it is replaced.
     */
    private SSVAGCallback ssvagCallback;

    private SVGAPlayUtil() {
    }

    public static SVGAPlayUtil getInstance() {
        return INSTANCE;
    }

    public void setCallback(SSVAGCallback callback) {
        this.ssvagCallback = callback;
    }

    /**
     * Plays an asset and reports its start, frames and end to the callback set by setCallback.
     */
    public void play(Context context, SVGAImageView imageView, String assetName) {
        playAnimation(context, imageView, assetName, null, new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // The field is read when the event arrives, so whichever callback is current when
                // the animation ends gets onFinished, even one set after play.
                if (ssvagCallback != null) {
                    ssvagCallback.onFinished();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
                if (ssvagCallback != null) {
                    ssvagCallback.onFrame(frame, percentage);
                }
            }
        }, true);
    }

    /**
     * Plays an asset with the caller's own SVGA callback.
     */
    public void playWithCallback(Context context, SVGAImageView imageView, String assetName, SVGACallback callback) {
        // The shared callback hears nothing here, not even the start; the caller's SVGACallback
        // receives the view's events directly.
        playAnimation(context, imageView, assetName, null, callback, false);
    }

    /**
     * Plays an asset showing the coins won; the view hides when it ends.
     */
    public void playWithReward(Context context, SVGAImageView imageView, String assetName, String balance) {
        SVGADynamicEntity entity = new SVGADynamicEntity();
        // A null balance is drawn as an empty layer, because buildText turns null into "".
        entity.setDynamicText(buildText(balance, "#ffffff"), KEY_BALANCE);
        playAnimation(context, imageView, assetName, entity, hideWhenFinished(imageView), false);
    }

    /**
     * Plays an asset showing a user's id and nickname (good-number entrance); the view hides when
     * it ends.
     */
    public void playWithUserInfo(Context context, SVGAImageView imageView, String assetName, String userId, String nickName) {
        playAnimation(context, imageView, assetName, userInfoEntity(userId, nickName, "#ffffff", "#ffffff"),
                hideWhenFinished(imageView), false);
    }

    /**
     * Plays the animation at url showing a user's id in numColor and nickname in nameColor
     * ("#rrggbb"); the view hides when it ends.
     */
    public void playUrlWithUserInfo(Context context, SVGAImageView imageView, String url, String userId, String nickName,
                                    String numColor, String nameColor) {
        playAnimation(context, imageView, url, userInfoEntity(userId, nickName, numColor, nameColor),
                hideWhenFinished(imageView), false);
    }

    private SVGADynamicEntity userInfoEntity(String userId, String nickName, String numColor, String nameColor) {
        SVGADynamicEntity entity = new SVGADynamicEntity();
        // nickName and userId are drawn in separate colours; a colour string that Color.parseColor
        // rejects throws here, before any parsing starts.
        entity.setDynamicText(buildText(nickName, nameColor), KEY_NICKNAME);
        entity.setDynamicText(buildText(userId, numColor), KEY_USER_ID);
        return entity;
    }

    private static StaticLayout buildText(String text, String color) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(color));
        // The size is in pixels, not scaled for density, and is the same for every text layer.
        paint.setTextSize(22);
        String value = text == null ? "" : text;
        // The layout is as wide as the text, rounded up, so the text stays on one line: a measured
        // 40.3 px becomes 41. Empty text measures 0, and max keeps the width at 1 or more.
        int width = (int) Math.ceil(paint.measureText(value));
        return new StaticLayout(value, paint, Math.max(1, width), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    private static SVGACallback hideWhenFinished(final SVGAImageView imageView) {
        return new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // Stops playback and clears the frame; GONE then removes the view from layout
                // until a caller shows it again.
                imageView.stopAnimation(true);
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        };
    }

    /**
     * source is an asset name, or an http(s) address. The start is posted to the main thread, so
     * a callback set right after play() is in place when onPlayStart is reported.
     */
    private void playAnimation(Context context, final SVGAImageView imageView, String source,
                               final SVGADynamicEntity entity, final SVGACallback callback, final boolean reportStart) {
        SVGAParser parser = new SVGAParser(context);
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(final SVGAVideoEntity videoItem) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without an entity the plain drawable is used, so no text layers are
                        // replaced.
                        SVGADrawable drawable = entity == null ? new SVGADrawable(videoItem)
                                : new SVGADrawable(videoItem, entity);
                        // One loop, so the animation ends after a single pass and onFinished can
                        // fire.
                        imageView.setLoops(1);
                        // The callback is attached before startAnimation so the first events reach
                        // it.
                        imageView.setCallback(callback);
                        imageView.setImageDrawable(drawable);
                        imageView.startAnimation();
                        // Only play passes true, so the other methods never trigger onPlayStart on
                        // the shared callback.
                        if (reportStart && ssvagCallback != null) {
                            ssvagCallback.onPlayStart();
                        }
                    }
                });
            }

            @Override
            public void onError() {
            }
        };
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try {
                parser.parse(new URL(source), completion);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            parser.parse(source, completion);
        }
    }
}
