/*
 * Starts the process and holds its shared state. onCreate records the singleton, the screen
 * metrics, the device id and two directories, then hands setup to AppInterfaceImpl. It also
 * registers lifecycle callbacks that keep activityStack equal to the activities created and not
 * yet destroyed, and exitApp closes every activity from that list. The public static fields are
 * plain shared variables with no locking, which screens and managers write and read directly. For
 * example, StartActivity sets currentUser after the token check, TCLoginMgr and WebActivity read
 * it, and StartActivity polls databaseHelper until it is set.
 */
package com.calrovel.live.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.calrovel.live.db.DatabaseHelper;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Application. Its static fields hold the process-wide state the screens share: the logged-in
 * user, the database, the menu texts, the gift lists, flags, screen size, directories and the
 * stack of open activities.
 */
public class App extends Application {

    /**
     * Set first thing in onCreate, so getInstance returns null before that and this Application
     * afterwards.
     */
    private static App instance;
    private AppInterface appInterface;

    // 当前登录用户, 从 CacheDataManager 读取
    public static UserInfoDBModel currentUser;
    // AppInterfaceImpl.openDatabase 在线程池里打开
    public static DatabaseHelper databaseHelper;

    // AppInterfaceImpl.openDatabase 填充的菜单和举报文字
    public static List<String> imagePaths = new ArrayList<>();     // 用户卡片更多菜单
    public static List<String> videoPaths = new ArrayList<>();     // 举报理由
    public static List<String> audioPaths = new ArrayList<>();     // 直播间举报理由
    public static List<String> filePaths = new ArrayList<>();      // 直播间管理菜单
    public static List<String> downloadPaths = new ArrayList<>();  // 禁言时长
    public static List<String> tempPaths = new ArrayList<>();      // 禁播时长
    public static List<String> cachePaths = new ArrayList<>();     // 分享文案模板
    public static List<String> pendingPaths = new ArrayList<>();   // 聊天室管理菜单

    // 礼物列表及 grabListUrl 返回的连击数量 (stringListU) 和各贵族等级的礼物价格上限 (stringListV)
    public static List<GiftModel> giftList = new ArrayList<>();
    public static List<String> stringListU = new ArrayList<>();
    public static List<String> stringListV = new ArrayList<>();
    public static List<GiftAnimationModel> giftAnimationList = new ArrayList<>();
    public static List<GiftAnimationModel> giftAnimationQueue = new ArrayList<>();
    public static List<Object> packbackPropList = new ArrayList<>();
    // 进房系统提示
    public static List<String> logPaths = new ArrayList<>();
    public static Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    // 道具价格 (allPriceUrl)
    public static String barrageConfig;
    public static String broadcastConfig;
    public static String transferConfig;

    // 进房时服务器给出的用户标记
    public static boolean isNewAgent;
    public static String isPotential;
    public static String isGoodNumber;
    // 聊天勋章图片
    public static String chatImg;
    public static String onlineShowText;

    // 开关
    public static boolean putawaySwitch;
    public static boolean isTestEnvironment;
    public static boolean showBuildSwitch;
    public static boolean needRefreshUserInfo;
    public static boolean isLimitedMode;
    public static boolean isLowDevice;
    public static boolean pkRunning;
    public static boolean hasDailyTaskReward;
    public static boolean stateFlagC;
    public static boolean stateFlagJ;

    // 私密直播的密码及是否输入了密码
    public static String stateTextG;
    public static int stateCountH;
    public static int stateCountT;

    public static String cash;
    public static long todayGain;
    public static int taskCount;
    // 今日在线秒数, 与 SharedPreferences 的 "timerCount" 同步
    public static int onlineSeconds;
    public static int followListSize;

    // 新版本
    public static int latestVersionCode;
    public static String updateUrl;

    // 屏幕
    public static DisplayMetrics displayMetrics;
    public static int statusBarHeight;

    // 设备和目录
    public static String deviceId;
    public static String httpCacheDir;
    public static String upApkDir;

    // 打开的 Activity, 退出时逐个 finish
    public static List<Activity> activityStack = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so code called from the setup below can already use
        // getInstance.
        instance = this;

        displayMetrics = getResources().getDisplayMetrics();
        // The height comes from the platform's own dimen resource, looked up by name; when it is
        // not found, getIdentifier returns 0 and statusBarHeight keeps its default of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        deviceId = Utility.getDeviceUniqueId(this);

        httpCacheDir = getCacheDir().getAbsolutePath();
        // APK downloads go into a download folder under the app's private files directory.
        upApkDir = getFilesDir().getAbsolutePath() + File.separator + "download";

        appInterface = new AppInterfaceImpl();
        // The database is opened from this setup off the main thread, which is why databaseHelper
        // can still be null when StartActivity first checks it.
        appInterface.init(this);
        appInterface.createDirectories(Arrays.asList(httpCacheDir, upApkDir));

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on create and removed on destroy, so the list holds exactly the live
                // activities in creation order; the other callbacks are left empty.
                activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every open activity.
     */
    public void exitApp() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot change the list
        // during the loop. finish only asks each activity to close, so the list empties as they
        // are destroyed, not all at once.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }
}
