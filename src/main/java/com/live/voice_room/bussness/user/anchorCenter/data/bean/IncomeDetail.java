/*
 * Holds one page of income records from income_list in CenterApi: paging counts, a Properties
 * summary and a list of Info rows. Both nested classes are static, so they can be built without an
 * IncomeDetail. The top-level and Properties fields are public, with accessor pairs over the same
 * fields. Info fields are private and reached only through accessors. No field has an initializer,
 * so objects read as null and numbers as 0 until set.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import java.util.List;

public class IncomeDetail {


    /**
     * The paging counts are each 0 until set; nothing here checks that pageNo stays within
     * totalPage.
     */
    public int pageNo;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public Properties properties;
    /**
     * null until set, so callers should check it before iterating.
     */
    public List<Info> result;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public List<Info> getResult() {
        return result;
    }

    public void setResult(List<Info> result) {
        this.result = result;
    }

    /**
     * One income row. Ids and times are longs, and the amount and ratio values are strings.
     */
    public static class Info {

        /**
         * createTime and createTimeYM are separate fields; setting one does not update the other.
         */
        private long createTime;
        private String createTimeYM;
        private String describe;
        private long id;
        /**
         * incomeExcDiamondNum, shareIncome, shareRatio, totalIncome and diamondNum are strings, so
         * arithmetic on them needs parsing first.
         */
        private String incomeExcDiamondNum;
        /**
         * incomeType is an int here. income_list sends its type filter as a String, and
         * DateFilterBean keeps incomeType as a String defaulting to "0".
         */
        private int incomeType;
        private String moneyCurrency;
        /**
         * moneyUint is its own field with its own accessor pair, separate from moneyCurrency.
         */
        private String moneyUint;
        private int mysteryFlag;
        private String relationHeadimgUrl;
        /**
         * relationId, relationUserId and relationNumId are three separate longs; setting one
         * leaves the others unchanged.
         */
        private long relationId;
        private String relationNickname;
        private long relationNumId;
        private long relationUserId;
        private String shareIncome;
        private String shareRatio;
        /**
         * Status is an int that starts at 0; no codes for it are defined here.
         */
        private int status;
        private String totalIncome;
        private long userId;
        private String diamondNum;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCreateTimeYM() {
            return createTimeYM;
        }

        public void setCreateTimeYM(String createTimeYM) {
            this.createTimeYM = createTimeYM;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIncomeExcDiamondNum() {
            return incomeExcDiamondNum;
        }

        public void setIncomeExcDiamondNum(String incomeExcDiamondNum) {
            this.incomeExcDiamondNum = incomeExcDiamondNum;
        }

        public int getIncomeType() {
            return incomeType;
        }

        public void setIncomeType(int incomeType) {
            this.incomeType = incomeType;
        }

        public String getMoneyCurrency() {
            return moneyCurrency;
        }

        public void setMoneyCurrency(String moneyCurrency) {
            this.moneyCurrency = moneyCurrency;
        }

        public String getMoneyUint() {
            return moneyUint;
        }

        public void setMoneyUint(String moneyUint) {
            this.moneyUint = moneyUint;
        }

        public int getMysteryFlag() {
            return mysteryFlag;
        }

        public void setMysteryFlag(int mysteryFlag) {
            this.mysteryFlag = mysteryFlag;
        }

        public String getRelationHeadimgUrl() {
            return relationHeadimgUrl;
        }

        public void setRelationHeadimgUrl(String relationHeadimgUrl) {
            this.relationHeadimgUrl = relationHeadimgUrl;
        }

        public long getRelationId() {
            return relationId;
        }

        public void setRelationId(long relationId) {
            this.relationId = relationId;
        }

        public String getRelationNickname() {
            return relationNickname;
        }

        public void setRelationNickname(String relationNickname) {
            this.relationNickname = relationNickname;
        }

        public long getRelationNumId() {
            return relationNumId;
        }

        public void setRelationNumId(long relationNumId) {
            this.relationNumId = relationNumId;
        }

        public long getRelationUserId() {
            return relationUserId;
        }

        public void setRelationUserId(long relationUserId) {
            this.relationUserId = relationUserId;
        }

        public String getShareIncome() {
            return shareIncome;
        }

        public void setShareIncome(String shareIncome) {
            this.shareIncome = shareIncome;
        }

        public String getShareRatio() {
            return shareRatio;
        }

        public void setShareRatio(String shareRatio) {
            this.shareRatio = shareRatio;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getDiamondNum() {
            return diamondNum;
        }

        public void setDiamondNum(String diamondNum) {
            this.diamondNum = diamondNum;
        }
    }

    /**
     * totalFolw and totalIncome are doubles, while incomeExcDiamondTotal and diamondNum are
     * strings. Info.totalIncome is a String, so the two totalIncome values need different
     * handling.
     */
    public static class Properties {

        public String incomeExcDiamondTotal;
        /**
         * Being a double, sums can show binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so
         * displayed totals need formatting.
         */
        public double totalFolw;
        public double totalIncome;
        public String diamondNum;


        public String getIncomeExcDiamondTotal() {
            return incomeExcDiamondTotal;
        }

        public void setIncomeExcDiamondTotal(String incomeExcDiamondTotal) {
            this.incomeExcDiamondTotal = incomeExcDiamondTotal;
        }

        public double getTotalFolw() {
            return totalFolw;
        }

        public void setTotalFolw(double totalFolw) {
            this.totalFolw = totalFolw;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(double totalIncome) {
            this.totalIncome = totalIncome;
        }

        public String getDiamondNum() {
            return diamondNum;
        }

        public void setDiamondNum(String diamondNum) {
            this.diamondNum = diamondNum;
        }
    }
}
