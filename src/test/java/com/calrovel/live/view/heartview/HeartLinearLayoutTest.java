/*
 * Robolectric tests of the heart like button in room 20701. Each test enters the room as its own
 * account, taps the heart with a synthetic down/up pair, then checks heart.beans (the floating
 * hearts) and the coin balance. The scenarios are a first tap that wins coins, a refused second
 * tap within the cooldown, and a tap after the view is detached and re-attached. leaveRoom runs
 * after each test.
 */
package com.calrovel.live.view.heartview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.NewRoomActivity;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The like button of a live room (NewChatLink's heart_click_view) and its free heart reward. */
@RunWith(RobolectricTestRunner.class)
public class HeartLinearLayoutTest {

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    /** A finger tap on the view: down, then up. */
    private static void tap(View view) {
        // Both events share t as their down time, and the up comes 50 ms later, so the pair reads
        // as one short tap at (10, 10) inside the view.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // The events are recycled only after dispatch, returning them to MotionEvent's pool.
        down.recycle();
        up.recycle();
    }

    private static NewRoomActivity enter(String account) {
        NewRoomActivity room = Rooms.open(account, "20701");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C9房"));
        return room;
    }

    @Test
    public void aLikeFloatsAHeartAndWinsCoins() {
        NewRoomActivity room = enter("c9_heart");
        HeartLinearLayout heart = (HeartLinearLayout) room.findViewById(R.id.heart_click_view);
        SVGAImageView reward = (SVGAImageView) room.findViewById(R.id.svga_heart_layout);
        // The reward animation view starts visible; its change to GONE is the signal that the
        // server's answer has played.
        assertEquals(View.VISIBLE, reward.getVisibility());
        tap(heart);
        // One tap floats exactly one heart at once, before any answer arrives.
        assertEquals(1, heart.beans.size());
        // the server's answer plays click_heart.svga with the coins won, which hides when it ends
        Rooms.until(() -> reward.getVisibility() == View.GONE);
        long won = Session.coins();
        // The whole balance is read as the win, so the range 1 to 10 assumes this account holds no
        // coins before the tap.
        assertTrue("won " + won, won >= 1 && won <= 10);
    }

    @Test
    public void aSecondLikeWithinTheLimitIsToldSoAndFloatsNoMoreHearts() {
        NewRoomActivity room = enter("c9_heart2");
        HeartLinearLayout heart = (HeartLinearLayout) room.findViewById(R.id.heart_click_view);
        SVGAImageView reward = (SVGAImageView) room.findViewById(R.id.svga_heart_layout);
        tap(heart);
        Rooms.until(() -> reward.getVisibility() == View.GONE);
        long won = Session.coins();
        Waits.idleFor(500); // past the app's own tap interval (free_gift_frequency), which runs on the wall clock
        tap(heart);
        // code 400: the server's message as a system line, and taps float no hearts any more
        Rooms.until(() -> Rooms.chatHolds(room, "爱心还在冷却中"));
        // After the refusal the floating hearts drain away, and a third tap must not add any.
        Rooms.until(() -> heart.beans.isEmpty());
        tap(heart);
        assertEquals(0, heart.beans.size());
        // The balance is unchanged from after the first reward, so the refused tap paid nothing.
        assertEquals(won, Session.coins());
    }

    @Test
    public void aLikeAfterTheButtonIsTakenOffAndPutBackStillFloatsAHeart() {
        NewRoomActivity room = enter("c9_plain");
        HeartLinearLayout heart = (HeartLinearLayout) room.findViewById(R.id.heart_click_view);
        ViewGroup parent = (ViewGroup) heart.getParent();
        int index = parent.indexOfChild(heart);
        parent.removeView(heart);
        // Re-adding at the same index keeps the layout order, so only the detach/attach path
        // changes.
        parent.addView(heart, index);
        tap(heart);
        // Drawing onto a 200×200 bitmap runs the view's draw path after re-attaching; the tap's
        // heart must survive it.
        heart.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(1, heart.beans.size());
    }
}
