// Stand-in for Tencent LiteAV (live play): a player, a renderer, so a plain one: calls succeed, nothing is fetched or drawn, and a started play reports its begin event.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Calls return 0; events come on the main thread. */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private String url;
    private boolean paused;
    private boolean muted;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /**
     * Only PLAY_EVT_PLAY_BEGIN ever reaches this listener. onNetStatus and the end and error
     * events never come here, whereas the SDK sends them while a real stream plays.
     */
    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Reports PLAY_EVT_PLAY_BEGIN unless the play is stopped or replaced first. */
    public int startPlay(final String playUrl, int type) {
        url = playUrl;
        paused = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playUrl.equals(url)) {
                    listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }
}
