/*
 * Base class that gives subclasses a main-thread message path and a place to keep their view
 * binding. Background work posts to handler, and handler calls doHandler. The two destroy
 * callbacks then empty the queue and finally drop the handler.
 */
package com.calrovel.live.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the app's fragments. Messages sent through handler (or getHandler()) reach doHandler on
 * the main thread. unbinder holds the ButterKnife binding that a subclass makes in onCreateView;
 * the subclass unbinds it itself in onDestroyView or onDestroy, since a second unbind throws.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The ButterKnife binding of the subclass's view.
     */
    protected Unbinder unbinder;

    /**
     * Main-thread handler whose messages go to doHandler. It is null once the fragment is
     * destroyed, so responses that arrive later are dropped.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper whatever thread sent the message, so doHandler may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            doHandler(msg);
        }
    };

    /**
     * Returns null after onDestroy, so callers test the result before sending.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Receives the messages sent through handler. Subclasses override it and call super.
     */
    public void doHandler(Message msg) {
    }

    /**
     * Default click target, so subclasses can pass this to setOnClickListener.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * The view made by onCreateView; throws when there is none (support Fragment 28 lacks it).
     */
    public final View requireView() {
        // Same contract as the library method: returns the view or throws, and never returns null.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Messages queued for the old views are dropped; the handler stays for a recreated view.
        if (handler != null) {
            // A null token matches every pending message and callback of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Clearing the field is what makes the handler != null checks in subclasses drop late
            // responses.
            handler = null;
        }
    }
}
