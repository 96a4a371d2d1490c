/*
 * Wraps a list of BlackList entries with a totalCount, where each entry holds one user's ids, room
 * id, levels, age, sex and a creation time. Both classes are plain holders: setters store values
 * unchanged and getters return them, with no validation or derived fields. totalCount is stored
 * apart from the list and is not checked against its size.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.util.List;

public final class BlackListList {

    /**
     * Null until setResult runs; getResult returns this exact list, not a copy, so callers that
     * modify it modify this object.
     */
    private List<BlackList> result;
    private int totalCount;

    public static final class BlackList {

        /**
         * age, the three levels and sex are raw ints defaulting to 0 with no range checks, so any
         * int a setter receives is kept as is.
         */
        private int age;
        private int charmLevel;
        /**
         * createTime is a plain long; nothing here fixes its unit or epoch, and it defaults to 0.
         */
        private long createTime;
        private long id;
        private long numId;
        private int platformLevel;
        private long roomId;
        private int sex;
        /**
         * userId and numId are separate longs; nothing here requires them to match.
         */
        private long userId;
        private int wealthLevel;
        /**
         * Both strings begin as "" so a fresh entry returns non-null text, though a setter can
         * still store null.
         */
        private String nickname = "";
        private String headimgUrl = "";

        public final String getNickname() {
            return this.nickname;
        }

        public final void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public final int getAge() {
            return this.age;
        }

        public final void setAge(int age) {
            this.age = age;
        }

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        public final void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public final int getSex() {
            return this.sex;
        }

        public final void setSex(int sex) {
            this.sex = sex;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        public final long getCreateTime() {
            return this.createTime;
        }

        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public final long getId() {
            return this.id;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public final List<BlackList> getResult() {
        return this.result;
    }

    public final void setResult(List<BlackList> result) {
        this.result = result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
