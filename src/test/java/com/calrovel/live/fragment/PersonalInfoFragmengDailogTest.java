package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.activity.NewRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C11: the user card of the anchor in a live room, and following from it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFragmengDailogTest {

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    @Test
    public void theAnchorsCardShowsTheAnchorAndFollowsFromIt() {
        NewRoomActivity room = Rooms.open("c_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        room.findViewById(R.id.layout_head).performClick();
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ID: 20201")
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "＋关注"));
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        card.findViewById(R.id.btnFollow).performClick();
        Rooms.until(() -> Rooms.shows(card, "已关注"));
        assertEquals("关注成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Rooms.listed("gz", "20201").size());
    }
}
