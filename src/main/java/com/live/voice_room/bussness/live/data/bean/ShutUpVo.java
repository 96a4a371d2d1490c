/*
 * Holds one page of ShutUpItemVo records together with the paging counters that describe that
 * page. The outer object carries the page number, page size, total record count and total page
 * count as plain ints, plus the result list; each item carries one user's levels, ids, a creation
 * time and two display strings. Nothing here computes one value from another: each getter returns
 * exactly what its setter last stored, and numeric fields stay 0 until they are set.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ShutUpVo {

    private int pageNo;
    private int pageSize;
    private int totalCount;
    /**
     * Stored as given, not computed here; with totalCount 45 and pageSize 20 it reads 3 only if 3
     * was set, so the four counters can disagree with each other.
     */
    private int totalPage;
    /**
     * Has no default, so getResult returns null until setResult is called, and callers that
     * iterate it need to handle that case.
     */
    private List<ShutUpItemVo> result;

    public final int getPageNo() {
        return pageNo;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final int getTotalPage() {
        return totalPage;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public final List<ShutUpItemVo> getResult() {
        return result;
    }

    public final void setResult(List<ShutUpItemVo> result) {
        this.result = result;
    }

    /**
     * Static nested, so items can be created without an outer ShutUpVo; every numeric field starts
     * at 0 and both strings start empty.
     */
    public static final class ShutUpItemVo {

        private int age;
        private int charmLevel;
        private long createTime;
        private long id;
        private int platformLevel;
        private int sex;
        private int wealthLevel;
        private long roomId;
        private long userId;
        private long numId;

        /**
         * Both strings start empty, and their setters reject null through the Kotlin runtime
         * check, so the getters return null only if a field is written some other way.
         */
        private String nickname = "";
        private String headimgUrl = "";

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

        public final long getCreateTime() {
            return this.createTime;
        }

        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final long getId() {
            return this.id;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public final int getSex() {
            return this.sex;
        }

        public final void setSex(int sex) {
            this.sex = sex;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }
}
