/*
 * Holds a snapshot of one user's profile, account and room data as public mutable fields, along
 * with nested beans for the medal (Medal), youth mode (JuvenileModeBean), head image info and
 * noble settings. The only logic is getSingleHeadUrl, which picks the first entry from headimgUrl.
 * The other members are plain accessors or data holders, and fields can be read and written
 * directly without going through them.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import com.live.voice_room.bussness.juvenile.data.bean.JuvenileModeBean;

import java.util.List;

public class UserInfo {
    public int nobleType;
    public long diamondBalance;
    public float rechargeAmount;
    public int activeNum;
    public String jobs;
    public String roomStatus;
    public long id;
    public String password;
    public int medalStatus;
    public int isoNum;
    public String token;
    public int age;
    public int wealthLevel;
    public int wealthNum;
    public int isAttention;
    public int headimgStatus;
    public String headimgUrl;
    public String roomName;
    public int sex;
    public String nickname;
    public float withdrawAmount;
    public String constellation;
    /**
     * The city and province are ints, while most other descriptive fields here are strings.
     */
    public int addressCity;
    public int existPass;
    public int charmLevel;
    public String roomNum;
    public int cardStatus;
    public String personalSign;
    public String roomId;
    public int userType;
    public int userVerifiedStatus;
    public HeadimgInfo headimgInfo;
    public String imPassword;
    public String likeGames;
    public String liangTypeIcon;
    public String birthday;
    public int vipStatus;
    public long numId;
    /**
     * birthdayLong is a String despite its name, as is birthday, so any date handling must parse
     * it.
     */
    public String birthdayLong;
    public String roomType;
    public int promoterBindStatus;
    public int bubbleStatus;
    public int blacklistStatus;
    public int emotionStatus;
    public int platformLevel;
    public int approachStatus;
    public int addressProvince;
    public int attentionTotal;
    public long phone;
    public int fanTotal;
    public String coverImg;
    public int charmNum;
    public int isBuddy;
    public int height;
    public Medal userMedal;
    public JuvenileModeBean youthModeResp;

    /**
     * Apart from getSingleHeadUrl and the userFollowTag pair, this is the only accessor for a
     * top-level field; everything else is read directly.
     */
    public int getNobleType() {
        return nobleType;
    }

    /**
     * headimgUrl may hold several comma-separated entries, and only the text before the first
     * comma is returned. For example, "a.png,b.png" gives "a.png", ",b.png" gives "", and null or
     * empty gives "", so the result is never null.
     */
    public String getSingleHeadUrl() {
        if (headimgUrl == null || headimgUrl.isEmpty()) {
            return "";
        }
        if (headimgUrl.contains(",")) {
            return headimgUrl.substring(0, headimgUrl.indexOf(","));
        }
        return headimgUrl;
    }

    /**
     * Declared static, so it can be created without a UserInfo; NobleConfig keeps a list of these.
     */
    public static class BackdropAnimationVo {
        private String backdropSnimation;
        private int nobleType;

        public String getBackdropSnimation() {
            return backdropSnimation;
        }

        public int getNobleType() {
            return nobleType;
        }

        public void setBackdropSnimation(String backdropSnimation) {
            this.backdropSnimation = backdropSnimation;
        }

        public void setNobleType(int nobleType) {
            this.nobleType = nobleType;
        }
    }

    /**
     * Because it is non-static, each instance holds a reference to an enclosing UserInfo and can
     * only be constructed through one. Its status fields share names with fields on UserInfo, but
     * nothing here copies values between the two.
     */
    public class NobleConfig {
        public int approachStatus;
        public List<BackdropAnimationVo> backdropAnimations;
        public int bubbleStatus;
        public int cardStatus;
        public int headimgStatus;
        public int medalStatus;
        public int vipStatus;

        public int getApproachStatus() {
            return approachStatus;
        }

        public List<BackdropAnimationVo> getBackdropAnimations() {
            return backdropAnimations;
        }

        public int getBubbleStatus() {
            return bubbleStatus;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public int getHeadimgStatus() {
            return headimgStatus;
        }

        public int getMedalStatus() {
            return medalStatus;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        public void setApproachStatus(int approachStatus) {
            this.approachStatus = approachStatus;
        }

        public void setBackdropAnimations(List<BackdropAnimationVo> backdropAnimations) {
            this.backdropAnimations = backdropAnimations;
        }

        public void setBubbleStatus(int bubbleStatus) {
            this.bubbleStatus = bubbleStatus;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setHeadimgStatus(int headimgStatus) {
            this.headimgStatus = headimgStatus;
        }

        public void setMedalStatus(int medalStatus) {
            this.medalStatus = medalStatus;
        }

        public void setVipStatus(int vipStatus) {
            this.vipStatus = vipStatus;
        }
    }

    /**
     * nobleConfig stays null until it is assigned.
     */
    public NobleConfig nobleConfig;

    public long getUserFollowTag() {
        return userFollowTag;
    }

    public void setUserFollowTag(long userFollowTag) {
        this.userFollowTag = userFollowTag;
    }

    /**
     * Declared after its accessors, which Java allows; it defaults to 0.
     */
    public long userFollowTag;

    /**
     * Starting as "" keeps callCountry non-null even when the payload omits it, unlike the other
     * String fields, which default to null.
     */
    public String callCountry = "";

}
