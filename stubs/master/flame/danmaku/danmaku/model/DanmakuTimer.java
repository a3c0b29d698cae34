// Stand-in for the unserved DanmakuFlameMaster library: the clock of a DanmakuView in milliseconds.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
