package com.live.voice_room.main.data.bean;

/**
 * A guild's page: its chairman (may be null) and whether the user has joined (joinGuildStatus).
 */
public class GuildDetail {
    private int guildId;
    private String guildName;
    private String guildCover;
    private String guildLogo;
    private long createTime;
    private String guildRemark;
    private int joinGuildStatus;
    private ChairmanPersonInfo chairmanPersonInfo;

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

    public String getGuildCover() {
        return guildCover;
    }

    public void setGuildCover(String guildCover) {
        this.guildCover = guildCover;
    }

    public String getGuildLogo() {
        return guildLogo;
    }

    public void setGuildLogo(String guildLogo) {
        this.guildLogo = guildLogo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGuildRemark() {
        return guildRemark;
    }

    public void setGuildRemark(String guildRemark) {
        this.guildRemark = guildRemark;
    }

    public int getJoinGuildStatus() {
        return joinGuildStatus;
    }

    public void setJoinGuildStatus(int joinGuildStatus) {
        this.joinGuildStatus = joinGuildStatus;
    }

    public ChairmanPersonInfo getChairmanPersonInfo() {
        return chairmanPersonInfo;
    }

    public void setChairmanPersonInfo(ChairmanPersonInfo chairmanPersonInfo) {
        this.chairmanPersonInfo = chairmanPersonInfo;
    }

    public static class ChairmanPersonInfo {
        private long userId;
        private String headimgUrl;
        private String nickname;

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

    }
}
