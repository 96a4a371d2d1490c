/*
 * Holds per-room live settings in one shared instance: video quality choice, mic open flag, screen
 * mode position, audience mute, concise mode and the room-password flag. Two further switches are
 * stored through PrefsStore instead of fields. A static table maps the two quality constants to
 * encoder configurations. onDestroy resets the video-related fields to their defaults, while the
 * screen position and room-password flag keep their values.
 */
package com.live.voice_room.bussness.live.manager;

import androidx.annotation.Keep;

import com.live.voice_room.main.data.bean.Label;

import app.device.PrefsStore;
import app.live.HatResourceProvider;
import app.user.session.UserSession;

import io.agora.rtc.video.VideoEncoderConfiguration;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

@Keep
public final class LiveSettingManager {
    /**
     * Key into videoConfigMap, either standardVideoConfig (0) or smoothVideoConfig (1); onDestroy
     * resets it to standard.
     */
    private int currVideoConfig;
    private boolean isMicroOpen = true;
    /**
     * 0 selects the clear-screen view for non-anchors. It starts at 1 and onDestroy does not reset
     * it.
     */
    private int screenSelPos = 1;
    /**
     * Never assigned in this class; onDestroy only clears its contents when it is non-null.
     */
    private List<Label> voiceClassesficationLabel;
    private boolean videoAudienceLocalMute;
    private boolean conciseMode;
    public static final int standardVideoConfig = 0;
    public static final int smoothVideoConfig = 1;
    private static final Map<Integer, VideoEncoderConfiguration> videoConfigMap;
    public static final Companion Companion = new Companion(null);

    public static LiveSettingManager getInstance() {
        return Companion.getSettingManager();
    }

    /** The same single instance, for the callers that read it as a field. */
    public static final LiveSettingManager instance = getInstance();
    /**
     * The instance field just above is declared after Companion, so its initializer finds
     * Companion assigned. videoConfigMap is filled later in the static block, and constructing the
     * instance does not read it.
     */
    private boolean isRoomPassword;

    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        public static LiveSettingManager settingManager = new LiveSettingManager(null);

        public final LiveSettingManager getSettingManager() {
            return settingManager;
        }
    }

    private LiveSettingManager() {
    }


    public final int getCurrVideoConfig() {
        return this.currVideoConfig;
    }

    public final void setCurrVideoConfig(int videoConfig) {
        this.currVideoConfig = videoConfig;
    }

    public final boolean isMicroOpen() {
        return this.isMicroOpen;
    }

    public final void setMicroOpen(boolean microOpen) {
        this.isMicroOpen = microOpen;
    }

    public final int getScreenSelPos() {
        return this.screenSelPos;
    }

    public final void setScreenSelPos(int screenSelPos) {
        this.screenSelPos = screenSelPos;
    }

    public final boolean isShowClearScreenView() {
        // Anchors always get false. Others get true only when screenSelPos is 0, so the default of
        // 1 gives false.
        return LiveRoomManager.Companion.getInstance().isAnchor() ? false : this.screenSelPos == 0;
    }

    public final boolean isLiveNetworkCheck() {
        // Constant false; no state feeds this value.
        return false;
    }

    public final boolean isLiveCdnEnable() {
        // Stored under one fixed key shared by every account, and false when unset.
        return PrefsStore.getInstance().getBoolean("isLiveCdnEnable", false);
    }

    public final void setLiveCdnEnable(boolean enable) {
        PrefsStore.getInstance().putBoolean("isLiveCdnEnable", enable);
    }

    public final boolean getVideoAudienceLocalMute() {
        return this.videoAudienceLocalMute;
    }

    public final void setVideoAudienceLocalMute(boolean videoAudienceLocalMute) {
        this.videoAudienceLocalMute = videoAudienceLocalMute;
    }

    public final boolean getConciseMode() {
        return this.conciseMode;
    }

    public final void setConciseMode(boolean conciseMode) {
        this.conciseMode = conciseMode;
    }

    public final boolean liveBeautyEnable() {
        // The key includes the current user id, so each account has its own flag, which is true
        // when unset.
        return PrefsStore.getInstance().getBoolean("beautyEnable" + UserSession.getUserId(), true);
    }

    public final void setLiveBeautyEnable(boolean enable) {
        PrefsStore.getInstance().putBoolean("beautyEnable" + UserSession.getUserId(), enable);
    }

    public final boolean isRoomPassword() {
        return this.isRoomPassword;
    }

    public final void setRoomPassword(boolean isRoomPassword) {
        this.isRoomPassword = isRoomPassword;
    }

    /**
     * Restores standard quality, audience mute off, concise mode off and the mic open. The label
     * list is emptied in place rather than replaced.
     */
    private void initVideoSetting() {
        List<Label> voiceClassesficationLabel = this.voiceClassesficationLabel;
        if (voiceClassesficationLabel != null) {
            if (voiceClassesficationLabel != null) {
                voiceClassesficationLabel.clear();
            }
        }

        this.currVideoConfig = standardVideoConfig;
        this.videoAudienceLocalMute = false;
        this.conciseMode = false;
        this.isMicroOpen = true;
    }

    public final void onDestroy() {
        this.initVideoSetting();
    }

    public LiveSettingManager(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Static accessor that returns the same map object, for code outside the class.
     */
    public static final Map access$getVideoConfigMap$cp() {
        return videoConfigMap;
    }

    public final static class Companion {

        public final LiveSettingManager getSettingManager() {
            return LiveSettingManager.InstanceHolder.INSTANCE.getSettingManager();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        // Standard uses the dimensions at index 2 of
        // HatResourceProvider.HatImageConfig.getDimensions(), 15 fps, bitrate 800 and fixed
        // portrait. Smooth uses 480x270, 10 fps, bitrate 410 and fixed portrait. The keys are the
        // two constants, so currVideoConfig selects an entry directly.
        videoConfigMap = MapsKt.mapOf(TuplesKt.to(standardVideoConfig, new VideoEncoderConfiguration(HatResourceProvider.HatImageConfig.getDimensions()[2], VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 800, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT)), TuplesKt.to(smoothVideoConfig, new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(480, 270), VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10, 410, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT)));
    }

}
