/*
 * A screen that links the current user's account to WeChat. Tapping bind shows a loading dialog
 * and starts ShareUtils with the Wechat platform. On completion, bindPlatform reads the platform's
 * exported data, takes its unionid, and posts it with the current uid and token. The HTTP callback
 * sends message 1 on success or 2 on failure to the handler, so doHandler can switch the bind
 * panel to the success or the fail panel and show the server's text. All three back controls just
 * finish the hosting activity.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.ShareUtils;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWeiChatFragment extends BaseFragment {

    private Unbinder unbinder;
    private ShareUtils shareUtils;

    @BindView(R.id.ll_bind)
    LinearLayout llBind;

    @BindView(R.id.ll_bind_success)
    LinearLayout llBindSuccess;

    @BindView(R.id.ll_bind_fail)
    LinearLayout llBindFail;

    @BindView(R.id.btn_bind)
    TextView btnBind;

    @BindView(R.id.btn_go_back)
    TextView btnBackSuccess;

    @BindView(R.id.btn_goback)
    TextView btnBackFail;

    @BindView(R.id.tv_bind_fail_tip)
    TextView tvBindFailTip;

    @BindView(R.id.tv_bind_success_tip)
    TextView tvBindSuccessTip;

    @BindView(R.id.iv_back)
    ImageView ivBtnBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bind_weichat, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        shareUtils = new ShareUtils();
        // Only onComplete continues the flow, by passing the authorised platform to bindPlatform.
        // onCancel only closes the loading dialog, and onError has no body.
        ShareUtils.ShareCallBack shareCallBack = new ShareUtils.ShareCallBack() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                bindPlatform(platform, "unionid", "weixin");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
                LoadingDialog.dismiss();
            }
        };

        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDialog.show(getActivity());
                // When share returns false the dialog is closed here, because the flow does not
                // continue.
                if (!shareUtils.share(getContext(), Wechat.NAME, shareCallBack)) {
                    LoadingDialog.dismiss();
                }
            }
        });

        btnBackSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        btnBackFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        ivBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);

        // What 1 is sent only after a success code; every other value is treated as failure. In
        // both cases msg.obj carries the server message, or on the failure path the raw response
        // when it could not be parsed.
        if (msg.what == 1){
            ToastUtils.showToast(getActivity(), msg.obj.toString());
            LoadingDialog.dismiss();
            // The bind panel is hidden and only the matching result panel is made visible. The
            // screen can therefore show one outcome, and after that only the back buttons remain.
            llBind.setVisibility(View.GONE);
            llBindSuccess.setVisibility(View.VISIBLE);
            tvBindSuccessTip.setText(msg.obj.toString());
        }else {
            ToastUtils.showToast(getActivity(), msg.obj.toString());
            LoadingDialog.dismiss();
            llBind.setVisibility(View.GONE);
            llBindFail.setVisibility(View.VISIBLE);
            tvBindFailTip.setText(msg.obj.toString());
        }
    }

    /**
     * arg is the JSON key read from the platform's exported data; here it is always "unionid". If
     * the key is absent, optString gives an empty string, and that empty id is still posted.
     */
    private void bindPlatform(Platform platform, String arg, final String platformName) {
        PlatformDb db = platform.getDb();
        String json = db.exportData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String openId = jsonObject.optString(arg);

            HttpAction.getInstance().postUidN2(
                    AppConfig.uidBindWeiXinUrl, App.currentUser.uid, openId, App.currentUser.token, new HttpBusinessCallback() {
                        @Override
                        public void onResult(String s) {
                            super.onResult(s);
                            // A null response returns without posting a message, so doHandler
                            // never runs for it.
                            if (s == null)
                                return;
                            CommonModel baseModel = JsonUtil.getInstance().fromJson(s, CommonModel.class);
                            // When baseModel is null the JSON could not be mapped, so the raw
                            // response string is used as the failure text.
                            if (baseModel == null || !HttpAction.isSuccessCode(baseModel.code)) {
                                // handler comes from BaseFragment. Checking it for null avoids a
                                // crash when the reply arrives after it is gone.
                                if (handler != null)
                                    handler.obtainMessage(2, baseModel == null ? s : baseModel.message).sendToTarget();
                            } else {
                                if (handler != null)
                                    handler.obtainMessage(1, baseModel.message).sendToTarget();
                            }
                        }

                        @Override
                        public void onResult(Map<String, ?> map) {
                            super.onResult(map);
                        }
                    });
        } catch (JSONException e) {
            // A JSON parse failure is only logged. No request is sent and no message reaches
            // doHandler.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields bound in onCreateView through the Unbinder that ButterKnife
        // returned.
        unbinder.unbind();
    }
}
