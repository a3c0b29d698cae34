package com.calrovel.live.activity.mgr;

import android.text.TextUtils;

import com.calrovel.live.activity.BaseLacalBroadActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.utils.DebugLogs;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * IM login of the current user. The user signature comes from the server: with the login answer,
 * or from AppConfig.imSigUrl when none was kept. One callback is stored at a time; it hears the
 * outcome of the next login. After a login the app joins the IM big group, whose system notices go
 * to the open screens as local broadcasts.
 */
public class TCLoginMgr {

    public interface TCLoginCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    private static TCLoginMgr instance;
    private TCLoginCallback loginCallback;

    private TCLoginMgr() {
    }

    public static synchronized TCLoginMgr getInstance() {
        if (instance == null) {
            instance = new TCLoginMgr();
        }
        return instance;
    }

    public void setLoginCallback(TCLoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * Logs identifier into IM with userSig; an empty userSig is first fetched from the server with
     * the current user's token.
     */
    public void login(final String identifier, String userSig) {
        if (!TextUtils.isEmpty(userSig) || App.currentUser == null) {
            imLogin(identifier, userSig);
            return;
        }
        HttpAction.getInstance().fetchUserToken(AppConfig.imSigUrl, identifier, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                String sig = "";
                try {
                    JSONObject json = new JSONObject(response);
                    if (HttpFunction.isSuccessCode(json.optString("code"))) {
                        JSONObject data = json.optJSONObject("data");
                        sig = data != null ? data.optString("sig") : "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imLogin(identifier, sig);
            }

            @Override
            public void onFailure(Map<String, ?> failure) {
                super.onFailure(failure);
                if (loginCallback != null) {
                    loginCallback.onFailure(-1, String.valueOf(failure.get("message")));
                }
            }
        });
    }

    private void imLogin(String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("IM login failed, code:" + code + ",msg:" + desc);
                if (loginCallback != null) {
                    loginCallback.onFailure(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                listenToSession();
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }
        });
    }

    /**
     * System notices of the big group and the loss of the IM session reach the screens as local
     * broadcasts (BaseLacalBroadActivity).
     */
    private void listenToSession() {
        TCChatRoomMgr.getInstance().joinBigGroup(new TCChatRoomMgr.SystemMessageListener() {
            @Override
            public void onSystemInfo(String info) {
                BaseLacalBroadActivity.sendLocalBroadcast(App.getInstance(), BaseLacalBroadActivity.ACTION_SYSTEM_INFO, info);
            }
        });
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                BaseLacalBroadActivity.sendLocalBroadcast(App.getInstance(), BaseLacalBroadActivity.ACTION_EXIT_APP, null);
            }

            @Override
            public void onUserSigExpired() {
                BaseLacalBroadActivity.sendLocalBroadcast(App.getInstance(), BaseLacalBroadActivity.ACTION_EXIT_APP, null);
            }
        });
    }

    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("IM logout failed, code:" + code + ",msg:" + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Logs out and forgets the stored callback, so a later login reports to no old screen.
     */
    public void logoutAndClear() {
        loginCallback = null;
        logout();
    }
}
