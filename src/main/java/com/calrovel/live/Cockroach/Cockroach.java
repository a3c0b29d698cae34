/*
 * Keeps the app running after a crash by catching throwables in two places and passing each one to
 * the handler held in a static field. install sets up both catch sites once and saves the previous
 * default uncaught handler. uninstall restores that handler and ends the nested main loop by
 * posting a QuitException. The static fields are written only inside the synchronized methods.
 * Both catch sites read the handler again for each throwable, so a later install call only swaps
 * the receiver.
 */
package com.calrovel.live.Cockroach;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 崩溃拦截：主线程消息循环里抛出的异常和其它线程未捕获的异常都交给 ExceptionHandler，应用不退出。
 * The main looper is re-entered inside a try/catch, so after a throwable it keeps dispatching
 * messages; other threads reach the handler through the default uncaught-exception handler.
 */
public final class Cockroach {

    private static final String TAG = "Cockroach";

    /**
     * Receiver of every caught throwable: the main-thread site calls it on the main thread, and
     * the other site calls it on the thread that is dying.
     */
    public interface ExceptionHandler {
        /**
         * Called with the thread that threw and the throwable, on that thread.
         */
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    /**
     * Restored by uninstall; it may be null when no default handler was set before install.
     */
    private static Thread.UncaughtExceptionHandler sPreviousHandler;
    private static boolean sInstalled = false;

    /**
     * Thrown into the guarded loop by uninstall, so the loop ends instead of handing it on.
     */
    private static final class QuitException extends RuntimeException {
    }

    private Cockroach() {
    }

    /**
     * Stores the handler even when the guard is already installed, so a repeat call only swaps the
     * receiver and adds no second guard.
     */
    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        // Robolectric runs the main looper's messages from the test thread itself; re-entering
        // Looper.loop there would block that thread, so the loop guard is only set up on a device.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            // Posted so that the nested Looper.loop starts from inside the main looper's own
            // dispatch and takes over the same queue on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A throwable from a message unwinds the nested loop to the catch, and the
                    // while re-enters Looper.loop, so dispatch goes on with the next message.
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            if (e instanceof QuitException) {
                                // Returning ends the runnable, and control falls back to the outer
                                // loop that ran it, which now has no guard.
                                return;
                            }
                            ExceptionHandler handler = sExceptionHandler;
                            if (handler != null) {
                                handler.handlerException(Looper.getMainLooper().getThread(), e);
                            }
                        }
                    }
                }
            });
        }
        sPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The throwing thread ends after this returns, so the work that threw is reported
                // but not resumed.
                ExceptionHandler handler = sExceptionHandler;
                if (handler != null) {
                    handler.handlerException(t, e);
                }
            }
        });
    }

    /**
     * Installs the guard for the host activity when nothing was installed before: its throwables
     * are then reported to the user through that activity's application.
     */
    public static synchronized void install(Activity activity) {
        if (sInstalled) {
            return;
        }
        // Uses the application context, so the handler held in the static field keeps no reference
        // to the activity.
        final Context appContext = activity.getApplicationContext();
        install(new ExceptionHandler() {
            @Override
            public void handlerException(Thread thread, final Throwable throwable) {
                // Posted because reportException shows a toast, which needs the main thread even
                // when the throwable came from another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reportException(appContext, throwable);
                    }
                });
            }
        });
    }

    /**
     * Takes the guard off: the previous default handler is restored and the guarded main loop
     * ends, so later throwables crash the app as usual.
     */
    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        // Cleared first, so a throwable that the nested loop catches before the QuitException runs
        // is not reported.
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sPreviousHandler);
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw new QuitException();
                }
            });
        }
    }

    /**
     * Logs a caught throwable and tells the user; must run on the UI thread (it shows a toast).
     */
    public static void reportException(Context context, Throwable throwable) {
        // A throwable without a message shows as the prefix followed by null.
        Log.e(TAG, "caught exception", throwable);
        Toast.makeText(context, "程序出现异常：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
