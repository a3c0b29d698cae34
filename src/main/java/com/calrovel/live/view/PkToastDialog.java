/*
 * Wraps a centred, non-cancelable AlertDialog with a custom layout holding a title, a message and
 * cancel and confirm buttons. The dialog is built lazily on the first show(). Setters called
 * before that only store their text in fields, which initDialog copies into the views, while later
 * calls update the views directly. Either button reports to the optional listener and then
 * dismisses.
 */
package com.calrovel.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.live.R;

/**
 * 提示对话框
 */
public class PkToastDialog {

    Context context;
    String title = "提示";
    String message = "提示";
    /**
     * Colour resource id, resolved through the context when the dialog is built and applied only
     * to the confirm button.
     */
    int buttonColor = R.color.color_ff9600;
    boolean showCancel = true;
    private AlertDialog dialog = null;
    TextView msgView;
    TextView titleView;
    TextView cancelView;
    TextView sureView;

    public PkToastDialog(Context mcontext) {
        this.context = mcontext;
    }

    private void initDialog(Context context) {
        // Later calls return at once, so the layout, text and click handlers are set up once per
        // instance.
        if (dialog != null)
            return;
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//除掉上面的标题栏
        // Neither an outside touch nor back closes it, so only the two buttons dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // 设置布局
        window.setContentView(R.layout.dialog_common);
        msgView = window.findViewById(R.id.tvMsg);
        titleView = window.findViewById(R.id.tvTitle);
        cancelView = window.findViewById(R.id.tvCancel);
        sureView = window.findViewById(R.id.tvSure);
        int color = context.getResources().getColor(buttonColor);
        sureView.setTextColor(color);

        titleView.setText(title);
        msgView.setText(message);
        if (showCancel)
            cancelView.setVisibility(View.VISIBLE);
        else
            cancelView.setVisibility(View.GONE);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss; with no listener the button only closes the
                // dialog.
                if (listener != null)
                    listener.onCancel();
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onSure();
                dialog.dismiss();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null)
            titleView.setText(title);
    }

    public void setMessage(String message) {
        this.message = message;
        if (msgView != null)
            msgView.setText(this.message);
    }

    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        initDialog(context);
        dialog.show();
    }

    public interface OnClickListener {
        void onCancel();

        void onSure();
    }
}
