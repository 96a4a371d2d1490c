package com.live.voice_room.bussness.user.userInfo.data.bean;

import g.a.a.e.b;

/**
 * The field is named banned, but the annotation gives the key isBan.
 */
public final class CheckBannedVo {
    @b(
            name = "isBan"
    )
    private int banned;

    public final int getBanned() {
        return this.banned;
    }

    public final void setBanned(int banned) {
        this.banned = banned;
    }
}
