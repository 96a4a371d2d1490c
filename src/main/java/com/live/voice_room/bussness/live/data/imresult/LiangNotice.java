/*
 * Carries a user id, a numeric id and an icon string as three independent mutable properties. Both
 * ids are long and default to 0; the icon defaults to an empty string and its setter rejects null
 * with an exception.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class LiangNotice {
    private long numId;
    private long userId;
    private String liangTypeIcon = "";

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final String getLiangTypeIcon() {
        return this.liangTypeIcon;
    }

    public final void setLiangTypeIcon(String liangTypeIcon) {
        Intrinsics.checkNotNullParameter(liangTypeIcon, "<set-?>");
        this.liangTypeIcon = liangTypeIcon;
    }
}
