/*
 * Holds one followed entry that combines a user's profile (age, sex, nickname, avatar, ids) with a
 * room's details (id, number, name, tag, type, cover image). It is a plain mutable bean with one
 * getter and one setter per field. No value is checked or derived, and every field keeps its Java
 * default (0 or null) until it is set.
 */
package com.live.voice_room.main.data.bean;

public class Attention {
    private int age;
    private String coverImg;
    /**
     * Kept as a separate long alongside userId; nothing here links or compares the two.
     */
    private long followUserId;
    private String headimgUrl;
    /**
     * id, numId, roomId and roomNum are int, while the two user ids are long, so only the user-id
     * fields can hold values beyond the int range.
     */
    private int id;
    private String nickname;
    private int numId;
    /**
     * Stored and returned exactly as given; nothing here transforms or clears it.
     */
    private String password;
    private int roomId;
    private String roomName;
    private int roomNum;
    private String roomTag;
    /**
     * roomType, sex and status are bare int codes; this class declares no constants or checks for
     * them.
     */
    private int roomType;
    private int sex;
    private int status;
    private long userId;

    /**
     * Getters return fields as stored, so an unset String field comes back null.
     */
    public int getAge() {
        return age;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public long getFollowUserId() {
        return followUserId;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNumId() {
        return numId;
    }

    public String getPassword() {
        return password;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Setters overwrite without checks and accept any value, including negatives.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setFollowUserId(long followUserId) {
        this.followUserId = followUserId;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumId(int numId) {
        this.numId = numId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
