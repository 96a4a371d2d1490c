package com.live.voice_room.main.data.bean;

import java.util.List;

/**
 * Search answer: matching users (userResult) or live rooms (broadcastUserResult), one page each.
 */
public class SearchInfo {
    private UserResult userResult;
    private BroadcastUserResult broadcastUserResult;

    public UserResult getUserResult() {
        return userResult;
    }

    public void setUserResult(UserResult userResult) {
        this.userResult = userResult;
    }

    public BroadcastUserResult getBroadcastUserResult() {
        return broadcastUserResult;
    }

    public void setBroadcastUserResult(BroadcastUserResult broadcastUserResult) {
        this.broadcastUserResult = broadcastUserResult;
    }

    public static class UserResult {
        private int totalPage;
        private List<Result> result;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

    }

    public static class BroadcastUserResult {
        private int totalPage;
        private List<RoomInfo> result;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<RoomInfo> getResult() {
            return result;
        }

        public void setResult(List<RoomInfo> result) {
            this.result = result;
        }

    }

    public static class Result {
        private long userId;
        private long numId;
        private String nickname;
        private String headimgUrl;
        private int sex;
        private int age;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getNumId() {
            return numId;
        }

        public void setNumId(long numId) {
            this.numId = numId;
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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

    }

    public static class RoomInfo {
        private long userId;
        private long roomId;
        private String roomName;
        private String nickname;
        private String headimgUrl;
        private int status;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
