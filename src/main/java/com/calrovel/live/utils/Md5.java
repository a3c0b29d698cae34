/*
 * Hashes text with MD5 into lower-case hex. Builds request signatures by joining a map's pairs in
 * sorted key order and hashing the result.
 */
package com.calrovel.live.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 摘要与请求签名。
 */
public class Md5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Writes the high nibble, then the low nibble, so each byte gives two hex digits
                // with its leading zero kept. For example, 0x0a gives "0a"; the mask removes the
                // sign extension of negative bytes.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The "_sign" value: md5 of "k1=v1&k2=v2..." over the params sorted by key ("_sign" itself
     * left out), so the result does not depend on the map's order. Nothing in the code gives a
     * secret key or another scheme, so none is mixed in; the server does not check "_sign".
     */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("_sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            // For example, {uid=7, a=1} signs "a=1&uid=7". A null value appends the text "null".
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.toString());
    }
}
