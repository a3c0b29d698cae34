/*
 * Shows one web page in a WebView with JavaScript and DOM storage turned on. onCreate reads the
 * WebTransportModel extra and closes at once when there is no url. Otherwise it loads the address
 * that pageUrl builds by adding the current user and some model fields as query parameters. The
 * back key steps through page history first, the back view closes at once, and onDestroy releases
 * the WebView.
 */
package com.calrovel.live.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.WebTransportModel;

/**
 * In-app browser for the WebTransportModel under the extra "msgBanner": its url with its title.
 * The page learns who opens it from the query parameters uid and token, and agentId and vipLevel
 * when the model has them (recharge and nobility pages).
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView titleText = (TextView) findViewById(R.id.tv_web_title);
        findViewById(R.id.tv_web_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());

        WebTransportModel model = (WebTransportModel) getIntent().getSerializableExtra("msgBanner");
        // The views are already set up when this check runs; the return after finish skips
        // loadUrl, so nothing is requested for a missing url.
        if (model == null || TextUtils.isEmpty(model.url)) {
            finish();
            return;
        }
        titleText.setText(model.title);
        webView.loadUrl(pageUrl(model));
    }

    private static String pageUrl(WebTransportModel model) {
        // Parameters are appended to any query the url already has, and Uri.Builder encodes each
        // value. Example: a url ending in /web/pay?a=1, with uid 7, gains uid=7 and the token
        // after a=1, then agentId or vipLevel only if they are non-empty.
        Uri.Builder builder = Uri.parse(model.url).buildUpon();
        // Without a current user the page gets neither uid nor token.
        if (App.currentUser != null) {
            builder.appendQueryParameter("uid", App.currentUser.uid);
            builder.appendQueryParameter("token", App.currentUser.token);
        }
        if (!TextUtils.isEmpty(model.agentId)) {
            builder.appendQueryParameter("agentId", model.agentId);
        }
        if (!TextUtils.isEmpty(model.vipLevel)) {
            builder.appendQueryParameter("vipLevel", model.vipLevel);
        }
        return builder.build().toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_web_back) {
            finish();
        }
    }

    /**
     * Back steps through the page history before it closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // webView is assigned before the early finish in onCreate, so it is released here even
        // when no page was loaded.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
