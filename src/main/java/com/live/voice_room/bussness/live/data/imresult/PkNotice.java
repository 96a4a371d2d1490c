/*
 * Groups three unrelated flat holders as static nested classes inside an outer class that has no
 * fields or methods of its own, so each nested type is created directly, without an outer
 * instance. Every nested class only stores values through getters and setters, and none of them
 * validates ranges or relates one field to another. Strings start empty and their setters reject
 * null. Numbers start at 0, except applyType in RandomNotice and RefuseNotice, which starts at 1.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Has no state or constructor logic; it serves only as the namespace for the three nested holders.
 */
public final class PkNotice {

    /**
     * Describes the other side through a set of fields prefixed "other", alongside three timing
     * values. Getter and setter names follow the field names exactly, including getOtherUserIdId
     * and setOtherUserIdId, so any code that reads them by name must use those exact spellings.
     */
    public static final class AcceptNotice {
        /**
         * nowTime is held as a long, and pkTime and penaltyTime as ints. Nothing here combines or
         * compares the three, so any arithmetic across them happens in callers and must widen the
         * ints to long.
         */
        private long nowTime;
        private int otherCharmLevel;
        private long otherNumId;
        private int otherPlatformLevel;
        private long otherRoomId;
        private long otherUserIdId;
        private int otherWealthLevel;
        private int penaltyTime;
        private int pkTime;
        /**
         * Both strings start as empty strings, so a notice whose setters never ran still returns
         * non-null values from getOtherNickname and getOtherHeadimgUrl.
         */
        private String otherNickname = "";
        private String otherHeadimgUrl = "";

        public final long getNowTime() {
            return this.nowTime;
        }

        public final int getOtherCharmLevel() {
            return this.otherCharmLevel;
        }

        public final String getOtherHeadimgUrl() {
            return this.otherHeadimgUrl;
        }

        public final String getOtherNickname() {
            return this.otherNickname;
        }

        public final long getOtherNumId() {
            return this.otherNumId;
        }

        public final int getOtherPlatformLevel() {
            return this.otherPlatformLevel;
        }

        public final long getOtherRoomId() {
            return this.otherRoomId;
        }

        public final long getOtherUserIdId() {
            return this.otherUserIdId;
        }

        public final int getOtherWealthLevel() {
            return this.otherWealthLevel;
        }

        public final int getPenaltyTime() {
            return this.penaltyTime;
        }

        public final int getPkTime() {
            return this.pkTime;
        }

        public final void setNowTime(long nowTime) {
            this.nowTime = nowTime;
        }

        public final void setOtherCharmLevel(int otherCharmLevel) {
            this.otherCharmLevel = otherCharmLevel;
        }

        public final void setOtherHeadimgUrl(String otherHeadimgUrl) {
            // Rejects null before assigning, so the field keeps its previous value when the check
            // throws.
            Intrinsics.checkNotNullParameter(otherHeadimgUrl, "<set-?>");
            this.otherHeadimgUrl = otherHeadimgUrl;
        }

        public final void setOtherNickname(String otherNickname) {
            Intrinsics.checkNotNullParameter(otherNickname, "<set-?>");
            this.otherNickname = otherNickname;
        }

        public final void setOtherNumId(long otherNumId) {
            this.otherNumId = otherNumId;
        }

        public final void setOtherPlatformLevel(int otherPlatformLevel) {
            this.otherPlatformLevel = otherPlatformLevel;
        }

        public final void setOtherRoomId(long otherRoomId) {
            this.otherRoomId = otherRoomId;
        }

        public final void setOtherUserIdId(long otherUserIdId) {
            this.otherUserIdId = otherUserIdId;
        }

        public final void setOtherWealthLevel(int otherWealthLevel) {
            this.otherWealthLevel = otherWealthLevel;
        }

        public final void setPenaltyTime(int penaltyTime) {
            this.penaltyTime = penaltyTime;
        }

        /**
         * Stores any int, including zero or a negative value, because no range is enforced.
         */
        public final void setPkTime(int pkTime) {
            this.pkTime = pkTime;
        }
    }

    /**
     * Holds one user's and one room's identifiers together with a wait time. roomId and roomNum
     * are kept as separate longs, and setting one never updates the other.
     */
    public static final class RandomNotice {
        /**
         * Starts at 1 rather than 0, so a notice whose applyType was never set reads as 1.
         * RefuseNotice uses the same default.
         */
        private int applyType = 1;
        private long numId;
        private long roomId;
        private long roomNum;
        private long userId;
        private int waitTime;
        /**
         * roomName, nickname and headimgUrl start as empty strings and their setters throw on
         * null, so through this API they stay non-null.
         */
        private String roomName = "";
        private String nickname = "";
        private String headimgUrl = "";

        public final int getApplyType() {
            return this.applyType;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final long getNumId() {
            return this.numId;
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

        public final long getUserId() {
            return this.userId;
        }

        public final int getWaitTime() {
            return this.waitTime;
        }

        public final void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public final void setRoomName(String roomName) {
            // Checks for null first, so an exception leaves the previous room name untouched.
            Intrinsics.checkNotNullParameter(roomName, "<set-?>");
            this.roomName = roomName;
        }

        public final void setRoomNum(long roomNum) {
            this.roomNum = roomNum;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final void setWaitTime(int waitTime) {
            this.waitTime = waitTime;
        }
    }

    /**
     * Carries the refusing side's identity, its room and three level values, each prefixed
     * "refuse". It shares RandomNotice's applyType default of 1 but is a separate type, and
     * nothing here copies values between the two.
     */
    public static final class RefuseNotice {
        private int applyType = 1;
        private int refuseCharmLevel;
        /**
         * The three string fields start as empty strings. The numeric identifiers and levels start
         * at 0, which reads the same as an explicit setter call with 0.
         */
        private String refuseHeadimgUrl = "";
        private String refuseNickname = "";
        private long refuseNumId;
        private int refusePlatformLevel;
        private long refuseRoomId;
        private String refuseRoomName = "";
        private long refuseRoomNum;
        private long refuseUserId;
        private int refuseWealthLevel;

        public final int getApplyType() {
            return this.applyType;
        }

        public final int getRefuseCharmLevel() {
            return this.refuseCharmLevel;
        }

        public final String getRefuseHeadimgUrl() {
            return this.refuseHeadimgUrl;
        }

        public final String getRefuseNickname() {
            return this.refuseNickname;
        }

        public final long getRefuseNumId() {
            return this.refuseNumId;
        }

        public final int getRefusePlatformLevel() {
            return this.refusePlatformLevel;
        }

        public final long getRefuseRoomId() {
            return this.refuseRoomId;
        }

        public final String getRefuseRoomName() {
            return this.refuseRoomName;
        }

        public final long getRefuseRoomNum() {
            return this.refuseRoomNum;
        }

        public final long getRefuseUserId() {
            return this.refuseUserId;
        }

        public final int getRefuseWealthLevel() {
            return this.refuseWealthLevel;
        }

        public final void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        public final void setRefuseCharmLevel(int refuseCharmLevel) {
            this.refuseCharmLevel = refuseCharmLevel;
        }

        public final void setRefuseHeadimgUrl(String refuseHeadimgUrl) {
            // Throws on null before assigning, so the previous URL is kept when the call fails.
            Intrinsics.checkNotNullParameter(refuseHeadimgUrl, "<set-?>");
            this.refuseHeadimgUrl = refuseHeadimgUrl;
        }

        public final void setRefuseNickname(String refuseNickname) {
            Intrinsics.checkNotNullParameter(refuseNickname, "<set-?>");
            this.refuseNickname = refuseNickname;
        }

        public final void setRefuseNumId(long refuseNumId) {
            this.refuseNumId = refuseNumId;
        }

        public final void setRefusePlatformLevel(int refusePlatformLevel) {
            this.refusePlatformLevel = refusePlatformLevel;
        }

        public final void setRefuseRoomId(long refuseRoomId) {
            this.refuseRoomId = refuseRoomId;
        }

        public final void setRefuseRoomName(String refuseRoomName) {
            Intrinsics.checkNotNullParameter(refuseRoomName, "<set-?>");
            this.refuseRoomName = refuseRoomName;
        }

        public final void setRefuseRoomNum(long refuseRoomNum) {
            this.refuseRoomNum = refuseRoomNum;
        }

        public final void setRefuseUserId(long refuseUserId) {
            this.refuseUserId = refuseUserId;
        }

        public final void setRefuseWealthLevel(int refuseWealthLevel) {
            this.refuseWealthLevel = refuseWealthLevel;
        }
    }
}
