/*
 * Gives every screen a shared HttpAction and a main-thread handler that forwards messages to
 * doHandler only while the activity can still be reached. In onDestroy it clears the handler's
 * queue and releases any view binding.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calrovel.live.funaction.HttpAction;

import java.lang.ref.WeakReference;

import butterknife.Unbinder;

/**
 * Base of the app's activities. Network callbacks post uiHandler messages, which arrive on the main
 * thread in doHandler. A subclass that binds views with ButterKnife keeps the binding in unbinder,
 * released in onDestroy.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected HttpAction httpAction;
    /**
     * Null after onDestroy; background callbacks check it before posting, as LoginActivity does.
     */
    protected Handler uiHandler;
    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpAction = HttpAction.getInstance();
        uiHandler = new UiHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Messages still queued are dropped, and callbacks that check uiHandler for null stop
        // posting.
        if (uiHandler != null) {
            // A null token removes every pending message and callback of this handler, so no
            // queued doHandler call reaches the destroyed screen.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null after unbind because a ViewBinding throws on a second unbind.
            unbinder = null;
        }
    }

    /**
     * Handles the messages posted to uiHandler.
     */
    public void doHandler(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Holds the activity weakly, so a message still queued does not keep a finished activity.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        UiHandler(BaseActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            // Null once the activity has been collected; the message is then dropped.
            if (activity != null) {
                activity.doHandler(msg);
            }
        }
    }
}
