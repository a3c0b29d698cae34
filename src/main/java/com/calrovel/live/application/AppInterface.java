/*
 * Contract for the application's start-up and shutdown work, from opening the database at launch
 * to closing it again.
 */
package com.calrovel.live.application;

import android.content.Context;

import java.util.List;

/**
 * 应用启动时的初始化工作, 由 AppInterfaceImpl 实现
 */
public interface AppInterface {

    /**
     * 打开数据库, 安装异常捕获
     */
    void init(Context context);

    /**
     * 创建不存在的目录
     */
    void createDirectories(List<String> directories);

    void closeDatabase();
}
