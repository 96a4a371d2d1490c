/*
 * Holds a notice with ids for the relation, record and user, a nickname, a count, a time and an
 * int type code. Three boolean helpers test type against the fixed codes 271, 272 and 273, so at
 * most one of them is true for any instance. All three are false for any other value, including
 * the default 0.
 */
package com.live.voice_room.bussness.chat.data.bean.notice;

import kotlin.jvm.internal.Intrinsics;

public final class SquareNotice {

    private long msgTime;
    private long relationId;
    private long recordId;
    private int type;
    private int num;
    private long userId;
    private String nickName = "";


    /**
     * True only when type equals 273. For example, after setType(273), isComment() returns true
     * while isPay() and isReward() return false.
     */
    public final boolean isComment() {
        return this.type == 273;
    }

    public final boolean isPay() {
        return this.type == 272;
    }

    public final boolean isReward() {
        return this.type == 271;
    }

    public final long getMsgTime() {
        return this.msgTime;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final int getNum() {
        return this.num;
    }

    public final long getRecordId() {
        return this.recordId;
    }

    public final long getRelationId() {
        return this.relationId;
    }

    public final int getType() {
        return this.type;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public final void setNickName(String nickName) {
        Intrinsics.checkNotNullParameter(nickName, "<set-?>");
        this.nickName = nickName;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public final void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public final void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    /**
     * The three helpers read type on every call, so changing it changes what isComment, isPay and
     * isReward return right away.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
