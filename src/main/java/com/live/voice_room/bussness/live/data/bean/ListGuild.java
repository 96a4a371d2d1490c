/*
 * Holds one page of Result rows with page number and size, total counts and a sub code, each row
 * describing a guild by id, name, logo, remark, two counts and a nested ChairmanPersonInfo. Every
 * method is a direct getter or setter, so the counts and the list length agree only if whatever
 * fills them keeps them so. properties is a String here, not a nested object.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.util.List;

public class ListGuild {

    private int pageNo;
    private int pageSize;
    private int subCode;
    private int totalCount;
    private int totalPage;
    /**
     * Null until set; held and returned as raw text without parsing.
     */
    private String properties;
    /**
     * Starts null; getResult returns this same list, so edits through it change this object.
     */
    private List<Result> result;

    /**
     * Ids here are int, unlike the long ids in several other beans, so a value above 2147483647
     * cannot be held; setters take int, so a caller holding a long must cast it first.
     */
    public static class ChairmanPersonInfo {

        private int numId;
        private int userId;
        private String headimgUrl;
        private String nickname;
        /**
         * role is free text; nothing here limits its values.
         */
        private String role;

        public String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public String getNickname() {
            return this.nickname;
        }

        public int getNumId() {
            return this.numId;
        }

        public String getRole() {
            return this.role;
        }

        public int getUserId() {
            return this.userId;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumId(int numId) {
            this.numId = numId;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * guildId, tvNum and userNum are ints defaulting to 0, and nothing checks that they are
     * non-negative.
     */
    public static class Result {

        private int guildId;
        private int tvNum;
        private int userNum;
        /**
         * Null until setChairmanPersonInfo runs; the getter returns the stored object, so changes
         * to it show through this row.
         */
        private ChairmanPersonInfo chairmanPersonInfo;
        /**
         * guildLogo, guildName and guildRemark start as null, not "", so readers need a null check
         * before use.
         */
        private String guildLogo;
        private String guildName;
        private String guildRemark;

        public ChairmanPersonInfo getChairmanPersonInfo() {
            return this.chairmanPersonInfo;
        }

        public int getGuildId() {
            return this.guildId;
        }

        public String getGuildLogo() {
            return this.guildLogo;
        }

        public String getGuildName() {
            return this.guildName;
        }

        public String getGuildRemark() {
            return this.guildRemark;
        }

        public int getTvNum() {
            return this.tvNum;
        }

        public int getUserNum() {
            return this.userNum;
        }

        public void setChairmanPersonInfo(ChairmanPersonInfo chairmanPersonInfo) {
            this.chairmanPersonInfo = chairmanPersonInfo;
        }

        public void setGuildId(int guildId) {
            this.guildId = guildId;
        }

        public void setGuildLogo(String guildLogo) {
            this.guildLogo = guildLogo;
        }

        public void setGuildName(String guildName) {
            this.guildName = guildName;
        }

        public void setGuildRemark(String guildRemark) {
            this.guildRemark = guildRemark;
        }

        public void setTvNum(int tvNum) {
            this.tvNum = tvNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getProperties() {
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

    public void setProperties(String properties) {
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
