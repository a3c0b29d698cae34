package com.calrovel.live.fragment.newChatRoom;

import com.calrovel.live.Rooms;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** C13, C27: a viewer told in the room that the anchor has kicked them out, or has ended the live. */
@RunWith(RobolectricTestRunner.class)
public class NewChatLinkTest {

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    @Test
    public void aViewerKickedByTheAnchorIsToldSo() {
        NewRoomActivity room = Rooms.open("c_newbie", "20202");
        Rooms.until(() -> Rooms.shows(room, "C房主乙"));
        // the anchor's app kicks the viewer from its own room (the card's kick request, as the anchor)
        HttpAction.getInstance().postBlacklistCommand(AppConfig.ROOM_MANAGE, 1, "20202", "20202", "20202",
                App.currentUser.token, 1, 1, App.currentUser.uid, new HttpBusinessCallback());
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已被踢出房间"));
    }

    @Test
    public void whenTheAnchorEndsTheLiveTheViewerIsToldAndLeavesOnConfirm() {
        NewRoomActivity room = Rooms.open("c_fan", "20206");
        Rooms.until(() -> Rooms.shows(room, "C房主丙"));
        Rooms.run(500);
        // the anchor's app ends its live (ChatRoomPresenter.endLive's request, as the anchor)
        HttpAction.getInstance().postWatchStats(AppConfig.endLiveUrl, "20206", "0", "60", "20206",
                App.currentUser.token, new HttpBusinessCallback());
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "主播已结束直播"));
        Rooms.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Rooms.until(room::isFinishing);
    }
}
