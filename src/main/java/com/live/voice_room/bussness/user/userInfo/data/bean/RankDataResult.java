/*
 * A single ranking row: the display name, head image, diamond and gift figures, and a mysteryFlag,
 * with plain accessors and no logic.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

public class RankDataResult {

    /**
     * diamondNum and giftNum are strings, so sorting or summing rows needs a numeric parse first,
     * or "9" will order after "10".
     */
    private String diamondNum;
    private String giftNum;
    private String headImg;
    /**
     * mysteryFlag is the only int here and defaults to 0 when absent.
     */
    private int mysteryFlag;
    private String userName;

    public String getDiamondNum() {
        return diamondNum;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getMysteryFlag() {
        return mysteryFlag;
    }

    public String getUserName() {
        return userName;
    }

    public void setDiamondNum(String diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMysteryFlag(int mysteryFlag) {
        this.mysteryFlag = mysteryFlag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
