/*
 * Groups five ranked lists of users, each holding RankData entries, and declares a separate
 * BannerData type for banner entries. RankData keeps ids and amounts as long but keeps age, sex,
 * rank number and live status as String. Callers therefore compare those four as text unless they
 * parse them. Every list stays null until assigned.
 */
package com.live.voice_room.main.data.bean;

import java.util.List;

/**
 * 首页banner、排行榜
 */
public class BannerRank {

    /**
     * 魅力排行
     */
    public List<RankData> charmRank;

    /**
     * 人气排行
     */
    public List<RankData> popularityRank;

    /**
     * Like the two documented lists, each of these three holds RankData and defaults to null, so
     * readers must handle a missing list.
     */
    public List<RankData> prideRank;

    public List<RankData> shenhaoRank;

    public List<RankData> tigerRank;

    /**
     * Static nested class, so an entry can be created without a BannerRank instance.
     */
    public static class RankData {
        /**
         * 年龄
         */
        public String age;

        /**
         * 钻石数量
         */
        public long diamondNum;
        /**
         * 头像
         */
        public String headimgUrl;
        /**
         * 主键
         */
        public long id;
        /**
         * 直播状态
         */
        public String liveStatus;

        /**
         * 是否神秘人
         */
        public int mysteryFlag;

        /**
         * 昵称
         */
        public String nickname;
        /**
         * 靓号
         */
        public long numId;

        /**
         * 排名
         */
        public String rankNum;
        /**
         * 所在房间Id
         */
        public long roomId;
        /**
         * 房间靓号
         */
        public long roomNum;
        /**
         * 性别
         */
        public String sex;
        /**
         * 用户Id
         */
        public long userId;

        public String getAge() {
            return age;
        }

        /**
         * diamondNum is long, so totals beyond the int range fit.
         */
        public long getDiamondNum() {
            return diamondNum;
        }

        public String getHeadimgUrl() {
            return headimgUrl;
        }

        public long getId() {
            return id;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        /**
         * mysteryFlag is an int code; this class defines no values for it.
         */
        public int getMysteryFlag() {
            return mysteryFlag;
        }

        public String getNickname() {
            return nickname;
        }

        public long getNumId() {
            return numId;
        }

        /**
         * rankNum is a String, so ordering by it directly is lexical: "10" sorts before "9" unless
         * the values are parsed first.
         */
        public String getRankNum() {
            return rankNum;
        }

        public long getRoomId() {
            return roomId;
        }

        public long getRoomNum() {
            return roomNum;
        }

        public String getSex() {
            return sex;
        }

        public long getUserId() {
            return userId;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setDiamondNum(long diamondNum) {
            this.diamondNum = diamondNum;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setMysteryFlag(int mysteryFlag) {
            this.mysteryFlag = mysteryFlag;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumId(long numId) {
            this.numId = numId;
        }

        public void setRankNum(String rankNum) {
            this.rankNum = rankNum;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setRoomNum(long roomNum) {
            this.roomNum = roomNum;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    /**
     * Has the same fields as BannerBean, except that id is long here and there is no link check,
     * so any link test is left to the caller.
     */
    public static class BannerData {

        /**
         * 封面路径
         */
        public String coverUrl;
        /**
         * 创建时间
         */
        public long createTime;
        /**
         * 主键
         */
        public long id;
        /**
         * 链接地址
         */
        public String linkUrl;
        /**
         * 名称
         */
        public String name;
        /**
         * 跳转类型
         */
        public int transferType;

        /**
         * 类型
         */
        public int type;

        /**
         * Accessors only; nothing is computed or validated.
         */
        public String getCoverUrl() {
            return coverUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getName() {
            return name;
        }

        public int getTransferType() {
            return transferType;
        }

        public int getType() {
            return type;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTransferType(int transferType) {
            this.transferType = transferType;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
