/*
 * Carries a coin amount tagged with an activity type as a mutable event object. The type is meant
 * to be one of the two constants declared here, but the constructor and setter accept any int.
 */
package com.live.voice_room.event;

public final class ActivityCoinBus {

    private int type;
    private int coin;

    /**
     * The two defined type values are 0 and 1; nothing in this class checks that a stored type
     * matches either.
     */
    public final static int ActivityTypeLove = 0;
    public final static int ActivityTypeBox = 1;

    public static final Companion Companion = new Companion();


    public ActivityCoinBus(int type, int coin) {
        this.type = type;
        this.coin = coin;

    }

    public final int getCoin() {
        return coin;
    }

    public final int getType() {
        return type;
    }

    public final void setCoin(int coin) {
        this.coin = coin;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
