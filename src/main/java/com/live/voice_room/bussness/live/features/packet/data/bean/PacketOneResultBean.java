/*
 * Response bean for opening a single red packet, and also the entry type of the batch result list.
 * It holds the ids of the packet, giver and receiver, a total diamond count, giver display data,
 * and a details list of nested PacketBean gift items. giftPacket classifies the packet by
 * comparing type with a constant kept in PacketParentDialog, so this data class depends on that
 * dialog class.
 */
package com.live.voice_room.bussness.live.features.packet.data.bean;

import com.live.voice_room.bussness.live.features.packet.dialog.PacketParentDialog;

import java.util.List;

public final class PacketOneResultBean {
    private int id;
    private int type;
    private int diamondTotalNum;
    private long giveUserId;
    private long receiveUserId;
    private int giveNumId;
    /**
     * Starts as null, unlike the two string fields below, so callers must check it before
     * iterating.
     */
    private List<PacketBean> details;
    /**
     * Both strings start as empty rather than null, so a fresh instance returns "" from their
     * getters until a setter changes them.
     */
    private String giveNickname = "";
    private String giveHeadimgUrl = "";

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getDiamondTotalNum() {
        return this.diamondTotalNum;
    }

    public final void setDiamondTotalNum(int diamondTotalNum) {
        this.diamondTotalNum = diamondTotalNum;
    }

    public final long getGiveUserId() {
        return this.giveUserId;
    }

    public final void setGiveUserId(long giveUserId) {
        this.giveUserId = giveUserId;
    }

    public final long getReceiveUserId() {
        return this.receiveUserId;
    }

    public final void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public final int getGiveNumId() {
        return this.giveNumId;
    }

    public final void setGiveNumId(int giveNumId) {
        this.giveNumId = giveNumId;
    }

    public final List<PacketBean> getDetails() {
        return this.details;
    }

    public final void setDetails(List<PacketBean> details) {
        this.details = details;
    }

    public final String getGiveNickname() {
        return this.giveNickname;
    }

    public final void setGiveNickname(String giveNickname) {
        this.giveNickname = giveNickname;
    }

    public final String getGiveHeadimgUrl() {
        return this.giveHeadimgUrl;
    }

    public final void setGiveHeadimgUrl(String giveHeadimgUrl) {
        this.giveHeadimgUrl = giveHeadimgUrl;
    }

    /**
     * Only GiftPacketType counts as a gift packet. Every other value, including 0, returns false.
     */
    public final boolean giftPacket() {
        // A straight equality test on the int type; for example, any type that differs from the
        // constant by even one returns false.
        return this.type == PacketParentDialog.GiftPacketType;
    }

    /**
     * PacketBean is an inner, not static, class, so each one is tied to an enclosing
     * PacketOneResultBean; outside that class it is made with outer.new PacketBean().
     */
    public final class PacketBean {
        private int id;
        private int recordId;
        private int giftId;
        private int giftQuantity;
        /**
         * Name and icon start as empty strings, matching the giver fields of the outer class.
         */
        private String giftName = "";
        private String giftIcon = "";

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final int getRecordId() {
            return this.recordId;
        }

        public final void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public final int getGiftId() {
            return this.giftId;
        }

        public final void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public final String getGiftName() {
            return this.giftName;
        }

        public final void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public final String getGiftIcon() {
            return this.giftIcon;
        }

        public final void setGiftIcon(String giftIcon) {
            this.giftIcon = giftIcon;
        }

        public final int getGiftQuantity() {
            return this.giftQuantity;
        }

        public final void setGiftQuantity(int giftQuantity) {
            this.giftQuantity = giftQuantity;
        }
    }
}
