/*
 * Carries one emoji or expression event together with the sender's profile and level fields. Every
 * field is public and also has a getter and setter pair, except userMedal, so callers may bypass
 * the accessors and no setter validates anything. The nested Seat groups three int fields, start
 * index, end index and resultPoit. An Expression object carries the emoji and a Medal the medal,
 * and both types come from other packages.
 */
package com.live.voice_room.bussness.chat.data.bean;

import com.live.voice_room.bussness.live.data.bean.Expression;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

public class EmojiBean {
    public int charmLevel;
    /**
     * Null until assigned; getEmoji returns whatever reference was stored, so callers must check
     * it before use.
     */
    public Expression emoji;
    public String headimgUrl;
    public String nickname;
    public int notify;
    /**
     * numId, sendUserId and userId are separate long fields that all default to 0, so an unset id
     * cannot be told apart from a real zero.
     */
    public long numId;
    public int ownIcon;
    public int platformLevel;
    /**
     * Stays null unless a Seat is attached, so getSeat callers must allow for no seat data.
     */
    public Seat seat;
    public long sendUserId;
    public int sex;
    public long userId;
    /**
     * userMedal has no accessor pair, so code reaches it only through this public field.
     */
    public Medal userMedal;
    public int userType;
    public int wealthLevel;

    public long getNumId() {
        return this.numId;
    }

    public void setNumId(long numId) {
        this.numId = numId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getWealthLevel() {
        return this.wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public int getCharmLevel() {
        return this.charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getPlatformLevel() {
        return this.platformLevel;
    }

    public void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public Expression getEmoji() {
        return this.emoji;
    }

    public void setEmoji(Expression expression) {
        this.emoji = expression;
    }

    public long getSendUserId() {
        return this.sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getOwnIcon() {
        return this.ownIcon;
    }

    public void setOwnIcon(int ownIcon) {
        this.ownIcon = ownIcon;
    }

    public int getNotify() {
        return this.notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public Seat getSeat() {
        return this.seat;
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Three int fields that all default to 0; nothing here checks that startIndex is at most
     * endIndex.
     */
    public static class Seat {
        public int endIndex;
        public int resultPoit;
        public int startIndex;

        public int getEndIndex() {
            return this.endIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public int getStartIndex() {
            return this.startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getResultPoit() {
            return this.resultPoit;
        }

        public void setResultPoit(int resultPoit) {
            this.resultPoit = resultPoit;
        }
    }
}
