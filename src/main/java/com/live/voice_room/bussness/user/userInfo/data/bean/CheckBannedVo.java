/*
 * Maps the server's ban check result to a single int field.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

public final class CheckBannedVo {
    /**
     * Reads the JSON key "isBan" into banned.
     */
    @JSONField(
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
