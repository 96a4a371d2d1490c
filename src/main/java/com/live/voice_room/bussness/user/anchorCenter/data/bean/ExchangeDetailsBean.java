/*
 * Holds one page of diamond exchange records from getDiamondExchangeList in CenterApi: paging
 * counts, a Properties object with a summary value, and a list of Result rows. All members are
 * private and reached only through final getters and setters.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import java.util.List;

public final class ExchangeDetailsBean {
    /**
     * The paging numbers start at 0. properties and result have no initializer, so getProperties
     * and getResult return null until set.
     */
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    private ExchangeDetailsBean.Properties properties;
    private List<ExchangeDetailsBean.Result> result;

    public final int getPageNo() {
        return this.pageNo;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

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

    public final ExchangeDetailsBean.Properties getProperties() {
        return this.properties;
    }

    public final void setProperties(ExchangeDetailsBean.Properties properties) {
        this.properties = properties;
    }

    /**
     * May return null, so callers should check it before iterating.
     */
    public final List<ExchangeDetailsBean.Result> getResult() {
        return this.result;
    }

    public final void setResult(List<ExchangeDetailsBean.Result> result) {
        this.result = result;
    }

    /**
     * Result and Properties are inner, non-static classes, so each instance needs an enclosing
     * ExchangeDetailsBean. Plain new Result() compiles only inside the outer class; elsewhere it
     * must be written as bean.new Result().
     */
    public final class Result {
        private long userId;
        private long numId;
        /**
         * The text fields start as empty strings, so their getters return "" rather than null
         * until set. The numeric fields start at 0.
         */
        private String nickName = "";
        /**
         * exchangeDiamondNum and exchangeDiamondAmt are strings, so arithmetic on them needs
         * parsing first.
         */
        private String exchangeDiamondNum = "";
        private String exchangeDiamondAmt = "";
        private long diamondBalance;
        private long id;
        /**
         * Kept as a raw long with no formatting here.
         */
        private long exchangeTime;

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final String getNickName() {
            return this.nickName;
        }

        public final void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public final String getExchangeDiamondNum() {
            return this.exchangeDiamondNum;
        }

        public final void setExchangeDiamondNum(String exchangeDiamondNum) {
            this.exchangeDiamondNum = exchangeDiamondNum;
        }

        public final String getExchangeDiamondAmt() {
            return this.exchangeDiamondAmt;
        }

        public final void setExchangeDiamondAmt(String exchangeDiamondAmt) {
            this.exchangeDiamondAmt = exchangeDiamondAmt;
        }

        public final long getDiamondBalance() {
            return this.diamondBalance;
        }

        public final void setDiamondBalance(long diamondBalance) {
            this.diamondBalance = diamondBalance;
        }

        public final long getId() {
            return this.id;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final long getExchangeTime() {
            return this.exchangeTime;
        }

        public final void setExchangeTime(long exchangeTime) {
            this.exchangeTime = exchangeTime;
        }
    }

    public final class Properties {
        /**
         * Starts as an empty string and is kept as text, not parsed.
         */
        private String sumExchangeDiamond = "";

        public final String getSumExchangeDiamond() {
            return this.sumExchangeDiamond;
        }

        public final void setSumExchangeDiamond(String sumExchangeDiamond) {
            this.sumExchangeDiamond = sumExchangeDiamond;
        }
    }
}
