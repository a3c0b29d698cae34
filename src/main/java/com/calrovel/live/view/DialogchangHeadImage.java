/*
 * Builds bottom-anchored choice sheets: each public show method makes a fresh Dialog through
 * createSheet, appends one TextView row per choice with addItem, and then shows it. The most
 * recently built dialog is kept in the dialog field. Every row listener and dismiss use that
 * field, so when one instance shows a second sheet, dismiss reaches only the newer one. Rows are
 * added to the layout's container in call order, below anything the layout already holds there.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.DialogCallback;

import java.util.List;

/**
 * 底部选择框：头像来源（拍照/相册）、性别、以及举报、拉黑、管理等文字菜单。
 * Each choice closes the sheet first and then calls back; 取消 only closes it.
 */
public class DialogchangHeadImage<T> {

    /**
     * Replaced on every show call and null until the first one, which is why dismiss checks it.
     */
    private Dialog dialog;

    /**
     * Avatar source: 拍照 calls onPositive, 从相册选择 calls onNegative.
     */
    public void show(Context context, final DialogCallback callback) {
        LinearLayout container = createSheet(context);
        addItem(container, "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onPositive();
            }
        });
        addItem(container, "从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onNegative();
            }
        });
        dialog.show();
    }

    /**
     * Sex: 男 calls onDismiss, 女 calls onNeutral.
     */
    public void showSexDialog(Context context, final DialogCallback callback) {
        LinearLayout container = createSheet(context);
        addItem(container, "男", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onDismiss();
            }
        });
        addItem(container, "女", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onNeutral();
            }
        });
        dialog.show();
    }

    /**
     * One row per entry of items; the chosen entry's text goes to the callback.
     */
    public void show(Context context, final AdapterItemCallBack callback, List<String> items) {
        LinearLayout container = createSheet(context);
        // An empty list shows a sheet with only the cancel row. Duplicate strings give duplicate
        // rows, and each row passes back its own string.
        for (final String item : items) {
            addItem(container, item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    callback.onItemClick(item);
                }
            });
        }
        dialog.show();
    }

    public void dismiss() {
        // Dismissing before any show does nothing because the field is still null. The isShowing
        // check skips a sheet that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private LinearLayout createSheet(Context context) {
        // The layout must hold tvCancel and container views; otherwise the lookups below return
        // null and the calls made on them throw.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choice_sheet);
        Window window = dialog.getWindow();
        // Bottom gravity pins the window to the lower edge, and the MATCH_PARENT width stretches
        // it edge to edge; setAttributes applies the changed width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The cast requires the container view in that layout to be a LinearLayout.
        return (LinearLayout) dialog.findViewById(R.id.container);
    }

    private void addItem(LinearLayout container, String text, View.OnClickListener listener) {
        Context context = container.getContext();
        TextView item = new TextView(context);
        // Converts 14 dp to pixels with the screen density. For example, 14 × 2.0 gives 28 px; the
        // cast truncates, so 14 × 2.625 = 36.75 gives 36 px.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        // The one-argument setTextSize is in scaled pixels (sp), so the row text follows the
        // user's font size setting.
        item.setTextSize(16);
        item.setText(text);
        item.setOnClickListener(listener);
        container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
