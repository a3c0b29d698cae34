/*
 * Inflates dialog_common once in the constructor and keeps its views, so later setter calls change
 * the same dialog in place. Both button handlers read the listener field at click time, so
 * setDialogListener can be called at any point before the click.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrovel.live.R;

/**
 * 提示对话框：标题、内容，一个或两个按钮（默认两个）。
 * The texts and buttons can be changed between shows; each button closes the dialog and then calls
 * the listener.
 */
public class CustomDialog extends Dialog {

    private TextView titleView;
    private TextView msgView;
    private TextView cancelView;
    private TextView sureView;
    private OnClickListener listener;

    public CustomDialog(Activity activity) {
        super(activity, R.style.NormalDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // Back presses and outside taps never close it; only the two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tvTitle);
        msgView = findViewById(R.id.tvMsg);
        cancelView = findViewById(R.id.tvCancel);
        sureView = findViewById(R.id.tvSure);
        // The default labels and confirm colour are set only here; no setter changes them.
        sureView.setText("确定");
        sureView.setTextColor(activity.getResources().getColor(R.color.color_ff9600));
        cancelView.setText("取消");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the listener, so a listener that calls showDialog reopens
                // the dialog.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        msgView.setText(message);
    }

    /**
     * Only the confirm button.
     */
    public void setSingleButton() {
        // Only visibility changes; the cancel handler stays attached and works again after
        // setTwoButtons.
        cancelView.setVisibility(View.GONE);
    }

    public void setTwoButtons() {
        cancelView.setVisibility(View.VISIBLE);
    }

    public void setDialogListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }
}
