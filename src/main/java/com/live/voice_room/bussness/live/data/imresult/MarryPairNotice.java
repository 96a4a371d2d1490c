/*
 * Describes two users side by side under the prefixes pu and pair, each with user id, number id,
 * nickname, head image, heart-rate int, sex int and seat number, plus the room id, a room number
 * and a single puTime value. Every property is an independent getter and setter; nothing links the
 * two sides or checks that their seats differ. The four String fields start empty and reject null
 * in their setters, and all numbers start at 0.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class MarryPairNotice {
    private String pairHeadimgUrl = "";
    /**
     * Heart-rate fields are plain ints with no range check; 0 is both the default and what an
     * unset value reads as.
     */
    private int pairHeartRate;
    private String pairNickname = "";
    private long pairNumId;
    private int pairSeatNum;
    /**
     * Sex fields are ints whose values are not interpreted here; 0 is the default.
     */
    private int pairSex;
    private long pairUserId;
    private String puHeadimgUrl = "";
    private int puHeartRate;
    private String puNickname = "";
    private long puNumId;
    private int puSeatNum;
    private int puSex;
    /**
     * Only one time value exists and it carries the pu prefix; the pair side has none.
     */
    private long puTime;
    private long puUserId;
    /**
     * roomId and roomNum are separate longs; setting one does not update the other.
     */
    private long roomId;
    private long roomNum;

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final long getRoomNum() {
        return this.roomNum;
    }

    public final void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    public final long getPuUserId() {
        return this.puUserId;
    }

    public final void setPuUserId(long puUserId) {
        this.puUserId = puUserId;
    }

    public final long getPuNumId() {
        return this.puNumId;
    }

    public final void setPuNumId(long puNumId) {
        this.puNumId = puNumId;
    }

    public final String getPuNickname() {
        return this.puNickname;
    }

    public final void setPuNickname(String puNickname) {
        // Null is rejected before assignment, so the previous nickname stays if the call throws.
        Intrinsics.checkNotNullParameter(puNickname, "<set-?>");
        this.puNickname = puNickname;
    }

    public final String getPuHeadimgUrl() {
        return this.puHeadimgUrl;
    }

    public final void setPuHeadimgUrl(String puHeadimgUrl) {
        Intrinsics.checkNotNullParameter(puHeadimgUrl, "<set-?>");
        this.puHeadimgUrl = puHeadimgUrl;
    }

    public final int getPuHeartRate() {
        return this.puHeartRate;
    }

    public final void setPuHeartRate(int puHeartRate) {
        this.puHeartRate = puHeartRate;
    }

    public final long getPairUserId() {
        return this.pairUserId;
    }

    public final void setPairUserId(long pairUserId) {
        this.pairUserId = pairUserId;
    }

    public final long getPairNumId() {
        return this.pairNumId;
    }

    public final void setPairNumId(long pairNumId) {
        this.pairNumId = pairNumId;
    }

    public final String getPairNickname() {
        return this.pairNickname;
    }

    public final void setPairNickname(String pairNickname) {
        Intrinsics.checkNotNullParameter(pairNickname, "<set-?>");
        this.pairNickname = pairNickname;
    }

    public final String getPairHeadimgUrl() {
        return this.pairHeadimgUrl;
    }

    public final void setPairHeadimgUrl(String pairHeadimgUrl) {
        Intrinsics.checkNotNullParameter(pairHeadimgUrl, "<set-?>");
        this.pairHeadimgUrl = pairHeadimgUrl;
    }

    public final int getPairHeartRate() {
        return this.pairHeartRate;
    }

    public final void setPairHeartRate(int pairHeartRate) {
        this.pairHeartRate = pairHeartRate;
    }

    public final int getPuSex() {
        return this.puSex;
    }

    public final void setPuSex(int puSex) {
        this.puSex = puSex;
    }

    public final int getPairSex() {
        return this.pairSex;
    }

    public final void setPairSex(int pairSex) {
        this.pairSex = pairSex;
    }

    public final long getPuTime() {
        return this.puTime;
    }

    public final void setPuTime(long puTime) {
        this.puTime = puTime;
    }

    /**
     * Seat numbers are stored without bounds, so out-of-range values pass through unchanged.
     */
    public final int getPuSeatNum() {
        return this.puSeatNum;
    }

    public final void setPuSeatNum(int puSeatNum) {
        this.puSeatNum = puSeatNum;
    }

    public final int getPairSeatNum() {
        return this.pairSeatNum;
    }

    public final void setPairSeatNum(int pairSeatNum) {
        this.pairSeatNum = pairSeatNum;
    }
}
