/*
 * Models a paged list of people made of a List of LivePerson entries plus totalCount and
 * totalPage, where each entry holds profile, address, level, role and room fields. The three
 * top-level values are set independently, so nothing here computes totalPage from totalCount or
 * checks either one against result.size(). Entries are filled field by field through their
 * setters, and two fields carry fastjson key mappings, one for anchor and one for roomGuardian.
 * Unlike LiveMicroSort, this entry type has no derived methods, and every getter returns its field
 * unchanged.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import com.alibaba.fastjson.annotation.JSONField;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LivePersonList {

    /**
     * Null until setResult is called, so callers must handle a null list as well as an empty one.
     */
    private List<LivePerson> result;
    private int totalCount;
    /**
     * Stored as given rather than computed from totalCount, so a caller paging through result
     * depends on the supplied value.
     */
    private int totalPage;

    public final List<LivePerson> getResult() {
        return this.result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final int getTotalPage() {
        return this.totalPage;
    }

    public final void setResult(List<LivePerson> result) {
        this.result = result;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One entry of the list. Setters store values as given; only the String setters pass the value
     * through Intrinsics.checkNotNullParameter before storing it.
     */
    public static final class LivePerson {

        /**
         * Both address fields are plain ints, and this class does not resolve them to anything.
         */
        private int addressCity;
        private int addressProvince;
        private int age;
        /**
         * fastjson maps this field to the JSON key isAnchor, while the getter and setter use the
         * shorter name anchor.
         */
        @JSONField(
                name = "isAnchor"
        )
        private int anchor;
        private int charmLevel;
        private long createTime;
        /**
         * May be null, and it is stored by reference exactly as passed to setHeadimgInfo.
         */
        private HeadimgInfo headimgInfo;
        private int headimgStatus;
        /**
         * Like nickname and personalSign, this field starts as an empty string, and its setter
         * refuses null.
         */
        private String headimgUrl = "";
        private long id;
        /**
         * Defaults to false. It is read through isShowTitle() and written through
         * setShowTitle(boolean), so the setter drops the is prefix while the field and getter keep
         * it.
         */
        private boolean isShowTitle;
        private int medalStatus;
        private String nickname = "";
        private int nobleType;
        private long numId;
        private String personalSign = "";
        private int platformLevel;
        private int role;
        /**
         * fastjson reads and writes this field under the JSON key isRoomGuardian, which matches
         * the mapping on LiveMicroSort.roomGuardian.
         */
        @JSONField(
                name = "isRoomGuardian"
        )
        private int roomGuardian;
        private long roomId;
        private int sex;
        private long userId;
        /**
         * May be null, and it is stored by reference exactly as passed to setUserMedal.
         */
        private Medal userMedal;
        private int wealthLevel;

        public final int getAddressCity() {
            return this.addressCity;
        }

        public final int getAddressProvince() {
            return this.addressProvince;
        }

        public final int getAge() {
            return this.age;
        }

        public final int getAnchor() {
            return this.anchor;
        }

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        public final long getCreateTime() {
            return this.createTime;
        }

        public final HeadimgInfo getHeadimgInfo() {
            return this.headimgInfo;
        }

        public final int getHeadimgStatus() {
            return this.headimgStatus;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final long getId() {
            return this.id;
        }

        public final int getMedalStatus() {
            return this.medalStatus;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final int getNobleType() {
            return this.nobleType;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final String getPersonalSign() {
            return this.personalSign;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final int getRole() {
            return this.role;
        }

        public final int getRoomGuardian() {
            return this.roomGuardian;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final int getSex() {
            return this.sex;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final Medal getUserMedal() {
            return this.userMedal;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final boolean isShowTitle() {
            return this.isShowTitle;
        }

        public final void setAddressCity(int addressCity) {
            this.addressCity = addressCity;
        }

        public final void setAddressProvince(int addressProvince) {
            this.addressProvince = addressProvince;
        }

        public final void setAge(int age) {
            this.age = age;
        }

        public final void setAnchor(int anchor) {
            this.anchor = anchor;
        }

        public final void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public final void setHeadimgInfo(HeadimgInfo headimgInfo) {
            this.headimgInfo = headimgInfo;
        }

        public final void setHeadimgStatus(int headimgStatus) {
            this.headimgStatus = headimgStatus;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            // A null argument throws here before assignment, so the earlier headimgUrl survives a
            // rejected call.
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final void setMedalStatus(int medalStatus) {
            this.medalStatus = medalStatus;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setNobleType(int nobleType) {
            this.nobleType = nobleType;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        /**
         * Follows the same null rule as the other String setters: a null personalSign throws and
         * the stored value stays unchanged.
         */
        public final void setPersonalSign(String personalSign) {
            Intrinsics.checkNotNullParameter(personalSign, "<set-?>");
            this.personalSign = personalSign;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public final void setRole(int role) {
            this.role = role;
        }

        public final void setRoomGuardian(int roomGuardian) {
            this.roomGuardian = roomGuardian;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public final void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Writes the isShowTitle field that isShowTitle() returns.
         */
        public final void setShowTitle(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final void setUserMedal(Medal userMedal) {
            this.userMedal = userMedal;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }
}
