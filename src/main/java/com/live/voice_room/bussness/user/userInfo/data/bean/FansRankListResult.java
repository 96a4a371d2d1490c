/*
 * Holds one page of a fans ranking for a user: paging numbers, the total page count, the owner's
 * user id and the ranked entries. The list of entries has no default, so getResult throws until it
 * is assigned, and setResult refuses null. Each FansBean carries a rank, diamond count, wealth
 * level and profile fields; its string fields start as "" and its setters reject null, while the
 * numbers default to 0.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 粉丝榜的列表数据.
 */

public final class FansRankListResult {

    private int pageNo;
    private int pageSize;

    /**
     * Public, so it can be filled directly; that path skips the null check done by setResult.
     */
    public List<FansBean> result;
    private int totalCount;

    /**
     * totalPage and totalCount are separate fields and are not derived from each other here.
     */
    private int totalPage;
    /**
     * The user the ranking belongs to, not one of the ranked fans.
     */
    private long userId;

    public final int getPageNo() {
        return this.pageNo;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final List<FansBean> getResult() {
        // Copied to a local so the check and the return use the same reference.
        List<FansBean> result = this.result;
        if (result == null) {
            // Throws UninitializedPropertyAccessException instead of returning null when the list
            // was never set.
            Intrinsics.throwUninitializedPropertyAccessException("result");
        }

        return result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final int getTotalPage() {
        return this.totalPage;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setResult(List<FansBean> result) {
        // Null throws at once, so a list set through here is never null.
        Intrinsics.checkNotNullParameter(result, "<set-?>");
        this.result = result;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * One ranked fan; rankNum is the position and diamondNum the amount counted for the ranking.
     */
    public static final class FansBean {

        private long diamondNum;
        /**
         * Both string fields start as "" so their getters never return null unless the field is
         * written some other way.
         */
        private String headImg = "";
        private int id;
        /**
         * Kept as a raw int flag with no meaning assigned in this class.
         */
        private int mysteryFlag;
        private long numId;
        private int rankNum;
        private long userId;
        private String userName = "";
        private int wealthLevel;

        public final long getDiamondNum() {
            return this.diamondNum;
        }

        public final String getHeadImg() {
            return this.headImg;
        }

        public final int getId() {
            return this.id;
        }

        public final int getMysteryFlag() {
            return this.mysteryFlag;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final int getRankNum() {
            return this.rankNum;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final String getUserName() {
            return this.userName;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final void setDiamondNum(long diamondNum) {
            this.diamondNum = diamondNum;
        }

        public final void setHeadImg(String headImg) {
            // String setters reject null to keep the "" default meaningful.
            Intrinsics.checkNotNullParameter(headImg, "<set-?>");
            this.headImg = headImg;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setMysteryFlag(int mysteryFlag) {
            this.mysteryFlag = mysteryFlag;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final void setUserName(String userName) {
            Intrinsics.checkNotNullParameter(userName, "<set-?>");
            this.userName = userName;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }
}
