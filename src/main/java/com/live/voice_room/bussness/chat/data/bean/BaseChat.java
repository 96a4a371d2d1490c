/*
 * Holds one chat notification record: time, title, second title, notifySameMark, the user id and
 * type, a type code and a raw data string. It only has getter and setter pairs, and isGroupMessage
 * is its single derived value.
 */
package com.live.voice_room.bussness.chat.data.bean;

public final class BaseChat {

    private long notifyTime;

    private int userType;

    private int type;

    /**
     * The strings start as "0" or empty, not null, so a record built without them returns non-null
     * values until a setter stores null.
     */
    private String userId = "0";

    private String notifyTitle = "";

    private String notifySecTitle = "";

    private String notifySameMark = "";

    private String data = "";

    /**
     * This is true only when userType is exactly 2, so the default 0 and any other value count as
     * not a group.
     */
    public final boolean isGroupMessage() {
        return userType == 2;
    }

    public final String getData() {
        return data;
    }

    public final String getNotifySameMark() {
        return notifySameMark;
    }

    public final String getNotifySecTitle() {
        return notifySecTitle;
    }

    public final long getNotifyTime() {
        return notifyTime;
    }

    public final String getNotifyTitle() {
        return notifyTitle;
    }

    public final int getType() {
        return type;
    }

    public final String getUserId() {
        return userId;
    }

    public final int getUserType() {
        return userType;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setNotifySameMark(String notifySameMark) {
        this.notifySameMark = notifySameMark;
    }

    public final void setNotifySecTitle(String notifySecTitle) {
        this.notifySecTitle = notifySecTitle;
    }

    public final void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public final void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }
}
