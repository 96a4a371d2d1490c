/*
 * Holds a room mode, payment mode, ticket price, password, deduction time, a free user key and a
 * list of free friend ids, with getters and setters that accept any value. The int constants give
 * the expected mode codes, and a new object starts with the open room code and the free charge
 * code. Its default deduction time is read from a static field that Companion can change, and
 * copyData builds a field-by-field copy.
 */
package com.live.voice_room.bussness.live.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class OpenRoomTypeVo {
    public static final long maxDiamond = 520000;
    public static final int ROOM_TYPE_OPEN = 1;
    public static final int ROOM_TYPE_PSD = 2;

    public static final int CHARGE_MODE_FREE = 0;
    public static final int CHARGE_MODE_TICKETS = 1;
    public static final int CHARGE_MODE_TIME = 2;
    /**
     * Setters do not check values against the ROOM_TYPE and CHARGE_MODE constants, so any int can
     * be stored.
     */
    private int roomMode = ROOM_TYPE_OPEN;
    private int paymentMode = CHARGE_MODE_FREE;
    private long ticketPrice;
    private String password = "";
    /**
     * This takes defTimeModeData15's value when each object is built: after
     * Companion.setDefTimeModeData15(20), new objects start at 20 while existing ones keep their
     * value.
     */
    private int deductTime = defTimeModeData15;
    private long freeUserKey;
    /**
     * Starts as an empty list, so a fresh object returns non-null here unless a setter stores
     * null.
     */
    private List<Long> freeFriendList = new ArrayList<>();

    public static final Companion Companion = new Companion(null);
    /**
     * Mutable statics shared by all instances; the outer static getters and Companion read and
     * write these same fields.
     */
    private static int defTimeModeData15 = 15;
    private static int defTimeModeData30 = 30;

    /**
     * Every value passes through a getter and setter; primitives and the String are independent
     * afterwards, but freeFriendList is the same List object, so an id added through the copy also
     * appears in the original.
     */
    public final OpenRoomTypeVo copyData() {
        OpenRoomTypeVo vo = new OpenRoomTypeVo();
        vo.setRoomMode(getRoomMode());
        vo.setPaymentMode(getPaymentMode());
        vo.setTicketPrice(getTicketPrice());
        vo.setPassword(getPassword());
        vo.setDeductTime(getDeductTime());
        vo.setFreeUserKey(getFreeUserKey());
        vo.setFreeFriendList(getFreeFriendList());
        return vo;
    }

    public final int getDeductTime() {
        return deductTime;
    }

    public final List<Long> getFreeFriendList() {
        return freeFriendList;
    }

    public final long getFreeUserKey() {
        return freeUserKey;
    }

    public final String getPassword() {
        return password;
    }

    public final int getPaymentMode() {
        return paymentMode;
    }

    public final int getRoomMode() {
        return roomMode;
    }

    public final long getTicketPrice() {
        return ticketPrice;
    }

    public final void setDeductTime(int deductTime) {
        this.deductTime = deductTime;
    }

    public final void setFreeFriendList(List<Long> freeFriendList) {
        this.freeFriendList = freeFriendList;
    }

    public final void setFreeUserKey(long freeUserKey) {
        this.freeUserKey = freeUserKey;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public final void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public final void setTicketPrice(long ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    @Override
    public String toString() {
        // Builds e.g. OpenRoomTypeVo(roomMode=2, paymentMode=1, ticketPrice=100, password='abc',
        // deductTime=15, freeUserKey=0, freeFriendList=[]) for a password room with ticket price
        // 100; the list uses its own toString.
        int roomMode = this.roomMode;
        int paymentMode = this.paymentMode;
        long ticketPrice = this.ticketPrice;
        String password = this.password;
        int deductTime = this.deductTime;
        long freeUserKey = this.freeUserKey;
        List<Long> freeFriendList = this.freeFriendList;
        StringBuilder sb = new StringBuilder();
        sb.append("OpenRoomTypeVo(roomMode=");
        sb.append(roomMode);
        sb.append(", paymentMode=");
        sb.append(paymentMode);
        sb.append(", ticketPrice=");
        sb.append(ticketPrice);
        sb.append(", password='");
        sb.append(password);
        sb.append("', deductTime=");
        sb.append(deductTime);
        sb.append(", freeUserKey=");
        sb.append(freeUserKey);
        sb.append(", freeFriendList=");
        sb.append(freeFriendList);
        sb.append(")");
        return sb.toString();
    }

    public static int getDefTimeModeData15() {
        return defTimeModeData15;
    }

    public static int getDefTimeModeData30() {
        return defTimeModeData30;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This constructor only delegates to the private one; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getDefTimeModeData15() {
            return OpenRoomTypeVo.defTimeModeData15;
        }

        public final int getDefTimeModeData30() {
            return OpenRoomTypeVo.defTimeModeData30;
        }

        public final void setDefTimeModeData15(int value) {
            OpenRoomTypeVo.defTimeModeData15 = value;
        }

        public final void setDefTimeModeData30(int value) {
            OpenRoomTypeVo.defTimeModeData30 = value;
        }
    }
}
