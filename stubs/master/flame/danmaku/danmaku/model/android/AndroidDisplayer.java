// Stand-in for the unserved DanmakuFlameMaster library: the display settings of a DanmakuContext.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {
    private int margin = 4;

    public int getMargin() {
        return margin;
    }

    /** Pixels between lines. */
    public void setMargin(int margin) {
        this.margin = margin;
    }
}
