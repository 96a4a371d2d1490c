/*
 * Describes a chat bubble decoration with an image, level mark, business type and expiry time.
 * Display code should read getBubbleImg, which hides the image once it has expired.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * 聊天气泡.
 */

public final class BubbleInfo implements Serializable {

    /**
     * Compared against System.currentTimeMillis, so it is read as epoch milliseconds.
     */
    private long expiredTime;


    private int levelMark;

    private int businessType;

    private String imgUrl = "";


    public final String getBubbleImg() {
        // Returns imgUrl while expiredTime is at least the current time; with expiredTime 5000, a
        // clock of 4999 or 5000 gives the URL and 5001 gives "".
        return (this.expiredTime >= System.currentTimeMillis() ? this.imgUrl : "").toString();
    }

    public final int getBusinessType() {
        return this.businessType;
    }

    public final long getExpiredTime() {
        return this.expiredTime;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final int getLevelMark() {
        return this.levelMark;
    }

    public final void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public final void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public final void setImgUrl(String imgUrl) {
        Intrinsics.checkNotNullParameter(imgUrl, "<set-?>");
        this.imgUrl = imgUrl;
    }

    public final void setLevelMark(int levelMark) {
        this.levelMark = levelMark;
    }
}
