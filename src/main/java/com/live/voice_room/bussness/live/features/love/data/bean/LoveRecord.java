/*
 * Holds one page of draw history as returned by ActivityLoveApi.recordList: a list of Record rows
 * plus totalCount. Record has many of the same fields as LoveLottery, with an id, userId and
 * createTime added.
 */
package com.live.voice_room.bussness.live.features.love.data.bean;

import java.util.List;

public final class LoveRecord {
    /**
     * No initialiser, so getResult returns null until setResult runs; callers must check for null
     * before iterating.
     */
    private List<Record> result;

    /**
     * Kept apart from result, so the size of result gives only the rows on this page, not the
     * overall count.
     */
    private int totalCount;


    public final List<Record> getResult() {
        return this.result;
    }
    public final int getTotalCount() {
        return this.totalCount;
    }
    public final void setResult(List<Record> result) {
        this.result = result;
    }
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One row of draw history; giftName starts as an empty string and every number starts at 0.
     */
    public static final class Record {
        /**
         * createTime, id and userId are long while the other numbers are int, so they must not be
         * narrowed when copied.
         */
        private long createTime;
        private long id;
        private long userId;
        private int activityConfigId;
        private int costDiamondNum;
        private int giftId;
        private int lotteryNum;
        private int winNum;
        private String giftName = "";

        public final int getActivityConfigId() {
            return this.activityConfigId;
        }
        public final int getCostDiamondNum() {
            return this.costDiamondNum;
        }
        public final long getCreateTime() {
            return this.createTime;
        }
        public final int getGiftId() {
            return this.giftId;
        }
        public final String getGiftName() {
            return this.giftName;
        }
        public final long getId() {
            return this.id;
        }
        public final int getLotteryNum() {
            return this.lotteryNum;
        }
        public final long getUserId() {
            return this.userId;
        }
        public final int getWinNum() {
            return this.winNum;
        }
        public final void setActivityConfigId(int activityConfigId) {
            this.activityConfigId = activityConfigId;
        }
        public final void setCostDiamondNum(int costDiamondNum) {
            this.costDiamondNum = costDiamondNum;
        }
        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
        public final void setGiftId(int giftId) {
            this.giftId = giftId;
        }
        public final void setGiftName(String giftName) {
            this.giftName = giftName;
        }
        public final void setId(long id) {
            this.id = id;
        }
        public final void setLotteryNum(int lotteryNum) {
            this.lotteryNum = lotteryNum;
        }
        public final void setUserId(long userId) {
            this.userId = userId;
        }
        public final void setWinNum(int winNum) {
            this.winNum = winNum;
        }
    }
}
