/*
 * Wraps a title-less Dialog around a layout chosen by the caller. The constructor wires that
 * layout's btnConfirm and btnCancel buttons once, and show can then display the dialog. Either
 * button closes the dialog before its callback runs, and a null callback just closes it.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.calrovel.live.R;

/**
 * 自定义布局的提示框：布局由调用方给出，其中的btnConfirm与btnCancel两个按钮关闭对话框并回调。
 */
public class HGAlertDialog {

    private final Dialog dialog;

    /**
     * @param layoutRes              layout holding the btnConfirm and btnCancel views
     * @param cancelable             whether the back key closes it
     * @param canceledOnTouchOutside whether a tap outside closes it
     */
    public HGAlertDialog(Activity activity, int layoutRes, boolean cancelable, boolean canceledOnTouchOutside,
                         final Callback callback) {
        dialog = new Dialog(activity, R.style.NormalDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        // Closing with the back key or an outside tap calls neither onConfirm nor onCancel; only
        // the two buttons report back.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // If the layout lacks btnConfirm or btnCancel, findViewById returns null and the
        // constructor throws a NullPointerException here.
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
