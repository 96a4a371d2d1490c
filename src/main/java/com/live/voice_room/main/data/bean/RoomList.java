package com.live.voice_room.main.data.bean;

import java.util.List;

/**
 * One page of a guild's rooms, with the count of rooms that went live.
 */
public class RoomList {
    private int totalPage;
    private List<Room> result;
    private Properties properties;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<Room> getResult() {
        return result;
    }

    public void setResult(List<Room> result) {
        this.result = result;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public static class Room {
        private String coverImg;
        private String roomName;
        private int status;
        private long id;

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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
