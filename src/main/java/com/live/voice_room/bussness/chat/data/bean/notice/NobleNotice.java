/*
 * Wraps a notice with a time, an int type, message text and an optional nested NobleInfo that
 * holds a user id, nobleType and expiry time. The mess field starts empty and its setter rejects
 * null. By contrast, nobleInfo starts null and setNobleInfo accepts null, so callers of
 * getNobleInfo must check for null.
 */
package com.live.voice_room.bussness.chat.data.bean.notice;

import kotlin.jvm.internal.Intrinsics;

public final class NobleNotice {
    private long msgTime;
    private int type;
    private NobleNotice.NobleInfo nobleInfo;
    private String mess = "";

    /**
     * Plain holder with no checks; all three fields read 0 until set.
     */
    public static final class NobleInfo {
        /**
         * A raw long with no unit or comparison logic here, so interpreting it is left to callers.
         */
        private long expireTime;
        private int nobleType;
        private long userId;

        public final long getExpireTime() {
            return this.expireTime;
        }

        public final int getNobleType() {
            return this.nobleType;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public final void setNobleType(int nobleType) {
            this.nobleType = nobleType;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public final String getMess() {
        return this.mess;
    }

    public final long getMsgTime() {
        return this.msgTime;
    }

    public final NobleNotice.NobleInfo getNobleInfo() {
        return this.nobleInfo;
    }

    public final int getType() {
        return this.type;
    }

    public final void setMess(String mess) {
        Intrinsics.checkNotNullParameter(mess, "<set-?>");
        this.mess = mess;
    }

    public final void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public final void setNobleInfo(NobleNotice.NobleInfo nobleInfo) {
        this.nobleInfo = nobleInfo;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
