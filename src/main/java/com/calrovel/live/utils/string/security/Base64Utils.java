/*
 * Checks whether text has the shape of standard Base64, and decodes it with Android's decoder.
 */
package com.calrovel.live.utils.string.security;

import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Base64 消息体的判断与解码。
 */
public class Base64Utils {

    /**
     * Standard alphabet, length a multiple of 4, at most two '=' at the end.
     */
    private static final Pattern BASE64 = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

    public static boolean isBase64(String text) {
        // Needed because every group in the pattern is optional, so the pattern alone would match
        // an empty string.
        if (text == null || text.isEmpty()) {
            return false;
        }
        return BASE64.matcher(text.trim()).matches();
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
