/*
 * Holds one user search or lookup page: a list of UserBean results and a totalCount. Each UserBean
 * carries ids, age, sex, display strings, a state code, an apply time, a verification status and
 * an isShowTime flag. The three display strings default to empty strings, while the result list
 * defaults to null. No method links totalCount to the size of result, so the two may differ.
 */
package com.live.voice_room.bussness.chat.data.bean;

import java.util.List;

public final class SearchUserBean {
    private List<UserBean> result;
    private int totalCount;

    public static final class UserBean {
        private int age;
        private long applyTime;
        /**
         * Plain mutable flag that defaults to false. Its value comes only from setShowTime or
         * whatever fills the bean.
         */
        private boolean isShowTime;
        private long numId;
        private int sex;
        /**
         * state and userVerifiedStatus are raw ints that default to 0; no constants here give
         * their meaning.
         */
        private int state;
        private long userId;
        private int userVerifiedStatus;
        private String nickname = "";
        private String headimgUrl = "";
        /**
         * Defaults to an empty string, so a missing wording reads as "" rather than null.
         */
        private String addWording = "";

        public final boolean isShowTime() {
            return this.isShowTime;
        }

        public final void setShowTime(boolean isShowTime) {
            this.isShowTime = isShowTime;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final int getAge() {
            return this.age;
        }

        public final void setAge(int age) {
            this.age = age;
        }

        public final int getSex() {
            return this.sex;
        }

        public final void setSex(int sex) {
            this.sex = sex;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public final String getAddWording() {
            return this.addWording;
        }

        public final void setAddWording(String addWording) {
            this.addWording = addWording;
        }

        public final int getState() {
            return this.state;
        }

        public final void setState(int state) {
            this.state = state;
        }

        public final long getApplyTime() {
            return this.applyTime;
        }

        public final void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public final int getUserVerifiedStatus() {
            return this.userVerifiedStatus;
        }

        public final void setUserVerifiedStatus(int userVerifiedStatus) {
            this.userVerifiedStatus = userVerifiedStatus;
        }
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list reference, or null when no results were ever set.
     */
    public final List<UserBean> getResult() {
        return this.result;
    }

    public final void setResult(List<UserBean> result) {
        this.result = result;
    }
}
