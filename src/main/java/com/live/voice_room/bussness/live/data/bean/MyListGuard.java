/*
 * Holds one page of a guard list: four paging counters, a subCode, a Properties object carrying
 * one name, and a list of Result entries. The outer fields are private with plain accessors, while
 * the nested classes expose public fields and accessors together. Nothing derives or checks one
 * value from another.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.util.List;

public class MyListGuard {
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    /**
     * subCode is stored as given. No method here branches on it or relates it to the result list.
     */
    private int subCode;
    /**
     * An object here, unlike Noble, where properties is a String. It stays null until set, so
     * getProperties().getGuartianName() fails on a fresh instance.
     */
    private Properties properties;
    /**
     * Defaults to null, not to an empty list. Callers that loop over getResult() must check for
     * null first.
     */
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

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Static nested class, so it needs no enclosing MyListGuard instance to be created.
     */
    public static class Properties {
        /**
         * Spelled guartianName. The getter and setter carry the same spelling, so a rename has to
         * change all three together.
         */
        public String guartianName;

        public String getGuartianName() {
            return guartianName;
        }

        public void setGuartianName(String guartianName) {
            this.guartianName = guartianName;
        }
    }

    /**
     * Static nested class with public fields. A direct write and the matching setter have the same
     * effect.
     */
    public static class Result {
        public long id;
        public long userId;
        public String headimgUrl;
        public String nickname;
        public int age;
        public int sex;
        public long numId;
        /**
         * charmLevel, wealthLevel and platformLevel are three independent ints. Nothing here
         * orders them or keeps them in a range.
         */
        public int charmLevel;
        public int wealthLevel;
        public int platformLevel;
        /**
         * roomId is a long that belongs to each entry. Two entries on the same page may carry
         * different rooms.
         */
        public long roomId;
        /**
         * expireTime is a long stored as given. Nothing here compares it with the current time.
         */
        public long expireTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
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

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public long getNumId() {
            return numId;
        }

        public void setNumId(long numId) {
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

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }
}
