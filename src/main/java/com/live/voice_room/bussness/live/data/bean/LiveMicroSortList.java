/*
 * Models a paged list response made of a List of LiveMicroSort entries plus a totalCount, where
 * each entry carries one user's profile, level and room fields. The JSONField annotation shows
 * that entries are mapped to JSON by fastjson, field by field through these accessors. Nothing
 * ties totalCount to result.size(), so a page of 10 entries may report a totalCount of 250, and
 * callers must read each value from its own getter. The only derived value is isVideoLinker, which
 * reads lianmaiType.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import com.alibaba.fastjson.annotation.JSONField;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * description: 麦序列表
 */
public final class LiveMicroSortList {

    /**
     * Null until setResult is called, so callers must handle a null list as well as an empty one.
     */
    private List<LiveMicroSort> result;
    /**
     * Set independently of result and not checked against the list's size.
     */
    private int totalCount;

    public final List<LiveMicroSort> getResult() {
        return this.result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setResult(List<LiveMicroSort> result) {
        this.result = result;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One entry of the list. Setters store values as given; only the String setters pass the value
     * through Intrinsics.checkNotNullParameter before storing it.
     */
    public static final class LiveMicroSort {

        private int age;
        private int attentionStatus;
        private int charmLevel;
        private int controlLianmai;
        private int durationOver;
        /**
         * May be null; the setter stores whatever reference it is given, including null.
         */
        private HeadimgInfo headimgInfo;
        private int headimgStatus;
        /**
         * Starts as an empty string instead of null, and setHeadimgUrl refuses null, so the setter
         * path never leaves this field null.
         */
        private String headimgUrl = "";
        /**
         * id, numId, userId and roomId are four separate long fields, and no code here links or
         * checks them against each other.
         */
        private long id;
        private int lianmaiDuration;
        private int lianmaiSeq;
        /**
         * Held as a long and compared against 1 by isVideoLinker, so any other value, such as 0 or
         * 2, makes that method return false.
         */
        private long lianmaiType;
        private int medalStatus;
        private String nickname = "";
        private int nobleType;
        private long numId;
        private int platformLevel;
        /**
         * fastjson reads and writes this field under the JSON key isRoomGuardian rather than
         * roomGuardian. Renaming the Java field keeps that key, but removing the annotation would
         * change it.
         */
        @JSONField(
                name = "isRoomGuardian"
        )
        private int roomGuardian;
        private long roomId;
        /**
         * Unlike the other primitive fields, which start at 0 or false, this one defaults to true,
         * so a newly constructed entry reports searching until setSearching(false) is called.
         */
        private boolean searching = true;
        private int sex;
        private long startTime;
        private int status;
        private long userId;
        /**
         * May be null, and it is stored by reference exactly as passed to setUserMedal.
         */
        private Medal userMedal;
        private int wealthLevel;

        public final int getAge() {
            return this.age;
        }

        public final int getAttentionStatus() {
            return this.attentionStatus;
        }

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        public final int getControlLianmai() {
            return this.controlLianmai;
        }

        public final int getDurationOver() {
            return this.durationOver;
        }

        public final HeadimgInfo getHeadimgInfo() {
            return this.headimgInfo;
        }

        public final int getHeadimgStatus() {
            return this.headimgStatus;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final long getId() {
            return this.id;
        }

        public final int getLianmaiDuration() {
            return this.lianmaiDuration;
        }

        public final int getLianmaiSeq() {
            return this.lianmaiSeq;
        }

        public final long getLianmaiType() {
            return this.lianmaiType;
        }

        public final int getMedalStatus() {
            return this.medalStatus;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final int getNobleType() {
            return this.nobleType;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final int getRoomGuardian() {
            return this.roomGuardian;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final boolean getSearching() {
            return this.searching;
        }

        public final int getSex() {
            return this.sex;
        }

        public final long getStartTime() {
            return this.startTime;
        }

        public final int getStatus() {
            return this.status;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final Medal getUserMedal() {
            return this.userMedal;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        /**
         * Returns true only when lianmaiType equals 1; for example, lianmaiType 1 gives true and
         * lianmaiType 0 gives false. The literal 1 is widened to long, so the comparison is long
         * against long.
         */
        public final boolean isVideoLinker() {
            return this.lianmaiType == (long) 1;
        }

        public final void setAge(int age) {
            this.age = age;
        }

        public final void setAttentionStatus(int attentionStatus) {
            this.attentionStatus = attentionStatus;
        }

        public final void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public final void setControlLianmai(int controlLianmai) {
            this.controlLianmai = controlLianmai;
        }

        public final void setDurationOver(int durationOver) {
            this.durationOver = durationOver;
        }

        public final void setHeadimgInfo(HeadimgInfo headimgInfo) {
            this.headimgInfo = headimgInfo;
        }

        public final void setHeadimgStatus(int headimgStatus) {
            this.headimgStatus = headimgStatus;
        }

        /**
         * checkNotNullParameter runs before the assignment, so a null argument throws and the
         * previous headimgUrl is kept.
         */
        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final void setLianmaiDuration(int lianmaiDuration) {
            this.lianmaiDuration = lianmaiDuration;
        }

        public final void setLianmaiSeq(int lianmaiSeq) {
            this.lianmaiSeq = lianmaiSeq;
        }

        public final void setLianmaiType(long lianmaiType) {
            this.lianmaiType = lianmaiType;
        }

        public final void setMedalStatus(int medalStatus) {
            this.medalStatus = medalStatus;
        }

        /**
         * Follows the same null rule as setHeadimgUrl: a null nickname throws and the old nickname
         * stays in place.
         */
        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setNobleType(int nobleType) {
            this.nobleType = nobleType;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public final void setRoomGuardian(int roomGuardian) {
            this.roomGuardian = roomGuardian;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        /**
         * Stores the flag as given, and it is the only way to clear the true default set at
         * construction.
         */
        public final void setSearching(boolean searching) {
            this.searching = searching;
        }

        public final void setSex(int sex) {
            this.sex = sex;
        }

        public final void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final void setUserMedal(Medal userMedal) {
            this.userMedal = userMedal;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }
}
