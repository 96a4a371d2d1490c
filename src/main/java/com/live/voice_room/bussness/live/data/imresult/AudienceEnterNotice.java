/*
 * Data describing a user entering a live room, read and written directly through public fields.
 * Each of the two constructors fills a different subset of fields and leaves the rest at their
 * defaults. The two boolean helpers interpret carAnimScaleRate and vipInfo.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

public class AudienceEnterNotice {

    // 参数： 用户id
    public long userId = 0L;

    // 参数： 用户数字id
    public long numId = 0L;

    // 参数： 用户昵称
    public String nickname = "";

    // 参数： 用户头像
    public String headimgUrl = "";

    // 参数： 财富等级
    public int wealthLevel = 0;

    // 参数： 魅力等级
    public int charmLevel = 0;

    // 参数： 平台等级
    public int platformLevel = 0;

    // 参数： 是否为房间守护者
    public int isRoomGuardian = 0;

    // 参数： 坐骑的链接
    public String mountUrl = "";

    // 参数： 是否为房间的房管
    public int isManager = 0;

    // 参数： 贵族类型
    public int nobleType = 0;

    // 参数： vip信息
    public LiveRoomInfo.VipInfo vipInfo;

    public Medal userMedal;

    // 贵族入场信息
    public NobleConfig nobleConfig;

    // 坐骑类型
    public int carType = 0;

    // 坐骑动画图片缩放器
    public int carAnimScaleRate = 0;

    public AudienceEnterNotice() {
    }

    /**
     * Sets the guardian flag, carType and userMedal. Ids, charm and platform levels, nobleType,
     * vipInfo and nobleConfig keep their defaults of 0 or null.
     */
    public AudienceEnterNotice(String nickname, String headimgUrl, int isRoomGuardian, String mountUrl, int wealthLevel,
            int carType, Medal userMedal) {
        this.nickname = nickname;
        this.headimgUrl = headimgUrl;
        this.isRoomGuardian = isRoomGuardian;
        this.mountUrl = mountUrl;
        this.wealthLevel = wealthLevel;
        this.carType = carType;
        this.userMedal = userMedal;
    }

    /**
     * Sets nobleType and nobleConfig. isRoomGuardian, carType and userMedal keep their defaults of
     * 0 or null.
     */
    public AudienceEnterNotice(String nickname, String headimgUrl, String mountUrl, int wealthLevel, int nobleType,
            NobleConfig nobleConfig) {
        this.nickname = nickname;
        this.headimgUrl = headimgUrl;
        this.mountUrl = mountUrl;
        this.wealthLevel = wealthLevel;
        this.nobleType = nobleType;
        this.nobleConfig = nobleConfig;
    }

    // 是否是大动画放大flash
    public boolean isBigAnimFlash() {
        // Only the exact value 1 counts. The default 0, or any other rate, returns false.
        return this.carAnimScaleRate == 1;
    }

    // VIP
    public boolean isVip() {
        // The null check comes first, so a notice without vipInfo returns false instead of
        // throwing.
        return this.vipInfo != null && this.vipInfo.getVipMark() == 1;
    }
}
