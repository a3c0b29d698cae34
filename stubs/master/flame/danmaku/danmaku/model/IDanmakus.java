// Stand-in for the unserved DanmakuFlameMaster library: a set of floating comments.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    /** The items in the order added. */
    List<BaseDanmaku> items();

    /** The last item added, or null. */
    BaseDanmaku last();
}
