// Stand-in for ShareSDK (share and sign-in service): a platform; each share and authorisation completes at once, reported to the listener on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * There is no platform client or server here: share() reports success, authorize() signs in the
 * account this device has on the platform (see PlatformDb) and reports success.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    // The action codes the SDK passes to the listener.
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name, String accountPrefix) {
        this.name = name;
        this.db = new PlatformDb(name, accountPrefix);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The stand-in is the platform's client too, so one is always there. */
    public boolean isClientValid() {
        // ShareSDK's own check gives false when the platform's app is not installed on the device.
        return true;
    }

    public void share(ShareParams params) {
        // The params are never read, and onComplete gets an empty map; with ShareSDK the content
        // goes to the platform, and onError or onCancel can come instead.
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Signs in and passes the account data, as PlatformDb.exportData has it, to onComplete. */
    public void authorize() {
        // No authorisation page or platform app opens, so the user cannot refuse and neither
        // onError nor onCancel is ever called.
        db.signIn();
        report(ACTION_AUTHORIZING, db.toMap());
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, res);
            }
        });
    }

    /** What to share; there is no platform to send it to, so it is only held. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private String site;
        private String siteUrl;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
