/*
 * Toggles the shared App.isTestEnvironment flag; each call flips it, so two calls restore the
 * starting value.
 */
package com.calrovel.live.utils;

import com.calrovel.live.application.App;

/**
 * 测试/正式环境切换（我的页面上的环境标签）。
 */
public class BuildTypeUtils {

    /**
     * Flips between the test and the normal environment.
     */
    public static void switchBuildType() {
        App.isTestEnvironment = !App.isTestEnvironment;
    }
}
