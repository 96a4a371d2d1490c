/*
 * Holds one row of a chat conversation list: the peer's identity and display fields, the latest
 * message preview, the unread count and a sort key. A few userId values mark special rows, and the
 * is*Item checks compare the stored userId against them. setHelperItem and setVShowItem also raise
 * extraConversation when they write their marker, and isVShowSystem groups the marker checks. All
 * state is plain mutable fields with no synchronization.
 */
package com.live.voice_room.bussness.chat.data.bean;

import java.util.Objects;

/**
 * Because userId starts as an empty string, a new bean answers false to every marker check until
 * setUserId or one of the marker setters runs.
 */
public final class ConversationBean {
    private String conversationId;
    private boolean extraConversation;
    private long lastDate;
    /**
     * Null until setLastMessage is called, so readers of getLastMessage must handle a missing
     * preview.
     */
    private LastMessage lastMessage;
    private int mUnreadTotal;
    private int noble;
    /**
     * Starts at 1 rather than 0; any code that orders rows by this value sees 1 for beans whose
     * sort was never set.
     */
    private long sort = 1L;
    private int viewIcon;
    private boolean isGroup;
    private String userId = "";
    private String nickname = "";
    private String headimgUrl;
    private String extraLinker = "";
    private String extraInfo = "";

    /**
     * Latest message preview: an int type code plus its text, which defaults to an empty string
     * rather than null.
     */
    public static final class LastMessage {
        private int type;
        private String msgInfo = "";

        public final int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final String getMsgInfo() {
            return this.msgInfo;
        }

        public final void setMsgInfo(String msgInfo) {
            this.msgInfo = msgInfo;
        }
    }

    public final int getMUnreadTotal() {
        return this.mUnreadTotal;
    }

    public final void setMUnreadTotal(int mUnreadTotal) {
        this.mUnreadTotal = mUnreadTotal;
    }

    public final boolean getExtraConversation() {
        return this.extraConversation;
    }

    public final void setExtraConversation(boolean extraConversation) {
        this.extraConversation = extraConversation;
    }

    public final boolean isGroup() {
        return this.isGroup;
    }

    public final void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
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

    public final long getLastDate() {
        return this.lastDate;
    }

    public final void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public final String getExtraLinker() {
        return this.extraLinker;
    }

    public final void setExtraLinker(String extraLinker) {
        this.extraLinker = extraLinker;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final long getSort() {
        return this.sort;
    }

    public final void setSort(long sort) {
        this.sort = sort;
    }

    public final int getNoble() {
        return this.noble;
    }

    public final void setNoble(int noble) {
        this.noble = noble;
    }

    public final int getViewIcon() {
        return this.viewIcon;
    }

    public final void setViewIcon(int viewIcon) {
        this.viewIcon = viewIcon;
    }

    public final String getConversationId() {
        return this.conversationId;
    }

    public final void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public final LastMessage getLastMessage() {
        return this.lastMessage;
    }

    public final void setLastMessage(LastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Sets two fields together, so the row counts as extra and isHelperItem returns true; calling
     * setUserId afterwards drops the marker but leaves extraConversation true.
     */
    public final void setHelperItem() {
        this.extraConversation = true;
        this.userId = "-1";
    }

    /**
     * Like setHelperItem but writes the "-2" marker, so isVShowItem turns true while isHelperItem
     * turns false.
     */
    public final void setVShowItem() {
        this.extraConversation = true;
        this.userId = "-2";
    }

    /**
     * Objects.equals tolerates a null userId, so a bean whose userId was set to null simply
     * returns false here and in the other marker checks.
     */
    public final boolean isHelperItem() {
        return Objects.equals(this.userId, "-1");
    }

    public final boolean isVShowItem() {
        return Objects.equals(this.userId, "-2");
    }

    /**
     * No setter writes "-3"; the value arrives only through setUserId. isVShowSystem does not
     * consult this check, so a "-3" row returns false there.
     */
    public final boolean isSystemItem() {
        return Objects.equals(this.userId, "-3");
    }

    public final boolean isNobleItem() {
        return Objects.equals(this.userId, "noble_admin");
    }

    public final boolean isSquareItem() {
        return Objects.equals(this.userId, "money_admin");
    }

    /**
     * Constant false, so it never changes the result of isVShowSystem.
     */
    public final boolean isCallItem() {
        return false;
    }

    /**
     * True when userId equals "-2", "-1", "noble_admin" or "money_admin"; for example, a helper
     * row gives true on the second check.
     */
    public final boolean isVShowSystem() {
        return isVShowItem() || isHelperItem() || isNobleItem() || isSquareItem() || isCallItem();
    }
}
