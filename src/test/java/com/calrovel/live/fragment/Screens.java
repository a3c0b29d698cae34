/*
 * Shared helpers for fragment tests. They start a fragment host with FRAGMENTNAME and an optional
 * fragmentData extra, and empty the queue of started activities. They lay out a view tree and read
 * its visible texts, and find a row by its text to click it or a button inside it. They also read
 * SMS codes and profiles back from the server through the app's own HttpAction. Every read of
 * texts lays out the tree first so list rows are bound. The search skips views that are not
 * VISIBLE, so a hidden row never matches.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.Waits;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.UserInfoModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.will.web.handle.HttpBusinessCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's fragment hosts as their callers do, and reads what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent off the queue, so it is returned only once.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drops what earlier steps started. */
    public static void drain() {
        while (nextStarted() != null) {
            // dropped
        }
    }

    /** Taps the entry with the given text in the latest dialog. */
    public static void tapInDialog(String text) {
        // Clicks by text inside the decor view of the latest dialog.
        com.calrovel.live.Rooms.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Starts the host the way the callers do: FRAGMENTNAME and an optional fragmentData. */
    public static <T extends android.app.Activity> T host(Class<T> type, String name, String fragmentData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("FRAGMENTNAME", name);
        // With null, the extra is left out entirely rather than stored as null.
        if (fragmentData != null) {
            intent.putExtra("fragmentData", fragmentData);
        }
        // setup() drives the activity through create, start and resume, so its fragment's views
        // exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the view tree out on a phone-sized screen and gives the texts of its shown TextViews. */
    public static List<String> texts(View root) {
        // Lays out at 1080×1920, as RowTexts does, so list rows are bound before they are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are included.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Reads a user's profile back through the app's own request (the Me tab's settingCenterUrl). */
    public static UserInfoModel center(String uid) {
        final String[] body = new String[1];
        // Sends the uid with an empty token.
        HttpAction.getInstance().postUidToken(AppConfig.settingCenterUrl, uid, "", new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        });
        Waits.until(() -> body[0] != null);
        CommonParseModel<UserInfoModel> model = JsonUtil.getInstance().fromJson(body[0],
                new TypeToken<CommonParseModel<UserInfoModel>>() {
                }.getType());
        // Returns only the payload; it is null when the response carries no data.
        return model.data;
    }

    /**
     * The last SMS code the server sent to the phone (its /test/sms stands in for the phone's inbox),
     * once the app's request for it has reached the server.
     */
    public static String smsCode(String phone) {
        final String[] code = new String[1];
        // Each poll sends a new request. The assignment inside the lambda keeps the last answer,
        // which ends the wait once it is non-null.
        Waits.until(() -> (code[0] = inbox(phone)) != null);
        return code[0];
    }

    private static String inbox(String phone) {
        final String[] body = new String[1];
        // Reuses the app's sendSmsCode request against the server's /test/sms path to read back
        // the code.
        HttpAction.getInstance().sendSmsCode(AppConfig.hostUrl + "/test/sms", phone, "", new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        });
        Waits.until(() -> body[0] != null);
        org.json.JSONObject json;
        try {
            json = new org.json.JSONObject(body[0]);
            // Returns null unless the response code is "200", so smsCode keeps polling until a
            // code exists.
            return "200".equals(json.optString("code")) ? json.getJSONObject("data").getString("code") : null;
        } catch (org.json.JSONException e) {
            // A body that is not JSON fails the test, with the body as the message.
            throw new AssertionError(body[0]);
        }
    }

    /** Clicks the view with the given id in the list row that shows the text. */
    public static void clickInRow(View root, String text, int buttonId) {
        // Called only to lay out the tree so that rows are bound before the search.
        texts(root);
        View row = find(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        // Walks up from the matched text until it reaches an ancestor that contains the button,
        // which is the row holding both.
        while (row.findViewById(buttonId) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(buttonId).performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly; partial matches do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (the item view of its RecyclerView) that shows the text. */
    public static void clickRow(View root, String text) {
        texts(root);
        View row = find(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        // Stops at the RecyclerView's direct child, which is the row's item view, the view that
        // takes the click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Waits until the screen shows the text; on a timeout, says what it shows instead. */
    public static void waitShows(View root, String text) {
        try {
            // A timeout from Waits.until is caught and thrown again with what the screen showed.
            Waits.until(() -> texts(root).contains(text));
        } catch (AssertionError e) {
            // The texts are read again at failure time, so the message shows the screen's final
            // state.
            throw new AssertionError("waited for " + text + ", the screen shows " + texts(root));
        }
    }
}
