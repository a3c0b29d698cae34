/*
 * TXCloudVideoView subclass whose setLogText, clearLog and disableLog overrides have empty bodies,
 * so status log calls made on this view do nothing.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends TXCloudVideoView  {
    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCVideoView(Context context) {
        this(context, null);
    }

    @Override
    public void setLogText(Bundle netStatus, Bundle eventBundle, int which) {

    }
    @Override
    public void clearLog() {

    }

    @Override
    public void disableLog(boolean isDisabled) {

    }
}
