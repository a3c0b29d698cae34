/*
 * Hosts a WebView that loads the showbiggrab page under AppConfig.webHost and gives its JavaScript
 * an appInterface object. After setStartParams, every finished page load calls the page's
 * showStart function with the given ids as escaped string literals. A network failure, a title
 * containing 404, or a closeWebview call from the page hides the WebView. Each of these then
 * reports through CallBack.onError, the single failure-and-close signal for the host.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.view.MyWebView;

public class ShowbiggrabWebFragment extends BaseFragment{
    private MyWebView webView;
    private AppInterface appInterface;
    public interface  CallBack{
        void onError();
    }
    /**
     * Optional; every path that reports a failure checks it for null first.
     */
    private ShowbiggrabWebFragment.CallBack callBack;
    private String starId;
    private String mangerGameId;
    /**
     * Stays -1 until setStartParams sets it to 2, after which onPageFinished forwards the start
     * ids on every load; nothing sets it back.
     */
    private int pageState  = -1;



    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//点击编辑框时，键盘改变聊界面大小

        }
    }
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.fragment_webview,parent,false);
            initWebView(view);
        }
        return view;
    }
    @SuppressLint("AddJavascriptInterface")
    private void initWebView(View view) {
        // addJavascriptInterface comes before loadShowbiggrabUrl because an added object is
        // visible only to pages loaded after it was added. configureWebView also runs first, so
        // the first load uses its settings and clients.
        appInterface = new AppInterface(getContext());
        webView = (MyWebView) view.findViewById(R.id.webView);
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        configureWebView();
        webView.addJavascriptInterface(appInterface,"appInterface");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        loadShowbiggrabUrl();
    }

    private void loadShowbiggrabUrl() {
        // Every load uses this same fixed URL; the start ids are not in it but are sent by script
        // once the page finishes.
        String url = AppConfig.webHost + "/webview/showbiggrab";
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Works whether or not the view exists yet. With a WebView the page reloads at once; otherwise
     * the stored state is picked up by onPageFinished after the first load in initWebView.
     */
    public void setStartParams(String starId, String mangerGameId) {
        this.pageState = 2;
        this.starId =starId;
        this.mangerGameId = mangerGameId;
        if (webView!=null){
            loadShowbiggrabUrl();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each reload fetch the page from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A transparent background, matching the translucent window format set in onCreate.
        webView.setBackgroundColor(0);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(pageState == 2){
                    appInterface.showStart(starId,mangerGameId);
                }
                webView.invalidate();


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only host-lookup, connect and timeout errors count as failures; other error
                // codes leave the WebView visible.
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                    hideWebView();
                    if (callBack != null){
                        callBack.onError();
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title containing 404 is handled like a load failure.
                if(title.contains("404")){
                    hideWebView();
                    if (callBack != null){
                        callBack.onError();
                    }
                }
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Nulling webView makes the null checks in AppInterface skip their work for any call
            // that comes later.
            if (webView != null) {
                webView.removeAllViews();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AppInterface{
        private Context context;
        private AppInterface(Context context) {
            this.context = context;
        }
        /**
         * Called from onPageFinished. It posts a javascript: URL to the WebView's thread that runs
         * the page's showStart with both ids escaped by toJsStringLiteral.
         */
        @JavascriptInterface
        private void showStart(final String starId, final String mangerGameId){
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:showStart(" + toJsStringLiteral(starId) + "," + toJsStringLiteral(mangerGameId) + ")");
                    }
                });
            }

        }
        /**
         * Page script calls this on a background thread, so hiding the view and sending the error
         * callback are posted to the WebView's UI thread.
         */
        @JavascriptInterface
        public void closeWebview() {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWebView();
                        if (callBack != null){
                            callBack.onError();
                        }
                    }
                });
            }
        }
    }
    /**
     * Loading about:blank stops the current page from running. This method does not check webView
     * for null, so it must run while the view exists.
     */
    public void hideWebView() {
        webView.setVisibility(View.GONE);
        webView.loadUrl("about:blank");
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        // The starting capacity covers the text plus two quotes; escapes grow the builder as
        // needed.
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }
}
