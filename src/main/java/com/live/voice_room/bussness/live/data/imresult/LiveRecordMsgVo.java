/*
 * Holds one int flag that fastjson reads and writes under the JSON key isSupportScreen; it keeps 1
 * when the key is absent.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.alibaba.fastjson.annotation.JSONField;

public final class LiveRecordMsgVo {
    @JSONField(name = "isSupportScreen")
    private int supportScreen = 1;

    public final int getSupportScreen() {
        return this.supportScreen;
    }

    public final void setSupportScreen(int supportScreen) {
        this.supportScreen = supportScreen;
    }
}
