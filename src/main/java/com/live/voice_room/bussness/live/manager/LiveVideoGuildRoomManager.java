/*
 * Holds one pending anchor-change notice received over IM and, on updateAnchorInfo, applies it.
 * The notice's anchor identity is copied into the room data kept by LiveRoomManager, broadcast on
 * EventBus, and reported to one listener. The notice must first be stored with
 * setImUpdateAnchorListNotice. updateAnchorInfo consumes it and clears it, so a second call
 * without a new notice does nothing. onDestroyManager drops both the notice and the listener.
 */
package com.live.voice_room.bussness.live.manager;

import androidx.annotation.Keep;

import com.live.voice_room.bussness.chat.data.bean.video_wheat.UpdateAnchorListNotice;
import com.live.voice_room.bussness.live.data.bean.AnchorWheatListResult;
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;
import com.live.voice_room.bussness.live.data.bean.VideoGuildRoomInfo;

import org.greenrobot.eventbus.EventBus;

@Keep
public final class LiveVideoGuildRoomManager {
    /**
     * Same holder-based singleton: SingletonHolder creates the one instance when it is first
     * initialised.
     */
    public static final InstanceProvider Companion = new InstanceProvider();

    public static LiveVideoGuildRoomManager getInstance() {
        return Companion.getInstance();
    }
    /**
     * The notice waiting to be applied; null means nothing is pending.
     */
    private UpdateAnchorListNotice imUpdateAnchorListNotice;
    private OnGuildRoomListener onGuildRoomListener;

    private LiveVideoGuildRoomManager() {

    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static LiveVideoGuildRoomManager instance = new LiveVideoGuildRoomManager();

        public final LiveVideoGuildRoomManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns 0 when no notice is pending, which updateAnchorInfo treats as nothing to apply.
     */
    public final long getImAnchorId() {
        UpdateAnchorListNotice imUpdateAnchorListNotice = this.imUpdateAnchorListNotice;
        return imUpdateAnchorListNotice == null ? 0L : imUpdateAnchorListNotice.getUserId();
    }

    public final UpdateAnchorListNotice getImUpdateAnchorListNotice() {
        return this.imUpdateAnchorListNotice;
    }

    public final OnGuildRoomListener getOnGuildRoomListener() {
        return this.onGuildRoomListener;
    }

    /**
     * 销毁操作
     */
    public final void onDestroyManager() {
        this.imUpdateAnchorListNotice = null;
        this.onGuildRoomListener = null;
    }

    public final void setImUpdateAnchorListNotice(UpdateAnchorListNotice updateAnchorListNotice) {
        this.imUpdateAnchorListNotice = updateAnchorListNotice;
    }

    public final void setOnGuildRoomListener(OnGuildRoomListener onGuildRoomListener) {
        this.onGuildRoomListener = onGuildRoomListener;
    }

    public final void updateAnchorInfo() {
        LiveAnchorInfo anchorInfo;
        // A positive id also guarantees the notice is non-null, because getImAnchorId returns 0
        // otherwise. The field is read once into a local so every step below uses the same notice.
        if (getImAnchorId() > 0) {
            UpdateAnchorListNotice imUpdateAnchorListNotice = this.imUpdateAnchorListNotice;
            // The guild room's existing paimai anchor info is edited in place when present.
            // Otherwise a new object is filled, but it is kept only if guild room info exists.
            VideoGuildRoomInfo.PaimaiAnchorUserInfo paimaiAnchorUserInfo = LiveRoomManager.Companion.getInstance().getGuildRoomInfo() == null ? null : LiveRoomManager.Companion.getInstance().getGuildRoomInfo().getPaimaiAnchorUserInfo();
            if (paimaiAnchorUserInfo == null) {
                paimaiAnchorUserInfo = new VideoGuildRoomInfo.PaimaiAnchorUserInfo();
            }
            paimaiAnchorUserInfo.setUserId(imUpdateAnchorListNotice.getUserId());
            paimaiAnchorUserInfo.setNumId(imUpdateAnchorListNotice.getNumId());
            paimaiAnchorUserInfo.setNickname(imUpdateAnchorListNotice.getNickname());
            paimaiAnchorUserInfo.setHeadimgUrl(imUpdateAnchorListNotice.getHeadimgUrl());

            if (LiveRoomManager.Companion.getInstance().getGuildRoomInfo() != null) {
                LiveRoomManager.Companion.getInstance().getGuildRoomInfo().setPaimaiAnchorUserInfo(paimaiAnchorUserInfo);
                // Storing the new anchor also sets controlPaimai to 0.
                LiveRoomManager.Companion.getInstance().getGuildRoomInfo().setControlPaimai(0);
            }
            if (LiveRoomManager.Companion.getInstance().getRoomInfo() == null) {
                anchorInfo = null;
            } else {
                anchorInfo = LiveRoomManager.Companion.getInstance().getRoomInfo().getLiveUserInfo();
            }
            // Same pattern for the room's live user info: edited in place when present, otherwise
            // a new object that is discarded when there is no room info.
            LiveAnchorInfo liveUserInfo = anchorInfo == null ? new LiveAnchorInfo() : anchorInfo;
            liveUserInfo.setUserId(imUpdateAnchorListNotice.getUserId());
            liveUserInfo.setNumId(imUpdateAnchorListNotice.getNumId());
            liveUserInfo.setNickname(imUpdateAnchorListNotice.getNickname());
            liveUserInfo.setHeadimgUrl(imUpdateAnchorListNotice.getHeadimgUrl());
            if (LiveRoomManager.Companion.getInstance().getRoomInfo() != null) {
                LiveRoomManager.Companion.getInstance().getRoomInfo().setLiveUserInfo(liveUserInfo);
            }
            VideoGuildRoomInfo guildRoomInfo = LiveRoomManager.Companion.getInstance().getGuildRoomInfo();
            if (guildRoomInfo != null) {
                // The notice's paimaiDuration becomes the guild room's durationOver.
                guildRoomInfo.setDurationOver(imUpdateAnchorListNotice.getPaimaiDuration());
            }
            EventBus eventBus = EventBus.getDefault();
            // Subscribers receive a new AnchorWheatBean carrying only the user id, nickname and
            // head image.
            AnchorWheatListResult.AnchorWheatBean anchorWheatBean = new AnchorWheatListResult.AnchorWheatBean();
            anchorWheatBean.setUserId(imUpdateAnchorListNotice.getUserId());
            anchorWheatBean.setNickname(imUpdateAnchorListNotice.getNickname());
            anchorWheatBean.setHeadimgUrl(imUpdateAnchorListNotice.getHeadimgUrl());
            eventBus.post(anchorWheatBean);
            // Cleared before the listener runs, so a listener that calls updateAnchorInfo again
            // finds nothing pending.
            setImUpdateAnchorListNotice(null);
            OnGuildRoomListener onGuildRoomListener = getOnGuildRoomListener();
            if (onGuildRoomListener != null) {
                onGuildRoomListener.onAnchorUpdated();
            }
        }
    }

    public static final class InstanceProvider {
        public InstanceProvider() {}

        public final LiveVideoGuildRoomManager getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public interface OnGuildRoomListener {
        void onAnchorUpdated();
    }
}
