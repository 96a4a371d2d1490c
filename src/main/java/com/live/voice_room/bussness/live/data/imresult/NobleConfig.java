package com.live.voice_room.bussness.live.data.imresult;

import java.io.Serializable;

/**
 * 贵族特权状态, carried by room info and by the IM notices: each status is 1 when that privilege is
 * on, with the effect file or icon it uses.
 */
public class NobleConfig implements Serializable {
    /** 进场特效 */
    public int approachStatus;
    public String approachAnimation;
    /** 开通/续费全站通知 */
    public int promotionNoticeStatus;
    public String promotionNoticeIcon;

    public int getApproachStatus() {
        return approachStatus;
    }

    public void setApproachStatus(int approachStatus) {
        this.approachStatus = approachStatus;
    }

    public String getApproachAnimation() {
        return approachAnimation;
    }

    public void setApproachAnimation(String approachAnimation) {
        this.approachAnimation = approachAnimation;
    }

    public int getPromotionNoticeStatus() {
        return promotionNoticeStatus;
    }

    public void setPromotionNoticeStatus(int promotionNoticeStatus) {
        this.promotionNoticeStatus = promotionNoticeStatus;
    }

    public String getPromotionNoticeIcon() {
        return promotionNoticeIcon;
    }

    public void setPromotionNoticeIcon(String promotionNoticeIcon) {
        this.promotionNoticeIcon = promotionNoticeIcon;
    }
}
