/*
 * Push broadcasts with JPush's action names and extra keys are sent straight to the application,
 * and the tests check what the receiver does with them through Robolectric's shadows. A
 * notification-received push must post a notification whose intent opens NewRoomActivity with the
 * room from the EXTRA JSON. A custom message must show a toast, clear the saved user and schedule
 * a restart into LoginActivity with AlarmManager. Both wait for a notification under a fixed id
 * because the receiver's work does not finish within sendBroadcast.
 */
package com.calrovel.live.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.LoginActivity;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.TabMenuActivityTest;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.LiveModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Push broadcasts reaching jpush/MyReceiver (the JPush stand-in pushes nothing, so they are sent here). */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Before
    public void setUp() throws Exception {
        // Local broadcast state is reset before each test, so receivers registered by earlier
        // tests do not also get these broadcasts.
        TabMenuActivityTest.freshLocalBroadcasts();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aLiveRoomPushShowsANotificationThatOpensTheRoom() {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        push.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "主播开播了");
        // The EXTRA is JSON whose host and steamurl fields are themselves JSON strings, so their
        // quotes are escaped twice.
        push.putExtra("cn.jpush.android.EXTRA", "{\"title\":\"晚间聊天\",\"avRoomId\":\"10002\",\"chatRoomId\":\"10002\","
                + "\"room_password\":\"\",\"host\":\"{\\\"uid\\\":\\\"10002\\\",\\\"username\\\":\\\"主播一\\\"}\","
                + "\"steamurl\":\"[\\\"rtmp://x/live/10002.flv\\\"]\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Waits.until(() -> shadowOf(notifications()).getNotification(4) != null);

        Notification shown = shadowOf(notifications()).getNotification(4);
        // getSavedIntent gives the Intent inside the notification's PendingIntent, which is what a
        // tap would start.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewRoomActivity.class.getName(), open.getComponent().getClassName());
        LiveModel room = (LiveModel) open.getSerializableExtra("chatRoomMsg");
        assertEquals("10002", room.getAvRoomId());
        assertEquals("10002", room.getHost().getUid());
        ArrayList<LiveModel> rooms = open.getParcelableArrayListExtra("roomList");
        // The room list passed along holds only the pushed room.
        assertEquals(1, rooms.size());
    }

    @Test
    public void aCustomMessageIsShownClearsTheUserAndRestartsIntoLogin() {
        // A user is logged in so that clearing the saved user can be seen as loadUser returning
        // null.
        Session.logIn("ab_tabs", "123456");
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.putExtra("cn.jpush.android.MESSAGE", "系统维护，请重新登录");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Waits.until(() -> shadowOf(notifications()).getNotification(3) != null);

        assertEquals("系统维护，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(CacheDataManager.getInstance().loadUser());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The restart is read from the next scheduled alarm's PendingIntent, not from a started
        // activity.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }
}
