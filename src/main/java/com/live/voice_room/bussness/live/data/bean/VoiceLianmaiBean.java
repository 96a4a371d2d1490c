/*
 * Holds one user's record for a numbered seat in a room and is mapped to and from JSON by
 * fastjson. Besides stored fields for seat numbers, user identity, noble and avatar details, heart
 * rate and control state, it offers derived views: seat labels that turn seat 9 into "V", and
 * boolean tests on sex, seat number and controlLianmai. Fields and getters marked serialize=false
 * are left out of the JSON that fastjson writes, so local flags and derived values stay out of the
 * output while the stored fields round-trip.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.live.voice_room.bussness.live.data.imresult.NobleConfig;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;

import com.alibaba.fastjson.annotation.JSONField;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class VoiceLianmaiBean implements Serializable {

    private int controlLianmai;
    private NobleConfig nobleConfig;
    private int nobleType;
    private String headimgUrl = "";
    private HeadimgInfo headimgInfo;
    /**
     * serialize=false keeps these fields out of fastjson output only; fastjson still fills them
     * when it parses input that contains the key.
     */
    @JSONField(serialize = false)
    private int hatLevel;
    private int hatMark;
    private int heartRate;
    /**
     * Stored as given; nothing in this class compares it with the current time or updates it when
     * heartRate changes, so callers must set both together.
     */
    private long heartRateLastUpdateTime;
    @JSONField(serialize = false)
    private boolean isFilter;
    @JSONField(serialize = false)
    private boolean isPublish;
    @JSONField(serialize = false)
    private boolean isGiftCheck;
    private long roomId;
    private int seatNum;
    /**
     * Defaults to 1, so isMan returns true for a fresh instance before any sex value is set or
     * parsed.
     */
    private int sex = 1;
    private long startTime;
    private long userId;
    @JSONField(serialize = false)
    private int mvpLocalMark;
    private int numId;
    /**
     * The JSON key is isManager while the Java property is roomManager, so renaming the field
     * leaves the wire format unchanged, but changing the name attribute stops it matching existing
     * payloads.
     */
    @JSONField(name = "isManager")
    private int roomManager;
    private String nickname = "";
    private int optSeatNum;

    public final int getControlLianmai() {
        return this.controlLianmai;
    }

    public final void setControlLianmai(int controlLianmai) {
        this.controlLianmai = controlLianmai;
    }

    public final int getHatLevel() {
        return this.hatLevel;
    }

    public final void setHatLevel(int hatLevel) {
        this.hatLevel = hatLevel;
    }

    public final int getHatMark() {
        return this.hatMark;
    }

    public final void setHatMark(int hatMark) {
        this.hatMark = hatMark;
    }

    public final HeadimgInfo getHeadimgInfo() {
        return this.headimgInfo;
    }

    public final void setHeadimgInfo(HeadimgInfo headimgInfo) {
        this.headimgInfo = headimgInfo;
    }

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
        this.headimgUrl = headimgUrl;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public final long getHeartRateLastUpdateTime() {
        return this.heartRateLastUpdateTime;
    }

    public final void setHeartRateLastUpdateTime(long heartRateLastUpdateTime) {
        this.heartRateLastUpdateTime = heartRateLastUpdateTime;
    }

    public final int getMvpLocalMark() {
        return this.mvpLocalMark;
    }

    public final void setMvpLocalMark(int mvpLocalMark) {
        this.mvpLocalMark = mvpLocalMark;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final NobleConfig getNobleConfig() {
        return this.nobleConfig;
    }

    public final void setNobleConfig(NobleConfig nobleConfig) {
        this.nobleConfig = nobleConfig;
    }

    public final int getNobleType() {
        return this.nobleType;
    }

    public final void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public final int getNumId() {
        return this.numId;
    }

    public final void setNumId(int numId) {
        this.numId = numId;
    }

    public final int getOptSeatNum() {
        return this.optSeatNum;
    }

    public final void setOptSeatNum(int optSeatNum) {
        this.optSeatNum = optSeatNum;
    }

    /**
     * Marked serialize=false because fastjson treats public getters as properties; without it the
     * output would gain an extra optSeatValue key.
     */
    @JSONField(serialize = false)
    public final String getOptSeatValue() {
        // Seat 9 maps to the label V and any other number to its decimal text; for example,
        // optSeatNum 3 gives "3" and 9 gives "V".
        return this.optSeatNum == 9 ? "V" : String.valueOf(this.optSeatNum);
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final int getRoomManager() {
        return this.roomManager;
    }

    public final void setRoomManager(int roomManager) {
        this.roomManager = roomManager;
    }

    public final int getSeatNum() {
        return this.seatNum;
    }

    public final void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    @JSONField(serialize = false)
    public final String getSeatValue() {
        // Applies the same labelling as getOptSeatValue to seatNum, and it agrees with
        // isMvpSeatNum, which tests the same value 9.
        return this.seatNum == 9 ? "V" : String.valueOf(this.seatNum);
    }

    public final int getSex() {
        return this.sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final boolean isFilter() {
        return this.isFilter;
    }

    public final void setFilter(boolean isFilter) {
        this.isFilter = isFilter;
    }

    public final boolean isGiftCheck() {
        return this.isGiftCheck;
    }

    public final void setGiftCheck(boolean isGiftCheck) {
        this.isGiftCheck = isGiftCheck;
    }

    public final boolean isPublish() {
        return this.isPublish;
    }

    public final void setPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }

    @JSONField(serialize = false)
    public final boolean isMan() {
        // Only sex == 1 counts; 0, 2 or any other code returns false.
        return this.sex == 1;
    }

    @JSONField(serialize = false)
    public final boolean isMvpSeatNum() {
        return this.seatNum == 9;
    }

    @JSONField(serialize = false)
    public final boolean isOpenMicro() {
        // True only when controlLianmai is exactly 1.
        return this.controlLianmai == 1;
    }
}
