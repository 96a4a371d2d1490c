package com.live.voice_room.bussness.square.data.bean;

import android.content.Context;

import app.gift.display.TimeFormatter;

/**
 * Holds one text entry with its author, an optional receiver, counts and a creation time. getTime
 * formats that time relative to now.
 */
public class Text extends SquareItem {
    public String content;
    public long createTime;
    public long goodNum;
    /**
     * id defaults to 0 when the server leaves it out.
     */
    public long id = 0;
    public String receiveUserHeadImg;
    public String receiveUserNickName;
    public long replyNum;
    public long type;
    public String userHeadImg;
    public long userId;
    public String userNickName;
    public String goodstatus;

    /**
     * The context argument is not used. createTime goes to TimeFormatter together with the current
     * wall-clock milliseconds.
     */
    public String getTime(Context context) {
        return TimeFormatter.instance.formatTimeAgo(this.createTime, System.currentTimeMillis());
    }
}
