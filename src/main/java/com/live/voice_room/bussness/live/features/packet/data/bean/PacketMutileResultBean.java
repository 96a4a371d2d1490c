/*
 * Response body for the batch-open request: a list of PacketOneResultBean entries plus a separate
 * totalCount that is stored apart from that list.
 */
package com.live.voice_room.bussness.live.features.packet.data.bean;

import java.util.List;

public final class PacketMutileResultBean {
    /**
     * Starts as null until set.
     */
    private List<PacketOneResultBean> result;
    private int totalCount;

    public final List<PacketOneResultBean> getResult() {
        return this.result;
    }

    public final void setResult(List<PacketOneResultBean> result) {
        this.result = result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
