// Stand-in for Tencent LiteAV's video view: a renderer, so a plain view where the live video would be drawn; it draws nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the player's status and event on the view in the SDK; there is no overlay here. */
    public void setLogText(Bundle netStatus, Bundle event, int which) {
    }

    public void clearLog() {
    }

    public void disableLog(boolean disabled) {
    }

    /** Rendering follows the host's life cycle in the SDK; with nothing drawn these have no work. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
