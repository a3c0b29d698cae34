/*
 * Shows a help screen with three actions that onClick routes by view id. Back finishes the
 * activity. Copy puts the recharge_str string resource on the clipboard and shows a toast. Open
 * asks ShareSDK's Wechat platform whether its client is installed, then either shows a toast or
 * launches that client's launcher activity. onCreateView binds the views, moves the bar below the
 * status bar and sets the fragment as every button's listener.
 */
package com.calrovel.live.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.ToastUtils;

public class TipsRecharge extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_open_wechat)
    LinearLayout btnOpenWechat;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.btn_copy)
    TextView btnCopy;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips_recharge, container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Same top margin of App.statusBarHeight on the bar as the notice screen, applied only on API
        // 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setMargins(0, App.statusBarHeight, 0, 0);
            layoutBar.setLayoutParams(linearLayout);
        }
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // id.
        btnBack.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnOpenWechat.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_open_wechat:
                openWechat();
                break;
            case R.id.btn_copy:
                copyRechargeText();
                break;
        }
    }

    private void openWechat() {
        Platform platforwx = ShareSDK.getPlatform(Wechat.NAME);
        // When the client is not installed, only a toast is shown and no intent is built.
        if (!platforwx.isClientValid()) {
            ToastUtils.showNonBlankToast(getActivity(), "您还未安装微信客户端");
        } else {
            Intent intent = new Intent();
            // An explicit component together with ACTION_MAIN and CATEGORY_LAUNCHER opens that
            // package's launcher screen, the same way a home-screen tap does.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top of
            // this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        }
    }

    public void copyRechargeText() {
        // This is the older android.text.ClipboardManager, whose setText replaces the clipboard
        // contents with a plain string.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(getString(R.string.recharge_str));
        ToastUtils.showNonBlankToast(getActivity(), "复制成功，可以发给朋友们了。");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
