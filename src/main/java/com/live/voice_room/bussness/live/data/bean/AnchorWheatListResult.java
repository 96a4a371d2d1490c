/*
 * Carries a list of AnchorWheatBean entries alongside a totalCount, with each entry grouping one
 * user's ids, display fields and several integer status codes. The outer object and the nested
 * class only store and return values through plain getters and setters, with no checks or derived
 * state. totalCount is set on its own and nothing ties it to the list's size, so either can change
 * without the other.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;

import java.util.List;

public final class AnchorWheatListResult {

    /**
     * Starts as null and stays so until setResult is called; the getter hands back this same list,
     * so edits made through it show here too.
     */
    private List<AnchorWheatBean> result;
    private int totalCount;

    public final List<AnchorWheatBean> getResult() {
        return this.result;
    }

    public final void setResult(List<AnchorWheatBean> result) {
        this.result = result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Each entry keeps three long ids (id, userId, numId) plus roomId as separate values; nothing
     * here checks that they agree or are non-zero.
     */
    public static final class AnchorWheatBean {

        /**
         * The int fields of this entry (durationOver, headimgStatus, mikeStatus, nobleType,
         * paimaiDuration, status, attentionStatus, controlPaimai) default to 0 and accept any int,
         * so a value of 0 cannot be told apart from one never set.
         */
        private int durationOver;
        private long id;
        /**
         * Stored by reference and may be null; it stays null until setHeadimgInfo is called.
         */
        private HeadimgInfo headimgInfo;
        private int headimgStatus;
        private int mikeStatus;
        private int nobleType;
        private long numId;
        private int paimaiDuration;
        private long roomId;
        private int status;
        private long userId;
        private int attentionStatus;
        private int controlPaimai;
        /**
         * nickname and headimgUrl start as empty strings rather than null, but their setters store
         * whatever is passed, null included.
         */
        private String nickname = "";
        private String headimgUrl = "";

        public final int getMikeStatus() {
            return this.mikeStatus;
        }

        public final void setMikeStatus(int mikeStatus) {
            this.mikeStatus = mikeStatus;
        }

        public final int getPaimaiDuration() {
            return this.paimaiDuration;
        }

        public final void setPaimaiDuration(int paimaiDuration) {
            this.paimaiDuration = paimaiDuration;
        }

        public final int getDurationOver() {
            return this.durationOver;
        }

        public final void setDurationOver(int durationOver) {
            this.durationOver = durationOver;
        }

        public final long getId() {
            return this.id;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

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

        public final int getHeadimgStatus() {
            return this.headimgStatus;
        }

        public final void setHeadimgStatus(int headimgStatus) {
            this.headimgStatus = headimgStatus;
        }

        public final int getStatus() {
            return this.status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public final int getControlPaimai() {
            return this.controlPaimai;
        }

        public final void setControlPaimai(int controlPaimai) {
            this.controlPaimai = controlPaimai;
        }

        public final HeadimgInfo getHeadimgInfo() {
            return this.headimgInfo;
        }

        public final void setHeadimgInfo(HeadimgInfo headimgInfo) {
            this.headimgInfo = headimgInfo;
        }

        public final int getNobleType() {
            return this.nobleType;
        }

        public final void setNobleType(int nobleType) {
            this.nobleType = nobleType;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final int getAttentionStatus() {
            return this.attentionStatus;
        }

        public final void setAttentionStatus(int attentionStatus) {
            this.attentionStatus = attentionStatus;
        }
    }
}
