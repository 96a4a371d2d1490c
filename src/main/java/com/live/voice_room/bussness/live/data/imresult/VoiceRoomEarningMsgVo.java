/*
 * Holds one earnings message for a room: a room id, the addDiaNum amount and a list of user ids,
 * with no logic between them.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class VoiceRoomEarningMsgVo {
    private long roomId;

    private int addDiaNum;

    private List<Long> userId;

    public VoiceRoomEarningMsgVo() {
        // Starts with an empty list, and setUserId rejects null, so getUserId never returns null
        // through this class.
        this.userId = new ArrayList<>();

    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final int getAddDiaNum() {
        return this.addDiaNum;
    }

    public final void setAddDiaNum(int addDiaNum) {
        this.addDiaNum = addDiaNum;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this object.
     */
    public final List<Long> getUserId() {
        return this.userId;
    }

    public final void setUserId(List<Long> userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
