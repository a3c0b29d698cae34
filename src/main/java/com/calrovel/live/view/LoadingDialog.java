/*
 * Keeps one app-wide loading dialog in a static field. The two-argument show builds it once, or
 * only updates its message if it already exists, while the one-argument show first dismisses any
 * current dialog so a fresh one is built. dismiss clears the field, which lets the next show build
 * again.
 */
package com.calrovel.live.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrovel.live.R;

@SuppressLint("NewApi")
public class LoadingDialog {
    public static AlertDialog dialog;
    private static AnimationDrawable animation;

    /**
     * 显示异步加载的等待dialog
     *
     * @param activity
     * @param msg
     */
    public static void show(Activity activity, String msg) {
        // With a dialog already present, a non-null msg just replaces the title text; a null msg
        // leaves it untouched and nothing else happens.
        if (dialog != null) {
            View loadingDialog = dialog.getWindow().findViewById(
                    R.id.dialog_loading_title);
            if (msg != null) {
                ((TextView) loadingDialog).setText(msg);
                return;
            }
        } else {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            // Transparent window background with half-strength dimming behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0x0));
            window.setDimAmount(0.5f);

            // If the activity is finishing, the dialog stays in the field but is neither shown nor
            // given its layout.
            if (!activity.isFinishing()) {
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setContentView(R.layout.dialog_progress);

                View loadingDialog = dialogWindow
                        .findViewById(R.id.dialog_loading_title);
                if (msg != null) {
                    ((TextView) loadingDialog).setText(msg);
                }
            }
        }
    }

    /**
     * 显示异步加载的等待dialog
     *
     * @param activity
     */
    public static void show(Activity activity) {

        dismiss();

        show(activity, null);
    }

    public static void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
