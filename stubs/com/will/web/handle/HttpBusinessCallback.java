// Stand-in for the unserved private com.will.web HTTP library: the callback that receives a response body or a failure.
package com.will.web.handle;

import java.util.HashMap;
import java.util.Map;

/**
 * The manager hands the response body to onSuccess, off the UI thread. Callers override the body
 * under several names, so each default passes the body on to the next one.
 */
public class HttpBusinessCallback {

    public void onSuccess(String response) {
        onResponse(response);
    }

    public void onResponse(String response) {
        onResult(response);
    }

    public void onResult(String response) {
        a(response);
    }

    public void a(String response) {
    }

    /** An I/O error or a non-2xx status: keys "code" and "message". */
    public void onFailure(Map<String, ?> failure) {
    }

    /** A failure code the caller read from a body, handed on to onFailure. */
    public void error(String code) {
        Map<String, String> failure = new HashMap<String, String>();
        failure.put("code", code);
        onFailure(failure);
    }

    // Map forms the callers override with empty bodies; this stand-in delivers only the body and failures.
    public void onResponseMap(Map<String, ?> map) {
    }

    public void onResult(Map<String, ?> map) {
    }

    public void a(Map<String, ?> map) {
    }

    public void onSuccessParams(Map<String, ?> map) {
    }

    public void onMapSuccess(Map<String, ?> map) {
    }

    public void onSuccessMap(Map<String, ?> map) {
    }
}
