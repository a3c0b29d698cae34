// Stand-in for the unserved DanmakuFlameMaster library: holds the callback through which a DanmakuView reports its drawing.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    /** Called on the main thread. */
    public interface Callback {

        /** The view has its items and can start. */
        void prepared();

        /** Each drawn frame, with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** An item comes on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item on screen has gone. */
        void drawingFinished();
    }
}
