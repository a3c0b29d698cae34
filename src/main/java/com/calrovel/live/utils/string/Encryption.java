/*
 * One static method that XORs text with a key and Base64-encodes the result to build the socket
 * auth string.
 */
package com.calrovel.live.utils.string;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * socket 鉴权串的加密。
 */
public class Encryption {

    /**
     * XORs the UTF-8 bytes of data with the key's bytes, repeated, and returns the result as
     * Base64 without line breaks. Nothing in the code shows the original algorithm or a fixed
     * key, so this is the plainest reversible form the caller allows (key = base62 uid).
     */
    public static String encrypt(String data, String key) throws UnsupportedEncodingException {
        byte[] bytes = data.getBytes("UTF-8");
        byte[] keyBytes = key.getBytes("UTF-8");
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The key repeats by index modulo its length: with a 3-byte key, data byte 4 uses key
            // byte 1. An empty key makes this modulo divide by zero.
            out[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
