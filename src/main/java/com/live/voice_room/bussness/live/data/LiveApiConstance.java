/*
 * Collects path strings as compile-time constants, grouped loosely by their first segment (room,
 * lianmai, guardian, prank, noble, gift, pk, person, user, guild, rank, expression, redPacket).
 * Every value is a slash-separated path with no leading slash, so whatever precedes it must come
 * from the caller. Being static final String literals, they are inlined at each use site, so
 * changing a value means recompiling the classes that read it. Field names often do not mirror the
 * path text, so trace a call by its value rather than its name.
 */
package com.live.voice_room.bussness.live.data;

public final class LiveApiConstance {
    /**
     * The room/ paths are spread through the class rather than kept in one block, so search by
     * value before adding one.
     */
    public static final String roomMyInfo = "room/my/live";
    public static final String roomPublishStreamUrl = "room/live/getpushUrl";
    public static final String roomPullStreamUrl = "room/live/getpullUrl";
    /**
     * The path keeps lower-case swToken while the field uses SwToken; path text is case-sensitive,
     * so copy the value exactly.
     */
    public static final String getSwToken = "room/live/getswToken";
    public static final String roomStartLive = "room/start/live";
    /**
     * roomFinishStatistics is roomFinish's path plus /count, so a prefix test on the first would
     * also match the second.
     */
    public static final String roomFinish = "room/end/live";
    public static final String roomFinishStatistics = "room/end/live/count";
    public static final String roomMuteAudience = "room/mute";
    public static final String roomKick = "room/kick";
    public static final String roomUserList = "room/person/list";
    public static final String roomUpdateTitle = "room/update/title";
    public static final String roomUpdateAnnouncement = "room/update/announcement";
    public static final String roomAudienceEnter = "room/enter";
    public static final String roomAudienceQuit = "room/quit";
    public static final String roomPassword = "room/save/pwd";
    public static final String getOpenLiveTime = "room/simple/info";

    /**
     * This group and the lianMai group below both sit under lianmai/: shangMaiApply is
     * lianmai/apply while lianMaiApply is lianmai/apply/connect, so the similar names map to
     * distinct paths.
     */
    public static final String shangMaiApply = "lianmai/apply";
    public static final String shangMaiRefuse = "lianmai/refuse";
    /**
     * shangMaiAudienceDown points at cancel/wait; the audience/down/connect path belongs to
     * lianMaiAudienceDown further down.
     */
    public static final String shangMaiAudienceDown = "lianmai/cancel/wait";
    public static final String shangMaiAccept = "lianmai/accept";

    public static final String lianMaiList = "lianmai/list";
    /**
     * lianMaiManager, lianMaiRemove and lianMaiManagerReq all contain a seq segment, but in
     * different places: seq/manage, seq/remove and get/seq.
     */
    public static final String lianMaiManager = "lianmai/seq/manage";
    public static final String lianMaiRemove = "lianmai/seq/remove";
    public static final String lianMaiTimeDouble = "lianmai/time/doubled";
    public static final String lianMaiApply = "lianmai/apply/connect";
    public static final String lianMaiRefuse = "lianmai/refuse/connect";
    public static final String lianMaiAudienceDown = "lianmai/audience/down/connect";
    public static final String lianMaiCancel = "lianmai/cancel/connect";
    public static final String lianMaiAccept = "lianmai/accept/connect";
    public static final String lianMaiManagerReq = "lianmai/get/seq";
    public static final String lianMaiMicro = "lianmai/operate/mike";

    /**
     * The voice entries add a voice/ segment right after lianmai/; voiceShangMaiClear ends in
     * empty/seq.
     */
    public static final String voiceShangMaiApply = "lianmai/voice/apply";
    public static final String voiceShangMaiCancel = "lianmai/voice/cancel";
    public static final String voiceShangMaiClear = "lianmai/voice/empty/seq";
    public static final String voiceShangMaiList = "lianmai/voice/list";

    /**
     * voiceLianMai is lianMaiAccept's accept/connect with voice/ inserted after lianmai/.
     */
    public static final String voiceLianMai = "lianmai/voice/accept/connect";
    public static final String voiceLianMaiDown = "lianmai/voice/down/connect";
    public static final String voiceLianMaiList = "lianmai/voice/connect/list";

    /**
     * Both video-named fields point at room/ paths, not at a video/ prefix.
     */
    public static final String videoWheatAnchorList = "room/paimai/list";
    public static final String videoGuildInfo = "room/find/panel/info";

    public static final String getFreeGiftInfo = "gift/getFreeActivityInfo";
    public static final String addFreeGiftNum = "gift/addFreeGiftStock";

    /**
     * getRoomList is room/live/list; the guild entries after it use guild/ with list, join/apply
     * and my/info.
     */
    public static final String getRoomList = "room/live/list";
    public static final String guild_list = "guild/list";
    public static final String apply_guild = "guild/join/apply";
    public static final String my_guild = "guild/my/info";


    /************************************守护团****************************************/
    public static final String list_guard = "guardian/room/list";
    /**
     * All five guardian paths share guardian/; my_list_guard adds a my/ segment to differ from
     * list_guard's room/list.
     */
    public static final String price_guard = "guardian/price/all";
    public static final String join_guard = "guardian/join";
    public static final String my_list_guard = "guardian/my/list";
    public static final String edit_guard = "guardian/update/name";

    public static final String prank_handsel = "prank/handsel";
    public static final String prank_gift_list = "prank/gift/list";
    public static final String prank_add = "prank/add";
    public static final String prank_update_seq = "prank/update/seq";
    public static final String prank_del = "prank/del";
    public static final String prank_update = "prank/update";
    public static final String prank_room_list = "prank/room/list";
    public static final String prank_my_list = "prank/my/list";
    /**
     * prank_handsel_rescue is prank_handsel's path plus /rescue.
     */
    public static final String prank_handsel_rescue = "prank/handsel/rescue";

    public static final String noble_room_list = "noble/room/list";
    public static final String noble_my_record = "noble/my/record";
    public static final String noble_config_open_list = "noble/config/open/list";
    public static final String noble_income_list = "noble/income/list";
    /**
     * sendThousandMsg sits among the noble entries but uses the gift/ prefix and a mixed-case last
     * segment.
     */
    public static final String sendThousandMsg = "gift/useQianLiChuanYin";

    public static final String giftList = "gift/all";

    public static final String package_list = "gift/my/package";

    public static final String popuRank = "rank/popu/list";

    /**
     * useNobleCard keeps the mixed-case segment useNobleExperienceCart exactly as written.
     */
    public static final String useNobleCard = "noble/useNobleExperienceCart";

    /**
     * The mute, blacklist and manager entries share one shape under room/: reading ends in /list,
     * adding uses join/ and removal uses remove/.
     */
    public static final String getShutUpList = "room/mute/list";
    public static final String shutUpAdd = "room/join/mute";
    public static final String shutUpRemove = "room/remove/mute";
    public static final String blackListAdd = "room/join/blacklist";
    public static final String blackListList = "room/blacklist/list";
    public static final String blackListRemove = "room/remove/blacklist";

    public static final String controlList = "room/manager/list";
    public static final String controlAdd = "room/join/manager";
    public static final String controlRemove = "room/remove/manager";

    /**
     * personList (room/person/simple/list) is a separate path from roomUserList
     * (room/person/list).
     */
    public static final String personList = "room/person/simple/list";

    public static final String handoverLive = "room/handover/live";

    public static final String expression_list = "expression/list";

    public static final String giftHandsel = "gift/handsel";

    public static final String accessRecord = "user/find/accessRecord";

    public static final String inviteFreeUser = "room/inviteFreeUser";

    public static final String godRank = "rank/hawker/list";

    /**
     * pkAcceptCombatNew is pkAcceptCombat's path plus /new, and pkCheckFight maps to
     * pk/accept/result.
     */
    public static final String pkCancelCombat = "pk/cancel/combat";
    public static final String pkRefuseCombat = "pk/refuse/combat";
    public static final String pkAcceptCombat = "pk/accept/combat";
    public static final String pkAcceptCombatNew = "pk/accept/combat/new";
    public static final String pkCheckFight = "pk/accept/result";

    public static final String pkUpdateStatus = "pk/update/status";
    /**
     * pkResult maps to pk/time/end and pkFinish to pk/end/combat, so the names and paths do not
     * line up word for word.
     */
    public static final String pkResult = "pk/time/end";
    public static final String pkFinish = "pk/end/combat";
    public static final String pkRandomMath = "pk/random/match";
    public static final String pkRecord = "pk/record";

    public static final String pkBuddyMatch = "pk/buddy/match";
    public static final String pkBuddyAnchorList = "pk/buddy/anchor/list";

    /**
     * Both welcome paths sit under room/update/, beside title, announcement and valid/duration.
     */
    public static final String modifyWelcomeWords = "room/update/welcomeWords";
    public static final String modifyWelcomeStatus = "room/update/welcomeStatus";

    public static final String getPkTop3Info = "pk/expend/rank";

    public static final String validDuration = "room/update/valid/duration";

    /**
     * These two use camelCase segments directly after room/, unlike most room/ paths.
     */
    public static final String getPaymentConfigByRoomId = "room/getPaymentConfigByRoomId";
    public static final String updatePaymentConfigPrice = "room/updatePaymentConfigPrice";

    public static final String cleanHeart = "room/empty/heart";

    /**
     * The marry entries here and below all begin with lianmai/heartbeat/.
     */
    public static final String marryGetInfo = "lianmai/heartbeat/get/process/info";
    public static final String marryPublishLove = "lianmai/heartbeat/result/publish";
    public static final String marryChooseLove = "lianmai/heartbeat/opt/user";

    public static final String getAcceptInviteList = "user/anchor/acceptInviteList";

    public static final String marryReplaceProcess = "lianmai/heartbeat/process/update";
    public static final String marryAnchorPollingResult = "lianmai/heartbeat/connect/list";
    public static final String marryReplaceSeat = "lianmai/heartbeat/seat/replace";

    public static final String checkOpenMysteryMan = "room/check/mysteryManAuthority";

    public static final String redPacket = "redPacket/handsel";

    public static final String convertPaidRoom = "room/convert/room";

    public static final String getPromoterRechargeList = "user/anchor/promoterRechargeList";

    /**
     * deductionPrice nests under room/paidRoom/, while convertPaidRoom uses room/convert/room.
     */
    public static final String deductionPrice = "room/paidRoom/deduction";

    /**
     * The VIP entries are the only ones under person/, each with a camelCase last segment.
     */
    public static final String getMyVipInfo = "person/vip/myvipInfo";
    public static final String getVipPurviewConfig = "person/vip/purviewList";
    public static final String getVipConfig = "person/vip/configList";
    public static final String getVipRoomList = "person/vip/roomVipList";


    /**
     * The constructor is private, so this is the only object of the class; the constants are
     * static and can be read without it.
     */
    public static final LiveApiConstance INSTANCE = new LiveApiConstance();

    private LiveApiConstance() {
    }
}
