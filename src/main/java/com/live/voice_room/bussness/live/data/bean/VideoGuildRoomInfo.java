/*
 * Groups the state of one room into two int flags and three optional nested records: the host's
 * profile, the paimai anchor's profile and a lianmai entry. Each nested record is null until its
 * setter is called. Three convenience getters reach into these records and return the relevant
 * userId, falling back to 0 when the record is absent, so callers can compare ids without null
 * checks. The outer class and all three nested types implement Serializable, so Java serialization
 * can write the whole graph, provided the referenced BubbleInfo, Medal and HeadimgInfo objects are
 * serializable too.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.live.voice_room.bussness.user.userInfo.data.bean.BubbleInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * members changes it, and previously serialized instances then fail to load with
 * InvalidClassException.
 */
public final class VideoGuildRoomInfo implements Serializable {

    /**
     * Read as a flag by isMikeConcorl, which treats only the value 1 as true; 0, 2 or any other
     * value reads as false.
     */
    private int controlPaimai;
    private int durationOver;
    private HostUserInfo hostUserInfo;
    private PaimaiAnchorUserInfo paimaiAnchorUserInfo;
    private VideoLiveLianmaiSimple videoLiveLianmaiSimple;

    public final int getControlPaimai() {
        return this.controlPaimai;
    }

    public final void setControlPaimai(int controlPaimai) {
        this.controlPaimai = controlPaimai;
    }

    public final int getDurationOver() {
        return this.durationOver;
    }

    public final void setDurationOver(int durationOver) {
        this.durationOver = durationOver;
    }

    /**
     * Returns the host's userId, or 0 when no HostUserInfo has been set; a caller cannot tell a
     * missing host from a host whose id is 0.
     */
    public final long getHostUserId() {
        HostUserInfo hostUserInfo = this.hostUserInfo;
        if (hostUserInfo != null) {
            Intrinsics.checkNotNull(hostUserInfo);
            return hostUserInfo.getUserId();
        }
        return 0;
    }

    public final HostUserInfo getHostUserInfo() {
        return this.hostUserInfo;
    }

    public final void setHostUserInfo(HostUserInfo hostUserInfo) {
        this.hostUserInfo = hostUserInfo;
    }

    public final PaimaiAnchorUserInfo getPaimaiAnchorUserInfo() {
        return this.paimaiAnchorUserInfo;
    }

    public final void setPaimaiAnchorUserInfo(PaimaiAnchorUserInfo paimaiAnchorUserInfo) {
        this.paimaiAnchorUserInfo = paimaiAnchorUserInfo;
    }

    /**
     * Only controlPaimai == 1 returns true; for example, after setControlPaimai(2) this returns
     * false.
     */
    public final boolean isMikeConcorl() {
        return this.controlPaimai == 1;
    }

    public final VideoLiveLianmaiSimple getVideoLiveLianmaiSimple() {
        return this.videoLiveLianmaiSimple;
    }

    public final void setVideoLiveLianmaiSimple(VideoLiveLianmaiSimple videoLiveLianmaiSimple) {
        this.videoLiveLianmaiSimple = videoLiveLianmaiSimple;
    }

    /**
     * Same pattern as getHostUserId, applied to the paimai anchor record: its userId when the
     * record is set, 0 otherwise.
     */
    public final long getWheatAnchorUserId() {
        PaimaiAnchorUserInfo paimaiAnchorUserInfo = this.paimaiAnchorUserInfo;
        if (paimaiAnchorUserInfo != null) {
            Intrinsics.checkNotNull(paimaiAnchorUserInfo);
            return paimaiAnchorUserInfo.getUserId();
        }
        return 0;
    }

    /**
     * Reads the userId from the lianmai record, or returns 0 when that record is null.
     */
    public final long getWheatAudienceUserId() {
        VideoLiveLianmaiSimple videoLiveLianmaiSimple = this.videoLiveLianmaiSimple;
        if (videoLiveLianmaiSimple != null) {
            Intrinsics.checkNotNull(videoLiveLianmaiSimple);
            return videoLiveLianmaiSimple.getUserId();
        }
        return 0;
    }

    /**
     * Declared without static, so each instance holds a hidden reference to an enclosing
     * VideoGuildRoomInfo and must be created as outer.new VideoLiveLianmaiSimple(); serializing it
     * also serializes that enclosing object.
     */
    public final class VideoLiveLianmaiSimple implements Serializable {

        private int controlLianmai;
        /**
         * setHeadimgUrl and setNickname reject null through the Kotlin runtime check, so these
         * empty defaults are replaced only by non-null strings.
         */
        private String headimgUrl = "";
        /**
         * Exposed through isManager() and setManager(int), so callers receive the raw int value,
         * not a boolean.
         */
        private int isManager;
        private int lianmaiType;
        private String nickname = "";
        private long numId;
        private long roomId;
        private long startTime;
        private long userId;

        /**
         * Although written with no parameters, the compiled constructor of this inner class takes
         * the enclosing VideoGuildRoomInfo as a hidden argument, so reflective creation needs that
         * instance.
         */
        public VideoLiveLianmaiSimple() {
        }

        public final int getControlLianmai() {
            return this.controlLianmai;
        }

        public final void setControlLianmai(int controlLianmai) {
            this.controlLianmai = controlLianmai;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final int getLianmaiType() {
            return this.lianmaiType;
        }

        public final void setLianmaiType(int lianmaiType) {
            this.lianmaiType = lianmaiType;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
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

        public final int isManager() {
            return this.isManager;
        }

        public final void setManager(int isManager) {
            this.isManager = isManager;
        }
    }

    /**
     * Static nested, so it needs no outer instance; its strings start empty and its three object
     * references start null.
     */
    public static final class HostUserInfo implements Serializable {

        private int charmLevel;
        /**
         * These three references have no defaults, and unlike the string setters their setters
         * accept null, so their getters may return null.
         */
        private BubbleInfo bubbleInfo;
        private Medal hostUserMedal;
        private String headimgUrl = "";
        private HeadimgInfo headimgInfo;
        private String nickname = "";
        private long numId;
        private int platformLevel;
        private long userId;
        private int wealthLevel;

        public final BubbleInfo getBubbleInfo() {
            return bubbleInfo;
        }

        public final void setBubbleInfo(BubbleInfo bubbleInfo) {
            this.bubbleInfo = bubbleInfo;
        }

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        public final void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public final HeadimgInfo getHeadimgInfo() {
            return headimgInfo;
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

        public final Medal getHostUserMedal() {
            return hostUserMedal;
        }

        public final void setHostUserMedal(Medal hostUserMedal) {
            this.hostUserMedal = hostUserMedal;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }

    /**
     * Holds only identity and display fields; the outer getWheatAnchorUserId reads its userId.
     */
    public static final class PaimaiAnchorUserInfo implements Serializable {

        private String headimgUrl = "";
        private String nickname = "";
        private long numId;
        private long userId;

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
