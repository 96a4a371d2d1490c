/*
 * Plain mutable holder for an anchor earnings message: an addDiaNum amount plus the room id and
 * user id it applies to, each read and written through one getter and setter pair with no checks.
 */
package com.live.voice_room.bussness.live.data.imresult;

/**
 * description: 主播收益消息体
 */
public final class AnchorEarningMsgVo {

    /**
     * Defaults to 0, so a message where it was never set reads as nothing added.
     */
    private int addDiaNum = 0;

    private long roomId = 0L;

    private long userId = 0L;

    public final int getAddDiaNum() {
        return this.addDiaNum;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setAddDiaNum(int addDiaNum) {
        this.addDiaNum = addDiaNum;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
