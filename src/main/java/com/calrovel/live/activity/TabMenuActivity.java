/*
 * Hosts the main tab screen: it holds a home fragment and a me fragment in one content frame and
 * swaps them by hiding one and showing the other when a bottom tab is tapped. On create it binds
 * views, loads the cached user, asks for permissions and calls the version endpoint, whose reply
 * starts the gift, VIP, announcement, activity, user-info and sign-in requests. Network callbacks
 * that touch the screen post a Message to the inherited uiHandler, and doHandler acts on it by its
 * what code, mostly writing results into App statics and the CacheDataManager store. Going live
 * runs in a fixed order: the live icon fetches the auth status, a verified status opens
 * SecretFragmentDialog, its onStartLive creates a room, and the 287 reply opens NewRoomActivity.
 * System messages from the chat room manager can end the session, which clears the cache, opens
 * StartActivity and finishes the activity stack.
 */
package com.calrovel.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.Cockroach.Cockroach;
import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.DailyAttendanceNewFragmentDialog;
import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.fragment.IdentityAuthFragment;
import com.calrovel.live.fragment.MeFragment;
import com.calrovel.live.fragment.SecretFragmentDialog;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ActiveModel;
import com.calrovel.live.model.AttendanceHistroyModel;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.model.NobModel;
import com.calrovel.live.model.UpDataModel;
import com.calrovel.live.model.UserInfoModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SPreferencesTool;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.utils.roomSoundState;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.calrovel.live.view.AuthDialog;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.DialogActive;
import com.calrovel.live.view.DialogUpdata;
import com.calrovel.live.view.LoadingDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.will.web.handle.HttpBusinessCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the system message listener to react to login-elsewhere and ban notices, and the
 * secret dialog listener so that dialog's actions come back here to start a live room or open
 * chat-room creation.
 */
public class TabMenuActivity extends BaseLacalBroadActivity implements TCChatRoomMgr.SystemMessageListener, SecretFragmentDialog.SecretDialogListener {

    /**
     * Typed as plain Fragment and cast in switchTab. Set either by onAttachFragment when the
     * framework re-attaches a restored fragment or by initFragments, so a recreated activity
     * reuses the existing instances instead of adding duplicates to contentFrame.
     */
    private Fragment homeFragment;
    private Fragment meFragment;

    private FragmentManager fragmentManager = null;

    TextView roomText, rankText, activeText, meText, activePot, pot;
    LinearLayout roomLayout, liveLayout, rankLayout;
    RelativeLayout peopleLayout, activeLayout;
    FrameLayout contentFrame;
    ImageView homeIcon, meIcon, liveIcon, rankIcon, activeIcon;
    /**
     * giftList is appended to on every successful gift-list reply and nothing in this class clears
     * it; gift is a scratch reference reassigned for each copied entry.
     */
    private List<GiftModel> giftList;
    private GiftModel gift;
    private ScaleAnimation roomAnimation, peopleAnimation;
    /**
     * Last authName posted by checkAuthStatus; empty until the live icon has been tapped once.
     */
    private String authStatus = "";
    /**
     * Sign-in reward values appended from each sign-in history reply and passed to the daily
     * sign-in dialog.
     */
    private List<String> coinList = new ArrayList<>();

    /**
     * Checked together: if any one of these is not granted, all four are requested in a single
     * call.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop the layout draws under a black status bar; older versions hide the status
        // bar with the full-screen flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while
            // keeping inset sizes constant as bars show and hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor below to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.color_000000));
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_tab_menu);
        // Views are bound before initData because initData attaches click listeners to them.
        bindViews();
        // Runs before initData reloads App.currentUser from the cache, so it acts on whatever user
        // App already holds and returns at once if there is none.
        loadPutawaySwitch(); //上架开关查询
        initData();

        // The size is in bytes: 128 x 1024 x 1024 = 134217728. An IOException only skips the
        // cache; the screen still builds.
        try {
            // 启用缓存（128 MB）
            HttpResponseCache.install(new File(App.httpCacheDir, "http"), 134217728L);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fragments are added after the content view exists, since both transactions target
        // R.id.contentFrame.
        initFragments();
        // Installed on every create; checkUpdate calls Cockroach.uninstall when the server reports
        // a newer version code.
        Cockroach.install(TabMenuActivity.this);
        // This is skipped without a user; the uid must be a decimal integer string, otherwise
        // Integer.valueOf throws here.
        if (App.currentUser != null) {
            CrashReport.setUserSceneTag(this, Integer.valueOf(App.currentUser.uid));
        }
    }

    /**
     * Stores the putaway flag in App.putawaySwitch only on a success code. The flag defaults to
     * false when the nested data object has no switch key, and a data value that is not a JSON
     * object throws and leaves the previous flag untouched.
     */
    private void loadPutawaySwitch() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }

        HttpAction.getInstance().postVersion(AppConfig.switchsUrl, "putaway", App.currentUser.uid, App.currentUser.token, this, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code");
                    String data = json.optString("data");
                    // data arrives as a string holding a JSON object, so it is parsed a second
                    // time; an empty string makes this constructor throw JSONException.
                    JSONObject object = new JSONObject(data);
                    boolean info = object.optBoolean("switch", false);

                    if (HttpAction.isSuccessCode(code)) {
                        DebugLogs.logDebug("------------>" + info);
                        App.putawaySwitch = info;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        homeIcon = (ImageView) findViewById(R.id.home);
        meIcon = (ImageView) findViewById(R.id.me);
        liveIcon = (ImageView) findViewById(R.id.img_live);
        rankIcon = (ImageView) findViewById(R.id.rank);
        activeIcon = (ImageView) findViewById(R.id.active);

        roomText = (TextView) findViewById(R.id.iv_tab_room);
        rankText = (TextView) findViewById(R.id.iv_tab_rank);
        activeText = (TextView) findViewById(R.id.iv_tab_active);
        activePot = (TextView)findViewById(R.id.active_pot);
        pot=(TextView)findViewById(R.id.pot);
        meText = (TextView) findViewById(R.id.iv_tab_me);
        roomLayout = (LinearLayout) findViewById(R.id.layout_room);
        liveLayout = (LinearLayout) findViewById(R.id.layout_live);
        rankLayout = (LinearLayout) findViewById(R.id.layout_rank);
        peopleLayout = (RelativeLayout) findViewById(R.id.layout_people);
        activeLayout = (RelativeLayout)findViewById(R.id.layout_active);
        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
    }

    /**
     * Reloads the user from the local cache, restores the saved online-seconds counter for that
     * uid, wires the tab listeners and, only for a logged-in user, starts the version check and
     * sets the push alias.
     */
    private void initData() {
        App.currentUser = CacheDataManager.getInstance().loadUser();

        if (App.currentUser != null && App.currentUser.uid != null) {
            // The counter is read under the uid and the timerCount key, so each account keeps its
            // own total.
            App.onlineSeconds = SharedPreferencesTool.getInt2(this, App.currentUser.uid, "timerCount");
        }

        giftList = new ArrayList<>();
        // This activity is the listener for every tab, so onClick dispatches on the view id.
        roomLayout.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        // Both the live layout and its icon get the listener, but onClick only acts on
        // R.id.img_live; a tap on the layout outside the icon reaches the default branch.
        liveIcon.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        activeLayout.setOnClickListener(this);

        roomSoundState.getInstance().init(this);

        // Runtime permission requests only exist from Marshmallow; earlier versions grant manifest
        // permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
        // Everything below needs a uid, so a logged-out user gets no version check, no startup
        // fetches and no push alias.
        if (App.currentUser == null) return;
        checkUpdate();
        // Tags this device in JPush with the uid so pushes can be addressed to the user.
        JPushInterface.setAlias(this, App.currentUser.uid, null);
    }

    //申请权限
    private void requestPermissions() {
        // pass stays true only when all four are already granted; the loop keeps going after a
        // miss but the result is the same.
        boolean pass = true;
        for (String permission : PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                pass = false;
            }
        }

        if (!pass) {
            // 1 is the request code passed back with the permission result.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    /**
     * Fetches the newest version for AppConfig.appType. Its reply also triggers every other
     * startup fetch, and those are launched before the reply is parsed, so they run whether or not
     * the version data is usable.
     */
    private void checkUpdate() {
        HttpAction.getInstance().postOsNew(AppConfig.versionUrl, String.valueOf(AppConfig.appType), new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                DebugLogs.logDebug("----------->" + response);

                fetchGiftList();
                fetchVipLevel();
                fetchBadgeList();
                fetchActiveInfo();
                fetchUserInfo();
                fetchAttendanceHistory();

                final CommonParseModel<UpDataModel> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<UpDataModel>>() {
                }.getType());
                // A reply without a success code or a version code leaves App.updateUrl and
                // App.latestVersionCode as they were and shows no dialog.
                if (model == null || !HttpFunction.isSuccessCode(model.code) || model.data.getCode() == null) {
                    return;
                }
                App.updateUrl = model.data.getUrl();
                // Both values go through Integer.valueOf, so a non-numeric version string throws
                // NumberFormatException inside the callback.
                int version = Integer.valueOf(Utility.getVersionCode(TabMenuActivity.this));
                App.latestVersionCode = Integer.valueOf(model.data.getCode());
                // Example: installed 10 and latest 12 uninstalls Cockroach, stores boolW false and
                // opens the update dialog; installed and latest both 10 store boolW true and do
                // nothing else.
                if (App.latestVersionCode > version) {
                    Cockroach.uninstall();
                }
                SharedPreferencesTool.putValue(TabMenuActivity.this, "log", "boolW", App.latestVersionCode == version);

                if (App.latestVersionCode > version) {
                    // runOnUiThread makes sure the dialog is created on the main thread, whichever
                    // thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUpdata dialogUpdata = new DialogUpdata(TabMenuActivity.this, App.upApkDir, model.data);
                            dialogUpdata.show(model.data.getDestxt(), model.data.getUrl());
                        }
                    });
                }
            }
        });
    }

    /**
     * Called for each fragment attached, including ones restored from saved state before
     * initFragments runs. Keeping the first HomeFragment and MeFragment seen lets initFragments
     * find them already added and only show or hide them.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = fragment;
        } else if (meFragment == null && fragment instanceof MeFragment) {
            meFragment = fragment;
        }
    }

    //初始化Fragment数据
    private void initFragments() {
        // Home is added visible with tag ListFragment and Me is added hidden with tag
        // peopleFragment, in two separate commits. An already added fragment is only shown or
        // hidden, so a restore does not stack a second copy.
        FragmentTransaction bt;
        fragmentManager = getSupportFragmentManager();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (meFragment == null) {
            meFragment = new MeFragment();
        }

        //初始化首页Fragment
        bt = fragmentManager.beginTransaction();
        if (!homeFragment.isAdded()) {
            bt.add(R.id.contentFrame, homeFragment, "ListFragment").show(homeFragment);
        } else {
            bt.show(homeFragment);
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state is saved, at the cost of dropping this change if the activity is then killed.
        bt.commitAllowingStateLoss();

        bt = fragmentManager.beginTransaction();
        if (!meFragment.isAdded()) {
            bt.add(R.id.contentFrame, meFragment, "peopleFragment").hide(meFragment);
        } else {
            bt.hide(meFragment);
        }
        bt.commitAllowingStateLoss();


    }

    /**
     * Clears App.stateFlagC and puts all four tab icons and labels back to their unselected look;
     * every tab branch in onClick calls this first and then highlights its own tab.
     */
    private void resetTabStyles() {  //将Tab 刷新为初始状态
        App.stateFlagC = false;
        homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_home));
        meIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_me));
        rankIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_rank));
        activeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_message));

        roomText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        meText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        activeText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        rankText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
    }

    /**
     * Builds one transaction that hides both fragments and then shows the one for id. layout_room
     * and layout_people are the only ids with a fragment, so any other id leaves both hidden.
     */
    private void switchTab(int id) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (id) {
            case R.id.layout_room:
                // Normally non-null after initFragments; the null branch adds a fresh fragment
                // without a tag.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.contentFrame, homeFragment);
                } else {
                    ((HomeFragment) homeFragment).onResume();
                    // onResume is invoked directly on the fragment just above, because hide and
                    // show do not run that lifecycle callback themselves; the fragment's own
                    // refresh logic thus runs on each tap.
                    ft.show(homeFragment);
                }
                break;
            case R.id.layout_people:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    ft.add(R.id.contentFrame, meFragment);
                } else {
                    ((MeFragment) meFragment).onResume();
                    ft.show(meFragment);
                }
                break;
            default:
                break;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The null checks let this run before either fragment exists.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (meFragment != null) {
            ft.hide(meFragment);
        }
    }

    /**
     * Reads the settings-center profile for the current user and passes it to doHandler case 261,
     * which writes its fields into the cache.
     */
    private void fetchUserInfo() {
        if (App.currentUser == null) return;

        HttpAction.getInstance().postUidToken(AppConfig.settingCenterUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CommonParseModel<UserInfoModel> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<UserInfoModel>>() {
                }.getType());

                if (model == null || !HttpFunction.isSuccessCode(model.code) || uiHandler == null) {
                    return;
                }

                // Results go to doHandler through uiHandler. The message codes used are 1 for
                // activity, 2 for the sign-in history, 3 for auth status, 4 for VIP level, 261 for user info and 287 for a
                // created room.
                uiHandler.obtainMessage(261, model.data).sendToTarget();
            }
        });
    }

    // 获取礼物列表
    private void fetchGiftList() {
        // Replaces the App gift lists only on a success reply; on failure or a null parse the
        // previous lists remain.
        if (App.currentUser == null) return;

        HttpAction.getInstance().postUidTokenF(AppConfig.grabListUrl, App.currentUser.token, App.currentUser.uid, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CommonListResult<GiftModel> result = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonListResult<GiftModel>>() {
                }.getType());
                if (result == null || !HttpFunction.isSuccessCode(result.code)) {
                    return;
                }

                // All three App lists are cleared before filling, so a repeated fetch does not
                // duplicate entries in them.
                App.giftList.clear();
                App.stringListU.clear();
                App.stringListV.clear();
                App.giftList.addAll(result.data);
                // A fixed "1" goes to index 0 ahead of the server's multiLick values, e.g. server
                // values 10 and 99 give 1, 10, 99.
                App.stringListU.add(0, "1");
                App.stringListU.addAll(result.multiLick);
                App.stringListV.addAll(result.luckyGrabsPrivileges);
                // The copy loop then walks the whole field giftList, which holds entries from
                // earlier replies as well as these.
                giftList.addAll(result.coinGrabs);
                // 把抢礼列表复制成礼物追加到礼物列表
                for (GiftModel giftModel : giftList) {
                    // Each coin-grab entry becomes a new GiftModel with charge_assign set to "0"
                    // and the listed fields copied; fields not set here keep the GiftModel
                    // defaults.
                    gift = new GiftModel();
                    gift.setCharge_assign("0");
                    gift.setCid(giftModel.getCid());
                    gift.setImg(giftModel.getImg());
                    gift.setPrice(giftModel.getPrice());
                    gift.setName(giftModel.getName());
                    gift.setId(giftModel.getId());
                    gift.setIs_luck(giftModel.getIs_luck());
                    gift.setMulti_click(giftModel.getMulti_click());
                    gift.setComment(giftModel.getComment());
                    gift.setSvga(giftModel.getSvga());
                    App.giftList.add(gift);
                }
            }
        });
    }

    //获取VIP等级
    private void fetchVipLevel() {
        // Posts the VIP level string as what 4; doHandler stores it on App.currentUser and in the
        // cache.
        if (App.currentUser == null) return;

        HttpAction.getInstance().postUidU(AppConfig.vipLevelUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CommonParseModel<NobModel> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<NobModel>>() {
                }.getType());
                if (model == null || !HttpFunction.isSuccessCode(model.code)) {
                    return;
                }
                // Relies on data and its viplevel object being present in every success reply.
                String vip_level = model.data.getViplevel().getVip_level();

                if (uiHandler != null) {
                    uiHandler.obtainMessage(4, vip_level).sendToTarget();
                }

            }
        });
    }

    /**
     * Unlike most fetches here this also requires a non-null uid; like fetchGiftList it passes
     * token before uid.
     */
    private void fetchBadgeList() {
        if (App.currentUser == null || App.currentUser.uid == null) return;

        HttpAction.getInstance().postUidTokenG(AppConfig.announceUrl, App.currentUser.token, App.currentUser.uid, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CommonListResult<String> result = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonListResult<String>>() {
                }.getType());
                if (result == null || !HttpFunction.isSuccessCode(result.code)) {
                    return;
                }

                // Room-entry announcement texts (shown as chat line 10) are replaced wholesale on success; on failure the old list stays.
                App.logPaths.clear();
                App.logPaths.addAll(result.data);
            }
        });
    }

    //获取活动信息
    private void fetchActiveInfo() {
        // Posts the activity model as what 1 only when it carries a url; doHandler then decides
        // from a saved preference whether to build the activity dialog.
        if (App.currentUser == null) return;

        HttpAction.getInstance().postUidM(AppConfig.onceMsgUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CommonParseModel<ActiveModel> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<ActiveModel>>() {
                }.getType());
                if (model == null || !HttpFunction.isSuccessCode(model.code) || model.data.getUrl() == null) {
                    return;
                }
                uiHandler.obtainMessage(1, model.data).sendToTarget();
            }
        });
    }

    // 签到记录: doHandler 2 shows the daily sign-in dialog from it
    private void fetchAttendanceHistory() {
        // The raw response string is posted rather than a parsed model; doHandler case 2 parses it
        // itself.
        if (App.currentUser == null) return;

        HttpAction.getInstance().postUidToken(AppConfig.attendanceHistoryUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response != null && uiHandler != null) {
                    uiHandler.obtainMessage(2, response).sendToTarget();
                }
            }
        });
    }

    //开始直播
    public void requestCreateRoom() {
        // Returns without a request for an absent or unauthenticated user; the 287 reply carries
        // the new room id.
        if (App.currentUser == null || !App.currentUser.auth) return; //需要认证
        HttpAction.getInstance().postUidTokenK(AppConfig.avRoomUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response != null && uiHandler != null) {
                    uiHandler.obtainMessage(287, response).sendToTarget();
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancels the tab scale animations and drops the references so they are not held past this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (roomAnimation != null) {
            roomAnimation.cancel();
            roomAnimation = null;
        }
        if (peopleAnimation != null) {
            peopleAnimation.cancel();
            peopleAnimation = null;
        }
    }

    /**
     * super.doHandler sees every message first; what codes not listed in this switch get no
     * further handling here.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        CommonParseModel model;
        AttendanceHistroyModel attendanceHistroyModel;

        switch (msg.what) {
            case 1:
                final ActiveModel activeModel = (ActiveModel) msg.obj;
                // When no showDialog value is stored the activity dialog is always built;
                // otherwise TCUtils.shouldShowDialog decides from the stored value.
                String value = SPreferencesTool.getInstance().getString(TabMenuActivity.this, "showDialog");
                if (value != null) {
                    if (TCUtils.shouldShowDialog(value)) {
                        DialogActive dialogActive = new DialogActive(TabMenuActivity.this, activeModel);
                    }
                } else {
                    DialogActive dialogActive = new DialogActive(TabMenuActivity.this, activeModel);
                }
                break;
            case 2:
                // Parsed once untyped to check the code, then again with the generic type so data
                // becomes an AttendanceHistroyModel.
                model = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel.class);
                if (model == null || !HttpFunction.isSuccessCode(model.code)) {
                    return;
                }
                model = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<AttendanceHistroyModel>>() {
                }.getType());
                attendanceHistroyModel = (AttendanceHistroyModel) model.data;
                String date = attendanceHistroyModel.getDate(); //上一次签到时间
                // Reward values are appended to coinList, which also keeps values from any earlier
                // reply.
                coinList.addAll(attendanceHistroyModel.getCoin_list());
                int num = attendanceHistroyModel.getNum();
                // num is the day index passed to the dialog; 7 or more restarts the cycle, e.g. 7
                // becomes 0 while 3 stays 3.
                if (num >= 7) num = 0;

                // Today is formatted as yyyy-MM-dd from epoch seconds, so the comparison below
                // only matches when the server date uses that exact text.
                String currentDate = Utility.formatTimestamp("yyyy-MM-dd", System.currentTimeMillis() / 1000);
                // Shows the dialog at most once a day: only when the last sign-in date is not
                // today and today is not already stored under DailyAttendance for this uid.
                // Storing today right after showing blocks a second showing that day.
                if (fragmentManager != null && !date.equals(currentDate)
                        && !currentDate.equals(SharedPreferencesTool.getString2(TabMenuActivity.this, "DailyAttendance", App.currentUser.uid))) {
                    DailyAttendanceNewFragmentDialog dialog = new DailyAttendanceNewFragmentDialog();
                    dialog.setData(num, coinList);
                    dialog.setCancelable(false);
                    dialog.show(fragmentManager, "dialog");
                    SharedPreferencesTool.putValue(TabMenuActivity.this, "DailyAttendance", App.currentUser.uid, currentDate);
                }

                break;
            case 3:  //为开播前进行实名认证做准备
                // A null authName, or any text other than the exact verified string, leads to the
                // auth prompt.
                authStatus = (String) msg.obj;
                if (authStatus != null && authStatus.equals("已认证")) {
                    // After the secret dialog opens, the cache row is marked authenticated and
                    // App.currentUser reloaded, so requestCreateRoom's auth check passes when
                    // onStartLive calls it.
                    showSecretDialog();
                    CacheDataManager.getInstance().update("auth", true, App.currentUser.uid);
                    App.currentUser = CacheDataManager.getInstance().loadUser();
                } else {
                    showAuthDialog();
                }

                break;
            case 287: //直播间信息
                String result = msg.obj.toString();
                try {
                    // The room id sits in a nested data object; an absent key gives an empty id
                    // rather than an exception. The loading dialog opened by onStartLive is
                    // dismissed on both paths.
                    JSONObject json = new JSONObject(result);
                    String data = json.optString("data");
                    JSONObject object1 = new JSONObject(data);
                    String avRoomId = object1.optString("avRoomId");
                    NewRoomActivity.startLiveRoom(this, avRoomId); //开始进入直播间
                    LoadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                }
                break;

            case 4:
                String vipLevel = (String) msg.obj;
                // Updates the in-memory user first, then the cache row for the same uid.
                App.currentUser.vip_level = vipLevel;
                CacheDataManager.getInstance().update("vip_level", App.currentUser.vip_level, String.valueOf(App.currentUser.uid));
                break;

            case 261: //个人中心个人信息更新
                // Seven profile fields are written to the cache row for the uid in the reply, then
                // App.currentUser is reloaded so memory matches the cache.
                UserInfoModel userModel = (UserInfoModel) msg.obj;
                CacheDataManager.getInstance().update("coin", userModel.getCoin(), String.valueOf(userModel.getUid()));
                CacheDataManager.getInstance().update("shell", userModel.getShell(), String.valueOf(userModel.getUid()));
                CacheDataManager.getInstance().update("sign", userModel.getSign(), String.valueOf(userModel.getUid()));
                CacheDataManager.getInstance().update("nickname", userModel.getNickname(), String.valueOf(userModel.getUid()));
                CacheDataManager.getInstance().update("avatar", userModel.getAvatar(), String.valueOf(userModel.getUid()));
                CacheDataManager.getInstance().update("level", userModel.getLevel(), String.valueOf(userModel.getUid()));
                CacheDataManager.getInstance().update("cellphone", userModel.getCellphone(), String.valueOf(userModel.getUid()));
                App.currentUser = CacheDataManager.getInstance().loadUser();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab resets all styles, switches fragments and highlights its own icon and label;
        // the live icon instead starts the auth check.
        switch (v.getId()) {
            case R.id.layout_room:
                resetTabStyles();
                switchTab(R.id.layout_room);
                homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_home_pre));
                if (roomAnimation == null) {
                    // Scales the tapped view from 0 to 1 about its centre (0.5 of its own width
                    // and height) over 200 ms; built once and reused on later taps.
                    roomAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                }
                roomAnimation.setDuration(200);
                v.startAnimation(roomAnimation);
                roomText.setTextColor(ContextCompat.getColor(this, R.color.font_b));

                break;
            case R.id.img_live:

                checkAuthStatus();
                break;

            case R.id.layout_rank:
                resetTabStyles();
                switchTab(R.id.layout_rank);
                rankIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_rank_pre));
                rankText.setTextColor(ContextCompat.getColor(this, R.color.font_b));
                break;
            case R.id.layout_people:
                resetTabStyles();
                // stateFlagC is true only while the me tab is selected, since resetTabStyles
                // clears it on every tab switch.
                App.stateFlagC = true;
                switchTab(R.id.layout_people);
                meIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_me_pre));
                if (peopleAnimation == null) {
                    peopleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                }
                peopleAnimation.setDuration(200);
                v.startAnimation(peopleAnimation);
                meText.setTextColor(ContextCompat.getColor(this, R.color.font_b));
                break;
            case R.id.layout_active:
                resetTabStyles();
                // No fragment belongs to this id, so switchTab leaves both fragments hidden.
                switchTab(R.id.layout_active);
                activeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_message_pre));
                activeText.setTextColor(ContextCompat.getColor(this, R.color.font_b));
            default:
                break;
        }
    }

    private void checkAuthStatus() {//拉去实名认证信息
        // The loading dialog is dismissed as soon as any reply arrives, and only a code of exactly
        // "200" forwards authName to doHandler case 3.
        LoadingDialog.show(TabMenuActivity.this);
        HttpAction.getInstance().postUidU(AppConfig.getAuthInfoUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.dismiss();
                if (response == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code");
                    JSONObject data = json.optJSONObject("data");
                    // A reply without a data object posts a null authName, which case 3 treats as
                    // not verified.
                    String authName = data != null ? data.optString("authName") : null;
                    if (code.equals("200") && uiHandler != null) {
                        uiHandler.obtainMessage(3, authName).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reuses one SecretFragmentDialog, and isAdded keeps a second tap from showing it twice. The
     * support manager is handed to the dialog, while the dialog itself is shown with the platform
     * fragment manager.
     */
    private void showSecretDialog() {
        if (secretDialog == null) {
            secretDialog = new SecretFragmentDialog();
        }
        if (!secretDialog.isAdded()) {
            secretDialog.setListener(this);
            secretDialog.setFragmentManager(fragmentManager);
            secretDialog.show(getFragmentManager(), "dialog");
        }
    }

    SecretFragmentDialog secretDialog;

    /**
     * Prompts for real-name verification; confirm starts IdentityAuthFragment through an Intent,
     * and cancel does nothing.
     */
    private void showAuthDialog() {
        AuthDialog authDialog = new AuthDialog();
        authDialog.show(TabMenuActivity.this, "", "开播前需要实名认证", false, R.color.color_ff7800, "去认证", "稍后", new AuthDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(TabMenuActivity.this, IdentityAuthFragment.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void exitApp(String message) {
        // With no message the dialog offers to log in again; with a message it shows that text and
        // both buttons end the session.
        super.exitApp(message);
        final CommDialog commDialog = new CommDialog();
        if (message == null) {
            commDialog.showLoginDialog(TabMenuActivity.this, null, R.color.color_ff9600, new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    // Cancel drops the user, logs out, wipes the cached data and reopens
                    // StartActivity before finishing every stacked activity.
                    App.currentUser = null;
                    TCLoginMgr.getInstance().logout();
                    CacheDataManager.getInstance().deleteAll();
                    Intent intent = new Intent(TabMenuActivity.this, StartActivity.class);
                    startActivity(intent);
                    exitApp();
                }

                @Override
                public void onConfirm() {
                    // Confirm logs in again with the stored uid and sig while a user is still
                    // held; with none it takes the same clearing path as cancel.
                    if (App.currentUser != null) {
                        TCLoginMgr.getInstance().login(App.currentUser.uid, App.currentUser.sig);
                    } else {
                        TCLoginMgr.getInstance().logout();
                        CacheDataManager.getInstance().deleteAll();
                        Intent intent = new Intent(TabMenuActivity.this, StartActivity.class);
                        startActivity(intent);
                        exitApp();
                    }
                }
            });
        } else {
            commDialog.show(TabMenuActivity.this, null, message, true, R.color.color_ff9600, "确认", "取消", new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    App.currentUser = null;
                    TCLoginMgr.getInstance().logout();
                    CacheDataManager.getInstance().deleteAll();
                    Intent intent = new Intent(TabMenuActivity.this, StartActivity.class);
                    startActivity(intent);
                    exitApp();
                }

                @Override
                public void onConfirm() {
                    App.currentUser = null;
                    TCLoginMgr.getInstance().logout();
                    CacheDataManager.getInstance().deleteAll();
                    Intent intent = new Intent(TabMenuActivity.this, StartActivity.class);
                    startActivity(intent);
                    exitApp();
                }
            });
        }
    }

    /**
     * Finishes every activity held in App.activityStack, this one included when it is listed.
     */
    public void exitApp() {
        for (Activity activity : App.activityStack) {
            activity.finish();
        }
        if (App.activityStack.size() == 0) {
            App.activityStack.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the launcher instead of finishing, so this activity and its
        // fragments stay alive; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSystemInfo(String msg) {
        // Text containing a pipe or not in Base64 is ignored; the rest is decoded as UTF-8 JSON
        // with a type and a msgBody that is itself a JSON string. Unknown types fall through the
        // switch untouched.
        super.onSystemInfo(msg);
        try {
            DebugLogs.logDebug("onMessagelistener--->" + msg);
            if (msg.contains("|")) {
                return;
            }
            if (!Base64Utils.isBase64(msg)) {
                return;
            }
            byte[] decode = Base64Utils.decode(msg);
            String str = new String(decode, "UTF-8");

            try {
                JSONObject jsonObject = new JSONObject(str);
                String type = jsonObject.optString("type");
                String msgBody = jsonObject.optString("msgBody");
                switch (type) {
                    case "normal_waplogin":
                        JSONObject jsonObject1 = new JSONObject(msgBody);
                        String uid = jsonObject1.optString("uid");
                        String showMsg = jsonObject1.optString("showMsg");

                        // Only a notice naming the current uid ends this session, with its showMsg
                        // as the dialog text.
                        if (uid.equals(App.currentUser.uid)) {
                            exitApp(showMsg);
                        }
                        break;

                    case "normal_forceOffline":
                        JSONObject jsonObject2 = new JSONObject(msgBody);
                        String aid = jsonObject2.optString("uid");
                        String showType = jsonObject2.optString("type");
                        String msgContent = jsonObject2.optString("contents");

                        // Acts only for the current uid and an inner type of "0"; other inner
                        // types are ignored here.
                        if (aid.equals(App.currentUser.uid) && showType.equals("0")) {
                            showBlockDialog(msgContent);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showBlockDialog(String msgContent) {
        CommDialog commDialog = new CommDialog();
        // The cancel label is empty; confirm logs out, clears the cache, opens StartActivity and
        // finishes the activity stack, while cancel does nothing.
        commDialog.show(this, "封号提示", msgContent, true, R.color.color_ff9600, "确认", "", new CommDialog.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                TCLoginMgr.getInstance().logout();
                CacheDataManager.getInstance().deleteAll();
                Intent intent = new Intent(TabMenuActivity.this, StartActivity.class);
                startActivity(intent);
                exitApp();
            }
        });
    }

    @Override
    public void onStartLive() { //点击开播事件
        // Called from SecretFragmentDialog; the loading dialog shown here is dismissed by
        // doHandler case 287.
        LoadingDialog.show(TabMenuActivity.this);
        requestCreateRoom();
    }

    @Override
    public void onChatCreate() {
        // The transparent host activity reads the FRAGMENTNAME extra to pick the fragment it
        // shows.
        Intent intent = new Intent(TabMenuActivity.this, FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "CreatChatRoomFragment");
        TabMenuActivity.this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
