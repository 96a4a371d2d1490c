/*
 * Pairs a LiveRoomInfo.HeartbeatProcessInfo with a list of VoiceLianmaiBean entries. Both fields
 * start null and their setters accept null, and the getter returns the same list object that was
 * set, so edits made through either holder are seen by the other.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;

import java.util.List;

public final class MarryPollingInfoNotice {
    private LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo;
    private List<VoiceLianmaiBean> lianmaiList;

    public final List<VoiceLianmaiBean> getLianmaiList() {
        return this.lianmaiList;
    }

    public final void setLianmaiList(List<VoiceLianmaiBean> lianmaiList) {
        this.lianmaiList = lianmaiList;
    }

    public final LiveRoomInfo.HeartbeatProcessInfo getHeartbeatProcessInfo() {
        return this.heartbeatProcessInfo;
    }

    public final void setHeartbeatProcessInfo(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
        this.heartbeatProcessInfo = heartbeatProcessInfo;
    }
}
