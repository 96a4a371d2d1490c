/*
 * Holds two diamond totals and two int result codes, one of each for this side and one for the
 * other side, and implements Serializable so instances can pass through Java serialization.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class structure; adding or
 * removing fields changes it, and older serialized forms then fail to read back.
 */
public final class PkResult implements Serializable {
    private int diamondTotal;
    private int otherDiamondTotal;
    private int otherPKResult;
    private int pkResult;

    public final int getDiamondTotal() {
        return this.diamondTotal;
    }

    public final int getOtherDiamondTotal() {
        return this.otherDiamondTotal;
    }

    public final int getOtherPKResult() {
        return this.otherPKResult;
    }

    public final int getPkResult() {
        return this.pkResult;
    }

    public final void setDiamondTotal(int diamondTotal) {
        this.diamondTotal = diamondTotal;
    }

    public final void setOtherDiamondTotal(int otherDiamondTotal) {
        this.otherDiamondTotal = otherDiamondTotal;
    }

    public final void setOtherPKResult(int otherPKResult) {
        this.otherPKResult = otherPKResult;
    }

    public final void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }
}
