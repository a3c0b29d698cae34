// Stand-in for the unserved DanmakuFlameMaster library: a list of floating comments.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public void addItem(BaseDanmaku item) {
        items.add(item);
    }

    @Override
    public List<BaseDanmaku> items() {
        return items;
    }

    @Override
    public BaseDanmaku last() {
        // The library's Danmakus keeps items sorted by time, so its last is the latest item, not
        // the last added.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
