/*
 * Holds one page of a live-room listing as plain public fields: four paging counters and a list of
 * room entries. Nothing here reads or changes the data beyond assignment. The paging values and
 * the list are filled by whatever builds the object; the class does not check that they agree with
 * each other. Each entry in the list is a Result that carries a room's identity, its display text
 * and images, a tag, counters, a location, an owner profile and a group of pk-prefixed fields.
 */
package com.live.voice_room.bussness.live.data.bean;

import java.util.List;

/**
 * The outer class has no accessors, so callers read and write these fields directly. An instance
 * that was never given a list keeps result as null, not as an empty list.
 */
public class LiveRoomList {
    /**
     * The four paging counters start at zero and are never computed or cross-checked here. For
     * example, totalPage is not derived from totalCount and pageSize, so the class does not keep
     * them consistent.
     */
    public int pageNo;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    /**
     * Declared as List<Result>, so each element is the nested static Result type below and not
     * some other class named Result.
     */
    public List<Result>  result;

    /**
     * Static nested class, so an instance can be created on its own without an enclosing
     * LiveRoomList. Its fields are public and also have getters and setters; both paths touch the
     * same storage, so a direct field write is what the matching getter returns next.
     */
    public static class Result {
        /**
         * id, userId, roomNum and numId are four separate long values. No method here links or
         * derives one from another.
         */
        public long id;
        public long userId;
        public long roomNum;
        public String roomName;
        public int roomType;
        public String headimgUrl;
        public String coverImg;
        public String nickname;
        public String password;
        public int roomTag;
        public String roomTagName;
        public long numId;
        public int totalPerson;
        public String roomTagIcon;
        public int paymentMode;
        public int popularity;
        public String subtitleName;
        /**
         * Location is held as two doubles that default to 0.0. An entry whose location was never
         * set reads the same as one set to 0,0, so the values alone cannot tell the two apart.
         */
        public double longitude;
        public double latitude;
        public int status;
        /**
         * pkMark is an int kept next to two pk-prefixed image strings. The class does not tie them
         * together, so the strings may be set or null whatever pkMark holds.
         */
        public int pkMark;
        public String pkRoomCoverImg;
        public String pkUserHeadimgUrl;
        public String addressName;
        public int age;
        public int sex;
        public int roomAttribution;
        public String personalSign;

        /**
         * Every accessor from here down only returns or assigns its field, with no null checks and
         * no copying. A renamed field needs its getter, its setter and any direct uses changed
         * together.
         */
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

        public long getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(long roomNum) {
            this.roomNum = roomNum;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public String getHeadimgUrl() {
            return headimgUrl;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getRoomTag() {
            return roomTag;
        }

        public void setRoomTag(int roomTag) {
            this.roomTag = roomTag;
        }

        public String getRoomTagName() {
            return roomTagName;
        }

        public void setRoomTagName(String roomTagName) {
            this.roomTagName = roomTagName;
        }

        public long getNumId() {
            return numId;
        }

        public void setNumId(long numId) {
            this.numId = numId;
        }

        public int getTotalPerson() {
            return totalPerson;
        }

        public void setTotalPerson(int totalPerson) {
            this.totalPerson = totalPerson;
        }

        public String getRoomTagIcon() {
            return roomTagIcon;
        }

        public void setRoomTagIcon(String roomTagIcon) {
            this.roomTagIcon = roomTagIcon;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public int getPopularity() {
            return popularity;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public String getSubtitleName() {
            return subtitleName;
        }

        public void setSubtitleName(String subtitleName) {
            this.subtitleName = subtitleName;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPkMark() {
            return pkMark;
        }

        public void setPkMark(int pkMark) {
            this.pkMark = pkMark;
        }

        public String getPkRoomCoverImg() {
            return pkRoomCoverImg;
        }

        public void setPkRoomCoverImg(String pkRoomCoverImg) {
            this.pkRoomCoverImg = pkRoomCoverImg;
        }

        public String getPkUserHeadimgUrl() {
            return pkUserHeadimgUrl;
        }

        public void setPkUserHeadimgUrl(String pkUserHeadimgUrl) {
            this.pkUserHeadimgUrl = pkUserHeadimgUrl;
        }

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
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

        public int getRoomAttribution() {
            return roomAttribution;
        }

        public void setRoomAttribution(int roomAttribution) {
            this.roomAttribution = roomAttribution;
        }

        public String getPersonalSign() {
            return personalSign;
        }

        public void setPersonalSign(String personalSign) {
            this.personalSign = personalSign;
        }
    }
}
