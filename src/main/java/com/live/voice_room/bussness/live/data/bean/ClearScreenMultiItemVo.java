/*
 * Fixes an item type at construction and returns it through MultiItemEntity, letting a multi-type
 * list adapter choose each row's layout.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ClearScreenMultiItemVo implements MultiItemEntity {

    private final int itemType;

    public ClearScreenMultiItemVo(int itemType) {
        this.itemType = itemType;
    }

    @Override // MultiItemEntity
    public int getItemType() {
        return this.itemType;
    }
}
