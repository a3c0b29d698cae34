package com.calrovel.live.fragment.newChatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.activity.NewRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C5, C23: sending a chat message in a live room, the limit for low-level viewers, large-font chat. */
@RunWith(RobolectricTestRunner.class)
public class RoomBottomMenuFragmentTest {

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    private NewRoomActivity typeInRoom(String account, String text) {
        NewRoomActivity room = Rooms.open(account, "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        room.findViewById(R.id.btnEdit).performClick();
        ((EditText) room.findViewById(R.id.edit)).setText(text);
        room.findViewById(R.id.btnSend).performClick();
        return room;
    }

    @Test
    public void aSentMessageAppearsInTheRoomChat() {
        NewRoomActivity room = typeInRoom("c_fan", "大家晚上好");
        Rooms.until(() -> Rooms.chatHolds(room, "大家晚上好"));
    }

    @Test
    public void aLowLevelViewerMayNotSendMoreThanTwentyCharacters() {
        NewRoomActivity room = typeInRoom("c_newbie", "一二三四五六七八九十一二三四五六七八九十一");
        Rooms.run(1000);
        assertEquals("发言不能超过20个字", ShadowToast.getTextOfLatestToast());
        assertFalse(Rooms.chatHolds(room, "一二三四五"));
    }

    @Test
    public void theLargeFontModeOpensFromTheMenuAndClosesFromTheChat() {
        NewRoomActivity room = Rooms.open("c_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        room.findViewById(R.id.btnBigFont).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_close_big_font).getVisibility());
        room.findViewById(R.id.tv_close_big_font).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.tv_close_big_font).getVisibility());
    }
}
