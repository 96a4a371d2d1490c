/*
 * Tracks which users sit on the mic seats of a voice room and moves the local user's real-time
 * audio engine between speaking and listening. Joining the mic goes through startVoiceLinker, or
 * through initLinkerList when a seat list contains the current user; leaving goes through
 * downLinker. Both use the engine held by LiveEngine, calling initRtcEngine first when joining. A
 * single instance, reached through Companion and SingletonHolder, holds the seat list, the linker
 * state and the listeners that any caller can read or replace. onDestroy resets all of it between
 * rooms.
 */
package com.live.voice_room.bussness.live.manager;

import androidx.annotation.Keep;

import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;

import app.config.FeatureFlags;
import app.device.LiveEventBus;
import app.user.session.UserSession;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音频房间内连麦
 */
@Keep
public final class LiveVoiceLinkerManager {

    /**
     * Created before the field below, because initialising that field calls getInstance, which
     * goes through Companion.
     */
    public static final Companion Companion = new Companion();

    public static LiveVoiceLinkerManager getInstance() {
        return Companion.getInstance();
    }

    /** The same single instance, for the callers that read it as a field. */
    public static final LiveVoiceLinkerManager instance = getInstance();

    /**
     * Only two values are set here: 3 while the local user is on the mic (see isLinker) and 0
     * after leaving it or after onDestroy.
     */
    private int linkerState;
    /**
     * Set once startMvpVoiceLinker has joined the channel, so later calls do nothing until
     * downLinker, onDestroy or setMarryChannel clears it.
     */
    private boolean isMarryChannel;
    private List<StateChangeListener> stateChangerListener = new ArrayList<>();
    private List<int[]> userImgLocalList = new ArrayList<>();       //抽中的suoyin seatNum 与 userImgRes

    /**
     * 主播端对观众连麦的回调
     */
    private LinkerChangeListener onLinkerChangerListener;

    /**
     * 用户间接收送礼物
     */
    private LinkerChangeListener onGiftLinkerChangerListener;

    private AudioVolumeListener onAudioVolumeListener;

    /**
     * 麦上音频列表
     */
    private List<VoiceLianmaiBean> linerList = new ArrayList<>();

    private LiveVoiceLinkerManager() {
    }

    /**
     * 我麦上自己的编号 0为主播
     */
    public int getMySeat() {
        // Searches the seat list first and uses the anchor check only when no entry matches. For
        // example, an anchor with no entry gets 0, and a listener who is neither on a seat nor the
        // anchor gets -1.
        int mySeat = -1;
        for (VoiceLianmaiBean linerListBean : Companion.getInstance().linerList) {
            if (linerListBean.getUserId() == UserSession.INSTANCE.getUserId()) {
                mySeat = linerListBean.getSeatNum();
                return mySeat;
            }
        }
        if (LiveRoomManager.Companion.getInstance().getAnchorId() == UserSession.INSTANCE.getUserId()) {
            mySeat = 0;
        }
        return mySeat;
    }

    /**
     * 是否麦上人
     */
    public boolean isLinker() {
        return linkerState == 3;
    }

    /**
     * 开始麦上连麦
     */
    public void startVoiceLinker() {
        // The state is set and listeners are told before the engine is prepared, so a listener
        // sees state 3 even if the engine reference is still null.
        setLinkerState(3);
        // The engine is fetched again before each call, and each call is skipped when it is null,
        // so a missing engine only stops the settings that follow it.
        LiveEngine.Companion.getInstance().initRtcEngine();
        RtcEngine rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngineTemp != null) {
            rtcEngineTemp.enableAudio();
        }
        rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngineTemp != null) {
            rtcEngineTemp.enableLocalVideo(false);
        }
        rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngineTemp != null) {
            rtcEngineTemp.muteAllRemoteAudioStreams(false);
        }
        rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngineTemp != null) {
            rtcEngineTemp.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        }
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        // The room id in decimal text is the channel name, and the session user id, narrowed to
        // int, is the engine uid.
        LiveEngine.Companion.getInstance().joinChannel(String.valueOf(roomInfo == null ? null : Long.valueOf(roomInfo.getRoomId())), (int) UserSession.INSTANCE.getUserId());
    }

    /**
     * 结束连麦时，转成不可连麦状态
     */
    public void downLinker() {
        isMarryChannel = false;
        setLinkerState(0);
        LiveEventBus.Companion.getInstance().with("hideLuckyEarning").setValue(Boolean.FALSE);
        // The anchor keeps the broadcaster role and stays in the channel. Only other users are
        // switched back to audience.
        if (!LiveRoomManager.Companion.getInstance().isAnchor()) {
            RtcEngine rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngineTemp != null) {
                rtcEngineTemp.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
            }
            // Audio is fully stopped and the channel is left only when this flag is on. Otherwise
            // the user stays in the channel as an audience member with audio still enabled.
            if (FeatureFlags.instance.isEnabled()) {
                RtcEngine rtcEngine;
                rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
                if (rtcEngine != null) {
                    rtcEngine.disableAudio();
                }
                rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
                if (rtcEngine != null) {
                    rtcEngine.muteAllRemoteAudioStreams(true);
                }
                LiveEngine.Companion.getInstance().leaveChannel();
            }
        }
    }

    /**
     * 开麦 /恢复音频，麦对自己获取底层音频
     */
    public void openLinker() {
        RtcEngine rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngineTemp != null) {
            rtcEngineTemp.muteLocalAudioStream(false);
        }
    }

    /**
     * 闭麦 /暂停音频
     */
    public void closeLinker() {
        RtcEngine rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngineTemp != null) {
            rtcEngineTemp.muteLocalAudioStream(true);
        }
    }

    /**
     * 麦上人员通知来了，自己在麦上时开始连麦
     */
    public void initLinkerList(List<VoiceLianmaiBean> linerList) {
        if (linerList != null) {
            // The caller's list object is kept rather than copied. Later addLinker, removeLinker
            // and onDestroy calls therefore change that same list.
            this.linerList = linerList;
            // A user already on the mic does not restart the engine when a new seat list arrives.
            if (isLinker()) {
                return;
            }
            for (VoiceLianmaiBean linerListBean : this.linerList) {
                if (linerListBean.getUserId() == UserSession.INSTANCE.getUserId()) {
                    startVoiceLinker();
                    // A seat whose mic is closed is still joined, but the stored setting is
                    // updated and the local stream is muted right after joining.
                    if (!linerListBean.isOpenMicro()) {
                        LiveSettingManager.getInstance().setMicroOpen(false);
                        closeLinker();
                    }
                }
            }
        }
    }

    /**
     * 开始接收麦上人及自己的本地声音流
     *
     * @param isOpen 是否开麦
     */
    public void startMvpVoiceLinker(boolean isOpen) {
        // This path does not change linkerState, so isLinker stays false even though the user now
        // publishes audio as a broadcaster.
        if (!isMarryChannel) {
            LiveEngine.Companion.getInstance().initRtcEngine();
            RtcEngine rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngineTemp != null) {
                rtcEngineTemp.enableAudio();
            }
            //开关麦
            rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngineTemp != null) {
                // Passing isOpen false joins the channel with the local microphone stream already
                // muted.
                rtcEngineTemp.muteLocalAudioStream(!isOpen);
            }
            rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngineTemp != null) {
                rtcEngineTemp.enableLocalVideo(false);
            }
            rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngineTemp != null) {
                rtcEngineTemp.muteAllRemoteAudioStreams(false);
            }
            rtcEngineTemp = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngineTemp != null) {
                rtcEngineTemp.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            }
            LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
            LiveEngine.Companion.getInstance().joinChannel(String.valueOf(roomInfo == null ? null : Long.valueOf(roomInfo.getRoomId())), (int) UserSession.INSTANCE.getUserId());
            isMarryChannel = true;
        }
    }

    public void addLinker(VoiceLianmaiBean voiceLianmaiBean) {
        // An entry is added only if its user id is not already present, and listeners are notified
        // only after a real addition.
        for (VoiceLianmaiBean voiceLianmaiBean1 : linerList) {
            if (voiceLianmaiBean1.getUserId() == voiceLianmaiBean.getUserId()) {
                return;
            }
        }
        linerList.add(voiceLianmaiBean);
        if (onLinkerChangerListener != null) {
            onLinkerChangerListener.onLinkerChanged();
        }
    }

    public void removeLinker(String lianMaiUserId) {
        for (int i = 0; i < linerList.size(); i++) {
            // The string form of each user id is compared with the given id, so a null id throws
            // NullPointerException. Only the first match is removed.
            if (lianMaiUserId.equals(String.valueOf(linerList.get(i).getUserId()))) {
                linerList.remove(i);
                if (onLinkerChangerListener != null) {
                    onLinkerChangerListener.onLinkerChanged();
                }
                break;
            }
        }
    }

    public int getLinkerState() {
        return linkerState;
    }

    public void setLinkerState(int linkerState) {
        this.linkerState = linkerState;
        // Listeners are called in the order they were added, each time the setter is called, even
        // if the value has not changed.
        for (StateChangeListener listener : stateChangerListener) {
            listener.onStateChanged(linkerState);
        }

    }

    public List<VoiceLianmaiBean> getLinerList() {
        return linerList;
    }

    public void setLinerList(List<VoiceLianmaiBean> linerList) {
        this.linerList = linerList;
    }

    public void addStateChangerListener(StateChangeListener listener) {
        // The contains check keeps each listener registered at most once, so it is notified once
        // per state change.
        if (!stateChangerListener.contains(listener)) {
            stateChangerListener.add(listener);
        }
    }

    public void removeStateChangerListener(StateChangeListener listener) {
        if (stateChangerListener.contains(listener)) {
            stateChangerListener.remove(listener);
        }
    }

    public interface StateChangeListener {
        void onStateChanged(int linkerState);
    }

    public interface LinkerChangeListener {
        void onLinkerChanged();
    }

    public interface AudioVolumeListener {
        void onAudioVolumeChanged(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);
    }


    /**
     * 当前麦上的那几个人
     */
    public List<Long> getCurrLinkerUserIds() {
        // Returns a new list in seat-list order, so changing it does not affect the seat list.
        List<Long> linerListUsId = new ArrayList<>();
        for (VoiceLianmaiBean linerListBean : linerList) {
            linerListUsId.add(linerListBean.getUserId());
        }
        return linerListUsId;
    }

    public LinkerChangeListener getOnLinkerChangerListener() {
        return onLinkerChangerListener;
    }

    public void setOnLinkerChangerListener(LinkerChangeListener listener) {
        this.onLinkerChangerListener = listener;
    }

    public AudioVolumeListener getAudioVolumeListener() {
        return onAudioVolumeListener;
    }

    public void setAudioVolumeListener(AudioVolumeListener audioVolumeListener) {
        this.onAudioVolumeListener = audioVolumeListener;
    }

    /**
     * This pair and the pair above read and write the same field.
     */
    public AudioVolumeListener getOnAudioVolumeListener() {
        return onAudioVolumeListener;
    }

    public void setOnAudioVolumeListener(AudioVolumeListener onAudioVolumeListener) {
        this.onAudioVolumeListener = onAudioVolumeListener;
    }

    public void onDestroy() {
        isMarryChannel = false;
        linkerState = 0;
        // The lists are cleared in place, so a list passed in through initLinkerList or
        // setLinerList is emptied as well.
        linerList.clear();
        stateChangerListener.clear();
        if (onLinkerChangerListener != null) {
            onLinkerChangerListener = null;
        }
        if (onAudioVolumeListener != null) {
            onAudioVolumeListener = null;
        }
        onGiftLinkerChangerListener = null;
        userImgLocalList.clear();
    }

    public List<int[]> getUserImgLocalList() {
        return userImgLocalList;
    }

    public void setUserImgLocalList(List<int[]> userImgLocalList) {
        this.userImgLocalList = userImgLocalList;
    }

    public int getRandomSeat() {
        // An empty seat list returns 0, the same number getMySeat gives the anchor. Otherwise each
        // listed seat is equally likely: with three entries, nextInt(3) picks index 0, 1 or 2.
        if (linerList.size() == 0) {
            return 0;
        } else {
            return linerList.get(new Random().nextInt(linerList.size())).getSeatNum();
        }
    }

    public int getRandomTouzi(int start) {
        // Returns a value from 0 to start - 1. A start of 0 or less makes Random throw
        // IllegalArgumentException.
        return new Random().nextInt(start);
    }

    public int getRandomTouzi() {
        // nextInt(5) gives 0 to 4, so the result is 1 to 5.
        return new Random().nextInt(5) + 1;
    }

    public LinkerChangeListener getOnGiftLinkerChangerListener() {
        return onGiftLinkerChangerListener;
    }

    public void setOnGiftLinkerChangerListener(LinkerChangeListener onGiftLinkerChangerListener) {
        this.onGiftLinkerChangerListener = onGiftLinkerChangerListener;
    }

    public boolean isMarryChannel() {
        return isMarryChannel;
    }

    public void setMarryChannel(boolean marryChannel) {
        isMarryChannel = marryChannel;
    }

    /**
     * The instance is created when this class is first loaded. Companion.getInstance and the outer
     * instance field both reach the object through here.
     */
    public static final class SingletonHolder {
        public static final LiveVoiceLinkerManager.SingletonHolder INSTANCE = new LiveVoiceLinkerManager.SingletonHolder();
        public static LiveVoiceLinkerManager instance = new LiveVoiceLinkerManager();

        public final LiveVoiceLinkerManager getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public final LiveVoiceLinkerManager getInstance() {
            return LiveVoiceLinkerManager.SingletonHolder.INSTANCE.getInstance();
        }
    }
}
