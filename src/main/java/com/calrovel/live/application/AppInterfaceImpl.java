/*
 * Sets the app up at startup and tears it down. init hands openDatabase to a four-thread pool,
 * which opens the singleton SQLite helper into App.databaseHelper and appends fixed menu labels
 * and share-prompt templates to App's static lists. init also installs a Cockroach handler that
 * reports caught crashes on the main thread. closeDatabase and anything reading those lists depend
 * on that background task having finished.
 */
package com.calrovel.live.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrovel.live.Cockroach.Cockroach;
import com.calrovel.live.db.DBConfig;
import com.calrovel.live.db.DatabaseHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInterfaceImpl implements AppInterface {
    // 固定4个线程的线程池
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    @Override
    public void init(final Context context) {
        // 打开数据库
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Version 5 is written into DBConfig.DB_VERSION by openDatabase before the helper
                // opens.
                openDatabase(context, DBConfig.DB_NAME, 5);
                // Turns off Umeng's own uncaught-exception capture, leaving crashes to the
                // Cockroach handler installed below.
                MobclickAgent.setCatchUncaughtExceptions(false);
            }
        });

        // 异常捕获容错处理,防闪退
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(Thread thread, final Throwable throwable) {
                // Posts to the main looper, so reporting runs on the main thread whichever thread
                // threw.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Catches Throwable so a failure while reporting cannot escape from the
                        // crash handler.
                        try {
                            Cockroach.reportException(context, throwable);
                            throwable.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 创建不存在的目录
     */
    @Override
    public void createDirectories(List<String> directories) {
        for (String path : directories) {
            File file = new File(path);
            if (!file.exists()) {
                // The boolean result of mkdirs is ignored, so a directory that cannot be created
                // fails silently.
                file.mkdirs();
            }
        }
    }

    @Override
    public void closeDatabase() {
        // Requires openDatabase to have completed and set App.databaseHelper.
        App.databaseHelper.close();
    }

    /**
     * 打开数据库并填充默认的菜单和提示文字
     */
    public void openDatabase(Context context, String dbName, int version) {
        DBConfig.DB_VERSION = version;
        // open returns the existing singleton after the first call, so a later version value does
        // not reopen the database.
        App.databaseHelper = DatabaseHelper.open(context, DBConfig.DB_NAME, DBConfig.DB_VERSION);

        // Entries are appended without clearing, so a second call lists every label twice.
        App.imagePaths.add("举报");
        App.imagePaths.add("加入黑名单");
        App.videoPaths.add("不喜欢这个直播");
        App.videoPaths.add("色情违规直播");
        App.videoPaths.add("政治敏感直播");
        App.videoPaths.add("直播诈骗垃圾信息");
        App.audioPaths.add("不喜欢这个直播");
        App.audioPaths.add("色情违规直播");
        App.audioPaths.add("政治敏感直播");
        App.audioPaths.add("直播诈骗垃圾信息");
        App.filePaths.add("全站禁言");
        App.filePaths.add("封停账号");
        App.filePaths.add("禁止直播");
        App.filePaths.add("关闭直播");
        App.filePaths.add("禁止在房间内发言");
        App.filePaths.add("不看TA发言(重置房间后无效)");
        App.filePaths.add("将该用户移出房间");
        App.filePaths.add("举报");
        App.filePaths.add("取消");
        App.downloadPaths.add("永久禁言");
        App.downloadPaths.add("120分钟禁言");
        App.downloadPaths.add("60分钟禁言");
        App.downloadPaths.add("30分钟禁言");
        App.downloadPaths.add("10分钟禁言");
        App.tempPaths.add("60分钟禁播");
        App.tempPaths.add("30分钟禁播");
        App.tempPaths.add("10分钟禁播");
        App.tempPaths.add("解除禁播");

        // Each template holds one %s slot for format-style substitution.
        App.cachePaths.add("%s对你来说:来啊,互相伤害啊!");
        App.cachePaths.add("%s这么美,这么直播都好看!");
        App.cachePaths.add("嘿!你的好友%s正在直播!");
        App.cachePaths.add("天呐!%s的直播赛雷啊!一起来看看吧");
        App.cachePaths.add("活捉超萌主播%s一只，大家速来围观~~~");
        App.cachePaths.add("明明可以靠脸，却偏要靠才华！%s在皇冠直播等你哦！");
        App.cachePaths.add("主播%s正在直播，已有无数人在围观。一起来看看吧");
        App.cachePaths.add("你行你嘚瑟，不行看直播！%s正在直播，有点意思！");
        App.cachePaths.add("我负责貌美如花，你负责为我捧场吧！%s正在皇冠直播，快来捧场吧！");
        App.cachePaths.add("这里颜值报表，速来看看可好？%s正在皇冠直播，快来！");
        App.cachePaths.add("天啦噜，想不到ta是这样的%s，快上皇冠直播看看吧！");
        App.cachePaths.add("我在看%s的直播，这绝对也是你的菜！");
        App.cachePaths.add("有颜有料又会撩，%s在皇冠直播，你怎么忍心错过！！");

        App.pendingPaths.add("禁言");
        App.pendingPaths.add("封号");
        App.pendingPaths.add("关闭聊天室");
    }
}
