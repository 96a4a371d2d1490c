/*
 * Holds a guild ranking response for both guild_rank calls in CenterApi: a Properties object with
 * a total and a list of Rank rows, on top of BaseBean. Each value is a public field that also has
 * a getter and setter reading and writing that same field.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import app.model.common.BaseBean;

import java.util.List;

public class GuildRank extends BaseBean {

    public Properties properties;
    /**
     * properties and result have no initializer and stay null until set, so getResult can return
     * null.
     */
    public List<Rank> result;

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public List<Rank> getResult() {
        return result;
    }

    public void setResult(List<Rank> result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without a GuildRank instance.
     */
    public static class Properties {
        /**
         * diamondTotal is text, so sums or comparisons need parsing first.
         */
        public String diamondTotal;

        public String getDiamondTotal() {
            return diamondTotal;
        }

        public void setDiamondTotal(String diamondTotal) {
            this.diamondTotal = diamondTotal;
        }
    }

    /**
     * One ranked row. The list order and the rankNum values are kept as stored; nothing here sorts
     * by rankNum.
     */
    public static class Rank {

        public int id;
        public String diamondNum;
        public int rankNum;
        public long userId;
        public String nickname;
        public int mysteryFlag;
        public String headimgUrl;
        /**
         * numId is an int here, while ExchangeDetailsBean and InviteCodeUserVo hold numId as a
         * long.
         */
        public int numId;

        public String getDiamondNum() {
            return diamondNum;
        }

        public void setDiamondNum(String diamondNum) {
            this.diamondNum = diamondNum;
        }

        public String getHeadimgUrl() {
            return headimgUrl;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMysteryFlag() {
            return mysteryFlag;
        }

        public void setMysteryFlag(int mysteryFlag) {
            this.mysteryFlag = mysteryFlag;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNumId() {
            return numId;
        }

        public void setNumId(int numId) {
            this.numId = numId;
        }

        public int getRankNum() {
            return rankNum;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
