/*
 * Forwards each request method to an overload of a on the OkHttpManager this instance holds,
 * passing the url, params, header and HttpBusinessCallback arguments as given. sendRequest adds
 * the device model and system version from Utility. requestWithAuth and requestWithAuthType differ
 * only in the leading int, 0 or 1. isSuccessCode checks a result code string against SUCCESS_CODE.
 */
package com.calrovel.live.funaction;

import com.calrovel.live.utils.Utility;
import com.will.web.HttpManager;
import com.will.web.handle.HttpBusinessCallback;
import com.will.web.okhttp3.OkHttpManager;

import java.util.Map;

public class HttpFunction {
    /**
     * Public and not final, so reassigning it changes what isSuccessCode accepts for every caller.
     */
    public static int SUCCESS_CODE = 200;
    private HttpManager httpManager = new OkHttpManager();

    /**
     * 发送数据
     *
     * @param what
     * @param url
     */
    public void sendRequest(int what, String url) {
        httpManager.a(what, url, Utility.getDeviceModel(), Utility.getSystemVersion());
    }

    public void cancelRequest(String url) {
        httpManager.a(url);
    }

    /**
     * Passes 0 as the leading int, the same value requestWithAuth uses, but with no header pair.
     */
    public void requestWithParams(String url, Map<String, String> params, HttpBusinessCallback callback) {
        httpManager.a(0, url, params, callback);
    }

    public void requestWithAuth(String url,
                                Map<String, String> params,
                                String headerKey,
                                String headerValue,
                                HttpBusinessCallback callback) {
        httpManager.a(0, url, params, headerKey, headerValue, callback);
    }

    public void requestWithAuthType(String url,
                                    Map<String, String> params,
                                    String headerKey,
                                    String headerValue,
                                    HttpBusinessCallback callback) {
        httpManager.a(1, url, params, headerKey, headerValue, callback);
    }

    public void requestWithAuthAndHeaders(String url,
                                          Map<String, String> params,
                                          String headerKey,
                                          String headerValue,
                                          HttpBusinessCallback callback) {
        httpManager.a(url, params, headerKey, headerValue, callback);
    }

    protected void requestRaw(String url,
                              String method,
                              String content,
                              Map<String, String> headerParams,
                              String headerKey,
                              String headerValue,
                              HttpBusinessCallback callback) {
        httpManager.a(url, method, content, headerParams, headerKey, headerValue, callback);
    }

    public static boolean isSuccessCode(String resultCode) {
        // Compares text, not numbers: with SUCCESS_CODE 200, "200" matches while " 200" or "0200"
        // does not, and a null resultCode returns false.
        return (SUCCESS_CODE + "").equals(resultCode);
    }
}
