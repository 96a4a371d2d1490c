/*
 * Keeps the voice-room matchmaking state as one shared instance: the current step, the latest
 * heartbeat process info with its MVP guest, and two listener lists for step and MVP changes.
 * Other code pushes step and MVP updates in through setCurrState, setCurrMvpInfo,
 * mvpDownloadLinker and cleanMvpInfo, and each of these except setHeartbeatProcessInfo then calls
 * the matching listeners. calculationHat reads the linked guests plus the MVP and writes a hat
 * level from 0 to 3 onto those beans. For the anchor, a two-second timer polls the pairing result
 * and copies seat and mic-control fields into the beans before calling the linker and MVP
 * listeners.
 */
package com.live.voice_room.bussness.live.manager;

import androidx.annotation.Keep;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.bean.MarryPollingResult;
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;

import app.lifecycle.RxLifecycleUtils;
import app.user.session.UserSession;

import app.network.http.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 语音直播间相亲模式管理类
 */
@Keep
public final class LiveVoiceMarryManager {
    // 空状态
    public final static int marryNoneState = 0;
    // 自我介绍
    public final static int marryStep1State = 1;
    /**
     * Steps 2 to 5 carry no labels here; setCurrState lets the value only rise through them or
     * drop back to 0.
     */
    public final static int marryStep2State = 2;
    public final static int marryStep3State = 3;
    public final static int marryStep4State = 4;
    public final static int marryStep5State = 5;
    /**
     * Handle of the pairing request in flight, kept so a new poll or stopAnchorAsyncPairInfo can
     * cancel it.
     */
    private Disposable disposable;
    /**
     * Starts at 0, the empty state.
     */
    private int currState;


    // 心跳信息
    private LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo;
    /**
     * Step listeners, called by setCurrState; the add method skips entries already present by
     * equals.
     */
    private List<MarryStateChangeListener> marryStateChangerListener = new ArrayList<MarryStateChangeListener>();

    /**
     * MVP listeners, called by every method that changes or re-sends heartbeatProcessInfo.
     */
    private List<MarryMvpChangeListener> marryMvpChangerListener = new ArrayList<MarryMvpChangeListener>();


    public interface MarryMvpChangeListener {
        void onMvpChanged(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo);
    }


    public interface MarryStateChangeListener {
        void onStateChanged(int state);
    }


    public int getCurrState() {
        return currState;
    }


    /**
     * 计算男女嘉宾的帽子等级
     */
    public void calculationHat() {
        // The list holds the same bean objects as the linker manager, so hat levels set below show
        // up wherever those beans are shown.
        List<VoiceLianmaiBean> lianmaiBeanList = getAllLinkerAndMvpList();
        //自我介绍
        if (isSelfIntroductionProcess() || lianmaiBeanList.size() <= 0 || lianmaiBeanList.get(0).getHatMark() == 0) {
            // Each leader starts as the last man or woman in the list, and every hat is cleared
            // first, so at most one man and one woman end with a nonzero level.
            VoiceLianmaiBean man = null, girl = null;
            for (VoiceLianmaiBean voiceLianmaiBean : lianmaiBeanList) {
                if (voiceLianmaiBean.isMan()) {
                    man = voiceLianmaiBean;
                } else if (!voiceLianmaiBean.isMan()) {
                    girl = voiceLianmaiBean;
                }
                voiceLianmaiBean.setHatLevel(0);
            }
            for (VoiceLianmaiBean voiceLianmaiBean : lianmaiBeanList) {
                if (voiceLianmaiBean.isMan()) {
                    // A man takes the lead with a higher heart rate, or the same rate and a later
                    // update time, or both equal and a seat rule: a higher seat wins unless it is
                    // seat 9, and a lower seat wins only if the leader is on the MVP seat. Example
                    // with equal rate and time: leader on seat 3, candidate on seat 5, candidate
                    // wins; candidate on seat 9, leader keeps it. A bean compared with itself
                    // passes, so the first leader can still take its own hat.
                    if (man != null && (voiceLianmaiBean.getHeartRate() > man.getHeartRate()
                            || (voiceLianmaiBean.getHeartRate() == man.getHeartRate() &&
                            (voiceLianmaiBean.getHeartRateLastUpdateTime() > man.getHeartRateLastUpdateTime()
                                    || (voiceLianmaiBean.getHeartRateLastUpdateTime() == man.getHeartRateLastUpdateTime()
                                    && (voiceLianmaiBean.getSeatNum() <= man.getSeatNum() || voiceLianmaiBean.getSeatNum() != 9)
                                    && (voiceLianmaiBean.getSeatNum() >= man.getSeatNum() || (voiceLianmaiBean.getSeatNum() < man.getSeatNum() && man.isMvpSeatNum())))))
                    )) {
                        // The old leader loses its hat so that only the final leader keeps one.
                        man.setHatLevel(0);
                        voiceLianmaiBean.setHatLevel(calculationHatLevel(voiceLianmaiBean.getHeartRate()));
                        man = voiceLianmaiBean;
                    }
                } else {
                    // Same rule for women, except that a woman with heart rate 0 never takes the
                    // lead.
                    if (voiceLianmaiBean.getHeartRate() > 0 && girl != null && (voiceLianmaiBean.getHeartRate() > girl.getHeartRate()
                            || (voiceLianmaiBean.getHeartRate() == girl.getHeartRate() &&
                            (voiceLianmaiBean.getHeartRateLastUpdateTime() > girl.getHeartRateLastUpdateTime()
                                    || (voiceLianmaiBean.getHeartRateLastUpdateTime() == girl.getHeartRateLastUpdateTime()
                                    && (voiceLianmaiBean.getSeatNum() <= girl.getSeatNum() || voiceLianmaiBean.getSeatNum() != 9)
                                    && (voiceLianmaiBean.getSeatNum() >= girl.getSeatNum() || (voiceLianmaiBean.getSeatNum() < girl.getSeatNum() && girl.isMvpSeatNum())))))
                    )) {
                        girl.setHatLevel(0);
                        voiceLianmaiBean.setHatLevel(calculationHatLevel(voiceLianmaiBean.getHeartRate()));
                        girl = voiceLianmaiBean;
                    }
                }
            }
        } else {
            for (VoiceLianmaiBean voiceLianmaiBean : lianmaiBeanList) {
                // Mark 2 earns a hat from the heart rate, mark 1 clears it, and any other mark
                // leaves the level unchanged.
                if (voiceLianmaiBean.getHatMark() == 2) {
                    voiceLianmaiBean.setHatLevel(calculationHatLevel(voiceLianmaiBean.getHeartRate()));
                } else if (voiceLianmaiBean.getHatMark() == 1) {
                    voiceLianmaiBean.setHatLevel(0);
                }
            }
        }

    }

    /**
     * 计算心跳等级
     * 帽子等级 0-3：1W-10W = 1，10W-52W = 2，52W及以上 = 3，其他0
     */
    private int calculationHatLevel(int heartRate) {
        // Example: 150000 falls in the second range and gives 2; 5000 matches no range and stays
        // 0.
        int level = 0;
        if (10000 <= heartRate && heartRate <= 99990) {
            level = 1;
        } else if (100000 <= heartRate && heartRate <= 519990) {
            level = 2;
        } else if (heartRate >= 520000) {
            level = 3;
        }
        return level;
    }

    public void setCurrState(int currState) {
        // The step only moves forward, except for a reset to 0. Example: at step 3, a call with 2
        // is dropped with no callback, while 3 or 0 is stored. An equal value still calls the
        // listeners.
        if (currState == 0 || currState >= this.currState) {
            this.currState = currState;
            // Mirrors the step into the stored process info so MVP listeners see the same step.
            if (this.heartbeatProcessInfo != null) {
                this.heartbeatProcessInfo.setProcessMark(currState);
            }
            for (MarryStateChangeListener marryStateChangeListener : marryStateChangerListener) {
                marryStateChangeListener.onStateChanged(this.currState);
            }
        }
    }

    public void addMarryStateChangerListener(MarryStateChangeListener onDiaMarryChangeListener) {
        // contains uses equals, so adding the same listener twice keeps one entry.
        if (!marryStateChangerListener.contains(onDiaMarryChangeListener)) {
            marryStateChangerListener.add(onDiaMarryChangeListener);
        }
    }

    public void removeMarryStateChangerListener(MarryStateChangeListener onDiaMarryChangeListener) {
        if (marryStateChangerListener.contains(onDiaMarryChangeListener)) {
            marryStateChangerListener.remove(onDiaMarryChangeListener);
        }
    }

    public void addMarryMvpChangerListener(MarryMvpChangeListener onDiaMarryChangeListener) {
        if (!marryMvpChangerListener.contains(onDiaMarryChangeListener)) {
            marryMvpChangerListener.add(onDiaMarryChangeListener);
        }
    }

    public void removeMarryMvpChangerListener(MarryMvpChangeListener onDiaMarryChangeListener) {
        if (marryMvpChangerListener.contains(onDiaMarryChangeListener)) {
            marryMvpChangerListener.remove(onDiaMarryChangeListener);
        }
    }

    public List<VoiceLianmaiBean> getAllLinkerAndMvpList() {
        // A new list on each call, so callers may iterate it while the MVP is appended here.
        List<VoiceLianmaiBean> lianmaiBeanList = new ArrayList<VoiceLianmaiBean>();
        lianmaiBeanList.addAll(LiveVoiceLinkerManager.Companion.getInstance().getLinerList());
        // The MVP is added only in a voice matchmaking room and only when no linked guest has the
        // same user id, so it never appears twice.
        if (LiveRoomManager.Companion.getInstance().isVoiceMarryRoom()) {
            if (heartbeatProcessInfo != null && heartbeatProcessInfo.getHeartbeatMvpInfo() != null) {
                boolean contained = false;
                for (VoiceLianmaiBean voiceLianmaiBean : lianmaiBeanList) {
                    if (heartbeatProcessInfo.getHeartbeatMvpInfo().getUserId() == voiceLianmaiBean.getUserId()) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    lianmaiBeanList.add(heartbeatProcessInfo.getHeartbeatMvpInfo());
                }
            }
        }
        return lianmaiBeanList;
    }

    public void onDestroy() {
        // Resets the step straight to 0 without calling the step listeners, which are then cleared
        // anyway.
        currState = 0;
        if (heartbeatProcessInfo != null) {
            // Keeps the stored process info object but drops its MVP.
            heartbeatProcessInfo.setHeartbeatMvpInfo(null);
        }
        marryStateChangerListener.clear();
        marryMvpChangerListener.clear();

    }


    public int getSelfMvpState() {
        // Returns 2 when the current user is the MVP and also in the linker list, 1 when the user
        // is the MVP but not linked, and 0 when there is no MVP or the user is not the MVP.
        if ((heartbeatProcessInfo == null ? null : heartbeatProcessInfo.getHeartbeatMvpInfo()) != null) {
            for (VoiceLianmaiBean voiceLianmaiBean : LiveVoiceLinkerManager.Companion.getInstance().getLinerList()) {
                if (voiceLianmaiBean.getUserId() == UserSession.getUserId() && voiceLianmaiBean.getUserId() == heartbeatProcessInfo.getHeartbeatMvpInfo().getUserId()) {
                    return 2;
                }
            }
            if (UserSession.getUserId() == heartbeatProcessInfo.getHeartbeatMvpInfo().getUserId()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 更新最新的心跳信息
     */
    public void updateHeartbeatProcessInfo() {
        // Re-sends the stored info, which may be null, without changing it.
        for (MarryMvpChangeListener mvpChangeListener : marryMvpChangerListener) {
            mvpChangeListener.onMvpChanged(heartbeatProcessInfo);
        }
    }

    /**
     * 我是否是MVP
     */
    public boolean meIsMVP() {
        return heartbeatProcessInfo != null && heartbeatProcessInfo.getHeartbeatMvpInfo() != null &&
                heartbeatProcessInfo.getHeartbeatMvpInfo().getUserId() == UserSession.getUserId();
    }

    /**
     * 设置当前mvp
     */
    public void setCurrMvpInfo(LiveRoomInfo.HeartbeatProcessInfo processInfo) {
        // With an MVP present, the new info replaces the stored one entirely.
        if ((processInfo == null ? null : processInfo.getHeartbeatMvpInfo()) != null) {
            processInfo.getHeartbeatMvpInfo().setMvpLocalMark(1);
            // Must be stored before the loop so getAllLinkerAndMvpList appends the new MVP bean.
            this.heartbeatProcessInfo = processInfo;
            for (VoiceLianmaiBean lianmaiBean : getAllLinkerAndMvpList()) {
                if (lianmaiBean.getUserId() == processInfo.getHeartbeatMvpInfo().getUserId()) {
                    lianmaiBean.setMvpLocalMark(1);
                } else if (lianmaiBean.getMvpLocalMark() == 1) {
                    lianmaiBean.setMvpLocalMark(0);
                }
            }
            for (MarryMvpChangeListener mvpChangeListener : marryMvpChangerListener) {
                mvpChangeListener.onMvpChanged(processInfo);
            }
        } else {
            // Without an MVP, the update is merged into the stored info instead, and any MVP
            // already stored is kept.
            if (processInfo != null) {
                if (this.heartbeatProcessInfo == null) {
                    this.heartbeatProcessInfo = new LiveRoomInfo.HeartbeatProcessInfo();
                }
                // A step of 0 is treated as not sent and does not overwrite the stored step.
                if (processInfo.getProcessMark() != 0) {
                    this.heartbeatProcessInfo.setProcessMark(processInfo.getProcessMark());
                }
                this.heartbeatProcessInfo.setMvpGiveDiaTotal(processInfo.getMvpGiveDiaTotal());
            }
            // If both the argument and the stored info are null, listeners receive null.
            for (MarryMvpChangeListener mvpChangeListener : marryMvpChangerListener) {
                mvpChangeListener.onMvpChanged(this.heartbeatProcessInfo);
            }
        }
    }

    /**
     * MVP下麦
     */
    public void mvpDownloadLinker() {
        if (heartbeatProcessInfo != null) {
            // The step and diamond total stay; only the MVP is removed.
            heartbeatProcessInfo.setHeartbeatMvpInfo(null);
        }
        for (MarryMvpChangeListener mvpChangeListener : marryMvpChangerListener) {
            mvpChangeListener.onMvpChanged(heartbeatProcessInfo);
        }
    }

    /**
     * 是否是自我秀   true 为自我秀阶段 ， false反之
     */
    public boolean isSelfIntroductionProcess() {
        return currState == marryStep1State;
    }

    /**
     * 获取相亲环节信息
     */
    private void getPairInfo() {
        // Cancels the previous request so that at most one poll is in flight.
        if (disposable != null) {
            disposable.dispose();
        }
        Observable<List<MarryPollingResult>> observable = LiveApi.Companion.getInstance().marryAnchorPollingResult(LiveRoomManager.Companion.getInstance().getRoomId());
        // A null observable skips this tick without error.
        if (observable != null) {
            observable.subscribe(new ResultObserver<List<MarryPollingResult>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so the next poll or stopAnchorAsyncPairInfo can cancel this request.
                    disposable = d;
                    super.onSubscribe(d);
                }

                @Override
                public void onSuccess(List<MarryPollingResult> body) {
                    //同步嘉宾连麦与座位信息
                    if (body != null && !body.isEmpty()) {
                        List<VoiceLianmaiBean> lianmaiBeanList = getAllLinkerAndMvpList();
                        // Results are matched to beans by user id; results with no matching bean
                        // are ignored.
                        for (MarryPollingResult mr : body) {
                            for (VoiceLianmaiBean voiceLianmaiBean : lianmaiBeanList) {
                                if (mr.getUserId() == voiceLianmaiBean.getUserId()) {
                                    voiceLianmaiBean.setControlLianmai(mr.getControlLianmai());
                                    voiceLianmaiBean.setOptSeatNum(mr.getOptSeatNum());
                                    voiceLianmaiBean.setSeatNum(mr.getSeatNum());
                                }
                            }
                        }
                        // Callbacks run after all beans are updated, so listeners see a consistent
                        // seat layout.
                        LiveVoiceLinkerManager.LinkerChangeListener dataChangeListener = LiveVoiceLinkerManager.Companion.getInstance().getOnLinkerChangerListener();
                        if (dataChangeListener != null) {
                            dataChangeListener.onLinkerChanged();
                        }
                        updateHeartbeatProcessInfo();
                    }
                }

                // Errors are ignored; the next timer tick tries again.
                @Override
                public void onError(HttpErrorException error) {

                }
            });
        }

    }


    private Disposable anchorIntervalDisposable;

    public void anchorAsyncPairInfo() {
        // Stops any earlier timer first, so repeated calls never leave two timers running.
        stopAnchorAsyncPairInfo();
        if (LiveRoomManager.Companion.getInstance().isLiveRoom() && LiveRoomManager.Companion.getInstance().isAnchor()) {
            // The first poll fires two seconds after the call, then every two seconds; the tick
            // value is unused.
            anchorIntervalDisposable = Observable.interval(2, TimeUnit.SECONDS).compose(RxLifecycleUtils.observableSchedulers()).subscribe(aLong -> getPairInfo());
        }
    }

    public void stopAnchorAsyncPairInfo() {
        // Cancels both the timer and any request in flight.
        if (anchorIntervalDisposable != null) {
            anchorIntervalDisposable.dispose();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * The instance is built when the holder class loads; the holder, the Companion and the static
     * getInstance all return this same object.
     */
    public static final class SingletonHolder {
        public final static SingletonHolder holder = new SingletonHolder();

        public LiveVoiceMarryManager getInstance() {
            return instance;
        }

        public static LiveVoiceMarryManager instance = new LiveVoiceMarryManager();
    }

    /**
     * Get the instance of this manager
     */
    public static final Companion Companion = new Companion();

    public static LiveVoiceMarryManager getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public LiveVoiceMarryManager getInstance() {
            return LiveVoiceMarryManager.SingletonHolder.holder.getInstance();
        }
    }

    public LiveRoomInfo.HeartbeatProcessInfo getHeartbeatProcessInfo() {
        return heartbeatProcessInfo;
    }

    public void setHeartbeatProcessInfo(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
        // Replaces the info without calling listeners or updating MVP marks on beans, unlike
        // setCurrMvpInfo.
        this.heartbeatProcessInfo = heartbeatProcessInfo;
    }

    private LiveVoiceMarryManager() {
    }

    public void cleanMvpInfo() {
        // Resets step mark, diamond total and MVP on the stored info but leaves currState as it
        // is.
        if (heartbeatProcessInfo != null) {
            heartbeatProcessInfo.setProcessMark(0);
            heartbeatProcessInfo.setMvpGiveDiaTotal(0);
            heartbeatProcessInfo.setHeartbeatMvpInfo(null);
        }
        for (MarryMvpChangeListener mvpChangeListener : marryMvpChangerListener) {
            mvpChangeListener.onMvpChanged(heartbeatProcessInfo);
        }
    }
}
