// Stand-in for Tencent LiteAV (live push): a camera and an encoder, so a plain pusher: calls succeed, nothing is captured or sent, and a started push reports its begin event.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Calls return 0 (or true); events and snapshots come on the main thread. */
public class TXLivePusher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean paused;
    private boolean muted;
    private boolean mirror;
    private boolean frontCamera = true;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    /**
     * Only PUSH_EVT_PUSH_BEGIN ever reaches this listener. onNetStatus and the network warning and
     * error events never come here, whereas the SDK sends them during a real push.
     */
    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /** Reports PUSH_EVT_PUSH_BEGIN unless the push is stopped or replaced first. */
    public int startPusher(final String pushUrl) {
        url = pushUrl;
        paused = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && pushUrl.equals(url)) {
                    listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        url = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean setMirror(boolean enable) {
        mirror = enable;
        return true;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    /** Levels 0-9; there is no picture to filter. */
    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        return true;
    }

    /** The preview view as it is drawn, or null without a laid-out preview. */
    public int snapshot(final ITXSnapshotListener snapshotListener) {
        final TXCloudVideoView view = previewView;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                // TXCloudVideoView draws no video, so the bitmap holds only the view's own
                // drawing. It is not a camera frame, as the SDK's snapshot would be.
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bmp));
                }
                snapshotListener.onSnapshot(bmp);
            }
        });
        return 0;
    }
}
