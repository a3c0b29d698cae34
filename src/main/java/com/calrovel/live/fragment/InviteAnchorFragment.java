/*
 * Shows the family invite code and lets the user copy it. onCreateView binds views, wires the copy
 * row and starts loadInviteCode, which posts uid and token to AppConfig.familyCodeUrl. The
 * callback parses the JSON and sends handler message 1 with the code or message 2 with the server
 * message. doHandler fills the text view or shows a toast, and onClick copies the text view's
 * current content to the clipboard.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀請主播
 */
public class InviteAnchorFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_invited_code)
    TextView tvInviteCode;

    @BindView(R.id.rl_copy_invited_code)
    RelativeLayout rlCopyInviteCode;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_anchor, container, false);
        unbinder = ButterKnife.bind(this, view);
        bindCopyClick();
        loadInviteCode();
        return view;
    }


    /**
     * Loading  家族邀请码(主播版邀请码)
     */
    private void loadInviteCode() {

        // Without a logged-in user no request is made and the text view keeps its layout default.
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        HttpAction.getInstance().postUidS(AppConfig.familyCodeUrl, App.currentUser.uid,
                App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void a(String json) {
                        super.a(json);
                        if (json != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(json);
                                // optString returns an empty string for missing keys, and a
                                // missing data object gives an empty code, so absent fields never
                                // throw here.
                                String Code = jsonObject.optString("code");
                                String message = jsonObject.optString("message");
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                String data = dataObject != null ? dataObject.optString("code") : "";
                                // A numeric code of 200 also matches, because optString turns it
                                // into "200"; a response whose code is 200 and whose data.code is
                                // AB12 sends message 1 carrying AB12.
                                if (Code.equals("200")) {
                                    if (handler != null) {
                                        handler.obtainMessage(1, data).sendToTarget();
                                    }
                                } else {
                                    if (handler != null) {
                                        handler.obtainMessage(2, message).sendToTarget();
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged, so the user sees no code and no
                                // toast.
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }


    /**
     * 更新UI
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Both message kinds carry a String in obj: the code for 1, the server message for 2.
        String string = (String) msg.obj;
        switch (msg.what) {
            //家族邀请码
            case 1:
                tvInviteCode.setText(string);
                break;
            case 2:
                Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void bindCopyClick() {
        rlCopyInviteCode.setOnClickListener(this);
    }

    /**
     * 复制邀请码到剪切板
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_copy_invited_code:
                // Uses the older android.text.ClipboardManager API and copies whatever the text
                // view shows at the moment of the tap.
                ClipboardManager c = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(tvInviteCode.getText());
                Toast.makeText(getActivity(), "成功复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are released in onDestroy, so the view fields stay set until the fragment
        // itself is destroyed.
        unbinder.unbind();
    }
}
