/*
 * Pairs an int type with a string payload; the three constants supply type values 10001 to 10003,
 * and the default type 0 matches none of them.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class EventBusVo {

    public static final int DISMISS_LOGIN_DIALOG = 10003;
    public static final int LIVE_DELAY_TIME = 10001;
    public static final int SHOW_UN_BACK_LOGIN_DIALOG = 10002;
    /**
     * Single instance created when the class loads; the private constructor prevents any other
     * from being made outside this class.
     */
    public static final Companion Companion = new Companion();
    private String data = "";
    private int type;

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
