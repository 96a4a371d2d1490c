/*
 * Holds a room's id, number, name and announcement through plain getters and setters with no
 * logic. The two string fields start empty and their setters reject null.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateRoomInfoNotice {
    private String announcement = "";
    private long roomId;
    private String roomName = "";
    private long roomNum;

    public final String getAnnouncement() {
        return this.announcement;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final long getRoomNum() {
        return this.roomNum;
    }

    public final void setAnnouncement(String announcement) {
        // Throws before assigning when announcement is null. An empty string is accepted and
        // stored, so an empty announcement is held as "" rather than null.
        Intrinsics.checkNotNullParameter(announcement, "<set-?>");
        this.announcement = announcement;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setRoomName(String roomName) {
        Intrinsics.checkNotNullParameter(roomName, "<set-?>");
        this.roomName = roomName;
    }

    public final void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }
}
