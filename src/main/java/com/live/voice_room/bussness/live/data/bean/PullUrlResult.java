/*
 * Holds three pull stream URLs for RTMP, FLV and HLS; each starts empty and its setter guards it
 * against null.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import kotlin.jvm.internal.Intrinsics;

public final class PullUrlResult {
    private String rtmpPullStreamUrl = "";
    private String flvPullStreamUrl = "";
    private String hlsPullStreamUrl = "";

    public final String getFlvPullStreamUrl() {
        return this.flvPullStreamUrl;
    }

    public final String getHlsPullStreamUrl() {
        return this.hlsPullStreamUrl;
    }

    /**
     * Alias for rtmpPullStreamUrl; serialize = false stops fastjson from writing it as a separate
     * pullStreamUrl key, so the output carries the RTMP URL only once.
     */
    @JSONField(serialize = false)
    public final String getPullStreamUrl() {
        return this.rtmpPullStreamUrl;
    }

    public final String getRtmpPullStreamUrl() {
        return this.rtmpPullStreamUrl;
    }

    public final void setFlvPullStreamUrl(String flvPullStreamUrl) {
        Intrinsics.checkNotNullParameter(flvPullStreamUrl, "<set-?>");
        this.flvPullStreamUrl = flvPullStreamUrl;
    }

    public final void setHlsPullStreamUrl(String hlsPullStreamUrl) {
        Intrinsics.checkNotNullParameter(hlsPullStreamUrl, "<set-?>");
        this.hlsPullStreamUrl = hlsPullStreamUrl;
    }

    public final void setRtmpPullStreamUrl(String rtmpPullStreamUrl) {
        // Throws on null; getPullStreamUrl reads the same field, so it reflects any value set
        // here.
        Intrinsics.checkNotNullParameter(rtmpPullStreamUrl, "<set-?>");
        this.rtmpPullStreamUrl = rtmpPullStreamUrl;
    }
}
