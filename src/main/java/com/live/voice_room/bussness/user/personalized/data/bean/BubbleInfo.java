/*
 * Serializable holder for a chat bubble's image URL, expiry timestamp, level mark and business
 * type; getBubbleImg returns the image only while it has not expired, and otherwise returns an
 * empty string.
 */
package com.live.voice_room.bussness.user.personalized.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class BubbleInfo implements Serializable {

    private int businessType;
    private long expiredTime;
    private int levelMark;
    private String imgUrl = "";

    public final String getBubbleImg() {
        // Expiry is compared with System.currentTimeMillis(), so expiredTime is read as epoch
        // milliseconds; the default 0 always gives "", and an expiry equal to the current time
        // still returns the URL.
        return expiredTime >= System.currentTimeMillis() ? imgUrl : "";
    }

    public final int getBusinessType() {
        return businessType;
    }


    public final long getExpiredTime() {
        return expiredTime;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final int getLevelMark() {
        return levelMark;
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
