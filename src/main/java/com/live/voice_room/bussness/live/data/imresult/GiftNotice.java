package com.live.voice_room.bussness.live.data.imresult;

import java.util.LinkedList;
import java.util.List;

/**
 * 送礼通知: one gift (or one step of a combo) sent in a room, as the IM message carries it. The
 * fields are public; fastjson reads and writes them directly.
 */
public class GiftNotice {
    public long giveUserId;
    public String giveNickname;
    public String giveHeadimgUrl;
    public long receiveUserId;
    public String receiveNickname;
    public long receiveRoomId;
    /** 1 when the gift went to everyone on the mic; the receiver is then not named. */
    public int wholeWheatMark;

    public String giftName;
    public String iconUrl;
    public String animationUrl = "";
    public String animationCode = "";
    /** 1 for a prank (整蛊) gift. */
    public int isPrank;

    /** Gifts per send (the "x10" part). */
    public int baseNum;
    /** 连击: the first combo number of this message, how many steps it covers, and the total. */
    public int batterInitNum;
    public int batterNum;
    public int batterTotalQuantity;
    /** 1 when the combo animation is shown. */
    public int batterEffect;
    /** Messages of the same combo carry the same id. */
    public String sameBatterId;
    public int diamondNumTotal;

    /** 2 for a sender hidden as the mystery man. */
    public int mysteryFlag;

    /** Combo numbers already shown for this notice (filled by the gift animation view). */
    public List<Integer> numbers = new LinkedList<>();

    public boolean isMysteryMan() {
        return mysteryFlag == 2;
    }
}
