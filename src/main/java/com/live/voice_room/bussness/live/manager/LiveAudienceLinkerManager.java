/*
 * Holds the single process-wide record of a viewer's mic link: the linked user, link type, link
 * state, mic open flag, a time value and a guide-view flag. The start methods set the type and
 * state, notify registered listeners, then configure the shared RTC engine as a broadcaster and
 * join the room's channel. downLinker reverses the engine steps for non-anchors. Opening or
 * closing the mic updates microState, notifies listeners, and unmutes or mutes local audio.
 * onDestroy restores the initial values and drops every listener.
 */
package com.live.voice_room.bussness.live.manager;

import androidx.annotation.Keep;

import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;

import app.user.session.UserSession;

import io.agora.rtc.RtcEngine;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public final class LiveAudienceLinkerManager {

    /**
     * 0 means no linked user; downLinker and onDestroy set it back to 0.
     */
    private long currLinkerUserId;
    /**
     * 1 is video and 2 is voice, as read by isVideoLinker and isVoiceLinker; onDestroy sets it to
     * 0.
     */
    private int linkerType;
    /**
     * 3 means linked (isLinker). The start methods set 3, and downLinker and onDestroy set 0.
     */
    private int linkerState;
    /**
     * 1 means the mic is open (isOpenLinker) and 0 means closed; the default is open.
     */
    private int microState = 1;
    private String currLinkerUserNickName = "";
    private String currLinkerUserHeader = "";
    /**
     * Starts at 600 and onDestroy restores 600; nothing in this class counts it down.
     */
    private int currLinkerTime = 600;
    /**
     * Static fields initialize in textual order, and the instance initializer below calls
     * getInstance, which reads Companion. Moving that field above this line would make it see a
     * null Companion.
     */
    public static final Companion Companion = new Companion(null);

    public static LiveAudienceLinkerManager getInstance() {
        return Companion.getLinkerManager();
    }

    /** The same single instance, for the callers that read it as a field. */
    public static final LiveAudienceLinkerManager instance = getInstance();
    private boolean isShowLinkerGuideView;

    /**
     * Creates the single manager when this holder class is first initialized, using the
     * DefaultConstructorMarker constructor to reach the private one.
     */
    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        public static LiveAudienceLinkerManager linkerManager = new LiveAudienceLinkerManager(null);

        public final LiveAudienceLinkerManager getLinkerManager() {
            return linkerManager;
        }
    }

    /**
     * Registered listeners in registration order; addStateChangerListener keeps them unique.
     */
    private List<LinkerStateListener> stateChangerListener = new ArrayList<>();

    private LiveAudienceLinkerManager() {
    }

    public final int getLinkerState() {
        return this.linkerState;
    }

    /**
     * Stores the state, then calls every listener synchronously over the live list. A listener
     * that registers or unregisters inside its callback makes the iterator throw
     * ConcurrentModificationException. setLinkerStateNoListener changes the state without any
     * calls.
     */
    public final void setLinkerState(int linkerState) {
        this.linkerState = linkerState;
        Iterator<LinkerStateListener> iterator = this.stateChangerListener.iterator();

        while (iterator.hasNext()) {
            LiveAudienceLinkerManager.LinkerStateListener listener = iterator.next();
            listener.onLinkerStateChanged(linkerState);
        }
    }

    public final String getCurrLinkerUserHeader() {
        return this.currLinkerUserHeader;
    }

    public final void setCurrLinkerUserHeader(String currLinkerUserHeader) {
        this.currLinkerUserHeader = currLinkerUserHeader;
    }

    public final long getCurrLinkerUserId() {
        return this.currLinkerUserId;
    }

    public final void setCurrLinkerUserId(long currLinkerUserId) {
        this.currLinkerUserId = currLinkerUserId;
    }

    public final String getCurrLinkerUserNickName() {
        return this.currLinkerUserNickName;
    }

    public final void setCurrLinkerUserNickName(String currLinkerUserNickName) {
        this.currLinkerUserNickName = currLinkerUserNickName;
    }

    public final int getCurrLinkerTime() {
        return this.currLinkerTime;
    }

    public final void setCurrLinkerTime(int currLinkerTime) {
        this.currLinkerTime = currLinkerTime;
    }

    public final void setLinkerType(int linkerType) {
        this.linkerType = linkerType;
    }

    /**
     * Same notification pattern as setLinkerState, but it calls onMicroStateChanged.
     */
    public final void setMicroState(int microState) {
        this.microState = microState;
        Iterator<LinkerStateListener> iterator = this.stateChangerListener.iterator();

        while (iterator.hasNext()) {
            LiveAudienceLinkerManager.LinkerStateListener listener = iterator.next();
            listener.onMicroStateChanged(microState);
        }
    }

    /**
     * Duplicates are ignored, so each listener is called once per change.
     */
    public final void addStateChangerListener(LiveAudienceLinkerManager.LinkerStateListener listener) {
        if (!this.stateChangerListener.contains(listener)) {
            this.stateChangerListener.add(listener);
        }

    }

    public final void removeStateChangerListener(LiveAudienceLinkerManager.LinkerStateListener listener) {
        if (this.stateChangerListener.contains(listener)) {
            this.stateChangerListener.remove(listener);
        }

    }

    public final void setLinkerStateNoListener(int linkerState) {
        this.linkerState = linkerState;
    }

    public final boolean isOpenLinker() {
        return this.microState == 1;
    }

    public final boolean isLinker() {
        return this.linkerState == 3;
    }

    public final boolean isVoiceLinker() {
        return this.linkerType == 2;
    }

    public final boolean isVideoLinker() {
        return this.linkerType == 1;
    }

    /**
     * Voice link sequence. Type 2 and state 3 are set first, so listeners are notified before the
     * engine is touched. The engine then has video enabled but local capture off and the local
     * video stream muted, switches to broadcaster, and joins the channel named by the room id,
     * using the user id narrowed to int as the uid. Each engine call is skipped if the engine is
     * still null after initRtcEngine.
     */
    public final void startVoiceLinker() {
        this.linkerType = 2;
        this.setLinkerState(3);
        RtcEngine rtcEngine;
        LiveEngine.Companion.getInstance().initRtcEngine();
        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.enableVideo();
        }

        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(false);
        }

        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteLocalVideoStream(true);
        }

        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        }

        LiveEngine liveEngine = LiveEngine.Companion.getInstance();
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        liveEngine.joinChannel(String.valueOf(roomInfo == null ? null : Long.valueOf(roomInfo.getRoomId())), (int) UserSession.getUserId());
    }

    /**
     * Same sequence as startVoiceLinker with type 1, except local capture is enabled and the local
     * video stream is unmuted, so the camera is published.
     */
    public final void startVideoLinker() {
        this.linkerType = 1;
        this.setLinkerState(3);
        RtcEngine rtcEngine;
        LiveEngine.Companion.getInstance().initRtcEngine();
        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.enableVideo();
        }

        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(true);
        }

        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteLocalVideoStream(false);
        }

        rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        }

        LiveEngine liveEngine = LiveEngine.Companion.getInstance();
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        liveEngine.joinChannel(String.valueOf(roomInfo == null ? null : Long.valueOf(roomInfo.getRoomId())), (int) UserSession.getUserId());
    }

    /**
     * State 0 is broadcast first and the linked user id is cleared. Only a non-anchor also
     * switches to audience and leaves the channel, and it turns off local video only if the link
     * was video. linkerType is left unchanged, which is why isVideoLinker still reports the ended
     * link's type here.
     */
    public final void downLinker() {
        this.setLinkerState(0);
        this.currLinkerUserId = 0L;
        if (!LiveRoomManager.Companion.getInstance().isAnchor()) {
            RtcEngine rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngine != null) {
                rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
            }

            LiveEngine.Companion.getInstance().leaveChannel();
            if (this.isVideoLinker()) {
                rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
                if (rtcEngine != null) {
                    rtcEngine.enableLocalVideo(false);
                }
            }
        }

    }

    /**
     * True only for a logged-in user whose id equals the linked user id.
     */
    public final boolean linkerIsMy() {
        return UserSession.INSTANCE.isLoggedIn() && UserSession.getUserId() == this.currLinkerUserId;
    }

    /**
     * Notifies listeners with 0 before muting local audio, and skips the mute when no engine
     * exists. openLinker mirrors this with 1 and an unmute.
     */
    public final void closeLinker() {
        this.setMicroState(0);
        RtcEngine rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(true);
        }

    }

    public final void openLinker() {
        this.setMicroState(1);
        RtcEngine rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(false);
        }

    }

    public final boolean isShowLinkerGuideView() {
        return this.isShowLinkerGuideView;
    }

    public final void setShowLinkerGuideView(boolean isShowLinkerGuideView) {
        this.isShowLinkerGuideView = isShowLinkerGuideView;
    }

    public final void setVideoLinker() {
        this.linkerType = 1;
    }

    public final void setVoiceLinker() {
        this.linkerType = 2;
    }

    public final void setLinkerUserInfo(long userId, String userNickName, String userHeader) {
        this.currLinkerUserId = userId;
        this.currLinkerUserNickName = userNickName;
        this.currLinkerUserHeader = userHeader;
    }

    /**
     * Resets fields directly without notifying listeners, then removes all listeners, so later
     * setter calls reach no one until listeners register again. Nickname and header keep their
     * values.
     */
    public final void onDestroy() {
        this.currLinkerUserId = 0L;
        this.currLinkerTime = 600;
        this.linkerType = 0;
        this.linkerState = 0;
        this.microState = 1;
        this.stateChangerListener.clear();
        this.isShowLinkerGuideView = false;
    }

    public LiveAudienceLinkerManager(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Both callbacks run on the thread that called the setter and receive the new raw value.
     */
    public interface LinkerStateListener {
        void onMicroStateChanged(int microState);

        void onLinkerStateChanged(int linkerState);
    }

    public static final class Companion {

        public final LiveAudienceLinkerManager getLinkerManager() {
            return LiveAudienceLinkerManager.InstanceHolder.INSTANCE.getLinkerManager();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
