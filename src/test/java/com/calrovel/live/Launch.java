/*
 * run starts StartActivity and lets follow chase each activity launched after it until three quiet
 * seconds pass. It can then log in through the login screen's views. Finally it prints the top
 * activity's class and the texts shown in its view tree, and draws its decor view into a PNG.
 * Native graphics mode makes that drawing produce real pixels.
 */
package com.calrovel.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on its host here: Robolectric runs the Application and the launcher activity
 * with the main looper going, pointed at stubs/server by the calrovel.host setting, and prints what
 * a person sees: the top activity, its visible texts and a PNG of the screen (target/screen.png).
 * Given -Daccount and -Dpassword, it types them into the login screen and logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        Activity top = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        String account = System.getProperty("account");
        // Login is tried only when an account is given and the current screen has the account
        // field; otherwise the first screen reached is reported as it is.
        if (account != null && top.findViewById(R.id.et_login_account) != null) {
            ((EditText) top.findViewById(R.id.et_login_account)).setText(account);
            ((EditText) top.findViewById(R.id.et_login_password)).setText(System.getProperty("password", ""));
            top.findViewById(R.id.btn_login_submit).performClick();
            // Logging in may start new activities, which follow picks up; the extra 3000 ms wait
            // that comes after lets the login reply settle on screen.
            top = follow(top);
            Waits.idleFor(3000);
        }
        System.out.println("Top activity: " + top.getClass().getName());
        View screen = top.getWindow().getDecorView();
        print(screen);
        // Uses the decor view's laid-out size. A zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    /** Starts each activity the app asks for, until none is asked for within three seconds. */
    private static Activity follow(Activity top) {
        // The deadline moves three seconds ahead after each started activity, so a chain of
        // launches is followed to its end.
        long quiet = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quiet) {
            Waits.idleFor(100);
            // getNextStartedActivity takes the oldest recorded start intent and removes it, so
            // each one is built only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are skipped and do not reset the
            // deadline.
            if (next != null && next.getComponent() != null) {
                try {
                    // The intent is passed on so the new activity sees its extras, and setup runs
                    // it through create, start and resume.
                    top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quiet = System.currentTimeMillis() + 3000;
            }
        }
        return top;
    }

    private static void print(View view) {
        // Hidden subtrees are skipped whole, because isShown is false when the view or any of its
        // ancestors is not visible.
        if (!view.isShown()) {
            return;
        }
        // Depth-first in child order, so parents print before their children; buttons and edit
        // fields count too, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
