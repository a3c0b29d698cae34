// Stand-in for the unserved private com.will.web HTTP library: the request interface HttpFunction calls (its obfuscated `a` overloads kept).
package com.will.web;

import com.will.web.handle.HttpBusinessCallback;

import java.util.Map;

public interface HttpManager {

    /** Posts no params, with the header pair, and ignores the answer. */
    void a(int what, String url, String headerKey, String headerValue);

    /** Cancels the requests still running for this url. */
    void a(String url);

    /** Posts the params without the (id, token) headers. */
    void a(int type, String url, Map<String, String> params, HttpBusinessCallback callback);

    /** Posts the params with the (id, token) headers. */
    void a(int type, String url, Map<String, String> params, String headerKey, String headerValue,
           HttpBusinessCallback callback);

    /** Posts the params with the (id, token) headers. */
    void a(String url, Map<String, String> params, String headerKey, String headerValue, HttpBusinessCallback callback);

    /** Posts the params plus the fields method and content (an image as Base64 text) with the (id, token) headers. */
    void a(String url, String method, String content, Map<String, String> params, String headerKey,
           String headerValue, HttpBusinessCallback callback);
}
