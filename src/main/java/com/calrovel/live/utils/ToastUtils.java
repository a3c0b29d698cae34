/*
 * Shows short toasts; showNonBlankToast drops null and whitespace-only text before calling
 * showToast.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 弹框工具类
 */

public class ToastUtils {


    /**
     * 提示非空字符串
     */
    public static void showNonBlankToast(Context context, String message) {
        if (null == message || TextUtils.isEmpty(message.trim()))
            return;

        showToast(context, message);
    }

    /**
     * 弹框方法
     *
     * @param context 上下文环境
     * @param message 要显示的内容
     */
    public static void showToast(Context context, String message) {
        // The toast is created with empty text and then given the message through setText, using
        // the short duration.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }
}
