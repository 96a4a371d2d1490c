/*
 * Holds a log type and a log date string with plain accessors. logDate starts empty and its setter
 * throws on null, while logType starts at 0.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateLogNotice {
    private String logDate = "";
    private int logType;

    public final String getLogDate() {
        return this.logDate;
    }

    public final int getLogType() {
        return this.logType;
    }

    public final void setLogDate(String logDate) {
        Intrinsics.checkNotNullParameter(logDate, "<set-?>");
        this.logDate = logDate;
    }

    public final void setLogType(int logType) {
        this.logType = logType;
    }
}
