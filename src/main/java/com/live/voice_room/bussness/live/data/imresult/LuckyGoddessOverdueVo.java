/*
 * Holds three long ids (an entry id, a host user id and a room id) as independent mutable
 * properties, each defaulting to 0 and set without checks, so 0 cannot be told apart from never
 * set.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class LuckyGoddessOverdueVo {
    private long goddessId;
    private long liveRoomId;
    private long liveUserId;

    public final long getGoddessId() {
        return this.goddessId;
    }

    public final void setGoddessId(long goddessId) {
        this.goddessId = goddessId;
    }

    public final long getLiveUserId() {
        return this.liveUserId;
    }

    public final void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public final long getLiveRoomId() {
        return this.liveRoomId;
    }

    public final void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }
}
