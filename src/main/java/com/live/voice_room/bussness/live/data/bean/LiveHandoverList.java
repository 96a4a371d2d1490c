/*
 * Holds two lists of LiveInfo entries, after and before, and each entry pairs a room id with an
 * image string; the lists are stored and returned as the same references the caller passed in.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * description: 当前房间接棒 和 预期接榜 房间列表
 */
public final class LiveHandoverList {

    /**
     * Both lists stay null until their setters are called, so callers must check for null before
     * iterating either one.
     */
    private List<LiveInfo> after;
    private List<LiveInfo> before;

    public final List<LiveInfo> getAfter() {
        return this.after;
    }

    public final List<LiveInfo> getBefore() {
        return this.before;
    }

    public final void setAfter(List<LiveInfo> after) {
        this.after = after;
    }

    public final void setBefore(List<LiveInfo> before) {
        this.before = before;
    }

    /**
     * 房间相关信息
     */
    public static final class LiveInfo {
        /**
         * Starts as an empty string, and setImg refuses null, so the setter path never leaves this
         * field null.
         */
        private String img = "";
        private long roomId;

        public final String getImg() {
            return this.img;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final void setImg(String img) {
            Intrinsics.checkNotNullParameter(img, "<set-?>");
            this.img = img;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }
    }
}
