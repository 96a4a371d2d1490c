/*
 * Holds one guild's profile: id, name, logo, two counts, a remark, and two nested person records,
 * one for the chairman and one for the current user. All members are private fields with plain
 * getters and setters, except MyInfo.auditStatus, which is public. Nothing validates or links the
 * values, and the nested records stay null until they are set.
 */
package com.live.voice_room.bussness.live.data.bean;

public class MyGuild {
    private int guildId;
    private String guildName;
    private String guildLogo;
    private int tvNum;
    private int userNum;
    private String guildRemark;
    /**
     * Both nested records default to null. Callers must check for null before reading through
     * getChairmanPersonInfo or getMyInfo.
     */
    private ChairmanPersonInfo chairmanPersonInfo;
    private MyInfo myInfo;

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLogo() {
        return guildLogo;
    }

    public void setGuildLogo(String guildLogo) {
        this.guildLogo = guildLogo;
    }

    public int getTvNum() {
        return tvNum;
    }

    public void setTvNum(int tvNum) {
        this.tvNum = tvNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getGuildRemark() {
        return guildRemark;
    }

    public void setGuildRemark(String guildRemark) {
        this.guildRemark = guildRemark;
    }

    public ChairmanPersonInfo getChairmanPersonInfo() {
        return chairmanPersonInfo;
    }

    public void setChairmanPersonInfo(ChairmanPersonInfo chairmanPersonInfo) {
        this.chairmanPersonInfo = chairmanPersonInfo;
    }

    public MyInfo getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(MyInfo myInfo) {
        this.myInfo = myInfo;
    }

    /**
     * Here role is a String, while MyInfo.role is an int. Values cannot be compared across the two
     * records without a conversion.
     */
    public static class ChairmanPersonInfo {
        /**
         * userId and numId are ints in both nested records, unlike the long ids used in the
         * listing beans. Values above Integer.MAX_VALUE cannot be held here.
         */
        private int userId;
        private String headimgUrl;
        private String nickname;
        private int numId;
        private String role;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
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

        public int getNumId() {
            return numId;
        }

        public void setNumId(int numId) {
            this.numId = numId;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * MyInfo has the same profile fields as ChairmanPersonInfo plus auditStatus, but its role is
     * an int.
     */
    public static class MyInfo {
        private int role;
        private int userId;
        private String headimgUrl;
        private String nickname;
        private int numId;

        /**
         * Reads auditStatus, which is declared below. Java allows a field to be used before its
         * textual declaration inside a method body.
         */
        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        /**
         * Public, unlike the other MyInfo fields, so it can also be changed without going through
         * setAuditStatus.
         */
        public int auditStatus;

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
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

        public int getNumId() {
            return numId;
        }

        public void setNumId(int numId) {
            this.numId = numId;
        }
    }
}
