// Stand-in for Agora RTC SDK: an in-process voice/video engine with no network and no native code;
// joining and leaving a channel call the handler's callbacks at once, every setting is kept and returns 0.
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.LinkedHashSet;
import java.util.Set;

public class RtcEngine {
    private static RtcEngine sInstance;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteAudioMuted;
    private LiveTranscoding liveTranscoding;
    private IVideoSource videoSource;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private ChannelMediaRelayConfiguration relayConfiguration;
    private final Set<String> publishUrls = new LinkedHashSet<>();

    protected RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (sInstance == null) {
            sInstance = new RtcEngine(context, appId, handler);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leaveChannel();
            sInstance = null;
        }
    }

    /** Same as destroy() for this engine. */
    public void release() {
        synchronized (RtcEngine.class) {
            leaveChannel();
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null) {
            return -2;
        }
        boolean rejoin = channelName.equals(channel);
        channel = channelName;
        uid = optionalUid;
        if (handler != null) {
            if (rejoin) {
                handler.onRejoinChannelSuccess(channelName, optionalUid, 0);
            } else {
                handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        publishUrls.clear();
        relayConfiguration = null;
        if (handler != null) {
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public int getUid() {
        return uid;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int getClientRole() {
        return clientRole;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoEncoderConfiguration = config;
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        videoSource = source;
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        liveTranscoding = transcoding;
        if (handler != null && channel != null) {
            handler.onTranscodingUpdated();
        }
        return 0;
    }

    public LiveTranscoding getLiveTranscoding() {
        return liveTranscoding;
    }

    /** Publishing needs a joined channel; the state callback reports 1 (connecting) only. */
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (channel == null || url == null) {
            return -7;
        }
        publishUrls.add(url);
        if (handler != null) {
            handler.onRtmpStreamingStateChanged(url, 1, 0);
        }
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        publishUrls.remove(url);
        if (handler != null && url != null) {
            handler.onRtmpStreamingStateChanged(url, 0, 0);
        }
        return 0;
    }

    public Set<String> getPublishUrls() {
        return publishUrls;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (channel == null || configuration == null) {
            return -7;
        }
        relayConfiguration = configuration;
        if (handler != null) {
            handler.onChannelMediaRelayStateChanged(1, 0);
        }
        return 0;
    }

    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (relayConfiguration == null) {
            return -7;
        }
        relayConfiguration = configuration;
        return 0;
    }

    public int stopChannelMediaRelay() {
        relayConfiguration = null;
        if (handler != null) {
            handler.onChannelMediaRelayStateChanged(0, 0);
        }
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
