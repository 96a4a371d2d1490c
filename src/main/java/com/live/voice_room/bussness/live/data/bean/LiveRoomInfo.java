/*
 * Holds one room's state as delivered by the server and mapped with fastjson: identity, stream
 * addresses, viewer roles, PK and lianmai state, seat list, heartbeat progress and cosmetic data.
 * Almost every member is a plain accessor. A handful of derived getters turn coded ints into
 * decisions: isVideoLive checks roomType 1, isHorizontalScreen checks playType 2, and
 * getPcResolutionArray uses resolution 2 to select the high list. After the mapper fills an
 * instance, asyncAnchorInfo can copy avatar, medal and bubble from liveUserInfo into whichever of
 * those are still null. Nested types carry PK, video lianmai, guild, VIP and heartbeat details;
 * two are static, while the other three are inner classes bound to an outer room.
 */
package com.live.voice_room.bussness.live.data.bean;

import com.live.voice_room.bussness.live.data.imresult.NobleConfig;
import com.live.voice_room.bussness.user.userInfo.data.bean.BubbleInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import com.alibaba.fastjson.annotation.JSONField;
import app.live.HatResourceProvider;


import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a whole room can go through Java serialization; that only succeeds if
 * every non-null object field, including the nested and imported bean types, is itself
 * serializable.
 */
public final class LiveRoomInfo implements Serializable {
    private long userId;
    private long roomId;
    private long roomNum;
    /**
     * String fields start as "" rather than null, so their getters return an empty string until a
     * setter or a JSON null replaces it; isPasswordRoom depends on this for password.
     */
    private String roomName = "";
    private String subtitleName = "";
    private String password = "";
    /**
     * One of three fields, with userMedal and bubbleInfo, that asyncAnchorInfo fills from
     * liveUserInfo when the server leaves it out.
     */
    private HeadimgInfo headimgInfo;
    private Medal userMedal;
    private String coverImg = "";
    private String roomTagName = "";
    private int roomTag;
    /**
     * isVideoLive is true only for exactly 1, so the default 0 and any other code count as a
     * non-video room.
     */
    private int roomType;     //房间类型 1：视频直播
    /**
     * Only 2 is read as landscape by isHorizontalScreen; the default 1 and any unknown value are
     * treated as not horizontal.
     */
    private int playType = 1;  //竖屏 1，横屏 2
    /**
     * getPcResolutionArray picks the high list only for 2; every other value, including the
     * default 1, falls back to the default list.
     */
    private int resolution = 1; //高清：1    超清：2
    private String pushStreamUrl = "";
    private String rtmpPullStreamUrl = "";
    private String flvPullStreamUrl = "";
    private String hlsPullStreamUrl = "";
    private int lianmaiStatus; //0:没有连麦,1:连麦中
    /**
     * Held as a String, not a number, and defaults to "" rather than "0", so any arithmetic needs
     * the caller to parse it and handle the empty case.
     */
    private String diamondAalance = "";
    private String announcement = "";
    private String guardianName = "";
    private int popularity;
    /**
     * fastjson maps this field to the JSON key isRoomGuardian instead of roomGuardian; the value
     * stays an int, so callers compare it themselves rather than getting a boolean.
     */
    @JSONField(name = "isRoomGuardian")
    private int roomGuardian; //是否是房间守护
    /**
     * Same key remapping as roomGuardian: JSON uses isManager while Java code reads
     * getRoomManager.
     */
    @JSONField(name = "isManager")
    private int roomManager; //是否是房间管理员
    private long guardianExpireTime;
    /**
     * Defaults to 0, which is neither of the 1 and 2 values described at its getter, until the
     * server supplies it.
     */
    private int paymentMode;
    private LivePkSimple livePKSimple;
    private int pkStatus;   //PK状态，0:未开启,1:已开启,2:配对中
    private VideoLiveLianmaiSimple videoLiveLianmaiSimple;
    private int totalPerson;
    private String mountUrl = "";
    private NobleConfig nobleConfig; //房间贵族信息
    private int nobleType;  // 贵宾类型（贵族、骑士、贵宾）
    private int roomAttribution = 1; //房间属性 默认普通房
    /**
     * serialize=false only keeps this out of JSON output; deserialization and
     * setFirstEnterRoomTime can still fill it.
     */
    @JSONField(serialize = false)
    private long firstEnterRoomTime; //第一次进房时间
    private BubbleInfo bubbleInfo;  //气泡

    /**
     * A second guardian time field beside guardianExpireTime; each has its own accessors and
     * neither is derived from the other.
     */
    private long guardianOverTime;  //房间守护过期时间
    private int welcomeStatus;  //入场欢迎语开关
    private String welcomeWords = "";  //入场欢迎语
    private GuildInfo guildInfo; //工会信息
    private int carAnimScaleRate;
    private String auditCoverImg = ""; //默认封面
    private int auditStatus = 1; //1：未审核，2已审核
    private int carType;//入场座驾
    private VipInfo vipInfo;//vip信息
    private int userVerifiedStatus;//  0未认证，1私照已认证，2实照已认证，3未认证，私照已认证，4未认证，实照已认证
    private List<VoiceLianmaiBean> voiceLiveLianmaiSimples;//房间麦位列表
    private int maixuPersonNum;
    private AgoraToken swTokenResult;
    /**
     * Starts at 1 and is a separate field from paymentMode; nothing in this class keeps the two in
     * step.
     */
    private int payMode = 1;
    /**
     * Defaults to 2, so isFreeUserFlag reports false until the value 1 arrives.
     */
    private int freeUserFlag = 2;

    private HeartbeatProcessInfo heartbeatProcessInfo; // 心跳过程信息

    /**
     * Source for asyncAnchorInfo's fallbacks; when it is null those fallbacks leave the fields
     * null.
     */
    private LiveAnchorInfo liveUserInfo;

    /**
     * Static nested, so it can be built or deserialized without an enclosing room; it carries its
     * own roomId, which nothing here compares with the outer roomId.
     */
    public static final class HeartbeatProcessInfo implements Serializable{

        private long roomId;
        private int processMark; //1：积累过程 2：结算过程
        private int mvpGiveDiaTotal;//当前心愿钻石数
        private VoiceLianmaiBean heartbeatMvpInfo; // 心跳mvp信息

        public HeartbeatProcessInfo() {
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public int getProcessMark() {
            return processMark;
        }

        public void setProcessMark(int processMark) {
            this.processMark = processMark;
        }

        public int getMvpGiveDiaTotal() {
            return mvpGiveDiaTotal;
        }

        public void setMvpGiveDiaTotal(int mvpGiveDiaTotal) {
            this.mvpGiveDiaTotal = mvpGiveDiaTotal;
        }

        public VoiceLianmaiBean getHeartbeatMvpInfo() {
            return heartbeatMvpInfo;
        }

        public void setHeartbeatMvpInfo(VoiceLianmaiBean heartbeatMvpInfo) {
            this.heartbeatMvpInfo = heartbeatMvpInfo;
        }
    }

    // 头像、勋章、气泡未下发时取主播信息中的
    @JSONField(serialize = false)
    public void asyncAnchorInfo() {
        // Only fields that are still null get filled, so values the server did send take priority
        // over the anchor's. Call it after liveUserInfo is set, because with liveUserInfo null
        // each missing field just stays null. A repeat call fills only what is still null, so
        // running it again after a later setLiveUserInfo picks up the new source.
        if (this.headimgInfo == null) {
            this.headimgInfo = this.liveUserInfo == null ? null : this.liveUserInfo.getHeadimgInfo();
        }
        if (this.userMedal == null) {
            this.userMedal = this.liveUserInfo == null ? null : this.liveUserInfo.getUserMedal();
        }
        if (this.bubbleInfo == null) {
            this.bubbleInfo = this.liveUserInfo == null ? null : this.liveUserInfo.getBubbleInfo();
        }
    }

    public long getFirstEnterRoomTime() {
        return firstEnterRoomTime;
    }

    public void setFirstEnterRoomTime(long firstEnterRoomTime) {
        this.firstEnterRoomTime = firstEnterRoomTime;
    }

    public BubbleInfo getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(BubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    //房间贵族
    public int getNobleType() {
        return nobleType;
    }

    public void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public NobleConfig getNobleConfig() {
        return nobleConfig;
    }

    public void setNobleConfig(NobleConfig nobleConfig) {
        this.nobleConfig = nobleConfig;
    }

    //房间参数
    public int getRoomAttribution() {
        return roomAttribution;
    }

    public void setRoomAttribution(int roomAttribution) {
        this.roomAttribution = roomAttribution;
    }

    /**
     * True for any non-empty password, even a single space. It calls length() on the field
     * directly, so it requires password to be non-null; the "" default covers that until
     * setPassword(null) or a JSON null replaces it.
     */
    public boolean isPasswordRoom() {
        return getPassword().length() > 0;
    }

    /**
     * Computed from roomType and kept out of JSON output so the derived flag is not written back
     * as its own property.
     */
    @JSONField(serialize = false)
    public boolean isVideoLive() {
        return getRoomType() == 1;
    }

    @JSONField(serialize = false)
    public boolean isHorizontalScreen() {
        return getPlayType() == 2;
    }

    // 按清晰度取PC端分辨率列表
    @JSONField(serialize = false)
    public List<Integer> getPcResolutionArray() {
        // Example: resolution 2 returns the PC high list from the shared holder; 1, 0 or any other
        // code returns the PC default list.
        if (getResolution() == 2) {
            return HatResourceProvider.IdHolder.streamIdHolder.getPcHighResolutions();
        } else {
            return HatResourceProvider.IdHolder.streamIdHolder.getPcDefaultResolutions();
        }
    }

    /**
     * Alias for the RTMP address; serialize=false keeps the same URL from being written a second
     * time under a pullStreamUrl key.
     */
    @JSONField(serialize = false)
    public String getPullStreamUrl() {
        return getRtmpPullStreamUrl();
    }

    // 拉流地址即rtmp拉流地址
    public void setPullStreamUrl(String url) {
        this.rtmpPullStreamUrl = url;
    }

    //国内房主id
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    //国际房主账号
    public long getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    //真实房间Id
    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    //房间名称
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    //房间副标题
    public String getSubtitleName() {
        return subtitleName;
    }

    public void setSubtitleName(String subtitleName) {
        this.subtitleName = subtitleName;
    }

    //房间密码
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    //用户头像信息
    public HeadimgInfo getHeadimgInfo() {
        return headimgInfo;
    }

    public void setHeadimgInfo(HeadimgInfo headimgInfo) {
        this.headimgInfo = headimgInfo;
    }

    //勋章
    public Medal getUserMedal() {
        return userMedal;
    }

    public void setUserMedal(Medal userMedal) {
        this.userMedal = userMedal;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    //房间分类名称
    public String getRoomTagName() {
        return roomTagName;
    }

    public void setRoomTagName(String roomTagName) {
        this.roomTagName = roomTagName;
    }

    //房间分类
    public int getRoomTag() {
        return roomTag;
    }

    public void setRoomTag(int roomTag) {
        this.roomTag = roomTag;
    }

    //房间类型
    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    //直播方向
    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    //流清晰度
    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;

    }

    //推流地址
    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    //rtmp拉流地址
    public String getRtmpPullStreamUrl() {
        return rtmpPullStreamUrl;
    }

    public void setRtmpPullStreamUrl(String rtmpPullStreamUrl) {
        this.rtmpPullStreamUrl = rtmpPullStreamUrl;
    }

    //flv拉流地址
    public String getFlvPullStreamUrl() {
        return flvPullStreamUrl;
    }

    public void setFlvPullStreamUrl(String flvPullStreamUrl) {
        this.flvPullStreamUrl = flvPullStreamUrl;
    }

    //hls拉流地址
    public String getHlsPullStreamUrl() {
        return hlsPullStreamUrl;
    }

    public void setHlsPullStreamUrl(String hlsPullStreamUrl) {
        this.hlsPullStreamUrl = hlsPullStreamUrl;
    }

    //主播是不是正在连麦
    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    //主播的钻石数
    public String getDiamondAalance() {
        return diamondAalance;
    }

    public void setDiamondAalance(String diamondAalance) {
        this.diamondAalance = diamondAalance;
    }

    //房间公告
    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    //房间守护名称
    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    //房间热度
    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    //是否是房间守护
    public int getRoomGuardian() {
        return roomGuardian;
    }

    public void setRoomGuardian(int roomGuardian) {
        this.roomGuardian = roomGuardian;
    }

    //是否是房间管理员
    public int getRoomManager() {
        return roomManager;
    }

    public void setRoomManager(int roomManager) {
        this.roomManager = roomManager;
    }

    //房间守护过期时间
    public long getGuardianExpireTime() {
        return guardianExpireTime;
    }

    public void setGuardianExpireTime(long guardianExpireTime) {
        this.guardianExpireTime = guardianExpireTime;
    }

    //房间支付模式，1免费，2金币
    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    //主播信息
    public LiveAnchorInfo getLiveUserInfo() {
        return liveUserInfo;
    }

    /**
     * Setting this does not refresh headimgInfo, userMedal or bubbleInfo; asyncAnchorInfo has to
     * run afterwards for the fallbacks to apply.
     */
    public void setLiveUserInfo(LiveAnchorInfo liveUserInfo) {
        this.liveUserInfo = liveUserInfo;
    }

    //PK信息
    public LivePkSimple getLivePKSimple() {
        return livePKSimple;
    }

    public void setLivePKSimple(LivePkSimple livePKSimple) {
        this.livePKSimple = livePKSimple;
    }

    //PK状态
    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    //视频连麦信息
    public VideoLiveLianmaiSimple getVideoLiveLianmaiSimple() {
        return videoLiveLianmaiSimple;
    }

    public void setVideoLiveLianmaiSimple(VideoLiveLianmaiSimple videoLiveLianmaiSimple) {
        this.videoLiveLianmaiSimple = videoLiveLianmaiSimple;
    }

    //房间总人数
    public int getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    //座驾绑定链接
    public String getMountUrl() {
        return mountUrl;
    }

    public void setMountUrl(String mountUrl) {
        this.mountUrl = mountUrl;
    }

    public long getGuardianOverTime() {
        return guardianOverTime;
    }

    public void setGuardianOverTime(long guardianOverTime) {
        this.guardianOverTime = guardianOverTime;
    }

    public int getWelcomeStatus() {
        return welcomeStatus;
    }

    public void setWelcomeStatus(int welcomeStatus) {
        this.welcomeStatus = welcomeStatus;
    }

    public String getWelcomeWords() {
        return welcomeWords;
    }

    public void setWelcomeWords(String welcomeWords) {
        this.welcomeWords = welcomeWords;
    }

    public GuildInfo getGuildInfo() {
        return guildInfo;
    }

    public void setGuildInfo(GuildInfo guildInfo) {
        this.guildInfo = guildInfo;
    }

    public int getCarAnimScaleRate() {
        return carAnimScaleRate;
    }

    public void setCarAnimScaleRate(int carAnimScaleRate) {
        this.carAnimScaleRate = carAnimScaleRate;
    }

    //（国内）房间默认封面，1：未审核，2已审核
    public String getAuditCoverImg() {
        return auditCoverImg;
    }

    public void setAuditCoverImg(String auditCoverImg) {
        this.auditCoverImg = auditCoverImg;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getUserVerifiedStatus() {
        return userVerifiedStatus;
    }

    public void setUserVerifiedStatus(int userVerifiedStatus) {
        this.userVerifiedStatus = userVerifiedStatus;
    }


    /**
     * True only for exactly 1, so the default 2 and any other value give false. serialize=false
     * matters here because fastjson would derive the property name freeUserFlag from this
     * is-getter as well, which would collide with the int getter below.
     */
    @JSONField(serialize = false)
    public boolean isFreeUserFlag() {
        return this.freeUserFlag == 1;
    }

    public int getFreeUserFlag() {
        return this.freeUserFlag;
    }

    public void setFreeUserFlag(int freeUserFlag) {
        this.freeUserFlag = freeUserFlag;
    }

    public AgoraToken getSwTokenResult() {
        return swTokenResult;
    }

    public void setSwTokenResult(AgoraToken swTokenResult) {
        this.swTokenResult = swTokenResult;
    }

    public int getMaixuPersonNum() {
        return maixuPersonNum;
    }

    public void setMaixuPersonNum(int maixuPersonNum) {
        this.maixuPersonNum = maixuPersonNum;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }


    /**
     * Has no default, so it is null when the server omits the seat list; callers must check for
     * null before iterating.
     */
    public List<VoiceLianmaiBean> getVoiceLiveLianmaiSimples() {
        return voiceLiveLianmaiSimples;
    }

    public void setVoiceLiveLianmaiSimples(List<VoiceLianmaiBean> voiceLiveLianmaiSimples) {
        this.voiceLiveLianmaiSimples = voiceLiveLianmaiSimples;
    }

    public HeartbeatProcessInfo getHeartbeatProcessInfo() {
        return heartbeatProcessInfo;
    }

    public void setHeartbeatProcessInfo(HeartbeatProcessInfo heartbeatProcessInfo) {
        this.heartbeatProcessInfo = heartbeatProcessInfo;
    }

    /**
     * Static nested, so a caller or mapper can create it without an outer LiveRoomInfo;
     * approachAnimation has no default and may be null.
     */
    public static final class VipInfo implements Serializable {
        private String approachAnimation;
        private int vipMark;

        public String getApproachAnimation() {
            return approachAnimation;
        }

        public void setApproachAnimation(String approachAnimation) {
            this.approachAnimation = approachAnimation;
        }

        public int getVipMark() {
            return vipMark;
        }

        public void setVipMark(int vipMark) {
            this.vipMark = vipMark;
        }
    }

    /**
     * Not static: each instance holds a hidden reference to an enclosing LiveRoomInfo and has to
     * be created as room.new LivePkSimple(). Java serialization of an instance therefore also
     * writes that enclosing room.
     */
    public final class LivePkSimple implements Serializable {
        private long otherUserId;
        private long otherNumId;
        private long otherRoomId;
        private int pkType = 1;//PK类型，1.PK2.海选3.对PK
        private String otherNickname = "";
        private String otherHeadimgUrl = "";
        private int penaltyTime;
        private int pkTime;
        private int pkProcess;
        private int diamondTotal; //钻石总数
        private int otherDiamondTotal; //对方钻石总数
        private int otherCharmLevel; //魅力值等级
        private int otherWealthLevel; //财富值等级
        private int otherPlatformLevel; //所在平台等级
        /**
         * Neither token has a default, so both stay null until set.
         */
        private AgoraToken descToken;
        private AgoraToken srcToken;

        public long getOtherUserId() {
            return otherUserId;
        }

        public void setOtherUserId(long otherUserId) {
            this.otherUserId = otherUserId;
        }

        public long getOtherNumId() {
            return otherNumId;
        }

        public void setOtherNumId(long otherNumId) {
            this.otherNumId = otherNumId;
        }

        public long getOtherRoomId() {
            return otherRoomId;
        }

        public void setOtherRoomId(long otherRoomId) {
            this.otherRoomId = otherRoomId;
        }

        public AgoraToken getDescToken() {
            return descToken;
        }

        public void setDescToken(AgoraToken descToken) {
            this.descToken = descToken;
        }

        public AgoraToken getSrcToken() {
            return srcToken;
        }

        public void setSrcToken(AgoraToken srcToken) {
            this.srcToken = srcToken;
        }

        public int getPkType() {
            return pkType;
        }

        public void setPkType(int pkType) {
            this.pkType = pkType;
        }

        public String getOtherNickname() {
            return otherNickname;
        }

        public void setOtherNickname(String otherNickname) {
            this.otherNickname = otherNickname;
        }

        public String getOtherHeadimgUrl() {
            return otherHeadimgUrl;
        }

        public void setOtherHeadimgUrl(String otherHeadimgUrl) {
            this.otherHeadimgUrl = otherHeadimgUrl;
        }

        public int getPenaltyTime() {
            return penaltyTime;
        }

        public void setPenaltyTime(int penaltyTime) {
            this.penaltyTime = penaltyTime;
        }

        public int getPkTime() {
            return pkTime;
        }

        public void setPkTime(int pkTime) {
            this.pkTime = pkTime;
        }

        public int getPkProcess() {
            return pkProcess;
        }

        public void setPkProcess(int pkProcess) {
            this.pkProcess = pkProcess;
        }

        public int getDiamondTotal() {
            return diamondTotal;
        }

        public void setDiamondTotal(int diamondTotal) {
            this.diamondTotal = diamondTotal;
        }

        public int getOtherDiamondTotal() {
            return otherDiamondTotal;
        }

        public void setOtherDiamondTotal(int otherDiamondTotal) {
            this.otherDiamondTotal = otherDiamondTotal;
        }

        public int getOtherCharmLevel() {
            return otherCharmLevel;
        }

        public void setOtherCharmLevel(int otherCharmLevel) {
            this.otherCharmLevel = otherCharmLevel;
        }

        public int getOtherWealthLevel() {
            return otherWealthLevel;
        }

        public void setOtherWealthLevel(int otherWealthLevel) {
            this.otherWealthLevel = otherWealthLevel;
        }

        public int getOtherPlatformLevel() {
            return otherPlatformLevel;
        }

        public void setOtherPlatformLevel(int otherPlatformLevel) {
            this.otherPlatformLevel = otherPlatformLevel;
        }

        /**
         * Compares only the two diamond totals. For example, 500 against 300 gives 1, 300 against
         * 500 gives 2, and equal totals, including both still 0, give 0. As a public getter it is
         * also picked up by fastjson as a pkResult property when the object is serialized.
         */
        public int getPkResult() {
            if (this.diamondTotal > this.otherDiamondTotal) return 1;//我方胜利
            if (this.diamondTotal < this.otherDiamondTotal) return 2;//对方胜利
            return 0;//平手
        }

    }

    /**
     * Also a non-static inner class, so building one needs an enclosing room, and serializing one
     * carries that room along.
     */
    public final class VideoLiveLianmaiSimple implements Serializable {
        private long roomId;
        private long numId;
        private long userId;
        private long startTime;
        private int lianmaiType;
        private String nickname = "";
        private String headimgUrl = "";
        private int controlLianmai; // 是否连麦，0不允许连麦，1允许麦

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getNumId() {
            return numId;
        }

        public void setNumId(long numId) {
            this.numId = numId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getLianmaiType() {
            return lianmaiType;
        }

        public void setLianmaiType(int lianmaiType) {
            this.lianmaiType = lianmaiType;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgUrl() {
            return headimgUrl;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public int getControlLianmai() {
            return controlLianmai;
        }

        public void setControlLianmai(int controlLianmai) {
            this.controlLianmai = controlLianmai;
        }
    }

    /**
     * Non-static inner class like the two above; guildId is an int here, while the room and user
     * ids elsewhere in this file are long.
     */
    public final class GuildInfo implements Serializable {
        private int guildId;//公会Id
        private int paimaiAnchorCount; //1.有公会正在拍卖

        public int getGuildId() {
            return guildId;
        }

        public void setGuildId(int guildId) {
            this.guildId = guildId;
        }

        public int getPaimaiAnchorCount() {
            return paimaiAnchorCount;
        }

        public void setPaimaiAnchorCount(int paimaiAnchorCount) {
            this.paimaiAnchorCount = paimaiAnchorCount;
        }

    }
}
