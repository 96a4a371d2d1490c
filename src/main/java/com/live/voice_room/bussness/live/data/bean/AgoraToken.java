/*
 * Holds a token string and a long time value as a serializable pair; swToken starts as an empty
 * string and exPentTime as zero until set.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.io.Serializable;

public final class AgoraToken implements Serializable {

    private String swToken = "";
    private long exPentTime;

    public final String getSwToken() {
        return swToken;
    }

    public final void setSwToken(String swToken) {
        this.swToken = swToken;
    }

    public final long getExPentTime() {
        return exPentTime;
    }

    public final void setExPentTime(long exPentTime) {
        this.exPentTime = exPentTime;
    }
}
