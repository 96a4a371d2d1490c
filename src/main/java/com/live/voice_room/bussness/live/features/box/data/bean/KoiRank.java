package com.live.voice_room.bussness.live.features.box.data.bean;

/**
 * One row of the box ranking: a user and the diamonds they won in the period.
 */
public final class KoiRank {

    private String nickname = "";

    private int winDiamondTotal;

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final int getWinDiamondTotal() {
        return this.winDiamondTotal;
    }

    public final void setWinDiamondTotal(int winDiamondTotal) {
        this.winDiamondTotal = winDiamondTotal;
    }
}
