/*
 * Shows a privacy page bundled in the app's assets inside a WebView, with a back button that
 * finishes the hosting activity.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calrovel.live.R;

public class UserPrivateFragment extends BaseFragment {
    private WebView webView;
    private ImageView backButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_private, container, false);
        // The back button uses the id iv_user_agreement_back, and onClick matches on that same id.
        backButton = (ImageView) view.findViewById(R.id.iv_user_agreement_back);
        webView = (WebView) view.findViewById(R.id.webView);
        backButton.setOnClickListener(this);
        loadPrivacy();
        return view;
    }

    private void loadPrivacy() {
        // The page is the privateuser.html file from the android_asset folder, loaded as soon as
        // the view is created.
        String dir = "file:////android_asset/privateuser.html";
        webView.loadUrl(dir);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_user_agreement_back:
                getActivity().finish();
                break;
        }
    }
}
