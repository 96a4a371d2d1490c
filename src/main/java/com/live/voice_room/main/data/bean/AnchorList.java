package com.live.voice_room.main.data.bean;

import java.util.List;

/**
 * One page of a guild's anchors, with the guild's count of anchors that went live.
 */
public class AnchorList {
    private int totalPage;
    private List<Anchor> result;
    private Properties properties;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<Anchor> getResult() {
        return result;
    }

    public void setResult(List<Anchor> result) {
        this.result = result;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public static class Anchor {
        private String headimgUrl;
        private String nickname;
        private int age;
        private int sex;
        private long roomId;
        private int status;
        private long userId;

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

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }

    public static class Properties {
        private int startLiveCount;

        public int getStartLiveCount() {
            return startLiveCount;
        }

        public void setStartLiveCount(int startLiveCount) {
            this.startLiveCount = startLiveCount;
        }

    }
}
