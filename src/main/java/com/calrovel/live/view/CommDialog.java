/*
 * Builds a new AlertDialog on every show and keeps only the latest one in the dialog field; the
 * preset methods fill in texts and flags and all go through show. The shared dialog_common layout
 * is placed in the window after showing, its four views are filled, and both buttons close the
 * dialog before calling back. showDialog and dismiss act on whichever dialog the last show built.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrovel.live.R;

/**
 * 通用确认对话框：标题、内容、确认按钮颜色、确认/取消按钮文字与回调。
 * A null or empty title hides the title, an empty cancel text leaves only the confirm button. Each
 * button calls back (when a Callback is given) and closes the dialog.
 */
public class CommDialog {

    private AlertDialog dialog;

    /**
     * Builds and shows the dialog.
     *
     * @param cancelable whether back and outside taps close it
     * @param colorRes   colour resource of the confirm button
     * @param callback   may be null
     */
    public void show(Activity activity, String title, String content, boolean cancelable, int colorRes,
                     String confirmText, String cancelText, final Callback callback) {
        // Closes a dialog still showing from an earlier call before the field is overwritten, so
        // no dialog is left on screen without a reference.
        dismiss();
        dialog = new AlertDialog.Builder(activity).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The custom layout replaces the AlertDialog content, so it is set after show().
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_common);
        TextView titleView = window.findViewById(R.id.tvTitle);
        TextView msgView = window.findViewById(R.id.tvMsg);
        TextView cancelView = window.findViewById(R.id.tvCancel);
        TextView sureView = window.findViewById(R.id.tvSure);

        if (title == null || title.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        msgView.setText(content);
        sureView.setText(confirmText);
        // colorRes must be a colour resource id; getColor throws if the resource is not found.
        sureView.setTextColor(activity.getResources().getColor(colorRes));
        // An empty cancel text, as the tip and confirm presets pass, leaves only the confirm
        // button.
        if (cancelText == null || cancelText.isEmpty()) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means that a callback which calls show again on
                // this object keeps its new dialog open instead of having this click close it.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    /**
     * Shows again the dialog built by the last show call.
     */
    public void showDialog() {
        // The dialog keeps the texts and listeners from that call; nothing happens before the
        // first show or while it is already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The account was logged in elsewhere: confirm logs in again, cancel logs out.
     */
    public void showLoginDialog(Activity activity, String title, int colorRes, Callback callback) {
        // Not cancelable, so a back press or outside tap cannot skip the choice.
        show(activity, title, "您的账号已在其他设备登录，是否重新登录？", false, colorRes, "重新登录", "退出", callback);
    }

    /**
     * A notice with one button in the given colour.
     */
    public void showTipDialog(Activity activity, String content, int colorRes, String confirmText, Callback callback) {
        // Cancelable with a fixed title; the empty cancel text hides the second button.
        show(activity, "提示", content, true, colorRes, confirmText, "", callback);
    }

    /**
     * A notice with one button.
     */
    public void showConfirmDialog(Activity activity, String content, String confirmText, boolean cancelable, Callback callback) {
        // Like showTipDialog, but the button colour is fixed and the caller chooses whether it is
        // cancelable.
        show(activity, "提示", content, cancelable, R.color.color_ff9600, confirmText, "", callback);
    }

    public void dismiss() {
        // Does nothing when no dialog has been built or it is already closed, which lets show call
        // it first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
