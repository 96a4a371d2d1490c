/*
 * Wraps one page of FriendBean entries with the total entry count and the total page count. The
 * result list stays null until setResult, so an empty or absent page must be handled by the
 * caller.
 */
package com.live.voice_room.bussness.chat.data.bean;

import java.util.List;

public final class FriendListResult {
    private List<FriendBean> result;
    private int totalCount;
    private int totalPage;

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final int getTotalPage() {
        return this.totalPage;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public final List<FriendBean> getResult() {
        return this.result;
    }

    public final void setResult(List<FriendBean> result) {
        this.result = result;
    }
}
