// Stand-in for JPush (push service): there is no push server here, so nothing is registered and nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    /** Names this device to the push server; the callback, if any, gets success (0) on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Real JPush can instead report a nonzero error code, for example on timeout.
                callback.gotResult(0, alias, null);
            }
        });
    }
}
