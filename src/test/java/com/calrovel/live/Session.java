/*
 * Logs an account in through the app's HTTP login request, saves the user and reloads it as
 * App.currentUser, then logs into IM and waits for its callback. Callers therefore end with both
 * the HTTP session and IM ready. coins reads the balance of App.currentUser, so logIn must come
 * first. Both methods pass replies from callbacks to the test thread through one-element arrays,
 * and wait for them with Waits.until.
 */
package com.calrovel.live;

import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.will.web.handle.HttpBusinessCallback;

/**
 * Logs a seed user of stubs/server in the way LoginActivity does (HttpAction.loginByAccount, the user
 * saved through CacheDataManager, App.currentUser set, IM login), for tests that start further in.
 */
public final class Session {

    private Session() {
    }

    /** Logs the account in over HTTP and into IM; returns the cached user. */
    public static UserInfoDBModel logIn(String account, String password) {
        // The app's database helper must exist before the user can be saved and loaded.
        Waits.until(() -> App.databaseHelper != null);
        final String[] body = new String[1];
        HttpAction.getInstance().loginByAccount(AppConfig.loginUrl, account, password, App.deviceId,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        body[0] = response;
                    }
                });
        Waits.until(() -> body[0] != null);
        CommonParseModel<LoginModel> model = JsonUtil.getInstance().fromJson(body[0],
                new TypeToken<CommonParseModel<LoginModel>>() {
                }.getType());
        // The saved user is read back from the cache instead of being taken from the reply.
        // App.currentUser then holds exactly what later screens load.
        new UserInfoDBModel().SaveUserInfo(model.data);
        App.currentUser = CacheDataManager.getInstance().loadUser();
        final boolean[] im = new boolean[1];
        // The callback is set before login starts, so a quick answer is not missed. A failed IM
        // login throws from inside the callback.
        TCLoginMgr.getInstance().setLoginCallback(new TCLoginMgr.TCLoginCallback() {
            @Override
            public void onSuccess() {
                im[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError("IM login failed: " + message);
            }
        });
        TCLoginMgr.getInstance().login(App.currentUser.uid, App.currentUser.sig);
        // The method does not return until the IM success callback has run.
        Waits.until(() -> im[0]);
        return App.currentUser;
    }

    /** The logged-in user's coins as the server holds them, through the app's own balance request. */
    public static long coins() {
        final String[] body = new String[1];
        HttpAction.getInstance().postUidToken(AppConfig.myCoinRemainUrl, App.currentUser.uid, App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        body[0] = response;
                    }
                });
        Waits.until(() -> body[0] != null);
        try {
            // The balance is read from the "coin_ramin" field under "data". A missing field or a
            // malformed body becomes an AssertionError that carries the body.
            return new org.json.JSONObject(body[0]).getJSONObject("data").getLong("coin_ramin");
        } catch (org.json.JSONException e) {
            throw new AssertionError(body[0], e);
        }
    }
}
