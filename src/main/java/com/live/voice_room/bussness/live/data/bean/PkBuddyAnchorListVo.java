/*
 * Wraps a paged response: a list of nested PkBuddyAnchorVo entries and a totalPage count. Each
 * entry holds an id string plus a userId and a group of buddy-prefixed fields, with Kotlin null
 * checks only on its three string setters. The outer list starts null and its setter accepts null,
 * so callers must handle a missing list separately from an empty one.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PkBuddyAnchorListVo {
    /**
     * Starts null; setResult stores the given list reference as is, so later changes to that list
     * show through getResult.
     */
    private List<PkBuddyAnchorVo> result;
    private int totalPage;

    /**
     * Static nested, so entries can be created without an outer instance.
     */
    public static final class PkBuddyAnchorVo {
        private int buddyAge;
        private String buddyHeadimgUrl = "";
        private String buddyNickname = "";
        private long buddyNumId;
        private int buddySex;
        private long buddyUserId;
        /**
         * id is a String while both user ids are longs; it starts empty and setId rejects null.
         */
        private String id = "";
        private int liveStatus;
        private long userId;

        public final int getBuddyAge() {
            return this.buddyAge;
        }

        public final String getBuddyHeadimgUrl() {
            return this.buddyHeadimgUrl;
        }

        public final String getBuddyNickname() {
            return this.buddyNickname;
        }

        public final long getBuddyNumId() {
            return this.buddyNumId;
        }

        public final int getBuddySex() {
            return this.buddySex;
        }

        public final long getBuddyUserId() {
            return this.buddyUserId;
        }

        public final String getId() {
            return this.id;
        }

        public final int getLiveStatus() {
            return this.liveStatus;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setBuddyAge(int buddyAge) {
            this.buddyAge = buddyAge;
        }

        public final void setBuddyHeadimgUrl(String buddyHeadimgUrl) {
            // Throws on null, which keeps the three string fields non-null from construction on.
            Intrinsics.checkNotNullParameter(buddyHeadimgUrl, "<set-?>");
            this.buddyHeadimgUrl = buddyHeadimgUrl;
        }

        public final void setBuddyNickname(String buddyNickname) {
            Intrinsics.checkNotNullParameter(buddyNickname, "<set-?>");
            this.buddyNickname = buddyNickname;
        }

        public final void setBuddyNumId(long buddyNumId) {
            this.buddyNumId = buddyNumId;
        }

        public final void setBuddySex(int buddySex) {
            this.buddySex = buddySex;
        }

        public final void setBuddyUserId(long buddyUserId) {
            this.buddyUserId = buddyUserId;
        }

        public final void setId(String id) {
            Intrinsics.checkNotNullParameter(id, "<set-?>");
            this.id = id;
        }

        public final void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public final List<PkBuddyAnchorVo> getResult() {
        return this.result;
    }

    public final int getTotalPage() {
        return this.totalPage;
    }

    public final void setResult(List<PkBuddyAnchorVo> result) {
        this.result = result;
    }

    /**
     * Not checked against the list size or for negative values.
     */
    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
