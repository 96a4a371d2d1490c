/*
 * Keeps voice-room state alive while the room runs in the background: an ordered buffer of
 * public-screen items, the media player and the presenter. Each add method appends its object to
 * the same buffer through addItemData, which creates the list on first use. isBackgroundStart
 * reports whether anything has been buffered. onDestroy tears everything down: it unregisters the
 * presenter from EventBus, tells the public screen to clean, empties the buffer, leaves the engine
 * channel and releases the player.
 */
package com.live.voice_room.bussness.live.manager;

import androidx.annotation.Keep;

import com.live.voice_room.bussness.chat.data.bean.ChatMessage;
import com.live.voice_room.bussness.chat.data.bean.EmojiBean;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.data.imresult.AttentionAnchorNotice;
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice;
import com.live.voice_room.bussness.live.data.imresult.GiftNotice;
import com.live.voice_room.bussness.live.data.imresult.GuardNotice;
import com.live.voice_room.bussness.live.data.imresult.LevelUpNotice;
import com.live.voice_room.bussness.live.data.imresult.LoveWinNotice;
import com.live.voice_room.bussness.live.data.imresult.LuckyGoddessComeVo;
import com.live.voice_room.bussness.live.data.imresult.PacketNotice;
import com.live.voice_room.bussness.live.features.box.data.im.KoiMultipleNotice;
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice;
import com.live.voice_room.bussness.live.presenter.LiveVoicePresenter;
import com.live.voice_room.bussness.live.view.widget.publicscreen.LivePublicScreenView;

import app.device.Logger;
import app.live.player.LivePlayer;

import io.agora.mediaplayer.AgoraMediaPlayerKit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Keep
public final class LiveVoiceBackGroundManager {
    /**
     * Same holder-based singleton: SingletonHolder creates the one instance when it is first
     * initialised.
     */
    public static final InstanceProvider Companion = new InstanceProvider();

    public static LiveVoiceBackGroundManager getInstance() {
        return Companion.getInstance();
    }

    /** The same single instance, for the callers that read it as a field. */
    public static final LiveVoiceBackGroundManager instance = getInstance();
    private LivePlayer agoraMediaPlayerKit;
    /**
     * Items of mixed types kept in arrival order. It is null until the first add, and onDestroy
     * sets it back to null.
     */
    private List<Object> liveCommentList;
    private LiveVoicePresenter liveVoicePresenter;

    private LiveVoiceBackGroundManager() {

    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static LiveVoiceBackGroundManager instance = new LiveVoiceBackGroundManager();

        public final LiveVoiceBackGroundManager getInstance() {
            return instance;
        }
    }

    /**
     * 添加im消息对象
     *
     * @param attentionAnchorNotice 关注通知
     */
    public final void addAttentionMsg(AttentionAnchorNotice attentionAnchorNotice) {
        addItemData(attentionAnchorNotice);
    }

    /**
     * 添加im消息对象
     *
     * @param audienceEnter 观众进入通知
     */
    public final void addAudienceEnterMessage(AudienceEnterNotice audienceEnter) {
        addItemData(audienceEnter);
    }

    /**
     * 表情对象
     *
     * @param emojiBean 公屏表情
     */
    public final void addCommonVoiceEmoji(EmojiBean emojiBean) {
        addItemData(emojiBean);
    }

    /**
     * 添加礼物通知
     *
     * @param giftNotice 礼物通知
     */
    public final void addGiftNoticeMessage(GiftNotice giftNotice) {
        addItemData(giftNotice);
    }

    /**
     * 添加幸运女神通知
     *
     * @param luckyGoddessComeVo 幸运女神通知
     */
    public final void addGoddessComeMsg(LuckyGoddessComeVo luckyGoddessComeVo) {
        addItemData(luckyGoddessComeVo);
    }

    /**
     * 添加公聊消息
     *
     * @param chatMessage 公聊消息
     */
    public final void addGroupMessage(ChatMessage chatMessage) {
        addItemData(chatMessage);
    }

    /**
     * 添加守护通知
     *
     * @param guardNotice 守护通知
     */
    public final void addGuardianNotice(GuardNotice guardNotice) {
        addItemData(guardNotice);
    }

    /**
     * 添加公屏消息对象
     *
     * @param any 消息对象
     */
    public final void addItemData(Object any) {
        // Created lazily, so a null list means nothing has been buffered yet. Items are appended
        // in call order, and duplicates and nulls are kept as given.
        if (this.liveCommentList == null) {
            this.liveCommentList = new ArrayList();
        }
        List<Object> list = this.liveCommentList;
        if (list != null) {
            list.add(any);
        }
    }

    /**
     * 锦鲤倍数通知
     *
     * @param koiMultipleNotice 锦鲤倍数通知
     */
    public final void addKoiMultipleMessage(KoiMultipleNotice koiMultipleNotice) {
        addItemData(koiMultipleNotice);
    }

    /**
     * 锦鲤中奖通知
     *
     * @param koiWinNotice 锦鲤中奖通知
     */
    public final void addKoiWinMessage(KoiWinNotice koiWinNotice) {
        addItemData(koiWinNotice);
    }

    /**
     * 升级通知
     *
     * @param levelUpNotice 升级通知
     */
    public final void addLevelUpMessage(LevelUpNotice levelUpNotice) {
        addItemData(levelUpNotice);
    }

    /**
     * 欧皇
     *
     * @param loveWinNotice 欧皇
     */
    public final void addLoveWinMessage(LoveWinNotice loveWinNotice) {
        addItemData(loveWinNotice);
    }

    /**
     * 幸运红包
     *
     * @param packetNotice 幸运红包
     */
    public final void addPacketMessage(PacketNotice packetNotice) {
        addItemData(packetNotice);
    }

    public final LivePlayer getAgoraMediaPlayerKit() {
        return this.agoraMediaPlayerKit;
    }

    public final List<Object> getLiveCommentList() {
        return this.liveCommentList;
    }

    public final LiveVoicePresenter getLiveVoicePresenter() {
        return this.liveVoicePresenter;
    }

    /**
     * True only when the buffer exists and holds at least one item. An empty list set through
     * setLiveCommentList counts as false.
     */
    public final boolean isBackgroundStart() {
        List<Object> list = this.liveCommentList;
        return (list != null && true == (list != null && !list.isEmpty()));
    }

    /**
     * 释放后台的公屏数据、频道和播放器
     */
    public final void onDestroy() {
        // The log line records the player's state, or null when no player is set, before anything
        // is released.
        StringBuilder sb = new StringBuilder();
        sb.append("LiveVoiceBackGroundManager agoraMediaPlayerKit onDestroy: ");
        AgoraMediaPlayerKit mediaPlayerKit = this.agoraMediaPlayerKit;
        sb.append(mediaPlayerKit == null ? null : Integer.valueOf(mediaPlayerKit.getState()));
        sb.append(", ");
        sb.append(this.agoraMediaPlayerKit);
        Logger.log(sb.toString());
        // Checked first so unregister is called only for a registered presenter, and the reference
        // is then dropped.
        if (this.liveVoicePresenter != null) {
            if (EventBus.getDefault().isRegistered(this.liveVoicePresenter)) {
                EventBus.getDefault().unregister(this.liveVoicePresenter);
            }
            this.liveVoicePresenter = null;
        }
        if (this.liveCommentList != null) {
            // CleanDataEvent(0) is posted only when a buffer exists, and before that buffer is
            // cleared. The list is emptied and then dropped, so any holder of the old reference
            // also sees it empty.
            EventBus.getDefault().post(new LivePublicScreenView.CleanDataEvent(0));
            List<Object> list = this.liveCommentList;
            if (list != null) {
                list.clear();
            }
            this.liveCommentList = null;
        }
        // The channel is left on every call, even when there is no player or buffer.
        LiveEngine.Companion.getInstance().leaveChannel();
        LivePlayer player = this.agoraMediaPlayerKit;
        if (player != null) {
            // Released before the field is cleared, so the next setAgoraMediaPlayerKit starts with
            // no player held.
            player.releasePlayer();
        }
        this.agoraMediaPlayerKit = null;
    }

    public final void setAgoraMediaPlayerKit(LivePlayer livePlayer) {
        this.agoraMediaPlayerKit = livePlayer;
    }

    /**
     * Replaces the buffer directly, skipping lazy creation. Passing null returns to the state
     * where nothing has been buffered.
     */
    public final void setLiveCommentList(List<Object> list) {
        this.liveCommentList = list;
    }

    public final void setLiveVoicePresenter(LiveVoicePresenter liveVoicePresenter) {
        this.liveVoicePresenter = liveVoicePresenter;
    }

    public static final class InstanceProvider {
        public InstanceProvider() {}

        public final LiveVoiceBackGroundManager getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }
}
