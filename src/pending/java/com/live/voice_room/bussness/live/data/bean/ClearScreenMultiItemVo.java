package com.live.voice_room.bussness.live.data.bean;

import g.h.a.a.a.f.a;

public final class ClearScreenMultiItemVo implements a {

    /**
     * Fixed at construction; getItemType always returns the constructor value.
     */
    private final int itemType;

    public ClearScreenMultiItemVo(int itemType) {
        this.itemType = itemType;
    }

    @Override // g.h.a.a.a.f.a
    public int getItemType() {
        return this.itemType;
    }
}
