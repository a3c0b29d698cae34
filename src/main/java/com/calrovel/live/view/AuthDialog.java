/*
 * Wraps one CommDialog, fills in a default title and passes its confirm and cancel events on to
 * this class's own Callback. dismiss closes that same wrapped dialog, so one AuthDialog shows at
 * most one prompt at a time.
 */
package com.calrovel.live.view;

import android.app.Activity;

/**
 * 实名认证提示框：与CommDialog同样的调用方式，标题为空时显示“实名认证”。
 * The caller's Callback decides what confirming does (usually opening the identity page).
 */
public class AuthDialog {

    private final CommDialog dialog = new CommDialog();

    public void show(Activity activity, String title, String content, boolean cancelable, int colorRes,
                     String confirmText, String cancelText, final Callback callback) {
        // CommDialog hides the title row when the title is empty, so the default keeps the row
        // visible.
        String shownTitle = (title == null || title.isEmpty()) ? "实名认证" : title;
        dialog.show(activity, shownTitle, content, cancelable, colorRes, confirmText, cancelText, new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                // A null callback is allowed; the wrapped dialog still closes on either button.
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
