/*
 * Holds one page of a noble list: four paging counters, a properties string, a subCode and a list
 * of Result entries. All fields are private with plain getters and setters, and no value is
 * derived or checked.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.util.List;

public class Noble {
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    /**
     * Kept as a raw String, unlike MyListGuard, where properties is a nested object. Any structure
     * inside it is not parsed here.
     */
    private String properties;
    private List<Result> result;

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

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    /**
     * Declared after its accessors, which is legal in Java. The field defaults to 0 until set.
     */
    private int subCode;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing Noble instance, as in
     * noble.new Result(). This differs from the static Result classes in the other list beans.
     */
    public class Result {
        /**
         * id, userId and numId are ints here, where MyListGuard.Result uses longs. Values above
         * Integer.MAX_VALUE cannot be held.
         */
        private int id;
        private int userId;
        private int nobleType;
        /**
         * nobleType and medalStatus are independent int codes. Neither setter checks a range or
         * relates the two.
         */
        private int medalStatus;
        private String headimgUrl;
        private String nickname;
        private int numId;
        private int charmLevel;
        private int wealthLevel;
        private int platformLevel;
        /**
         * expireTime is the only long in Result. It is stored as given and never compared with a
         * clock here.
         */
        private long expireTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getNobleType() {
            return nobleType;
        }

        public void setNobleType(int nobleType) {
            this.nobleType = nobleType;
        }

        public int getMedalStatus() {
            return medalStatus;
        }

        public void setMedalStatus(int medalStatus) {
            this.medalStatus = medalStatus;
        }

        public String getHeadimgUrl() {
            return headimgUrl;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNumId() {
            return numId;
        }

        public void setNumId(int numId) {
            this.numId = numId;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        public int getPlatformLevel() {
            return platformLevel;
        }

        public void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }
}
