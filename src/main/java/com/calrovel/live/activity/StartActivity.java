/*
 * Decides where the app goes at launch. onCreate posts checkUserRunnable, which waits for the
 * database, loads the cached user and, when it has a token, asks the server whether that token
 * still holds. Every outcome comes back to doHandler as one of three message codes sent through
 * uiHandler. A valid token makes the cached user App.currentUser and starts the IM login through
 * TCLoginMgr, whose callback sends the next code. Only an IM success opens TabMenuActivity; every
 * failure along the way ends in LoginActivity, and both end states finish this screen.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;

import java.util.Map;

/**
 * 启动页. A cached user whose token the server still accepts logs into IM and goes on to
 * TabMenuActivity; anyone else goes to LoginActivity. The extra "edit" (set after a logout from
 * the settings) always leads to the login screen.
 */
public class StartActivity extends BaseActivity {

    /**
     * Codes passed through uiHandler: TOKEN_VALID comes from the server check, IM_LOGGED_IN from
     * the IM login callback, and LOGIN_REQUIRED from any step that fails.
     */
    private static final int MSG_TOKEN_VALID = 1;
    private static final int MSG_LOGIN_REQUIRED = 2;
    private static final int MSG_IM_LOGGED_IN = 3;

    /**
     * Filled by checkCachedUser and reused by doHandler for App.currentUser and the IM login.
     * MSG_TOKEN_VALID is only ever sent after a non-null user with a non-empty token was loaded
     * here.
     */
    private UserInfoDBModel cachedUser;

    /**
     * The database opens on a pool thread (AppInterfaceImpl.init), so the cache is read only once
     * App.databaseHelper is set.
     */
    private final Runnable checkUserRunnable = new Runnable() {
        @Override
        public void run() {
            // With no uiHandler there is nothing to reschedule on or report to, so the polling
            // ends here.
            if (uiHandler == null) {
                return;
            }
            if (App.databaseHelper == null) {
                // Re-checks every 50 ms with no limit, so the screen waits as long as the database
                // takes to open.
                uiHandler.postDelayed(this, 50);
                return;
            }
            checkCachedUser();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Posted rather than called, so the first check runs after onCreate has returned.
        uiHandler.post(checkUserRunnable);
    }

    private void checkCachedUser() {
        cachedUser = CacheDataManager.getInstance().loadUser();
        // Any one of these skips the network: the edit extra, no cached row, or a cached row whose
        // token is null or empty.
        if (getIntent().hasExtra("edit") || cachedUser == null || TextUtils.isEmpty(cachedUser.token)) {
            uiHandler.sendEmptyMessage(MSG_LOGIN_REQUIRED);
            return;
        }
        httpAction.checkToken(AppConfig.checkTokenUrl, cachedUser.uid, cachedUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A null model and a code HttpFunction does not count as success both mean the
                // token is no longer accepted.
                CommonModel model = JsonUtil.getInstance().fromJson(response, CommonModel.class);
                // Guarded because uiHandler may be null by the time the reply arrives.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(model != null && HttpFunction.isSuccessCode(model.code)
                            ? MSG_TOKEN_VALID : MSG_LOGIN_REQUIRED);
                }
            }

            @Override
            public void onFailure(Map<String, ?> failure) {
                super.onFailure(failure);
                if (uiHandler != null) {
                    // A failed request counts the same as a rejected token: the user is sent to
                    // log in again, with no retry.
                    uiHandler.sendEmptyMessage(MSG_LOGIN_REQUIRED);
                }
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case MSG_TOKEN_VALID:
                // Set before the login call because TCLoginMgr.login reads App.currentUser.token
                // when the cached sig is empty.
                App.currentUser = cachedUser;
                // Registered before login so that the result of this login reaches this screen; it
                // replaces any callback stored earlier in the shared manager.
                TCLoginMgr.getInstance().setLoginCallback(new TCLoginMgr.TCLoginCallback() {
                    @Override
                    public void onSuccess() {
                        if (uiHandler != null) {
                            uiHandler.sendEmptyMessage(MSG_IM_LOGGED_IN);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (uiHandler != null) {
                            uiHandler.sendEmptyMessage(MSG_LOGIN_REQUIRED);
                        }
                    }
                });
                // With an empty sig, TCLoginMgr first fetches one from the server. In either case
                // the result comes back through the callback above.
                TCLoginMgr.getInstance().login(cachedUser.uid, cachedUser.sig);
                break;
            case MSG_IM_LOGGED_IN:
                startActivity(new Intent(this, TabMenuActivity.class));
                // Finishing after each start keeps this screen out of the back stack, so Back
                // never returns to it.
                finish();
                break;
            case MSG_LOGIN_REQUIRED:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }
}
