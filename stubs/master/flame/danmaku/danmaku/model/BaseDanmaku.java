// Stand-in for the unserved DanmakuFlameMaster library: one floating comment, its look and its time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Fixed at the bottom. */
    public static final int TYPE_FIX_BOTTOM = 4;
    /** Scrolls from left to right. */
    public static final int TYPE_SCROLL_LR = 6;

    public final int type;
    /** Milliseconds it stays on screen. */
    public final long duration;
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    /** A frame of this colour is drawn round it when not 0. */
    public int borderColor;
    /** Size measured by the cache stuffer. */
    public float paintWidth;
    public float paintHeight;
    /** Line it is shown on, -1 until shown. */
    public int line = -1;
    private long time;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public long getTime() {
        return time;
    }

    /** The view time at which it appears. */
    public void setTime(long time) {
        this.time = time;
    }
}
