/*
 * Holds one page of results: page number and size, total counts, a sub code, a Properties object
 * and a list of Result rows. Properties carries a single name string, and each Result holds one
 * user's ids, room id, levels, age, sex and an expire time. All methods are plain getters and
 * setters, so nothing here keeps totalCount, totalPage, pageSize and the list length consistent.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.util.List;

public class ListGuard {

    private int pageNo;
    private int pageSize;
    /**
     * Null until set; getProperties returns the same object, so setting guartianName on it changes
     * this result too.
     */
    private Properties properties;
    /**
     * Null until setResult runs, and getResult returns this list itself rather than a copy.
     */
    private List<Result> result;
    /**
     * subCode is an int with no meaning attached in this class; 0 until set.
     */
    private int subCode;
    private int totalCount;
    private int totalPage;

    /**
     * guartianName is public, so it can be read or written directly as well as through the
     * accessors.
     */
    public static class Properties {

        public String guartianName;

        public String getGuartianName() {
            return this.guartianName;
        }

        public void setGuartianName(String guartianName) {
            this.guartianName = guartianName;
        }
    }

    /**
     * Every field here is public and also has a getter and setter; both access paths reach the
     * same storage. Strings start as null and numbers as 0.
     */
    public static class Result {

        public int age;
        public int charmLevel;
        public int platformLevel;
        public int sex;
        public int wealthLevel;
        /**
         * expireTime is a plain long with no unit fixed here, and nothing compares it to the
         * current time.
         */
        public long expireTime;
        /**
         * id, numId, userId and roomId are independent longs; nothing requires them to match or be
         * non-zero.
         */
        public long id;
        public long numId;
        public long roomId;
        public long userId;
        public String headimgUrl;
        public String nickname;

        public int getAge() {
            return this.age;
        }

        public int getCharmLevel() {
            return this.charmLevel;
        }

        public long getExpireTime() {
            return this.expireTime;
        }

        public String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public long getId() {
            return this.id;
        }

        public String getNickname() {
            return this.nickname;
        }

        public long getNumId() {
            return this.numId;
        }

        public int getPlatformLevel() {
            return this.platformLevel;
        }

        public long getRoomId() {
            return this.roomId;
        }

        public int getSex() {
            return this.sex;
        }

        public long getUserId() {
            return this.userId;
        }

        public int getWealthLevel() {
            return this.wealthLevel;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumId(long numId) {
            this.numId = numId;
        }

        public void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public Properties getProperties() {
        return this.properties;
    }

    public List<Result> getResult() {
        return this.result;
    }

    public int getSubCode() {
        return this.subCode;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
