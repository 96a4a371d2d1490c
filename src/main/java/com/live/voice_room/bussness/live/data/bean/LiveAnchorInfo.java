/*
 * Gathers one user's display data: ids, nickname, avatar URL, charm, wealth and platform levels, a
 * heart rate value, a noble type, plus HeadimgInfo, NobleConfig, Medal and BubbleInfo objects.
 * Every method except isLiangType is a plain getter or setter; isLiangType derives a flag by
 * comparing userId with numId. The class is Serializable, so every non-transient field's type must
 * also be serializable for writing an instance out to succeed.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.live.voice_room.bussness.live.data.imresult.NobleConfig;
import com.live.voice_room.bussness.user.userInfo.data.bean.BubbleInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import java.io.Serializable;

public final class LiveAnchorInfo implements Serializable {

    private int charmLevel;
    private int charmNum;
    /**
     * The four object fields (headimgInfo, nobleConfig, userMedal, bubbleInfo) start null and
     * getters return the stored references, so callers must handle null.
     */
    private HeadimgInfo headimgInfo;
    /**
     * heartRate and charmNum are ints defaulting to 0; charmNum is kept apart from charmLevel and
     * nothing derives one from the other.
     */
    private int heartRate;
    private NobleConfig nobleConfig;
    private int nobleType;
    private int platformLevel;
    private int wealthLevel;
    /**
     * numId and userId are both longs read together by isLiangType, so changing either one can
     * flip that result.
     */
    private long numId;
    private long userId;
    private Medal userMedal;
    /**
     * The three strings start as "" rather than null, though setters keep null if given it.
     */
    private String nickname = "";
    private String headimgUrl = "";
    private String liangTypeIcon = "";
    private BubbleInfo bubbleInfo;

    public final int getCharmLevel() {
        return this.charmLevel;
    }

    public final void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public final int getWealthLevel() {
        return this.wealthLevel;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public final int getPlatformLevel() {
        return this.platformLevel;
    }

    public final void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final int getNobleType() {
        return this.nobleType;
    }

    public final void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public final String getLiangTypeIcon() {
        return this.liangTypeIcon;
    }

    public final void setLiangTypeIcon(String liangTypeIcon) {
        this.liangTypeIcon = liangTypeIcon;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public final Medal getUserMedal() {
        return this.userMedal;
    }

    public final void setUserMedal(Medal userMedal) {
        this.userMedal = userMedal;
    }

    public final HeadimgInfo getHeadimgInfo() {
        return this.headimgInfo;
    }

    public final void setHeadimgInfo(HeadimgInfo headimgInfo) {
        this.headimgInfo = headimgInfo;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public final int getCharmNum() {
        return this.charmNum;
    }

    public final void setCharmNum(int charmNum) {
        this.charmNum = charmNum;
    }

    public final BubbleInfo getBubbleInfo() {
        return this.bubbleInfo;
    }

    public final void setBubbleInfo(BubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    // True when the shown number differs from the user id.
    public final boolean isLiangType() {
        // For example userId 1001 with numId 1001 gives false, while userId 1001 with numId 8888
        // gives true; two zeroes, as in a fresh instance, give false.
        return this.userId != this.numId;
    }

    public final NobleConfig getNobleConfig() {
        return this.nobleConfig;
    }

    public final void setNobleConfig(NobleConfig nobleConfig) {
        this.nobleConfig = nobleConfig;
    }
}
