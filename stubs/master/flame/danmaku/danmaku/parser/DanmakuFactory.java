// Stand-in for the unserved DanmakuFlameMaster library: makes items of a type with the context's timing.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {
    /** Milliseconds a scrolling item takes to cross the view, and a fixed one stays, at speed factor 1. */
    public static final long DURATION = 3800;

    private final DanmakuContext context;

    public DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type, (long) (DURATION * context.getScrollSpeedFactor()));
    }
}
