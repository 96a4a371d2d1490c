/*
 * Mutable record for one packet wheel entry, holding a type, a status and an end time, with plain
 * getters and setters. Within this document, the adapter reads only type, and only types 1 and 2
 * change a page.
 */
package app.live.packet.wheel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PacketWheelItem {
    /**
     * The companion has no members; it only exists as a static instance.
     */
    public static final app.live.packet.wheel.PacketWheelItem.Companion Companion = new app.live.packet.wheel.PacketWheelItem.Companion((DefaultConstructorMarker) null);
    /**
     * The initial 1 is always overwritten, because the only constructor assigns type from its
     * argument.
     */
    public int type = 1;
    public int status;
    public long endTime;

    public final long getEndTime() {
        return this.endTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getType() {
        return this.type;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public PacketWheelItem(int type) {
        this.type = type;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
