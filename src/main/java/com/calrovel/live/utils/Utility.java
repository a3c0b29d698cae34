/*
 * Static helpers used across the app: building query strings, deriving a device identifier,
 * checking the network, showing and hiding the soft keyboard, reading app and device versions,
 * converting between date strings and timestamps, and formatting counts and durations as
 * Chinese-unit or clock text. Most methods are independent and stateless. The exception is
 * lastCallTime, which isOneSecondPassed and isIntervalPassed both read and overwrite, so a call to
 * either one resets the timer for the other. getServerTime performs blocking network I/O on the
 * calling thread.
 */
package com.calrovel.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;

import com.calrovel.live.application.AppConfig;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 工具类
 */

public class Utility {

    /**
     * Shared throttle timestamp in epoch milliseconds. It starts at class-load time, so a throttle
     * call made within the first interval after loading returns false.
     */
    private static long lastCallTime = System.currentTimeMillis();
    /**
     * Joins each entry as key=value followed by codes, in the map's iteration order. A null or
     * empty map gives "". Keys and values are appended as they are, with no URL encoding.
     */
    public static String buildQueryString(Map<String,String> params,String codes){
        if(null == params || params.isEmpty()){
            return "";
        }
        StringBuilder builder = new StringBuilder();

        for(Map.Entry<String, String> entry:params.entrySet()){
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append(codes);
        }
        String str = builder.toString();
        // Drops exactly one trailing character, which removes the final separator when codes has
        // length one. For example, entries a=1 and b=2 joined with "&" build "a=1&b=2&" and return
        // "a=1&b=2".
        return str.substring(0,str.length()-1);
    }

    /**
     * 获取设备唯一标识
     *
     * @param context
     * @return
     */
    public static String getDeviceUniqueId(Context context) {
        // Concatenates the telephony device id, a digit string built from Build field lengths, and
        // the Wi-Fi MAC address, then passes the result to Md5.md5. Any exception along the way,
        // such as a missing permission or a null manager, is caught, and the method returns "".
        try {

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = tm.getDeviceId();
            // Each Build string contributes its length modulo 10 as one decimal digit. With the
            // thirteen fields this always yields a 15-character string. For example, a BOARD of
            // length 12 contributes the digit 2.
            String device_id = "35" + Build.BOARD.length() % 10
                    + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                    + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                    + Build.HOST.length() % 10 + Build.ID.length() % 10
                    + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;

            WifiManager wifi = (WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String m_szWLANMAC = wifi.getConnectionInfo().getMacAddress();
            // String concatenation turns a null device id or MAC into the text "null" rather than
            // failing.
            String keyStr = tmDevice  + device_id  + m_szWLANMAC + "1";

            return Md5.md5(keyStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw, so callers must handle an empty identifier.
        return "";

    }

    /**
     * Returns false when no connectivity service exists or there is no active network. Otherwise
     * it reports NetworkInfo.isAvailable, which can be true while the network is still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE); // 获取系统的连接服务
        if (manager == null)
            return false;
        NetworkInfo networkinfo = manager.getActiveNetworkInfo(); // 获取网络的连接情况
        return networkinfo != null && networkinfo.isAvailable();
    }

    /**
     * 显示软件盘
     *
     * @param focusInput
     * @param context
     */
    public static void showSoftKeyboard(EditText focusInput, Context context) {
        // Asks the input method to show itself for focusInput, then also toggles it with
        // SHOW_FORCED. The view should already be focused and attached to a window.
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(focusInput,
                InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软件盘
     */
    public static void hideSoftKeyboard(EditText focusInput, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so the view must be attached for the hide request to
        // take effect.
        inputMethodManager.hideSoftInputFromWindow(
                 focusInput.getWindowToken(), 0);
    }

    /**
     * 获取应用程序的版本名字
     * @param context
     * @return
     */
    public static String getVersionName(Context context){
        try {
            // Flag 0 requests no extra package data. Only versionName is read, and it is null when
            // the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取版本号
     * @param context
     * @return
     */
    public static String getVersionCode(Context context){
        try {
            // The integer versionCode is returned as text. Any failure, not only a missing
            // package, yields null.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    public static String getDeviceModel() {
        return android.os.Build.BRAND + " " + android.os.Build.MODEL;
    }
    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 日期格式化
     * @param timeStamp
     * @return
     */
    public static String formatDate(String timeStamp){
        // timeStamp must be a decimal string of epoch milliseconds, because Long.valueOf throws
        // NumberFormatException otherwise. The date is rendered in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long longTime = Long.valueOf(timeStamp);
        return simpleDateFormat.format(new Date(longTime));
    }

    /**
     * 时间转结构化数据时间戳
     *
     * @param myDate
     *            日期
     * @return 结构化数据
     */
    public static String dateToTimestamp(String myDate) {
        // The input must be non-null. An empty string gives "", and a string that does not parse
        // as yyyy-MM-dd gives null.
        if(myDate.isEmpty()){
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String seconds = null;
        try {
            // Midnight of that date in the default time zone, converted to whole epoch seconds.
            // For example, parsing yields milliseconds, and dividing by 1000 truncates them to
            // seconds.
            seconds = String.valueOf((format.parse(myDate)).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * serverTime is in epoch seconds, unlike formatDate, which takes milliseconds. A value of 0 is
     * treated as absent and gives "".
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(String modelText,long serverTime){
        if(0 == serverTime){
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(modelText);
        // Seconds are multiplied by 1000 to get milliseconds. For example, 86400 formatted with
        // "yyyy-MM-dd" gives the day after the epoch start in the default time zone.
        return format.format(new Date(serverTime * 1000));
    }

    /**
     * 测试时间片段转秒
     * @param time
     * @return
     */
    public static String chronometerToSeconds(Chronometer time){
        // The shape of the Chronometer text is chosen by its length alone.
        String timeStr = time.getText().toString();
        // Seven characters is read as H:MM:SS. For example, "1:02:05" gives 1*3600 + 2*60 + 5 =
        // 3725.
        if(timeStr.length() == 7){
            String[] times = timeStr.split(":");
            int hours = Integer.parseInt(times[0]);
            int minutes = Integer.parseInt(times[1]);
            int seconds = Integer.parseInt(times[2]);
            return String.valueOf(hours * 3600 + minutes * 60 + seconds);
        }
        if(timeStr.length() == 5){
            String[] times = timeStr.split(":");
            int minutes = Integer.parseInt(times[0]);
            int seconds = Integer.parseInt(times[1]);
            return String.valueOf(minutes * 60 + seconds);
        }
        // Any other length, including hours of two or more digits, gives "0".
        return String.valueOf(0);
    }

    /**
     * 判断距上次调用是否已过1秒
     *
     * @return 如果间隔不少于1秒,则返回true,否则返回false
     */
    public static boolean isOneSecondPassed() {
        // Returns true when at least 1000 ms have passed since the last call to this method or
        // isIntervalPassed.
        long currentTime = System.currentTimeMillis();
        long lastTime = lastCallTime;
        // The stored time is overwritten before the check. Calls arriving faster than once per
        // second therefore keep returning false, because each one restarts the wait.
        lastCallTime = currentTime;
        if ((currentTime - lastTime) >= 1000) {// 两次调用时间间隔不少于1秒
            lastCallTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 数字由中文替代
     */
    public static String formatCountCn(String content){
        // Empty or null gives "0". Non-numeric text throws NumberFormatException. 万 is ten
        // thousand and 亿 is one hundred million.
        if(TextUtils.isEmpty(content)){
            return "0";
        }
        double count = Double.valueOf(content);
        if(count >= 100000 && count < 100000000){
            // Values from 100000 up to, but not including, 100000000 are shown in 万 with two
            // decimals. For example, 123456 gives "12.35万". The decimal separator follows the
            // default locale.
            return String.format("%.2f",count/10000)+"万";
        }
        if(count >= 100000000){
            return String.format("%.2f",count /100000000)+"亿";
        }
        // Values below 100000, including negatives, come back exactly as given, not reformatted.
        return content;
    }

    /**
     * 数字由中文替代,保留小数点后四位有效数字
     */
    public static String formatCountCnPrecise(String content){
        // Same thresholds and fallbacks as formatCountCn, but with four decimals. For example,
        // 123456 gives "12.3456万".
        if(TextUtils.isEmpty(content)){
            return "0";
        }
        double count = Double.valueOf(content);
        if(count >= 100000 && count < 100000000){
            return String.format("%.4f",count/10000)+"万";
        }
        if(count >= 100000000){
            return String.format("%.4f",count /100000000)+"亿";
        }
        return content;
    }

    /**
     * 数字由中文替代,以万为单位保留小数点后两位,以亿为单位保留小数点后四位
     */
    public static String formatCountCnMixed(String content){
        // Uses two decimals for 万 and four for 亿. For example, 123456789 gives "1.2346亿".
        if(TextUtils.isEmpty(content)){
            return "0";
        }
        double count = Double.valueOf(content);
        if(count >= 100000 && count < 100000000){
            return String.format("%.2f",count/10000)+"万";
        }
        if(count >= 100000000){
            return String.format("%.4f",count /100000000)+"亿";
        }
        return content;
    }

    /**
     * Accepts text that may already carry a 万 or 亿 suffix. It strips the suffix but does not scale
     * the number back up, so "5.56万" is parsed as 5.56.
     */
    public static String formatCountCnFloat(String content){

        if(TextUtils.isEmpty(content))return "0";
        // Only the part before the first unit character is kept.
        if(content.contains("万")){
            String [] parts = content.split("万"); // 5.56万
            content = parts[0];
        }
        if(content.contains("亿"))
        {
            String [] parts =content.split("亿");
            content = parts[0];
        }
        // Parsing uses float, which has about seven significant digits, so large counts lose
        // precision before the three-decimal formatting.
        Float count=  Float.parseFloat(content);
        if(count >= 100000 && count < 100000000){
            return String.format("%.3f", count / 10000) + "万";
        }
        if(count >= 100000000){
            return String.format("%.3f",count /100000000) + "亿";
        }

        // Below 100000 the value is formatted with two decimals. For example, "5.56万" gives
        // "5.56", and "12" gives "12.00".
        return String.format("%.2f",Float.parseFloat(content));
    }

    /**
     * There is no empty check, so null or empty content throws from Double.valueOf. Thresholds
     * match formatCountCn, with one decimal. For example, 123456 gives "12.3万".
     */
    public static String formatCountCnOneDecimal(String content){
        double count = Double.valueOf(content);
        if(count >= 100000 && count < 100000000){
            return String.format("%.1f",count/10000)+"万";
        }
        if(count >= 100000000){
            return String.format("%.1f",count /100000000)+"亿";
        }
        return content;
    }

    /**
     * 中文化计时
     * @param duration
     */
    public static String formatDurationCn(long duration){
        // duration is in seconds. Each larger unit is added only when the count strictly exceeds
        // its limit, so 60 stays "60秒".
        String latestDuration = duration + "秒";
        if(duration > 60){
            long second = duration %60;
            long minute = duration /60;
            latestDuration = minute + "分" + second + "秒";
            // For example, 3725 s gives 62 minutes, which exceeds 60, so the result becomes
            // "1小时2分5秒". Exactly 3600 s stays "60分0秒".
            if(minute > 60){
                long minutes = minute %60;
                long hours = minute /60;
                latestDuration = hours + "小时" + minutes + "分" + second + "秒";
                // Days appear only above 24 hours. For example, 90000 s gives 25 hours, which
                // becomes "1天1小时0分0秒".
                if(hours > 24){
                    long hourse = hours %24;
                    long days = hours /24;
                    latestDuration = days + "天" +hourse + "小时" + minutes + "分" + second + "秒";
                }
            }
        }
        return latestDuration;
    }

    /**
     * 时钟方式
     * @param duration
     * @return
     */
    public static String formatClock(long duration){
        // Formats seconds as MM:SS under an hour and as HH:MM:SS from 3600 up, zero-padding every
        // field below 10.
        String clock = "00:" + duration;
        if(duration < 10){
            clock = "00:0" + duration;
        }else if(duration < 60){
            clock = "00:" + duration;
        }else if(duration < 60*60){
            long minute = duration /60;
            long second = duration -(60*minute);
            if(minute <10){
                if(second <10){
                    clock = "0"+ minute +":0" + second;
                }else{
                    clock = "0"+ minute +":" + second;
                }
            }else{
                if(second <10){
                    clock = minute +":0" + second;
                }else{
                    clock = minute +":" + second;
                }
            }
        }else{
            // Splits the remainder after whole hours into minutes and seconds. For example, 3725
            // gives hour 1, remainder 125, minute 2, second 5, so the result is "01:02:05". Hours
            // of 100 or more print with three digits.
            long hour = duration /(60*60);
            long minute_s = duration - (hour * 60 * 60);
            long minute = minute_s / 60;
            long second = minute_s - (minute * 60);
            if(hour < 10){
                if(minute < 10){
                    if(second < 10){
                        clock = "0"+ hour +":0" + minute + ":0" + second;
                    }else{
                        clock = "0"+ hour +":0" + minute + ":" + second;
                    }
                }else{
                    if(second < 10){
                        clock = "0"+ hour + ":" + minute + ":0" + second;
                    }else{
                        clock = "0"+ hour + ":" + minute +":" + second;
                    }
                }
            }else{
                if(minute < 10){
                    if(second < 10){
                        clock = hour +":0"+ minute +":0" + second;
                    }else{
                        clock = hour +":0"+ minute +":" + second;
                    }
                }else{
                    if(second < 10){
                        clock = hour + ":" + minute+":0" + second;
                    }else{
                        clock = hour + ":" + minute +":" + second;
                    }
                }
            }
        }
        return clock;
    }

    /**
     * Matches formatClock below one hour. From 3600 up the hour is dropped and the minute is not
     * padded.
     */
    public static String formatClockShort(long duration){
        String clock = "00:" + duration;
        if(duration < 10){
            clock = "00:0" + duration;
        }else if(duration < 60){
            clock = "00:" + duration;
        }else if(duration < 60*60){
            long minute = duration /60;
            long second = duration -(60*minute);
            if(minute <10){
                if(second <10){
                    clock = "0"+ minute +":0" + second;
                }else{
                    clock = "0"+ minute +":" + second;
                }
            }else{
                if(second <10){
                    clock = minute +":0" + second;
                }else{
                    clock = minute +":" + second;
                }
            }
        }else{
            // For example, 3725 gives minute 2 and second 5, so the result is "2:05". All four
            // branches produce the same minute:second form.
            long hour = duration /(60*60);
            long minute_s = duration - (hour * 60 * 60);
            long minute = minute_s / 60;
            long second = minute_s - (minute * 60);
            if(hour < 10){
                if(minute < 10){
                    if(second < 10){
                        clock = minute +":0" + second;
                    }else{
                        clock = minute +":" + second;
                    }
                }else{
                    if(second < 10){
                        clock = minute +":0" + second;
                    }else{
                        clock = minute +":" + second;
                    }
                }
            }else{
                if(minute < 10){
                    if(second < 10){
                        clock = minute +":0" + second;
                    }else{
                        clock = minute +":" + second;
                    }
                }else{
                    if(second < 10){
                        clock = minute +":0" + second;
                    }else{
                        clock = minute +":" + second;
                    }
                }
            }
        }
        return clock;
    }

    /**
     * Takes seconds and renders HH:MM:SS. intValue truncates values beyond the int range.
     */
    public static String formatDurationHms(Long timer) {
        int total = timer.intValue();
        int secondTotal = total;
        int hour = 0;
        int minute = 0;
        // Minutes and hours are split out only when the total strictly exceeds 60, and hours only
        // when minutes strictly exceed 60. For example, 3725 gives "01:02:05".
        if (total > 60) {
            minute = total / 60;
            int second = total % 60;
            if (minute > 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
            secondTotal = second;
        }
        // Each field is zero-padded to two digits when below 10. Larger hour values print in full.
        String houre_str = (hour < 10 ? ("0" + hour) : (hour + ""));
        String minute_str = (minute < 10 ? ("0" + minute) : (minute + ""));
        String second_str = (secondTotal < 10 ? ("0" + secondTotal)
                : (secondTotal + ""));
        return houre_str + ":" + minute_str + ":" + second_str;
    }

    /**
     * 验证字符串的长度 1中文等于2字母  允许输入最大长度maxLength
     * @param content
     * @return
     */
    public static boolean isWithinByteLength(String content,int maxLength){
        // Counts characters with code below 128 as one unit and all others as two. For example,
        // three ASCII letters plus two Chinese characters total 7. Empty or null is always within
        // the limit.
        int lenth = 0;
        if(TextUtils.isEmpty(content))return true;
        for (int i=0;i<content.length();i++){
            char c = content.charAt(i);
            // Each UTF-16 char is counted on its own, so a surrogate pair counts as 4.
            if(c < 128){
                lenth++;
            }else{
                lenth+=2;
            }
            if(maxLength != lenth && c >127){
                int expandedLength = maxLength + 1;
            }
        }
        return lenth <= maxLength;
    }

    /**
     * 校验名称只含字母、数字和中文
     * @return
     */
    public static boolean isValidName(String nameStr){
        // Accepts one or more ASCII letters, digits, or characters in the common CJK range
        // U+4E00–U+9FA5. Empty strings and spaces fail, and a null name throws.
        String trim = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
        Pattern pat = Pattern.compile(trim);
        return Pattern.matches(trim,nameStr);
    }

    /**
     * 比较日期时间的大小
     * @param startDate
     * @param endDate
     * @return
     */
    public static boolean isDateBeforeOrEqual(String startDate,String endDate){
        // Both strings must parse as yyyy-MM-dd. If either fails, its Date stays null and the
        // comparison below throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date parseStartDate  = null;
        Date parseEndDate  = null;
        try {
            parseStartDate = format.parse(startDate);
            parseEndDate  = format.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns true when the start date is earlier than or the same day as the end date.
        if(parseStartDate.before(parseEndDate)){
            return true;
        }
        if(parseStartDate.equals(parseEndDate)){
            return true;
        }
        return false;
    }

    /**
     * 重写播放域名
     * @param rtmpUrl
     * @return
     */
    public static String rewriteLiveHost(String rtmpUrl){
        // Swaps "livepush" for "liveplay" in the host part of a URL. Null or empty input gives "".
        String response = "";
        if(null != rtmpUrl && rtmpUrl.length() > 0) {
            String afterScheme = rtmpUrl.substring(rtmpUrl.indexOf("://") + 3);
            // The host is the text between "://" and the next "/". The URL must contain a "/"
            // after the host, or substring throws.
            String host = afterScheme.substring(0, afterScheme.indexOf("/"));
            String replaceUrl = host.replace("livepush", "liveplay");
            // The first occurrence of the host text is located and replaced, so the scheme prefix
            // and the path after the host are kept unchanged.
            int position = rtmpUrl.indexOf(host);
            response = rtmpUrl.substring(0, position) + replaceUrl + rtmpUrl.substring(position + host.length());
        }
        return response;
    }

    /**
     * 判断设置的时间间隔
     * @param waitTime 间隔毫秒数
     * @return
     */
    public static boolean isIntervalPassed(long waitTime) {
        // Same logic as isOneSecondPassed, but with a caller-supplied interval in milliseconds.
        // Both methods share lastCallTime.
        long currentTime = System.currentTimeMillis();
        long lastTime = lastCallTime;
        lastCallTime = currentTime;
        if ((currentTime - lastTime) >= waitTime){//两次调用时间间隔不少于waitTime 毫秒
            lastCallTime = currentTime;
            return true;
        }else{
            return false;
        }
    }

    /**
     * 获取服务器时间
     * @return
     */
    public static long getServerTime() {
        // Falls back to the local clock when the request fails.
        long time = System.currentTimeMillis();  // 获取本地时间，防止获取不到或者异常
        try {
            URL url = new URL(AppConfig.hostUrl);//取得资源对象
            URLConnection uc = url.openConnection(); //生成连接对象
            uc.connect(); //发出连接
            // getDate returns the response's Date header in epoch milliseconds. It returns 0 when
            // the header is absent, and that 0 replaces the local fallback.
            time = uc.getDate(); //取得网站日期时间（时间戳）
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取当前中文季度
     */
    public static String getChineseQuarter() {
        // Maps the current month in the default time zone to a Chinese quarter numeral. For
        // example, May gives "二".
        String quarters = "";
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added. January becomes 1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        if (currentMonth >= 1 && currentMonth < 4)
            quarters = "一";
        else if (currentMonth >= 4 && currentMonth < 7)
            quarters = "二";
        else if (currentMonth >= 7 && currentMonth < 10)
            quarters = "三";
        else
            quarters = "四";
        return quarters;
    }

}
