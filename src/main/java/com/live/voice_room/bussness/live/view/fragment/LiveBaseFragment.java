/*
 * Turns live engine events into room actions for the live fragments. initViews registers the
 * fragment as the engine's event handler, and onDestroyView removes it only for video rooms or
 * when no room is open. Most callbacks only log. The active ones relay speaker volumes to the
 * voice link listener and, for anchors, to the room as a chat message. They also restart the
 * cross-channel relay during an anchor PK and route CDN push states to CdnTranscodingManager. All
 * room, anchor and PK checks read the shared LiveRoomManager and LiveAnchorPkManager singletons
 * when each callback fires.
 */
package com.live.voice_room.bussness.live.view.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.chat.data.bean.LiveVolumeChatMessage;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.CdnTranscodingManager;
import com.live.voice_room.bussness.live.manager.LiveAnchorPkManager;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager;

import app.device.Logger;
import app.live.control.ChatMessageSender;
import app.rtc.events.RtcEventListener;
import app.voice.main.business.live.media.video.source.CustomVideoSource;
import app.user.session.UserSession;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播相关基础Fragment
 */
public class LiveBaseFragment<T extends HMvpPresenter<?>> extends HFragment<T> implements RtcEventListener {

    /**
     * token是否请求过
     */
    public boolean tokenRequested;

    @Override
    public int getLayoutId2() {
        return super.getLayoutId2();
    }

    @Override
    public void initViews(View view) {
        // The handler list is cleared before this fragment is added, so events from here on reach
        // this fragment and not handlers left by earlier pages. Reversing the two calls would
        // clear this fragment's own registration.
        LiveEngine.Companion.getInstance().clearEventHandlers();
        LiveEngine.Companion.getInstance().addEventHandler(this);
        setupData();
    }

    @Override
    public void loadData() {
    }

    /**
     * 设置数据
     */
    public final void setupData() {
    }

    /**
     * 移除引擎事件回调
     */
    public final void unregisterEngineHandler() {
        LiveEngine.Companion.getInstance().removeEventHandler(this);
    }

    /**
     * Token即将过期时调用
     */
    public final void onTokenExpiring() {
    }

    /**
     * 远端用户离线回调
     *
     * @param uid    远端用户 ID。
     * @param reason 离线原因
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        Logger.log("onUserOffline{uid=" + uid + "，reason=" + reason + "}");
    }

    /**
     * 远端用户当前网络质量回调
     *
     * @param uid       The id of remote user.
     * @param txQuality The quality of local transmission to peer.
     * @param rxQuality The quality of peer transmission to local.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    /**
     * 回调发生在本地视频的状态发生改变时
     *
     * @param localVideoState state of local video
     * @param error           reason of error status
     */
    @Override
    public void onLocalVideoStateChanged(int localVideoState, int error) {

    }

    /**
     * 视频直播或不在直播间时移除引擎回调
     */
    @Override
    public void onDestroyView() {
        // In a voice room the handler stays registered after the view is destroyed, so volume,
        // relay and token callbacks keep arriving for the rest of the room.
        if (LiveRoomManager.Companion.getInstance().isVideoLive() || !LiveRoomManager.Companion.getInstance().isLiveRoom()) {
            unregisterEngineHandler();
        }
        super.onDestroyView();
    }



    /**
     * 说话声音音量提示回调当前谁在说话以及说话者的音量
     *
     * @param speakers      speaking list
     * @param totalVolume   audio mixing volume
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // Volumes are handled only for voice rooms. Video rooms and calls made outside a room are
        // ignored.
        if (LiveRoomManager.Companion.getInstance().isLiveRoom() && !LiveRoomManager.Companion.getInstance().isVideoLive()) {

            // uid为0的是本地用户，替换为当前用户id
            for(IRtcEngineEventHandler.AudioVolumeInfo it: speakers){
                // The engine reports the local speaker with uid 0. Only the first such entry is
                // replaced, and the array is changed in place, so both the UI listener and the
                // chat message below see the real user id, cast to int.
                if(it.uid == 0){
                    it.uid = ((int) UserSession.INSTANCE.getUserId());
                    break;
                }
            }
            Activity activity = getActivity();
            if (activity != null) {
                // The callback does not arrive on the main thread, so the listener runs on the UI
                // thread. If the fragment is detached, getActivity() returns null and the UI
                // update is skipped.
                activity.runOnUiThread(() -> notifyVolumeListener(speakers));
            }
            // Only the anchor broadcasts volumes, and silent speakers are left out. For example,
            // speakers {0:50, 123:0} with user id 777 become {777:50, 123:0}, and only 777 with
            // volume 50 is sent.
            if (LiveRoomManager.Companion.getInstance().isAnchor()) {
                List<LiveVolumeChatMessage.VolumeBean> beanList = new ArrayList<>();
                for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                    if (info.volume > 0) {
                        LiveVolumeChatMessage.VolumeBean bean = new LiveVolumeChatMessage.VolumeBean();
                        bean.setUserId(info.uid);
                        bean.setVoiceVolume(info.volume);
                        beanList.add(bean);
                    }
                }
                // No message is sent when every speaker is silent.
                if (beanList.size() > 0) {
                    ChatMessageSender.INSTANCE.sendVolumeChat(
                            LiveRoomManager.Companion.getInstance().getRoomId(), beanList, null);
                }
            }
        }
    }

    /**
     * 远端用户加入当前频道回调
     *
     * @param uid     remote uid
     * @param elapsed time elapse
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        Logger.log("onUserJoined{uid=" + uid + "，elapsed=" + elapsed + "}");
    }


    /**
     * 跨频道媒体流转发事件回调
     *
     * @param code 事件码
     */
    @Override
    public void onChannelMediaRelayEvent(int code) {
        Logger.log("onChannelMediaRelayEvent{code=" + code + "}");
    }

    /**
     * 跨频道媒体流转发状态发生改变时的回调
     *
     * @param state 跨频道状态
     * @param code  错误码
     */
    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
        Logger.log("onChannelMediaRelayStateChanged{state=" + state + "，code=" + code + "}");
        // The relay is handled only while this user is the anchor in a room with an active PK and
        // a known target room. Otherwise the state change is only logged.
        if (LiveRoomManager.Companion.getInstance().isLiveRoom() && LiveRoomManager.Companion.getInstance().isAnchor()
            && !LiveAnchorPkManager.Companion.getInstance().isPkNone() && LiveAnchorPkManager.Companion.getInstance().getTargetRoomId() > 0) {
            // Only state 3 triggers a reaction. Codes 2 and 8 take a full restart; any other code
            // restarts just the relay to the same target room.
            if (state == 3) {
                if (code == 2 || code == 8) { //停止跨频转发并离开频道
                    LiveAnchorPkManager.Companion.getInstance().stopChannelMedia();

                    // The relay is stopped and the channel is left before restartPkMedia rejoins
                    // it 1000 ms later on the main looper.
                    LiveEngine.Companion.getInstance().leaveChannel();
                    //延迟重试跨频转发
                    new Handler(Looper.getMainLooper()).postDelayed(()-> restartPkMedia(),1000);


                } else {
                    LiveAnchorPkManager.Companion.getInstance().startChannelMedia(String.valueOf(LiveAnchorPkManager.Companion.getInstance().getTargetRoomId()));
                }
            }

        }
    }
    /**
     * Static, so it can run from a delayed post after the fragment is gone. Room info and target
     * room are checked again when it runs, so a PK that ended during the delay starts nothing. The
     * steps are: set the custom video source, rejoin the room channel as the current user, restart
     * the relay to the target room, then start PK transcoding.
     */
    public static final void restartPkMedia(){
       if(LiveRoomManager.Companion.getInstance().getRoomInfo()!=null
               && LiveAnchorPkManager.Companion.getInstance().getTargetRoomId()>0){
           if(LiveEngine.Companion.getInstance().getRtcEngine()!=null){
               // The custom video source is set before joinChannel, so the rejoined channel
               // publishes from it.
               LiveEngine.Companion.getInstance().getRtcEngine().setVideoSource(new CustomVideoSource());
           }
           LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
           LiveEngine.Companion.getInstance().joinChannel(String.valueOf(roomInfo == null ? null : Long.valueOf(roomInfo.getRoomId())),
                   (int) UserSession.INSTANCE.getUserId());
           LiveAnchorPkManager.Companion.getInstance().startChannelMedia(String.valueOf(LiveAnchorPkManager.Companion.getInstance().getTargetRoomId()));
           CdnTranscodingManager.Companion.getInstance().startPkTryTranscoding();
       }

    }

    /**
     * 网络连接状态回调
     *
     * @param state  connection state
     * @param reason change reason
     */
    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Logger.log("onConnectionStateChanged{state=" + state + "，reason=" + reason + "}");
    }

    /**
     * 请求新Token的回调
     */
    @Override
    public void onRequestToken() {
        // Set here and cleared in onTokenPrivilegeWillExpire, so the flag tracks whether a token
        // request came after the last expiry warning.
        tokenRequested = true;
        Logger.log("onRequestToken()");
    }

    /**
     * Token即将过期回调
     *
     * @param token 即将过期的Token
     */
    @Override
    public void onTokenPrivilegeWillExpire(final String token) {
        Logger.log("onTokenPrivilegeWillExpire() " + token);
        // The flag is cleared first, then the onTokenExpiring hook is called.
        tokenRequested = false;
        onTokenExpiring();
    }

    /**
     * 转码配置更新回调
     */
    @Override
    public void onTranscodingUpdated() {
        // Transcoding updates that arrive after leaving the room do not reach
        // CdnTranscodingManager.
        if (!LiveRoomManager.Companion.getInstance().isLiveRoom()) {
            return;
        }
        CdnTranscodingManager.Companion.getInstance().onTranscodingSuccess();
        Logger.log("onTranscodingUpdated Success");
    }

    /**
     * 重新加入频道成功回调
     *
     * @param channel channel id
     * @param uid     local uid
     * @param elapsed time elapse
     */
    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.log("onRejoinChannelSuccess{channel=" + channel + " ，uid=" + uid + "}");
        // Only the anchor restarts transcoding after rejoining. The -3 passed in is not one of the
        // error codes that handleTranscodingState forwards to tryTranscoding (3, 4, 5, 6, 9).
        if(LiveRoomManager.Companion.getInstance().isAnchor()&& LiveRoomManager.Companion.getInstance().isLiveRoom()){
            //主播重新加入频道后重试转码推流
            CdnTranscodingManager.Companion.getInstance().tryTranscoding(-3);
        }
    }

    /**
     * 离开频道回调
     *
     * @param stats rtcStats状态
     */
    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        Logger.log("onLeaveChannel{stats=" + stats + "}");
    }

    /**
     * 远端音频状态变化回调
     *
     * @param uid     remote uid
     * @param state   remote state
     * @param reason  change state reason
     * @param elapsed elapse
     */
    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {

    }

    /**
     * cdn transcoding state backs call
     *
     * @param url      cdn url
     * @param state    url state
     * @param errCode  error code
     */
    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        Logger.log("onStreamUrlPublished{url=" + url + "，state=" + state + "}，errCode=" + errCode + "}");
        // Only the URL that CdnTranscodingManager publishes to is handled. TextUtils.equals also
        // accepts null on either side. The handling runs on the UI thread and is dropped if the
        // fragment has no activity.
        if (LiveRoomManager.Companion.getInstance().isLiveRoom() && TextUtils.equals(url, CdnTranscodingManager.Companion.getInstance().getRtmpPublishUrl())) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleTranscodingState(state, errCode));
            }
        }

    }

    /**
     * RTCE engine join the channel success back called
     *
     * @param channel channel id
     * @param uid     local uid
     * @param elapsed time elapse
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.log("onJoinChannelSuccess{channel=" + channel + " ，uid=" + uid + ", elapsed=" + elapsed+"}");

    }

    /**
     * video stream state backs call
     *
     * @param uid     remote uid
     * @param state   video state
     * @param reason  change reason
     * @param elapsed time elapse
     */
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        Logger.log("onRemoteVideoStateChanged{uid=" + uid + "，state=" + state + "}，reason=" + reason + "}，elapsed=" + elapsed + "}");

    }

    /**
     * 处理CDN推流状态：状态为4时按错误码判定失败或重试，状态为2且错误码为0时推流成功
     *
     * @param stateCode CDN推流状态
     * @param errState  CDN推流错误码
     */
    public static final void handleTranscodingState(int stateCode, int errState) {
        // Error codes in state 4 are split into a give-up group and a retry group, and codes in
        // neither group are ignored. For example, (4, 5) calls tryTranscoding(5), (4, 8) calls
        // transcodingTryFailure(8), and (2, 3) does nothing.
        if (stateCode == 4) {
            switch (errState) {
                case 1:
                case 2:
                case 7:
                case 8:
                case 10:
                    CdnTranscodingManager.Companion.getInstance().transcodingTryFailure(errState);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                    CdnTranscodingManager.Companion.getInstance().tryTranscoding(errState);
                    break;
            }

        } else if (stateCode == 2) {
            if (errState == 0) {//0-推流成功
                CdnTranscodingManager.Companion.getInstance().transcodingSuccess();
            }
        }
    }

    /**
     * Does nothing when no volume listener is set on LiveVoiceLinkerManager.
     */
    public static final void notifyVolumeListener(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        LiveVoiceLinkerManager.AudioVolumeListener audioVolumeListener = LiveVoiceLinkerManager.Companion.getInstance().getAudioVolumeListener();
        if (audioVolumeListener != null) {
            audioVolumeListener.onAudioVolumeChanged(speakers);
        }
    }



}
