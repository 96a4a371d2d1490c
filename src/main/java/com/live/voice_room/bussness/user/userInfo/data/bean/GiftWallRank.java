/*
 * Holds gift-wall ranking data: counts kept as strings, the current user's rank and name, the top
 * entry's image, flag and id, and nested rank details. Only getDisparityNum supplies a default;
 * every other getter returns the field as stored, including null.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

public class GiftWallRank {
    /**
     * Counts are strings, so any arithmetic needs parsing by the caller.
     */
    private String diamondNum;
    private String disparityNum;
    private String giveGiftNum;
    private String headImg;
    private int personalRank;
    private RankData rankData;
    private String rankHeadImgUrl;
    private int rankMysteryFlag;
    /**
     * Stored as int, unlike the long user ids used in the other result classes here.
     */
    private int rankUserId;
    private String userName;

    public String getDiamondNum() {
        return diamondNum;
    }

    public String getDisparityNum() {
        // A missing value becomes "0" and is written back, so later calls return "0" without
        // checking again.
        if (disparityNum == null) {
            disparityNum = "0";
        }
        return disparityNum;
    }

    public String getGiveGiftNum() {
        return giveGiftNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getPersonalRank() {
        return personalRank;
    }

    public RankData getRankData() {
        return rankData;
    }

    public String getRankHeadImgUrl() {
        return rankHeadImgUrl;
    }

    public int getRankMysteryFlag() {
        return rankMysteryFlag;
    }

    public int getRankUserId() {
        return rankUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDiamondNum(String diamondNum) {
        this.diamondNum = diamondNum;
    }

    /**
     * Setting null here is allowed; the next getDisparityNum call turns it into "0".
     */
    public void setDisparityNum(String disparityNum) {
        this.disparityNum = disparityNum;
    }

    public void setGiveGiftNum(String giveGiftNum) {
        this.giveGiftNum = giveGiftNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setPersonalRank(int personalRank) {
        this.personalRank = personalRank;
    }

    public void setRankData(RankData rankData) {
        this.rankData = rankData;
    }

    public void setRankHeadImgUrl(String rankHeadImgUrl) {
        this.rankHeadImgUrl = rankHeadImgUrl;
    }

    public void setRankMysteryFlag(int rankMysteryFlag) {
        this.rankMysteryFlag = rankMysteryFlag;
    }

    public void setRankUserId(int rankUserId) {
        this.rankUserId = rankUserId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
