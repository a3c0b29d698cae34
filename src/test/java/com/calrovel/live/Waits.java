/*
 * Helpers that wait for the app: they run the main looper while the server replacement and the
 * app's worker threads answer, and they start the activities the app asks for. The static block
 * runs once per JVM, the first time the class is used, so the first helper call resets the server.
 * until polls a condition and idleFor runs for a fixed time. Both call idle, which runs only tasks
 * that are already due and never moves the looper clock on, unlike Rooms.until.
 */
package com.calrovel.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's main looper while the server replacement and the app's worker threads answer, and
 * starts the activities the app asks for, as Android would.
 */
public final class Waits {

    static {
        // Maven starts the server replacement beside the tests: wait until it takes connections, then
        // put it back to its seed, so that each test class (a JVM of its own) starts from the seed.
        URI host = URI.create(System.getProperty("calrovel.host", "http://127.0.0.1:18080"));
        // The server gets thirty seconds to come up. Any exception, or any reply other than 200,
        // is retried every 100 ms.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                HttpURLConnection reset = (HttpURLConnection) host.resolve("/test/reset").toURL().openConnection();
                reset.setRequestMethod("POST");
                if (reset.getResponseCode() == 200) {
                    break;
                }
            } catch (Exception e) {
                // not up yet
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no server at " + host);
            }
            pause(100);
        }
    }

    private Waits() {
    }

    /** Runs the main looper until the condition holds; fails after fifteen seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper runs before each check, so even the first check sees replies that were
            // already posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The real pause lets the app's worker threads make progress between rounds.
            pause(20);
        }
    }

    /** Runs the main looper for the given time, for things that are to stay undone. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
        // One last round after the deadline runs whatever was posted during the final pause.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity(Class<T> type) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns. So intents for other activity
        // classes are dropped while this waits for the wanted one.
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && type.getName().equals(started[0].getComponent().getClassName()));
        // setup takes the activity through create, start and resume until it is visible, as a
        // launch would.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that the caller can see it. The wait itself just
            // carries on.
            Thread.currentThread().interrupt();
        }
    }
}
