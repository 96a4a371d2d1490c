/*
 * The base for items in the square list. It implements MultiItemEntity, whose getItemType value a
 * multi-type adapter reads to pick a row layout. The class also defines integer codes for item
 * kinds, content types and gender filters, plus an event that carries a type and a text id.
 */
package com.live.voice_room.bussness.square.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public class SquareItem implements MultiItemEntity, Serializable {
    /**
     * These constants come from separate groups whose values overlap. For example, dynamicItem,
     * DATA_TYPE_VOICE and DATA_GENDER_MAN are all 2, and empty_ and DATA_TYPE_REWARD are both 7,
     * so a code means something only together with the field it is compared against.
     */
    public static final int dynamicDetails = 4;
    public static final int dynamicItem = 2;
    public static final int empty = 3;
    public static final int empty_dismiss = 8;
    public static final int empty_ = 7;
    public static final int DATA_TYPE_GIFT = 5;
    public static final int DATA_GENDER_WOMAN = 1;
    public static final int DATA_GENDER_MAN = 2;
    public static final int DATA_TYPE_IMG = 1;
    public static final int DATA_TYPE_VOICE = 2;
    public static final int DATA_TYPE_VIDEO = 3;
    public static final int DATA_TYPE_TEXT = 4;
    public static final int tag = 1;
    public static final int DATA_GENDER_ALL = 0;
    public static final int text = 6;
    public static final int DATA_TYPE_REWARD = 7;
    public static final int DATA_TYPE_ALL = 0;
    public static final int number = 5;
    public static final Companion Companion = new Companion(null);

    /**
     * Every item starts as dynamicItem (2) until a setter changes its type.
     */
    private int itemType = dynamicItem;

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {

        }
    }

    /**
     * Carries a type code and a text id together as one value.
     */
    public static final class TextDelEvent {
        private int type;
        private long textId;

        public TextDelEvent(int type, long textId) {
            this.type = type;
            this.textId = textId;
        }

        public final long getTextId() {
            return this.textId;
        }

        public final int getType() {
            return this.type;
        }

        public final void setTextId(long textId) {
            this.textId = textId;
        }

        public final void setType(int type) {
            this.type = type;
        }
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Routes through setItemType, so a subclass that overrides setItemType also sees this call.
     */
    public final void setItem_type(int itemType) {
        setItemType(itemType);
    }
}
