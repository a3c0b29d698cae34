// Stand-in for Tencent LiteAV (live push): the pusher's settings; the app keeps the defaults.
package com.tencent.rtmp;

/**
 * Holds no settings, unlike the SDK's config, which carries video settings such as resolution and
 * bitrate.
 */
public class TXLivePushConfig {
}
