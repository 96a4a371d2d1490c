/*
 * Describes a head frame decoration with an icon, type, expiry time and image URL. The fields are
 * public and also have getters and setters, so both access paths read the same values. The
 * no-argument constructor leaves the strings null and the numbers at 0, while the four-argument
 * one sets every field.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import java.io.Serializable;

/**
 * 头像挂件.
 */

public class HeadimgInfo implements Serializable {

    public String icon;
    public int type;
    /**
     * No expiry check is made here, unlike BubbleInfo; callers compare it themselves.
     */
    public long expiredTime;
    public String imgUrl;

    public String getIcon() {
        return icon;
    }

    public HeadimgInfo(String icon, int type, long expiredTime, String imgUrl) {
        this.icon = icon;
        this.type = type;
        this.expiredTime = expiredTime;
        this.imgUrl = imgUrl;
    }

    public HeadimgInfo() {
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
