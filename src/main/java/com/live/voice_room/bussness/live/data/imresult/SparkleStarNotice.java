/*
 * Holds display values for one user in one room through plain getters and setters with no logic.
 * The four string fields start as empty strings and their setters reject null, while levelMark
 * starts at 1 and the ids start at 0.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class SparkleStarNotice {
    private String headimgUrl = "";
    private String iconFile = "";
    private String jumpLink = "";
    /**
     * Defaults to 1, so a notice whose levelMark was never set reads as level 1, not 0. The setter
     * accepts any int.
     */
    private int levelMark = 1;
    private String nickName = "";
    private long roomId;
    private long userId;

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final String getIconFile() {
        return this.iconFile;
    }

    public final String getJumpLink() {
        return this.jumpLink;
    }

    public final int getLevelMark() {
        return this.levelMark;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
        this.headimgUrl = headimgUrl;
    }

    public final void setIconFile(String iconFile) {
        Intrinsics.checkNotNullParameter(iconFile, "<set-?>");
        this.iconFile = iconFile;
    }

    public final void setJumpLink(String jumpLink) {
        // Throws on null before assigning. An empty string is still accepted, so callers must
        // check for an empty value as well.
        Intrinsics.checkNotNullParameter(jumpLink, "<set-?>");
        this.jumpLink = jumpLink;
    }

    public final void setLevelMark(int levelMark) {
        this.levelMark = levelMark;
    }

    public final void setNickName(String nickName) {
        Intrinsics.checkNotNullParameter(nickName, "<set-?>");
        this.nickName = nickName;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
