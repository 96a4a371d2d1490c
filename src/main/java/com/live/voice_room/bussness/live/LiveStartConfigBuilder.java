package com.live.voice_room.bussness.live;

import com.live.voice_room.bussness.live.data.bean.LiveBanIM;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;

import java.io.Serializable;

/**
 * 进入直播间的配置: which room to enter and what to do once inside. It travels to the live screen as
 * the intent extra "liveStartConfigBuilder", so every kept field is Serializable.
 */
public class LiveStartConfigBuilder implements Serializable {

    private long roomId;
    private LiveRoomInfo roomInfo;
    /**
     * 进房后的动作: 0 none, 1 login only, 2 box dialog, 3 love dialog, 4 gift dialog (openGiftExt).
     */
    private int action;
    private OpenGiftExt openGiftExt;
    private boolean closeH5Page;
    /** The room is shown as a closed ("black") live room. */
    private boolean isBlackLive;
    private String password = "";
    /** Set once the password dialog has been shown for this entry. */
    private boolean isShowPasswordDialog;
    /** Not Serializable, so it does not travel with the intent. */
    private transient LiveBanIM liveBanIM;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public OpenGiftExt getOpenGiftExt() {
        return openGiftExt;
    }

    public void setOpenGiftExt(OpenGiftExt openGiftExt) {
        this.openGiftExt = openGiftExt;
    }

    public boolean getCloseH5Page() {
        return closeH5Page;
    }

    public void setCloseH5Page(boolean closeH5Page) {
        this.closeH5Page = closeH5Page;
    }

    public boolean isBlackLive() {
        return isBlackLive;
    }

    public void setBlackLive(boolean blackLive) {
        isBlackLive = blackLive;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isShowPasswordDialog() {
        return isShowPasswordDialog;
    }

    public void setShowPasswordDialog(boolean showPasswordDialog) {
        isShowPasswordDialog = showPasswordDialog;
    }

    public LiveBanIM getLiveBanIM() {
        return liveBanIM;
    }

    public void setLiveBanIM(LiveBanIM liveBanIM) {
        this.liveBanIM = liveBanIM;
    }

    /**
     * 进房后打开礼物面板: the gift to preselect and the user to send it to.
     */
    public static class OpenGiftExt implements Serializable {
        private final int giftId;
        private final long receiveUserId;
        private final String receiveUserName;
        private final String receiveUserHead;

        public OpenGiftExt(int giftId, long receiveUserId, String receiveUserName, String receiveUserHead) {
            this.giftId = giftId;
            this.receiveUserId = receiveUserId;
            this.receiveUserName = receiveUserName;
            this.receiveUserHead = receiveUserHead;
        }

        public int getGiftId() {
            return giftId;
        }

        public long getReceiveUserId() {
            return receiveUserId;
        }

        public String getReceiveUserName() {
            return receiveUserName;
        }

        public String getReceiveUserHead() {
            return receiveUserHead;
        }
    }
}
