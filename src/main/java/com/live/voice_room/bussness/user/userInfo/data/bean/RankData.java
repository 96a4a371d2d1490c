package com.live.voice_room.bussness.user.userInfo.data.bean;

import java.util.List;

/**
 * One page of a gift rank: the entries of this page and the number of pages.
 */
public class RankData {
    private int totalPage;
    private List<RankDataResult> result;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<RankDataResult> getResult() {
        return result;
    }

    public void setResult(List<RankDataResult> result) {
        this.result = result;
    }
}
