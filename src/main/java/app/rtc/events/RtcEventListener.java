/*
 * Declares, with the same parameters, the engine events that RtcEventDispatcher forwards.
 * Implementations must handle every method, because the dispatcher calls each one directly.
 */
package app.rtc.events;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * RTC 引擎事件监听
 */
public interface RtcEventListener {

    /**
     * speakers and totalVolume are the arrays and values the engine reports, passed on unchanged.
     */
    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onChannelMediaRelayEvent(int code);

    void onChannelMediaRelayStateChanged(int state, int code);

    void onConnectionStateChanged(int state, int reason);

    /**
     * elapsed is forwarded as the engine gave it, with no conversion here.
     */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onLocalVideoStateChanged(int localVideoState, int error);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onRequestToken();

    void onRtmpStreamingStateChanged(String url, int state, int errCode);

    void onTokenPrivilegeWillExpire(String token);

    void onTranscodingUpdated();

    void onUserJoined(int uid, int elapsed);

    /**
     * reason is the engine's raw code; the dispatcher does not map it.
     */
    void onUserOffline(int uid, int reason);

}
