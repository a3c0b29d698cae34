// Stand-in for Tencent LiteAV (live video): the event and style codes the app reads.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int BEAUTY_STYLE_SMOOTH = 0;

    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_WARNING_NET_BUSY = 1101;
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
}
