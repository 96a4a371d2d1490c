/*
 * Holds two lists, pkRoomRanks and roomRanks, of nested PkTopUserInfoVo entries. Each entry
 * carries userId, numId, roomId, nickname, headimgUrl, diamondTotal and mysteryFlag. Both the
 * outer class and the entry class implement Serializable, and the outer class needs this to
 * serialize its lists, which also works only if the list implementations are serializable.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class PkTop3InfoVo implements Serializable {
    /**
     * Both lists start null, and their setters store the passed reference without copying it or
     * checking for null.
     */
    private List<PkTopUserInfoVo> pkRoomRanks;
    private List<PkTopUserInfoVo> roomRanks;

    /**
     * Must stay Serializable: the outer class holds lists of it, and Java serialization fails with
     * NotSerializableException on any element that is not serializable.
     */
    public static final class PkTopUserInfoVo implements Serializable {
        private int diamondTotal;
        private String headimgUrl = "";
        /**
         * mysteryFlag starts at 1, not 0, so an entry whose source never sets it still reads 1.
         */
        private int mysteryFlag = 1;
        private String nickname = "";
        private long numId;
        private long roomId;
        private long userId;

        public final int getDiamondTotal() {
            return this.diamondTotal;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final int getMysteryFlag() {
            return this.mysteryFlag;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final long getRoomId() {
            return this.roomId;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setDiamondTotal(int diamondTotal) {
            this.diamondTotal = diamondTotal;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            // Throws on null, so headimgUrl and nickname stay non-null.
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setMysteryFlag(int mysteryFlag) {
            this.mysteryFlag = mysteryFlag;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public final List<PkTopUserInfoVo> getPkRoomRanks() {
        return this.pkRoomRanks;
    }

    public final List<PkTopUserInfoVo> getRoomRanks() {
        return this.roomRanks;
    }

    public final void setPkRoomRanks(List<PkTopUserInfoVo> pkRoomRanks) {
        this.pkRoomRanks = pkRoomRanks;
    }

    public final void setRoomRanks(List<PkTopUserInfoVo> roomRanks) {
        this.roomRanks = roomRanks;
    }
}
