package com.live.voice_room.main.data.bean;

import java.util.List;

/**
 * A ranking list; mysteryFlag 2 hides the user, userFollowTag > 0 is the room the user is live in.
 */
public class MainRank {
    private List<RankInfo> result;

    public List<RankInfo> getResult() {
        return result;
    }

    public void setResult(List<RankInfo> result) {
        this.result = result;
    }

    public static class RankInfo {
        private long userId;
        private String nickname;
        private String headimgUrl;
        private long diamondNum;
        private int rankNum;
        private int mysteryFlag;
        private long userFollowTag;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgUrl() {
            return headimgUrl;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public long getDiamondNum() {
            return diamondNum;
        }

        public void setDiamondNum(long diamondNum) {
            this.diamondNum = diamondNum;
        }

        public int getRankNum() {
            return rankNum;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public int getMysteryFlag() {
            return mysteryFlag;
        }

        public void setMysteryFlag(int mysteryFlag) {
            this.mysteryFlag = mysteryFlag;
        }

        public long getUserFollowTag() {
            return userFollowTag;
        }

        public void setUserFollowTag(long userFollowTag) {
            this.userFollowTag = userFollowTag;
        }

    }
}
