/*
 * Stores the fields of one notice: a room id and host identity (user id, name, icon), an id for
 * the entry named goddess, notice text and type, five result fields kept as strings, a user's id,
 * name and icon, and several long timing values. All properties are independent getters and
 * setters with no validation or derived values, and the class never compares the start and end
 * times or the lengths. Each of the ten String fields starts empty and rejects null in its setter,
 * while the numeric fields start at 0.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class LuckyGoddessComeVo {
    /**
     * The three length fields are separate longs with no unit or lower bound enforced, so zero or
     * negative lengths are stored as given.
     */
    private long bettingLength;
    /**
     * Kept as a plain int; nothing here treats it as a boolean, so any value, not just 0 or 1, is
     * stored.
     */
    private int bigPrize;
    private long firstTimeLength;
    private long gameEndTime;
    private long gameStartTime;
    private long goddessId;
    private long liveRoomId;
    private String liveUserIcon = "";
    private long liveUserId;
    private String liveUserName = "";
    private String noticeContent = "";
    private int noticeType;
    /**
     * Result values that look numeric are kept as strings, so a caller needing arithmetic must
     * parse them and handle the empty default first.
     */
    private String resultDiamondsNum = "";
    private String resultIcon = "";
    private String resultName = "";
    private String resultNum = "";
    private String resultType = "";
    private long secondTimeLength;
    private String userIcon = "";
    private long userId;
    private String userName = "";
    private int winningType;

    public final long getLiveRoomId() {
        return this.liveRoomId;
    }

    public final void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public final long getGoddessId() {
        return this.goddessId;
    }

    public final void setGoddessId(long goddessId) {
        this.goddessId = goddessId;
    }

    public final String getLiveUserIcon() {
        return this.liveUserIcon;
    }

    public final void setLiveUserIcon(String liveUserIcon) {
        Intrinsics.checkNotNullParameter(liveUserIcon, "<set-?>");
        this.liveUserIcon = liveUserIcon;
    }

    public final long getLiveUserId() {
        return this.liveUserId;
    }

    public final void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public final String getLiveUserName() {
        return this.liveUserName;
    }

    public final void setLiveUserName(String liveUserName) {
        Intrinsics.checkNotNullParameter(liveUserName, "<set-?>");
        this.liveUserName = liveUserName;
    }

    public final String getNoticeContent() {
        return this.noticeContent;
    }

    public final void setNoticeContent(String noticeContent) {
        Intrinsics.checkNotNullParameter(noticeContent, "<set-?>");
        this.noticeContent = noticeContent;
    }

    /**
     * No accepted values are enforced; the default is 0.
     */
    public final int getNoticeType() {
        return this.noticeType;
    }

    public final void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public final String getResultDiamondsNum() {
        return this.resultDiamondsNum;
    }

    /**
     * Like every String setter here, it checks for null before assigning, so passing null throws
     * and leaves the earlier value.
     */
    public final void setResultDiamondsNum(String resultDiamondsNum) {
        Intrinsics.checkNotNullParameter(resultDiamondsNum, "<set-?>");
        this.resultDiamondsNum = resultDiamondsNum;
    }

    public final String getResultIcon() {
        return this.resultIcon;
    }

    public final void setResultIcon(String resultIcon) {
        Intrinsics.checkNotNullParameter(resultIcon, "<set-?>");
        this.resultIcon = resultIcon;
    }

    public final String getResultName() {
        return this.resultName;
    }

    public final void setResultName(String resultName) {
        Intrinsics.checkNotNullParameter(resultName, "<set-?>");
        this.resultName = resultName;
    }

    public final String getResultNum() {
        return this.resultNum;
    }

    public final void setResultNum(String resultNum) {
        Intrinsics.checkNotNullParameter(resultNum, "<set-?>");
        this.resultNum = resultNum;
    }

    public final String getResultType() {
        return this.resultType;
    }

    public final void setResultType(String resultType) {
        Intrinsics.checkNotNullParameter(resultType, "<set-?>");
        this.resultType = resultType;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final long getBettingLength() {
        return this.bettingLength;
    }

    public final void setBettingLength(long bettingLength) {
        this.bettingLength = bettingLength;
    }

    public final int getBigPrize() {
        return this.bigPrize;
    }

    public final void setBigPrize(int bigPrize) {
        this.bigPrize = bigPrize;
    }

    public final long getFirstTimeLength() {
        return this.firstTimeLength;
    }

    public final void setFirstTimeLength(long firstTimeLength) {
        this.firstTimeLength = firstTimeLength;
    }

    public final long getSecondTimeLength() {
        return this.secondTimeLength;
    }

    public final void setSecondTimeLength(long secondTimeLength) {
        this.secondTimeLength = secondTimeLength;
    }

    public final long getGameStartTime() {
        return this.gameStartTime;
    }

    public final void setGameStartTime(long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    /**
     * Stored verbatim and never compared with gameStartTime, so an end time below the start time
     * is accepted.
     */
    public final long getGameEndTime() {
        return this.gameEndTime;
    }

    public final void setGameEndTime(long gameEndTime) {
        this.gameEndTime = gameEndTime;
    }

    public final String getUserIcon() {
        return this.userIcon;
    }

    public final void setUserIcon(String userIcon) {
        Intrinsics.checkNotNullParameter(userIcon, "<set-?>");
        this.userIcon = userIcon;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    public final int getWinningType() {
        return this.winningType;
    }

    /**
     * Any int is stored; the default is 0.
     */
    public final void setWinningType(int winningType) {
        this.winningType = winningType;
    }
}
