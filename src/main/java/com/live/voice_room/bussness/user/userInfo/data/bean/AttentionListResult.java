/*
 * Holds one page of a follow list as returned by the server: paging numbers plus the list of
 * followed entries. The list field has no default value, so getResult throws until something
 * assigns it, either setResult or a direct write to the public field. Each entry is an
 * AttentionBean whose string fields start as empty strings and whose setters refuse null, so
 * values set in code stay non-null. Number fields default to 0 when never set.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

// 关注列表的数据类
public final class AttentionListResult {

    /**
     * pageNo, pageSize and totalCount are plain ints with no range checks here.
     */
    private int pageNo;
    private int pageSize;

    /**
     * Public so a deserializer or caller can fill it directly, which also bypasses the null check
     * in setResult.
     */
    public List<AttentionBean> result;
    private int totalCount;

    public final int getPageNo() {
        return this.pageNo;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final List<AttentionBean> getResult() {
        // Read once into a local so the null check and the return see the same value.
        List<AttentionBean> result = this.result;
        if (result == null) {
            // Throws UninitializedPropertyAccessException when the list was never assigned, rather
            // than returning null.
            Intrinsics.throwUninitializedPropertyAccessException("result");
        }

        return result;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setResult(List<AttentionBean> result) {
        // Passing null throws immediately, so the field cannot be set back to null through this
        // setter.
        Intrinsics.checkNotNullParameter(result, "<set-?>");
        this.result = result;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One followed user in the list; the follower and followed ids are separate longs.
     */
    public static final class AttentionBean {

        private int age;
        /**
         * String fields start as "" so their getters return a string even when the server omits
         * the field.
         */
        private String createTime = "";
        private long followUserId;
        private String headimgUrl = "";
        private int id;
        private String nickname = "";
        private String personalSign = "";
        private int sex;
        private long userFollowTag;
        private long userId;

        public final int getAge() {
            return this.age;
        }

        public final String getCreateTime() {
            return this.createTime;
        }

        public final long getFollowUserId() {
            return this.followUserId;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final int getId() {
            return this.id;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final String getPersonalSign() {
            return this.personalSign;
        }

        public final int getSex() {
            return this.sex;
        }

        public final long getUserFollowTag() {
            return this.userFollowTag;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setAge(int age) {
            this.age = age;
        }

        public final void setCreateTime(String createTime) {
            // Each string setter rejects null the same way, keeping the "" default from being
            // replaced by null.
            Intrinsics.checkNotNullParameter(createTime, "<set-?>");
            this.createTime = createTime;
        }

        public final void setFollowUserId(long followUserId) {
            this.followUserId = followUserId;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setPersonalSign(String personalSign) {
            Intrinsics.checkNotNullParameter(personalSign, "<set-?>");
            this.personalSign = personalSign;
        }

        public final void setSex(int sex) {
            this.sex = sex;
        }

        public final void setUserFollowTag(long userFollowTag) {
            this.userFollowTag = userFollowTag;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
