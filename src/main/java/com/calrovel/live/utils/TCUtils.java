/*
 * Static checks and formatting for phone numbers and passwords, plus a once-a-day test against a
 * stored date string. formatPhone reuses isPhoneNumber, so both agree on what counts as a number.
 */
package com.calrovel.live.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 手机号、密码校验与显示格式。
 */
public class TCUtils {

    /**
     * 11 digits starting with 1 (mainland mobile numbers).
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String phone) {
        // Surrounding spaces are ignored, so " 13812345678 " passes, while a 12-digit number or
        // one starting with 2 fails.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 密码长度须为6到16位.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * Masks the middle four digits of an 11-digit number: 13812345678 gives 138****5678. Other
     * values come back unchanged.
     */
    public static String formatPhone(String phone) {
        if (!isPhoneNumber(phone)) {
            return phone;
        }
        String p = phone.trim();
        // After trimming, the first three digits and the last four, from index 7 on, are kept.
        return p.substring(0, 3) + "****" + p.substring(7);
    }

    /**
     * The stored "showDialog" value is the day (yyyy-MM-dd) the dialog was last dismissed for the
     * day; it shows again on any other day.
     */
    public static boolean shouldShowDialog(String storedDay) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // A null or never-saved value always differs from today, so the result is true.
        return !today.equals(storedDay);
    }
}
