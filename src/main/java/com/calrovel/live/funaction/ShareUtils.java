/*
 * Starts third-party authorization through ShareSDK. share looks up the platform by name, checks
 * that its client app is usable, attaches the caller's listener and then calls authorize. The
 * result therefore reaches the caller only through that listener.
 */
package com.calrovel.live.funaction;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * ShareSDK 第三方授权（微信绑定）。授权完成后平台数据（含 unionid）在 platform.getDb() 中，
 * 由 ShareCallBack.onComplete 交回调用者。
 */
public class ShareUtils {

    public interface ShareCallBack extends PlatformActionListener {
    }

    /**
     * Starts authorization on the named platform. Returns false when it could not start because
     * the platform's client is not installed; the callback then gets nothing.
     */
    public boolean share(Context context, String platformName, ShareCallBack callBack) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // A missing platform and a client that is not usable are both reported the same way, by
        // returning false.
        if (platform == null || !platform.isClientValid()) {
            return false;
        }
        // The listener is attached before authorize, so the result of this authorization has
        // somewhere to go.
        platform.setPlatformActionListener(callBack);
        platform.authorize();
        return true;
    }
}
