package com.live.voice_room.bussness.juvenile.data.bean;

/**
 * Posted on the EventBus when the juvenile mode limit takes effect.
 */
public final class JuvenileModeEvent {
    private boolean limited;

    public JuvenileModeEvent(boolean limited) {
        this.limited = limited;
    }

    public final boolean getLimited() {
        return this.limited;
    }

    public final void setLimited(boolean limited) {
        this.limited = limited;
    }
}
