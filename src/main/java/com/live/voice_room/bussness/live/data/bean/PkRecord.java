/*
 * Holds four int values: two diamond totals, one for this side and one for the other side, plus an
 * overDuration and a pkStatus. All start at 0 and have unguarded setters.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class PkRecord {
    private int diamondTotal;
    private int otherDiamondTotal;
    private int overDuration;
    /**
     * pkStatus is a raw int code; no constants or checks here limit which values it may take.
     */
    private int pkStatus;

    public final int getDiamondTotal() {
        return this.diamondTotal;
    }

    public final int getOtherDiamondTotal() {
        return this.otherDiamondTotal;
    }

    public final int getOverDuration() {
        return this.overDuration;
    }

    public final int getPkStatus() {
        return this.pkStatus;
    }

    public final void setDiamondTotal(int diamondTotal) {
        this.diamondTotal = diamondTotal;
    }

    public final void setOtherDiamondTotal(int otherDiamondTotal) {
        this.otherDiamondTotal = otherDiamondTotal;
    }

    public final void setOverDuration(int overDuration) {
        this.overDuration = overDuration;
    }

    public final void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }
}
