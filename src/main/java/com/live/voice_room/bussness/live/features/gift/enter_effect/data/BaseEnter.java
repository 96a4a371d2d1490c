/*
 * Holds one queued entrance effect: an integer enter-type code that selects which animation view
 * plays it, plus the notice payload, and both fields stay mutable through their setters.
 */
package com.live.voice_room.bussness.live.features.gift.enter_effect.data;

/**
 * 进房间特效类
 */
public final class BaseEnter<T> {
    private T value;

    private int enterType;

    public BaseEnter(int enterType,T data) {
        this.enterType=enterType;
        this.value=data;
    }

    public final int getEnterType() {
        return this.enterType;
    }

    public final T getT() {
        return this.value;
    }

    public final void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public final void setT(T t ) {
        this.value = t;
    }
}
