/*
 * Carries a HeartbeatProcessInfo and a VoiceLianmaiBean list, with the list property named
 * lianmaiResults. Both start null, setters take null without checks, and the list is stored by
 * reference, not copied, so later edits to it show through the getter.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;

import java.util.List;

public final class MarryProcessChangerNotice {
    private LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo;
    private List<VoiceLianmaiBean> lianmaiResults;

    public final List<VoiceLianmaiBean> getLianmaiResults() {
        return this.lianmaiResults;
    }

    public final void setLianmaiResults(List<VoiceLianmaiBean> lianmaiResults) {
        this.lianmaiResults = lianmaiResults;
    }

    public final LiveRoomInfo.HeartbeatProcessInfo getHeartbeatProcessInfo() {
        return this.heartbeatProcessInfo;
    }

    public final void setHeartbeatProcessInfo(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
        this.heartbeatProcessInfo = heartbeatProcessInfo;
    }
}
