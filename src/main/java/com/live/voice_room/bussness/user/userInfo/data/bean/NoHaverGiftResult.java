/*
 * One entry of the list held by NoHaverGiftResultMap: a plain bean of private fields with getter
 * and setter pairs and no logic of its own. Most values, including counts, user ids and
 * timestamps, are kept as strings; only id, mysteryFlag and type are ints.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

public class NoHaverGiftResult {

    /**
     * Both timestamps are raw strings whose format is not fixed here, so compare or parse them
     * only after checking what the payload holds.
     */
    private String createTime;
    private String giftId;
    private String giftImgUrl;
    private String giftName;
    /**
     * giftNum is a String, so callers must parse it before doing arithmetic and must handle a null
     * or non-numeric value.
     */
    private String giftNum;
    /**
     * giveUserId and userId are both strings, unlike the long userId used by RankRewards, so ids
     * cannot be compared across the two beans without conversion.
     */
    private String giveUserId;
    private String headimgUrl;
    /**
     * The int fields default to 0 when the payload omits them; this bean gives no meaning to
     * particular values of mysteryFlag or type.
     */
    private int id;
    private String lableName;
    private int mysteryFlag;
    private int type;
    private String updateTime;
    private String userId;

    public String getCreateTime() {
        return createTime;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getGiveUserId() {
        return giveUserId;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public int getId() {
        return id;
    }

    public String getLableName() {
        return lableName;
    }

    public int getMysteryFlag() {
        return mysteryFlag;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiveUserId(String giveUserId) {
        this.giveUserId = giveUserId;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public void setMysteryFlag(int mysteryFlag) {
        this.mysteryFlag = mysteryFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
