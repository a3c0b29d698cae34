/*
 * Shows an activity page in a web view inside a dialog as soon as the object is constructed, and
 * records today's date under "showDialog" in the shared preference file. TCUtils.shouldShowDialog
 * compares that yyyy-MM-dd value with today to decide whether the dialog shows again.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrovel.live.R;
import com.calrovel.live.model.ActiveModel;
import com.calrovel.live.utils.SPreferencesTool;
import com.calrovel.live.utils.Utility;

/**
 * 活动弹窗：构造时即显示活动页（ActiveModel的url），并把今天的日期记为"showDialog"，
 * so that TabMenuActivity can decide whether to show it again.
 */
public class DialogActive {

    private final Dialog dialog;

    public DialogActive(Activity activity, ActiveModel model) {
        dialog = new Dialog(activity, R.style.NormalDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_active);
        dialog.setCanceledOnTouchOutside(false);
        WebView webView = dialog.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(model.getUrl());
        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The millisecond clock is divided by 1000 to give seconds. The date is stored when the
        // dialog opens, not when it is closed.
        SPreferencesTool.getInstance().put(activity, "showDialog",
                Utility.formatTimestamp("yyyy-MM-dd", System.currentTimeMillis() / 1000));
    }
}
