/*
 * Registers one local receiver for each screen, for the whole life of that screen, and routes the
 * two actions to hooks a subclass can override. Both hooks are empty here, so each subclass
 * decides what a forced exit or a notice does. Senders use sendLocalBroadcast, which puts the text
 * under the same key the receiver reads.
 */
package com.calrovel.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base of the long-lived screens (TabMenuActivity, NewRoomActivity). It listens for the app's local
 * broadcasts: ACTION_EXIT_APP (the IM session was taken over or expired) becomes exitApp, and
 * ACTION_SYSTEM_INFO (a system notice from the IM big group) becomes onSystemInfo. TCLoginMgr sends
 * both.
 */
public class BaseLacalBroadActivity extends BaseActivity {

    public static final String ACTION_EXIT_APP = "com.calrovel.live.action.EXIT_APP";
    public static final String ACTION_SYSTEM_INFO = "com.calrovel.live.action.SYSTEM_INFO";
    /**
     * The same key is used to send and to receive; when the extra is missing, the hooks get null.
     */
    public static final String EXTRA_MESSAGE = "message";

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            // Both hooks run on the main thread, because LocalBroadcastManager delivers through
            // the main looper.
            if (ACTION_EXIT_APP.equals(intent.getAction())) {
                exitApp(message);
            } else if (ACTION_SYSTEM_INFO.equals(intent.getAction())) {
                onSystemInfo(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the screen, so a screen under another one still hears
        // a forced exit.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXIT_APP);
        filter.addAction(ACTION_SYSTEM_INFO);
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches the screen after
        // BaseActivity has released its handler and bindings.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    /**
     * The session ended; message is the text to show, or null when the user may log in again.
     */
    public void exitApp(String message) {
    }

    /**
     * A system notice as the server sent it (Base64 JSON text).
     */
    public void onSystemInfo(String msg) {
    }

    /**
     * Sends one of the two actions to every open screen.
     */
    public static void sendLocalBroadcast(Context context, String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Delivery is asynchronous and stays inside the app process; every registered screen gets
        // the broadcast, not only the one in front.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
