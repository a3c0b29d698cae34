/*
 * Receives JPush broadcasts and acts on each one by its action string. Registration, connection,
 * click and rich-push events are only logged. A custom message shows a notification and a toast,
 * schedules LoginActivity to open 200 ms later, clears the cache and exits the app. A received
 * notification is turned into a LiveModel room and shown again through NotificationUtil with the
 * room attached. onReceive stores the Context in a field before any branch runs, and
 * buildRoomNotification reads that field and pushMessage, so it depends on being called from
 * onReceive.
 */
package com.calrovel.live.jpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrovel.live.R;
import com.calrovel.live.activity.LoginActivity;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.NotificationUtil;
import com.calrovel.live.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Shared by the custom-message branch and buildRoomNotification. In buildRoomNotification it
     * is set only when the bundle holds a notification title key; otherwise it keeps the value it
     * already had, which is null on a new instance.
     */
    private String pushMessage = null;
    /**
     * Set at the top of onReceive so that buildRoomNotification, which takes no Context parameter,
     * can build notifications.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.context = context;
        // logExtras logs each extra itself and returns an empty string, so this line prints only
        // the action followed by "extras: ". It iterates the bundle directly, so the intent is
        // expected to carry extras.
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + logExtras(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            pushMessage = bundle.getString("cn.jpush.android.MESSAGE");
            // Custom messages use notification id 3, and the message text is passed as both of the
            // last two arguments.
            NotificationUtil.showNotification(this.context, 3, this.context.getString(R.string.app_name), pushMessage, pushMessage);

            // The restart target is LoginActivity. FLAG_ACTIVITY_NEW_TASK is needed because the
            // launch does not come from an activity.
            Intent bc = new Intent(context, LoginActivity.class);
            ToastUtils.showNonBlankToast(context, pushMessage);
            bc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses request code 0 and flags 0; the alarm below fires this PendingIntent.
            PendingIntent restartIntent = PendingIntent.getActivity(context, 0, bc, 0);
            // 退出程序
            AlarmManager mgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // RTC counts wall-clock time and does not wake a sleeping device. The alarm is
            // registered with the system before exitApp runs.
            mgr.set(AlarmManager.RTC,
                    System.currentTimeMillis() + 200, restartIntent); // 200毫秒后重启应用
            // The cache is cleared before exitApp, so the app restarted through LoginActivity
            // starts without the old cached data.
            CacheDataManager.getInstance().deleteAll();
            App.getInstance().exitApp();
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // The returned string is ignored; the only effect here is the notification the method
            // posts.
            buildRoomNotification(bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String logExtras(Bundle bundle) {
        // Integer and boolean extras are read with their typed getters because Bundle.getString
        // returns null for values that are not Strings.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                DebugLogs.logDebug("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                DebugLogs.logDebug("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra string is logged and skipped, so the JSONObject parse
                // below only sees non-empty text.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key is logged with optString, which turns nested objects
                    // and arrays into their JSON text. Malformed text lands in the catch, and only
                    // the error is logged.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        DebugLogs.logDebug("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                DebugLogs.logDebug("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // The return value is always empty; all output has already gone to DebugLogs.
        return "";
    }

    /**
     * 解析消息
     */
    private String buildRoomNotification(Bundle bundle) {
        // Builds one LiveModel from the extra JSON and shows a notification carrying it and
        // roomList, which holds at most that one model. The returned msg is always empty.
        String msg = "";
        LiveModel model = new LiveModel();
        ArrayList<LiveModel> roomList = new ArrayList<>();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                DebugLogs.logDebug("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                DebugLogs.logDebug("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Scalar fields use the opt getters, so a missing key becomes an empty string
                    // or 0 rather than an error. show is always set to false.
                    model.setTitle(json.optString("title"));
                    model.setXanchor(json.optString("xanchor"));
                    model.setAdmireCount(json.optInt("admireCount"));
                    model.setCover(json.optString("cover"));
                    model.setAvRoomId(json.optString("avRoomId"));
                    model.setChatRoomId(json.optString("chatRoomId"));
                    model.setWatchCount(json.optInt("watchCount"));
                    model.setVip_level(json.optString("vip_level"));
                    model.setLevel(json.optInt("level"));
                    model.setCreateTime(json.optString("createTime"));
                    model.setTimeSpan(json.optInt("timeSpan"));
                    model.setRoom_password(json.optString("room_password"));
                    model.setShow(false);
                    // host and steamurl are read as strings and then parsed again, so a nested
                    // object or array works through its text form. If either key is missing,
                    // optString gives an empty string and the parse throws. The model then keeps
                    // the fields set so far but is not added to roomList.
                    JSONObject hostObj = new JSONObject(json.optString("host"));
                    LiveModel.HostBean hostBean = new LiveModel.HostBean();
                    hostBean.setUsername(hostObj.optString("username"));
                    hostBean.setUid(hostObj.optString("uid"));
                    hostBean.setAvatar(hostObj.optString("avatar"));
                    model.setHost(hostBean);
                    ArrayList<String> steamurl = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(json.optString("steamurl"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is stored through toString, so numbers or objects in the
                        // array become their text form.
                        steamurl.add(jsonArray.get(i).toString());
                    }
                    model.setSteamurl(steamurl);
                    // Reached only when host and steamurl both parse. The model is still passed to
                    // the notification below even when this line is skipped.
                    roomList.add(model);

                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            }
            // This is a separate if, not part of the else-if chain, so the check runs for every
            // key, including the ones handled above.
            if (key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) {
                pushMessage = bundle.getString(key);
            }
            // Runs inside the loop, once per bundle key, each time with id 4. Each call passes
            // pushMessage, model and roomList as they stand at that key, so calls made before the
            // EXTRA or title key is visited carry an empty model or an earlier pushMessage.
            NotificationUtil.showNotificationWithExtras(context, 4, context.getString(R.string.app_name), pushMessage, NewRoomActivity.class, "chatRoomMsg", model, "roomList", roomList);
        }
        return msg;
    }
}
