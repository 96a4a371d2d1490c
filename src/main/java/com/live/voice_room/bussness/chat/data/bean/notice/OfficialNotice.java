/*
 * Holds a notice with a time, an int type, a message, a face image string and a nested
 * OfficialNotive that carries a title, content, cover URL and link URL. Every String field at both
 * levels starts empty, and each string setter throws NullPointerException on null, so those
 * getters never return null. The officialNotive reference is the exception: it starts null and
 * setOfficialNotive accepts null. Check getOfficialNotive for null before reading its strings.
 */
package com.live.voice_room.bussness.chat.data.bean.notice;

import kotlin.jvm.internal.Intrinsics;

public final class OfficialNotice {
    private long msgTime;
    private OfficialNotice.OfficialNotive officialNotive;
    private int type;
    private String mess = "";
    private String faceImg = "";

    public final String getFaceImg() {
        return this.faceImg;
    }

    public final String getMess() {
        return this.mess;
    }

    public final long getMsgTime() {
        return this.msgTime;
    }

    public final OfficialNotice.OfficialNotive getOfficialNotive() {
        return this.officialNotive;
    }

    public final int getType() {
        return this.type;
    }

    public final void setFaceImg(String faceImg) {
        Intrinsics.checkNotNullParameter(faceImg, "<set-?>");
        this.faceImg = faceImg;
    }

    public final void setMess(String mess) {
        Intrinsics.checkNotNullParameter(mess, "<set-?>");
        this.mess = mess;
    }

    public final void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public final void setOfficialNotive(OfficialNotice.OfficialNotive officialNotive) {
        this.officialNotive = officialNotive;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Each of its four string setters checks for null before assigning, so a failed call leaves
     * the old value untouched.
     */
    public static final class OfficialNotive {
        private String title = "";
        private String content = "";
        private String coverUrl = "";
        private String linkUrl = "";

        public final String getContent() {
            return this.content;
        }

        public final String getCoverUrl() {
            return this.coverUrl;
        }

        /**
         * Returns the stored string unchanged. Nothing here checks that it is a well-formed URL,
         * and it is empty both when never set and when set to an empty string.
         */
        public final String getLinkUrl() {
            return this.linkUrl;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setContent(String content) {
            Intrinsics.checkNotNullParameter(content, "<set-?>");
            this.content = content;
        }

        public final void setCoverUrl(String coverUrl) {
            Intrinsics.checkNotNullParameter(coverUrl, "<set-?>");
            this.coverUrl = coverUrl;
        }

        public final void setLinkUrl(String linkUrl) {
            Intrinsics.checkNotNullParameter(linkUrl, "<set-?>");
            this.linkUrl = linkUrl;
        }

        public final void setTitle(String title) {
            Intrinsics.checkNotNullParameter(title, "<set-?>");
            this.title = title;
        }
    }
}
