package com.live.voice_room.main.data.bean;

import java.util.List;

/**
 * One page of followed users' rooms; more pages follow while pageNo < totalPage.
 */
public class AttentionList {
    private int pageNo;
    private int totalPage;
    private List<Attention> result;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<Attention> getResult() {
        return result;
    }

    public void setResult(List<Attention> result) {
        this.result = result;
    }

}
