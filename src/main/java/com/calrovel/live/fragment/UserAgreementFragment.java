/*
 * Shows an agreement page bundled in the app's assets inside a WebView, with a back button that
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

public class UserAgreementFragment extends BaseFragment {
    private WebView webView;
    private ImageView backButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        // The views are found with findViewById rather than ButterKnife, so there is no unbinder
        // to release.
        backButton = (ImageView) view.findViewById(R.id.iv_user_agreement_back);
        webView = (WebView) view.findViewById(R.id.webView);
        backButton.setOnClickListener(this);
        loadAgreement();
        return view;
    }

    private void loadAgreement() {
        // The page is the lanprotocol.html file from the app's android_asset folder, loaded as
        // soon as the view is created.
        String dir = "file:////android_asset/lanprotocol.html";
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
