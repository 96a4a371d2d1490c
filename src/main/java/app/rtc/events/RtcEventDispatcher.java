/*
 * Fans out Agora engine callbacks to every registered RtcEventListener. The engine calls each
 * override, and that override loops over a copy of the listener list taken under the list's lock.
 * A listener can therefore add or remove listeners during dispatch without changing the loop, and
 * no listener code runs while the lock is held. A listener removed after a snapshot is taken still
 * gets that one event.
 */
package app.rtc.events;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;

public class RtcEventDispatcher extends IRtcEngineEventHandler {
    /**
     * Shared between registration and dispatch threads; every access goes through a synchronized
     * block on this list.
     */
    public final ArrayList<RtcEventListener> listeners = new ArrayList<>();

    /**
     * Duplicates are ignored, checked with equals, so one listener gets each event at most once.
     */
    public void addListener(RtcEventListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeListener(RtcEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies under the lock, so iteration needs no lock and cannot hit a concurrent modification.
     */
    private ArrayList<RtcEventListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Some overrides call the base handler before forwarding; join, leave, rejoin, network
        // quality, user joined and user offline forward only.
        super.onAudioVolumeIndication(speakers, totalVolume);
        for (RtcEventListener listener : snapshot()) {
            listener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onChannelMediaRelayEvent(int code) {
        super.onChannelMediaRelayEvent(code);
        for (RtcEventListener listener : snapshot()) {
            listener.onChannelMediaRelayEvent(code);
        }
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
        super.onChannelMediaRelayStateChanged(state, code);
        for (RtcEventListener listener : snapshot()) {
            listener.onChannelMediaRelayStateChanged(state, code);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        for (RtcEventListener listener : snapshot()) {
            listener.onConnectionStateChanged(state, reason);
        }
    }

    /**
     * Arguments are passed to listeners unchanged, in registration order.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventListener listener : snapshot()) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (RtcEventListener listener : snapshot()) {
            listener.onLeaveChannel(stats);
        }
    }

    @Override
    public void onLocalVideoStateChanged(int localVideoState, int error) {
        super.onLocalVideoStateChanged(localVideoState, error);
        for (RtcEventListener listener : snapshot()) {
            listener.onLocalVideoStateChanged(localVideoState, error);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (RtcEventListener listener : snapshot()) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventListener listener : snapshot()) {
            listener.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        for (RtcEventListener listener : snapshot()) {
            listener.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        for (RtcEventListener listener : snapshot()) {
            listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRequestToken() {
        super.onRequestToken();
        for (RtcEventListener listener : snapshot()) {
            listener.onRequestToken();
        }
    }

    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        super.onRtmpStreamingStateChanged(url, state, errCode);
        for (RtcEventListener listener : snapshot()) {
            listener.onRtmpStreamingStateChanged(url, state, errCode);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        super.onTokenPrivilegeWillExpire(token);
        for (RtcEventListener listener : snapshot()) {
            listener.onTokenPrivilegeWillExpire(token);
        }
    }

    @Override
    public void onTranscodingUpdated() {
        super.onTranscodingUpdated();
        for (RtcEventListener listener : snapshot()) {
            listener.onTranscodingUpdated();
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Listeners are called one after another on the thread that delivered the engine callback.
        for (RtcEventListener listener : snapshot()) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // The uid and reason code are passed through without interpretation.
        for (RtcEventListener listener : snapshot()) {
            listener.onUserOffline(uid, reason);
        }
    }
}
