// Stand-in for the unserved private com.will.web HTTP library: the HttpManager that hands every request on to OkHttp 3.
package com.will.web.okhttp3;

import com.will.web.HttpManager;
import com.will.web.handle.HttpBusinessCallback;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request is a form POST of the params (UTF-8) to the given url; the (id, token) pair goes in
 * the headers "uid" and "token" when not empty. The leading int of some forms does not change the
 * request. The body or the failure reaches the callback on OkHttp's own thread.
 */
public class OkHttpManager implements HttpManager {
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public void a(int what, String url, String headerKey, String headerValue) {
        post(url, Collections.<String, String>emptyMap(), headerKey, headerValue, new HttpBusinessCallback());
    }

    @Override
    public void a(String url) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (url.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (url.equals(call.request().tag())) call.cancel();
        }
    }

    @Override
    public void a(int type, String url, Map<String, String> params, HttpBusinessCallback callback) {
        post(url, params, "", "", callback);
    }

    @Override
    public void a(int type, String url, Map<String, String> params, String headerKey, String headerValue,
                  HttpBusinessCallback callback) {
        post(url, params, headerKey, headerValue, callback);
    }

    @Override
    public void a(String url, Map<String, String> params, String headerKey, String headerValue,
                  HttpBusinessCallback callback) {
        post(url, params, headerKey, headerValue, callback);
    }

    @Override
    public void a(String url, String method, String content, Map<String, String> params, String headerKey,
                  String headerValue, HttpBusinessCallback callback) {
        Map<String, String> fields = new HashMap<>(params);
        fields.put("method", method);
        fields.put("content", content);
        post(url, fields, headerKey, headerValue, callback);
    }

    private void post(String url, Map<String, String> params, String headerKey, String headerValue,
                      final HttpBusinessCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).tag(url).post(form.build());
        if (headerKey != null && !headerKey.isEmpty()) request.header("uid", headerKey);
        if (headerValue != null && !headerValue.isEmpty()) request.header("token", headerValue);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(failure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailure(failure(response.code(), response.message()));
                        return;
                    }
                    callback.onSuccess(response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        return map;
    }
}
