/*
 * Holds one page of a listing: paging counters plus a list of Result entries, each describing a
 * user's profile, call settings and status. The counters start at 1 rather than 0, so an unfilled
 * instance reports page 1 of 1 with one item while result is still null. Result is an inner,
 * non-static class, so every Result must be created through an enclosing DiscoverAnchorList
 * instance.
 */
package com.live.voice_room.main.data.bean;

import java.util.List;

public final class DiscoverAnchorList {

    /**
     * The four counters are independent; nothing keeps totalPage equal to totalCount divided by
     * pageSize.
     */
    private int pageNo = 1;
    private int pageSize = 1;
    /**
     * Null until setResult is called; getResult hands back this same list reference.
     */
    private List<Result> result;
    private int totalCount = 1;
    private int totalPage = 1;

    public final int getPageNo() {
        return pageNo;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final List<Result> getResult() {
        return result;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final int getTotalPage() {
        return totalPage;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setResult(List<Result> result) {
        this.result = result;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }


    /**
     * Being final and non-static, it cannot be subclassed and keeps an implicit reference to its
     * outer instance.
     */
    public final class Result {
        /**
         * String fields start non-null: an empty string for avatar, nickname and country, and "1"
         * for constellation. Readers get these values when nothing is set, but a setter can still
         * store null.
         */
        private String headimgUrl = "";
        private String nickname = "";

        private String constellation = "1";

        private String callCountry = "";
        /**
         * Numeric fields start at 0. The int codes callStatus, mutualAttention, sex, status and
         * userVerifiedStatus have no constants or checks in this class.
         */
        private int age;
        /**
         * callDiamondExpend is an int, while numId and userId are long.
         */
        private int callDiamondExpend;
        private int callStatus;
        private int mutualAttention;
        private long numId;
        private int sex;
        private int status;
        private long userId;
        private int userVerifiedStatus;

        /**
         * Getters return fields as stored, without defaults applied on read.
         */
        public final int getAge() {
            return age;
        }

        public final String getCallCountry() {
            return callCountry;
        }

        public final int getCallDiamondExpend() {
            return callDiamondExpend;
        }

        public final int getCallStatus() {
            return callStatus;
        }

        public final String getConstellation() {
            return constellation;
        }

        public final String getHeadimgUrl() {
            return headimgUrl;
        }

        public final int getMutualAttention() {
            return mutualAttention;
        }

        public final String getNickname() {
            return nickname;
        }

        public final long getNumId() {
            return numId;
        }

        public final int getSex() {
            return sex;
        }

        public final int getStatus() {
            return status;
        }

        public final long getUserId() {
            return userId;
        }

        public final int getUserVerifiedStatus() {
            return userVerifiedStatus;
        }

        public final void setAge(int age) {
            this.age = age;
        }

        public final void setCallCountry(String callCountry) {
            this.callCountry = callCountry;
        }

        public final void setCallDiamondExpend(int callDiamondExpend) {
            this.callDiamondExpend = callDiamondExpend;
        }

        public final void setCallStatus(int callStatus) {
            this.callStatus = callStatus;
        }

        public final void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public final void setMutualAttention(int mutualAttention) {
            this.mutualAttention = mutualAttention;
        }

        public final void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setSex(int sex) {
            this.sex = sex;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final void setUserVerifiedStatus(int userVerifiedStatus) {
            this.userVerifiedStatus = userVerifiedStatus;
        }
    }
}
