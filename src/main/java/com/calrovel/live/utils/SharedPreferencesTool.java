/*
 * Stores and reads single values in named private SharedPreferences files. Writers pick the typed
 * put method from the runtime class of the value. They differ only in how they finish: apply
 * queues the write and returns at once, while commit writes to disk before returning. Readers open
 * the same named file and return a fixed fallback when the key is absent, and clearing removes
 * every key of one file.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTool {

    /**
     * 清空preferences中的数据
     */
    public static void clearPreferences(Context context, String preferenceName) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // The clear happens in the same editor with no puts, so the whole file is emptied; apply
        // writes it asynchronously.
        editor.clear();//删除所有的sp数据
        editor.apply();
    }

    /**
     * 写入数据 - 异步提交
     * @param context       上下文
     * @param preferenceName 名字
     * @param key           键
     * @param value         值
     */
    public static void putValue(Context context, String preferenceName, String key, Object value) {
        // A null context silently skips the write. A null value is not checked and fails at
        // getClass below.
        if (null == context)
            return;
        SharedPreferences mySharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Dispatch is on the simple class name: an Integer 5 goes to putInt, while a Double, Short
        // or Set falls through to the RuntimeException and nothing is written.
        String type = value.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, ((Long) value).longValue());
        } else if ("Float".equals(type)) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else {
            throw new RuntimeException();
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        editor.apply();// 异步写入
    }

    /**
     * 写入数据-同步提交
     * @param context        上下文
     * @param preferenceName 名字
     * @param key            键
     * @param value          值
     */
    public static void putValueSync(Context context, String preferenceName, String key, Object value) {
        if (null == context)
            return;
        SharedPreferences mySharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();

        // Same type dispatch as putValue; only the final commit differs.
        String type = value.getClass().getSimpleName();

        if ("Integer".equals(type)) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, ((Long) value).longValue());
        } else if ("Float".equals(type)) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else {
            throw new RuntimeException();
        }
        // commit blocks the calling thread until the file is written. Its success flag is not used
        // here.
        editor.commit();// 同步写入
    }

    /**
     * 读取int类型的数据
     *
     * @param context       上下文
     * @param preferenceName 名字
     * @param key           键
     * @return 存储的int数据
     */
    public static int getInt2(Context context, String preferenceName,
                              String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // A missing key returns -1, so a stored -1 and an absent key read the same. A key stored
        // as another type makes the framework throw ClassCastException.
        return mySharedPreferences.getInt(key, -1);
    }

    /**
     * 读取String类型的数据
     *
     * @param context        上下文
     * @param preferenceName 文件名字
     * @param key            键
     * @return 存储的String数据
     */
    public static String getString2(Context context, String preferenceName,
                                    String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // An absent key gives null.
        return mySharedPreferences.getString(key, null);
    }

    /**
     * 读取 boolean类型的数据
     *
     * @param context       上下文
     * @param preferenceName 名字
     * @param key           键
     * @return 存储的boolean数据
     */
    public static boolean getBoolean2(Context context, String preferenceName,
                                      String key, boolean defValue) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // The only reader whose fallback is chosen by the caller.
        return mySharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 读取long类型的数据
     *
     * @param context       上下文
     * @param preferenceName 名字
     * @param key           键
     * @return 存储的long类型的数据
     */
    public static long getLong2(Context context, String preferenceName,
                                String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // Fallback is -1, as in getInt2.
        return mySharedPreferences.getLong(key, -1);
    }

    /**
     * 读取float类型的数据
     *
     * @param context       上下文
     * @param preferenceName 名字
     * @param key           键
     * @return 存储的float数据
     */
    public static float getFloat2(Context context, String preferenceName,
                                  String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // The fallback -1 is widened to -1.0f.
        return mySharedPreferences.getFloat(key, -1);
    }
}
