/*
 * Both login paths end in loginResultCallback, which parses the server's answer and posts it to
 * uiHandler. doHandler then saves the user, makes this activity the IM login callback and starts
 * the IM login, whose result is posted back the same way. Every failure, whether from the network,
 * WeChat, the server's code or IM, ends as MSG_FAILED, which dismisses the loading dialog and
 * shows any text. The dialog is shown when a login starts and closes only on a failure or after
 * the IM login succeeds.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.funaction.ShareUtils;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.LoadingDialog;
import com.google.gson.reflect.TypeToken;
import com.will.web.handle.HttpBusinessCallback;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录: by account and password, or with WeChat (ShareSDK authorization whose profile the server
 * turns into an account). Either answer carries the user; it is saved in the cache, the user logs
 * into IM and TabMenuActivity opens. Registration opens RegisterFragment; the user agreement and
 * privacy pages open from their links.
 */
public class LoginActivity extends BaseActivity implements TCLoginMgr.TCLoginCallback {

    /**
     * Message codes for uiHandler; MSG_FAILED carries its toast text in obj, or null for a failure
     * that shows nothing, such as a cancelled WeChat authorization.
     */
    private static final int MSG_LOGIN_RESULT = 1;
    private static final int MSG_IM_LOGGED_IN = 2;
    private static final int MSG_FAILED = 3;

    private EditText accountEdit;
    private EditText passwordEdit;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = (EditText) findViewById(R.id.et_login_account);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login_submit).setOnClickListener(this);
        findViewById(R.id.btn_login_register).setOnClickListener(this);
        findViewById(R.id.btn_login_wechat).setOnClickListener(this);
        findViewById(R.id.tv_login_agreement).setOnClickListener(this);
        findViewById(R.id.tv_login_privacy).setOnClickListener(this);
        shareUtils = new ShareUtils();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login_submit:
                loginByAccount();
                break;
            case R.id.btn_login_register:
                // position 1 of RegisterFragment is registration
                Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "RegisterFragment");
                startActivity(intent);
                break;
            case R.id.btn_login_wechat:
                loginByWeixin();
                break;
            case R.id.tv_login_agreement:
            case R.id.tv_login_privacy:
                Intent page = new Intent(this, FragmentTransparentActivtiy.class);
                page.putExtra("FRAGMENTNAME", v.getId() == R.id.tv_login_agreement ? "UserAgreementFragment" : "UserPrivateFragment");
                startActivity(page);
                break;
        }
    }

    private void loginByAccount() {
        // Both fields are trimmed, so input made only of spaces counts as empty and no request is
        // sent.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtils.showNonBlankToast(this, "请输入账号和密码");
            return;
        }
        // The dialog stays up through both the server login and the IM login; only a failure or
        // the IM success closes it.
        LoadingDialog.show(this);
        httpAction.loginByAccount(AppConfig.loginUrl, account, password, App.deviceId, loginResultCallback);
    }

    /**
     * WeChat authorization; its profile (unionid, as the account bind sends it, token, name, picture,
     * sex) is sent to the server, which answers like an account login.
     */
    private void loginByWeixin() {
        LoadingDialog.show(this);
        boolean started = shareUtils.share(this, Wechat.NAME, new ShareUtils.ShareCallBack() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                PlatformDb db = platform.getDb();
                // Gender 'm' becomes '1', 'f' becomes '2', and anything else, including no gender,
                // becomes '0'.
                String sex = "m".equals(db.getUserGender()) ? "1" : "f".equals(db.getUserGender()) ? "2" : "0";
                // Passes the same loginResultCallback as the account login, so both paths continue
                // the same way in doHandler.
                httpAction.updateWeixinProfile(AppConfig.weixinLoginUrl, db.get("unionid"), db.getToken(),
                        db.getUserName(), db.getUserIcon(), sex, App.deviceId, AppConfig.appType, loginResultCallback);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Callbacks may arrive after onDestroy, when uiHandler is null; the result is then
                // dropped.
                if (uiHandler != null) {
                    uiHandler.obtainMessage(MSG_FAILED, "微信授权失败").sendToTarget();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (uiHandler != null) {
                    // A null text means a cancel only closes the dialog and shows no toast.
                    uiHandler.obtainMessage(MSG_FAILED, null).sendToTarget();
                }
            }
        });
        // share returned false, so authorization did not start; the dialog shown above is closed
        // here directly.
        if (!started) {
            LoadingDialog.dismiss();
            ToastUtils.showNonBlankToast(this, "请先安装微信");
        }
    }

    private final HttpBusinessCallback loginResultCallback = new HttpBusinessCallback() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // The TypeToken keeps the generic type, so data is parsed as a LoginModel rather than
            // as a map.
            CommonParseModel<LoginModel> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<LoginModel>>() {
            }.getType());
            if (uiHandler != null) {
                uiHandler.obtainMessage(MSG_LOGIN_RESULT, model).sendToTarget();
            }
        }

        @Override
        public void onFailure(Map<String, ?> failure) {
            super.onFailure(failure);
            // Every transport failure shows the same text; the failure details are not read here.
            if (uiHandler != null) {
                uiHandler.obtainMessage(MSG_FAILED, "网络连接失败").sendToTarget();
            }
        }
    };

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case MSG_LOGIN_RESULT:
                // obj here always comes from loginResultCallback, which posts the parsed model.
                CommonParseModel<LoginModel> model = (CommonParseModel<LoginModel>) msg.obj;
                // Login fails when nothing was parsed, when HttpFunction does not count the code
                // as a success, or when data is missing; the toast shows the server's message, or
                // '登录失败' when nothing was parsed.
                if (model == null || !HttpFunction.isSuccessCode(model.code) || model.data == null) {
                    LoadingDialog.dismiss();
                    ToastUtils.showNonBlankToast(this, model != null ? model.message : "登录失败");
                    return;
                }
                // SaveUserInfo replaces the cached user with this one.
                new UserInfoDBModel().SaveUserInfo(model.data);
                // Read back from the cache, so App.currentUser is the user that was just saved
                // there.
                App.currentUser = CacheDataManager.getInstance().loadUser();
                // Set before login so that the IM result reaches this activity's onSuccess or
                // onFailure.
                TCLoginMgr.getInstance().setLoginCallback(this);
                TCLoginMgr.getInstance().login(model.data.getUid(), model.data.getSig());
                break;
            case MSG_IM_LOGGED_IN:
                LoadingDialog.dismiss();
                startActivity(new Intent(this, TabMenuActivity.class));
                // Finishing removes the login screen, so pressing back from the tabs does not
                // return to it.
                finish();
                break;
            case MSG_FAILED:
                LoadingDialog.dismiss();
                if (msg.obj != null) {
                    ToastUtils.showNonBlankToast(this, msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_IM_LOGGED_IN);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (uiHandler != null) {
            uiHandler.obtainMessage(MSG_FAILED, "IM登录失败: " + message).sendToTarget();
        }
    }
}
