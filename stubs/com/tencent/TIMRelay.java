// Stand-in for the Tencent IM SDK (old TIM API): the JSON-over-HTTP client of the IM relay in stubs/server.
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every request is a POST of a JSON object to the relay on the app's HTTP host; every answer is a
 * JSON object whose "code" is "200" on success, else an error code with a "message".
 */
final class TIMRelay {
    /** Code given for a call made before login, as the SDK does. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    /** Code given when the relay cannot be reached or answers no JSON. */
    static final int ERR_NETWORK = -1;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // The read timeout outlasts the long poll. Background calls go one at a time, in the order they
    // are made, as the SDK's do over its one connection (a room's quit then join stay in that order).
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .dispatcher(oneAtATime())
            .build();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Outcome of an asynchronous call, delivered on the main thread. */
    interface Result {
        void onSuccess(JsonObject answer);

        void onError(int code, String desc);
    }

    static class RelayException extends Exception {
        final int code;

        RelayException(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private TIMRelay() {
    }

    private static Dispatcher oneAtATime() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        return dispatcher;
    }

    private static Request request(String path, JsonObject body) {
        String host = System.getProperty("calrovel.host", "http://127.0.0.1:18080");
        return new Request.Builder().url(host + path).post(RequestBody.create(JSON, body.toString())).build();
    }

    private static JsonObject answer(Response response) throws IOException, RelayException {
        try {
            if (!response.isSuccessful()) {
                throw new RelayException(ERR_NETWORK, "HTTP " + response.code());
            }
            JsonObject answer;
            try {
                answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new RelayException(ERR_NETWORK, "bad answer: " + e.getMessage());
            }
            String code = string(answer, "code");
            if (!"200".equals(code)) {
                int errCode;
                try {
                    errCode = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    errCode = ERR_NETWORK;
                }
                throw new RelayException(errCode, string(answer, "message"));
            }
            return answer;
        } finally {
            response.close();
        }
    }

    /** Posts on the calling thread, which must not be the main one. */
    static JsonObject post(String path, JsonObject body) throws IOException, RelayException {
        return answer(client.newCall(request(path, body)).execute());
    }

    /** Posts in the background and hands the outcome to result on the main thread. */
    static void postAsync(String path, JsonObject body, final Result result) {
        client.newCall(request(path, body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(result, ERR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final JsonObject answer = answer(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onSuccess(answer);
                        }
                    });
                } catch (IOException e) {
                    deliverError(result, ERR_NETWORK, String.valueOf(e.getMessage()));
                } catch (RelayException e) {
                    deliverError(result, e.code, e.getMessage());
                }
            }
        });
    }

    /** Like postAsync, for a call made as the logged-in user: adds "identifier", or fails with 6014. */
    static void postAsUser(String path, JsonObject body, Result result) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            deliverError(result, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        body.addProperty("identifier", user);
        postAsync(path, body, result);
    }

    static void deliverError(final Result result, final int code, final String desc) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                result.onError(code, desc);
            }
        });
    }

    /** A string member, or "" when it is absent or null. */
    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject toJson(TIMElem elem) {
        JsonObject json = new JsonObject();
        json.addProperty("type", elem.getType().name());
        if (elem instanceof TIMTextElem) {
            json.addProperty("text", ((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            TIMCustomElem custom = (TIMCustomElem) elem;
            json.addProperty("data", Base64.encodeToString(custom.getData(), Base64.NO_WRAP));
            json.addProperty("desc", custom.desc);
        }
        return json;
    }

    /** The element the relay describes, or null for a type this client does not know. */
    static TIMElem fromJson(JsonObject json) {
        String type = string(json, "type");
        if ("Text".equals(type)) {
            TIMTextElem text = new TIMTextElem();
            text.setText(string(json, "text"));
            return text;
        } else if ("Custom".equals(type)) {
            TIMCustomElem custom = new TIMCustomElem();
            custom.setData(Base64.decode(string(json, "data"), Base64.DEFAULT));
            custom.setDesc(string(json, "desc"));
            return custom;
        } else if ("GroupSystem".equals(type)) {
            return new TIMGroupSystemElem(TIMGroupSystemElemType.fromWire(string(json, "subtype")),
                    Base64.decode(string(json, "userData"), Base64.DEFAULT));
        }
        return null;
    }

    static JsonArray array(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
