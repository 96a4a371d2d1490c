/*
 * Describes a voice volume report in a live room: who sent it, a user id and type, and a list of
 * per-user volume entries. Each VolumeBean pairs a user's ids with an int voiceVolume. voiceArr is
 * null until set, so iterating it needs a null check. No accessor copies or checks any value.
 */
package com.live.voice_room.bussness.chat.data.bean;

import java.util.List;

public final class LiveVolumeChatMessage {
    private long numId;
    private long sendUserId;
    private long userId;
    private int userType;
    private List<VolumeBean> voiceArr;

    /**
     * One entry of the report, holding userId, userNumId and voiceVolume. Nothing limits the
     * volume range, and a field never set reads as 0.
     */
    public static final class VolumeBean {
        private long userId;
        private long userNumId;
        private int voiceVolume;

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final long getUserNumId() {
            return this.userNumId;
        }

        public final void setUserNumId(long userNumId) {
            this.userNumId = userNumId;
        }

        public final int getVoiceVolume() {
            return this.voiceVolume;
        }

        public final void setVoiceVolume(int voiceVolume) {
            this.voiceVolume = voiceVolume;
        }
    }

    public final long getNumId() {
        return this.numId;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final long getSendUserId() {
        return this.sendUserId;
    }

    public final void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final int getUserType() {
        return this.userType;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns the stored list without copying it; it is null if no list was ever set.
     */
    public final List<VolumeBean> getVoiceArr() {
        return this.voiceArr;
    }

    public final void setVoiceArr(List<VolumeBean> voiceArr) {
        this.voiceArr = voiceArr;
    }
}
