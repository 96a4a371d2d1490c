/*
 * Carries one gift event: resUserId, a gift name, an icon string and a count. The string fields
 * start empty and their setters refuse null, so those getters never return null. The numeric
 * fields start at 0.
 */
package com.live.voice_room.bussness.chat.data.bean.custom;

import kotlin.jvm.internal.Intrinsics;

public final class GiftCustomMessage {
    private long resUserId;
    private String giftName = "";
    private String giftIcon = "";
    private int giftNum;


    public final String getGiftIcon() {
        return this.giftIcon;
    }

    public final String getGiftName() {
        return this.giftName;
    }

    public final int getGiftNum() {
        return this.giftNum;
    }

    public final long getResUserId() {
        return this.resUserId;
    }

    public final void setGiftIcon(String giftIcon) {
        Intrinsics.checkNotNullParameter(giftIcon, "<set-?>");
        this.giftIcon = giftIcon;
    }

    public final void setGiftName(String giftName) {
        Intrinsics.checkNotNullParameter(giftName, "<set-?>");
        this.giftName = giftName;
    }

    public final void setGiftNum(int giftNum) {
        // No range check, so zero or negative counts are stored as given.
        this.giftNum = giftNum;
    }

    public final void setResUserId(long resUserId) {
        this.resUserId = resUserId;
    }
}
