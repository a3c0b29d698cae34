// Stand-in for Agora RTC (voice): a device and a media service, so a plain engine that joins and leaves channels for this client only and carries no sound.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Calls succeed (0) and record their state. Joining reports onJoinChannelSuccess, and, when volume
 * indication is on, one report of this client's volume after the interval: 0, as no microphone is
 * heard. Leaving reports onLeaveChannel. Events come on the main thread.
 */
public class RtcEngine {
    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    /**
     * Every event goes through this main-looper handler, so event handlers run on the main thread
     * here; Agora's engine calls them on its own worker thread instead, so handler code that
     * touches views works here but not against the real engine.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int channelProfile;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int audioProfile;
    private int audioScenario;
    private int volumeInterval;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** The one engine of the process; appId is not checked. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (engine == null) {
            engine = new RtcEngine(handler);
        }
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    /** interval in ms, 0 or less turns it off; smooth is not used. */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        volumeInterval = interval;
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        channel = channelName;
        uid = optionalUid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            }
        });
        // A single delayed report is posted per join; Agora's engine keeps reporting every
        // interval while the client stays in the channel.
        if (volumeInterval > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (channelName.equals(channel)) {
                        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
                        info.uid = optionalUid;
                        info.volume = 0;
                        handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{info}, 0);
                    }
                }
            }, volumeInterval);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }
}
