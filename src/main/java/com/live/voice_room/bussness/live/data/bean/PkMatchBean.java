/*
 * Holds two AgoraToken references, a targetRoomId string and an int waitTime, with plain
 * accessors.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class PkMatchBean {
    /**
     * Both tokens start null and stay null until they are set.
     */
    private AgoraToken descToken;
    private AgoraToken srcToken;
    /**
     * Starts as an empty string, yet setTargetRoomId has no null check, so a null can be stored
     * and later returned by getTargetRoomId.
     */
    private String targetRoomId = "";
    private int waitTime;

    public final AgoraToken getDescToken() {
        return this.descToken;
    }

    public final AgoraToken getSrcToken() {
        return this.srcToken;
    }

    public final String getTargetRoomId() {
        return this.targetRoomId;
    }

    public final int getWaitTime() {
        return this.waitTime;
    }

    public final void setDescToken(AgoraToken descToken) {
        this.descToken = descToken;
    }

    public final void setSrcToken(AgoraToken srcToken) {
        this.srcToken = srcToken;
    }

    public final void setTargetRoomId(String targetRoomId) {
        this.targetRoomId = targetRoomId;
    }

    public final void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
