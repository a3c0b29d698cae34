/*
 * Reads screen, window and system-bar sizes in pixels and converts dp and sp values to pixels.
 * Display width and window width are kept in static fields after the first nonzero reading, so
 * later calls skip the lookup. The screen-size methods instead read the system Resources on every
 * call and need no Context. The status-bar and navigation-bar heights come from reflection and
 * fall back to -1 and 0 when the lookup throws.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕工具类
 */

public class ScreenUtils {

    /**
     * Static cache filled by initDisplayMetrics. Zero means not yet read, so a display that
     * reports width 0 is read again on every call.
     */
    private static int displayWidth;
    private static int displayHeight;
    private static float displayDensity;
    private static int windowWidth;
    private static int windowHeight;

    /**
     * Only a call that finds the cache at zero reads the Context, so later calls keep returning
     * the first value even if the display size changes.
     */
    public static int getDisplayWidth(Context context) {
        if (displayWidth == 0) {
            initDisplayMetrics(context);
        }
        return displayWidth;
    }

    private static void initDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenUtils.displayWidth = dm.widthPixels;
        ScreenUtils.displayHeight = dm.heightPixels;
        ScreenUtils.displayDensity = dm.density;

    }

    public static int dp2px(Context context, float dpValue) {
        try {
            if (context == null || context.getResources() == null)
                return 0;
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adds 0.5 before the int cast to round to nearest: 10 dp at density 2.75 gives 27.5 +
            // 0.5 = 28.0, so 28 px. A null Context or Resources, or any exception, yields 0.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, which includes the user's font-size setting, so the same value can
        // give more pixels than dp2px. It rounds half up as dp2px does, but has no null check.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        // Cached like displayWidth, but read from the default display of the window service rather
        // than from Resources.
        if (windowWidth == 0) {
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            windowWidth = dm.widthPixels;
        }
        return windowWidth;
    }

    /**
     * 获取屏幕尺寸
     * @return 返回包含宽度和高度的数组 [width, height]
     */
    public static int[] getScreenSize() {
        // Resources.getSystem() is used, so no Context is needed.
        DisplayMetrics displayMetrics = getSystemDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        return getScreenSize()[0];
    }

    /**
     * 获取屏幕高度
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        return getScreenSize()[1];
    }

    /**
     * @return 系统资源的DisplayMetrics
     */
    public static DisplayMetrics getSystemDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * @param context 上下文，为空时使用系统资源
     * @return 对应资源的DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // A null context falls back to the system Resources.
        Resources resources = null == context ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * 获取状态栏高度
     * @param context the context
     * @return the status bar height
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        // -1 stays the result when the reflection or the resource lookup fails.
        int x, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds the internal resource id; it is read as an object and parsed back to
            // an int before being resolved to a pixel size.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取底部导航栏高度
     * @param context the context
     * @return the navigation bar height
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            // getRealMetrics reports the full physical height, while getHeight leaves out system
            // decorations, so the difference is taken as the bar height: 2340 real minus 2210
            // usable gives 130. Any exception leaves 0.
            navigationBarHeight = displayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }
}
