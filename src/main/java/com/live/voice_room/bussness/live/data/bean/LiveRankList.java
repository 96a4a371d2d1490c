/*
 * Models a ranking response made of a List of Rank entries, a totalCount, and a Properties object
 * whose diamondTotal is stored beside the list. Each Rank pairs a user's identifiers and display
 * strings with a rank number and a diamond count. No method here sums diamondNum into diamondTotal
 * or orders result by rankNum, so callers get both values exactly as they were set.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LiveRankList {

    /**
     * Null until setProperties is called, so reading diamondTotal needs a null check on
     * getProperties() first.
     */
    private Properties properties;
    /**
     * Null until setResult is called, and its size is not checked against totalCount.
     */
    private List<Rank> result;
    private int totalCount;

    public final Properties getProperties() {
        return this.properties;
    }

    public final List<Rank> getResult() {
        return this.result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setProperties(Properties properties) {
        this.properties = properties;
    }

    public final void setResult(List<Rank> result) {
        this.result = result;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static final class Properties {
        /**
         * Held in an int, so it cannot hold values above Integer.MAX_VALUE (2147483647).
         */
        private int diamondTotal;

        public final int getDiamondTotal() {
            return this.diamondTotal;
        }

        public final void setDiamondTotal(int diamondTotal) {
            this.diamondTotal = diamondTotal;
        }
    }

    public static final class Rank {

        private int diamondNum;
        private String headimgUrl = "";
        /**
         * id is an int while numId and userId are longs, and the three are separate fields with no
         * link between them here.
         */
        private int id;
        private int mysteryFlag;
        private String nickname = "";
        private long numId;
        /**
         * Kept as supplied, so an entry's position in result and its rankNum can differ.
         */
        private int rankNum;
        private long userId;

        public final int getDiamondNum() {
            return this.diamondNum;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final int getId() {
            return this.id;
        }

        public final int getMysteryFlag() {
            return this.mysteryFlag;
        }

        public final String getNickname() {
            return this.nickname;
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

        public final void setDiamondNum(int diamondNum) {
            this.diamondNum = diamondNum;
        }

        /**
         * A null argument throws before assignment and leaves the earlier headimgUrl in place;
         * setNickname applies the same rule.
         */
        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setMysteryFlag(int mysteryFlag) {
            this.mysteryFlag = mysteryFlag;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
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
    }
}
