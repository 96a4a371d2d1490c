/*
 * Wraps the live-room server endpoints as methods. Each method builds a string-to-string parameter
 * map and passes it, with a relative path and usually a result class, to the one HttpClient held
 * in HolderInstance. It returns the resulting Observable without subscribing to it. Callers reach
 * the methods through the single LiveApi stored next to that client, using getInstance() or the
 * companion's instance property. Numbers are turned into text with toString before they go into a
 * map. Optional values are added only when they pass a check such as non-empty, positive or not
 * -1, so a missing value leaves its key absent rather than sending it blank. The only state shared
 * between calls is the client itself.
 */
package com.live.voice_room.bussness.live.data

import com.privador.library.util.http.basebean.HttpResult
import com.live.voice_room.bussness.live.data.bean.AgoraToken
import com.live.voice_room.bussness.live.data.bean.AnchorWheatListResult
import com.live.voice_room.bussness.live.data.bean.BlackListList
import com.live.voice_room.bussness.live.data.bean.Emoji
import com.live.voice_room.bussness.live.data.bean.FreeGiftInfoVo
import com.live.voice_room.bussness.live.data.bean.GiftInfo
import com.live.voice_room.bussness.live.data.bean.Joke
import com.live.voice_room.bussness.live.data.bean.ListGuard
import com.live.voice_room.bussness.live.data.bean.ListGuild
import com.live.voice_room.bussness.live.data.bean.LiveHandoverList
import com.live.voice_room.bussness.live.data.bean.LiveLianMaiManager
import com.live.voice_room.bussness.live.data.bean.LiveLianMaiTimeDouble
import com.live.voice_room.bussness.live.data.bean.LiveMicroSortList
import com.live.voice_room.bussness.live.data.bean.LivePersonList
import com.live.voice_room.bussness.live.data.bean.LiveRankList
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.data.bean.LiveRoomList
import com.live.voice_room.bussness.live.data.bean.LiveStatisticsBean
import com.live.voice_room.bussness.live.data.bean.MarryPollingResult
import com.live.voice_room.bussness.live.data.bean.MyGuild
import com.live.voice_room.bussness.live.data.bean.MyListGuard
import com.live.voice_room.bussness.live.data.bean.Noble
import com.live.voice_room.bussness.live.data.bean.OpenLiveTimeVo
import com.live.voice_room.bussness.live.data.bean.PackageInfo
import com.live.voice_room.bussness.live.data.bean.PkAcceptResult
import com.live.voice_room.bussness.live.data.bean.PkBaseInfo
import com.live.voice_room.bussness.live.data.bean.PkBuddyAnchorListVo
import com.live.voice_room.bussness.live.data.bean.PkBuddyMatchVo
import com.live.voice_room.bussness.live.data.bean.PkMatchBean
import com.live.voice_room.bussness.live.data.bean.PkRecord
import com.live.voice_room.bussness.live.data.bean.PkResult
import com.live.voice_room.bussness.live.data.bean.PkTop3InfoVo
import com.live.voice_room.bussness.live.data.bean.Prank
import com.live.voice_room.bussness.live.data.bean.PrankMy
import com.live.voice_room.bussness.live.data.bean.PriceGuard
import com.live.voice_room.bussness.live.data.bean.PullUrlResult
import com.live.voice_room.bussness.live.data.bean.SendGiftInfo
import com.live.voice_room.bussness.live.data.bean.SendJoke
import com.live.voice_room.bussness.live.data.bean.ShutUpVo
import com.live.voice_room.bussness.live.data.bean.VideoGuildRoomInfo
import com.live.voice_room.bussness.live.data.bean.VipMyVo
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.data.imresult.MarryChooseLoveNotice
import com.live.voice_room.bussness.live.data.imresult.MarryPairNotice
import com.live.voice_room.bussness.live.data.imresult.MarryPollingInfoNotice
import com.live.voice_room.bussness.live.data.imresult.MarryProcessChangerNotice
import com.live.voice_room.bussness.live.data.imresult.MarrySeatChangerNotice
import com.live.voice_room.bussness.live.features.packet.data.PacketData

import app.user.session.UserSession

import io.reactivex.Observable

import app.network.http.HttpClient

/**
 * Holds no per-call state. Methods read only their arguments, plus UserSession.userId in the gift
 * and rescue calls, so a single shared instance serves every caller.
 */
class LiveApi {
    /**
     * Kotlin object, so both fields are created together the first time HolderInstance is touched,
     * under the JVM's class-initialization lock. The client and the singleton therefore exist
     * before any method body runs.
     */
    object HolderInstance {
        /**
         * The one client that every request in this class goes through; no method creates its own.
         */
        val apiReadCall = HttpClient()
        /**
         * The singleton returned by getInstance() and by the companion's instance property.
         */
        val instance = LiveApi()
    }

    /**
     * Gives Kotlin callers LiveApi.instance and Java callers LiveApi.getInstance(); both end at
     * HolderInstance.instance.
     */
    companion object {
        /**
         * Renames the property's JVM getter to instanceValue. Without it, the generated getter
         * getInstance() would clash with the explicit getInstance() below and the class would not
         * compile.
         */
        @get:JvmName("instanceValue")
        val instance: LiveApi get() = getInstance()

        /**
         * JvmStatic puts getInstance() on LiveApi itself for Java callers, not only on the
         * Companion object.
         */
        @JvmStatic
        fun getInstance(): LiveApi {
            return HolderInstance.instance
        }
    }

    /**
     * 直播间结束后获取数据
     */
    fun roomStatisticsBean(roomId: String): Observable<LiveStatisticsBean> {
        // roomId is taken as a String and passed unchanged, while many room methods below take a
        // Long and call toString.
        return HolderInstance.apiReadCall.getObject("room/end/live/count", hashMapOf("roomId" to roomId), LiveStatisticsBean::class.java)
    }


    /**
     * 获取表情列表
     */
    fun expression_list(): Observable<Emoji> {
        // Paging is fixed at page 1 with pageSize 100, so only that first page is ever requested;
        // this method has no way to ask for later pages.
        return HolderInstance.apiReadCall.getObject("expression/list", hashMapOf("pageNo" to "1", "pageSize" to "100"), Emoji::class.java)
    }
    /**
     * 查看背包
     */
    fun package_list(type: Int = 1): Observable<MutableList<PackageInfo>> {
        // type defaults to 1 and is sent as text. The reply is parsed through getList as a list of
        // PackageInfo, not as a single object.
        return HolderInstance.apiReadCall.getList("gift/my/package", hashMapOf("type" to type.toString()), PackageInfo::class.java)
    }

    /**
     * 整蛊礼物列表
     */
    fun prank_gift_list(prankType: Int): Observable<MutableList<Prank>> {
        // prankType has no default and is sent as its decimal string; the reply is parsed as a
        // list of Prank entries.
        return HolderInstance.apiReadCall.getList("prank/gift/list", hashMapOf("prankType" to prankType.toString()), Prank::class.java)
    }

    /**
     * 我的直播间
     */
    fun myLive(remind: Int = 2) = HolderInstance.apiReadCall.getResult("room/my/live", linkedMapOf("remind" to remind.toString()))

    /**
     * Takes no arguments and sends an empty map, so the request carries no guild or user id of its
     * own.
     */
    fun my_guild(): Observable<MyGuild> {
        return HolderInstance.apiReadCall.getObject("guild/my/info", hashMapOf<String, String>(), MyGuild::class.java)
    }

    /**
     * 公会列表
     */
    fun listGuild(pageNo: Int, pageSize: Int): Observable<ListGuild> {
        // Browsing form of listGuild; it pages with the keys pageNo and pageSize.
        return HolderInstance.apiReadCall.getObject("guild/list", hashMapOf("pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), ListGuild::class.java)
    }

    /**
     * 搜索公会
     */
    fun listGuild(searchFuzzy: String, page: Int, size: Int): Observable<ListGuild> {
        // Search form on the same guild/list path. It sends paging under the keys page and size
        // instead of pageNo and pageSize, and always sends searchFuzzy, even when it is empty.
        // Kotlin tells the two overloads apart by the String first parameter.
        return HolderInstance.apiReadCall.getObject("guild/list", hashMapOf("searchFuzzy" to searchFuzzy, "page" to page.toString(), "size" to size.toString()), ListGuild::class.java)
    }

    /**
     * 申请加入公会
     */
    fun applyGuild(guid_id: Int, role: Int): Observable<Any> {
        // guid_id goes out under the key guildId and role under role, both as text. The reply is
        // parsed as Any, so it exposes no typed field.
        return HolderInstance.apiReadCall.postObject("guild/join/apply", hashMapOf("guildId" to guid_id.toString(), "role" to role.toString()), Any::class.java)
    }

    /**
     * 贡献榜
     */
    fun getLiveRankList(listType: Int, rankType: Int, roomId: Long, pageNo: Int, pageSize: Int): Observable<LiveRankList> {
        // listType picks the path. A value of 0 uses rank/hawker/list; every other value, for
        // example 1 or -1, uses rank/popu/list. The other four arguments are sent the same way in
        // both cases.
        return HolderInstance.apiReadCall.getObject(if (listType == 0) "rank/hawker/list" else "rank/popu/list",
                hashMapOf("rankType" to rankType.toString(), "roomId" to roomId.toString(), "pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), LiveRankList::class.java)
    }

    /**
     * 换人主播列表
     */
    fun getLiveHandoverList(roomId: Long): Observable<LiveHandoverList> {
        // roomId arrives as a Long and is sent via toString, so 1024L becomes "1024".
        return HolderInstance.apiReadCall.getObject("room/handover/live", hashMapOf("roomId" to roomId.toString()), LiveHandoverList::class.java)
    }

    /**
     * 主播排麦列表
     */
    fun anchorWheatList(roomId: Long, pageNo: Int, pageSize: Int): Observable<AnchorWheatListResult> {
        // Paged with pageNo and pageSize; all three numbers are turned into text before sending.
        return HolderInstance.apiReadCall.getObject("room/paimai/list",
                hashMapOf("roomId" to roomId.toString(), "pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), AnchorWheatListResult::class.java)
    }

    /**
     * 操作控麦
     */
    fun lianMaiManager(roomId: String, lianmaiDuration: Int, lianmaiStatus: Int): Observable<Any> {
        // Duration and status are sent as integer text exactly as given; this method does not
        // check their range.
        return HolderInstance.apiReadCall.postObject("lianmai/seq/manage", hashMapOf("roomId" to roomId, "lianmaiDuration" to lianmaiDuration.toString(),
                "lianmaiStatus" to lianmaiStatus.toString()), Any::class.java)
    }

    /**
     * 移除用户
     */
    fun lianMaiRemove(roomId: String, removeUserId: String): Observable<Any> {
        // removeUserId is passed through as a String, so the caller supplies it already in text
        // form.
        return HolderInstance.apiReadCall.postObject("lianmai/seq/remove", hashMapOf("roomId" to roomId, "removeUserId" to removeUserId), Any::class.java)
    }

    /**
     * 连麦列表
     */
    fun lianMaiList(roomId: String, page: Int, size: Int): Observable<LiveMicroSortList> {
        // Uses page and size as the paging keys, like voiceShangMaiList, rather than pageNo and
        // pageSize.
        return HolderInstance.apiReadCall.getObject("lianmai/list", hashMapOf("roomId" to roomId, "page" to page.toString(), "size" to size.toString()), LiveMicroSortList::class.java)
    }

    /**
     * 申请上麦 (type: 连麦方式, seatNum: 麦位)
     */
    fun shangMaiApply(type: Int, roomId: String, lianmaiUserId: String, seatNum: Int): Observable<Any> {
        // All four arguments are always sent. Unlike voiceLianMai, a seatNum of zero or below is
        // not dropped and goes out as, for example, "0".
        return HolderInstance.apiReadCall.postObject("lianmai/apply", hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId,
                "type" to type.toString(), "seatNum" to seatNum.toString()), Any::class.java)
    }

    /**
     * 邀请连麦
     */
    fun lianMaiApply(roomId: String, lianmaiUserId: String): Observable<Any> {
        // Sends the same two keys as lianMaiRefuse and lianMaiAccept; only the path differs
        // between the three calls.
        return HolderInstance.apiReadCall.postObject("lianmai/apply/connect", hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId), Any::class.java)
    }

    /**
     * 拒绝连麦
     */
    fun lianMaiRefuse(roomId: String, lianmaiUserId: String): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("lianmai/refuse/connect", hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId), Any::class.java)
    }

    /**
     * 同意连麦
     */
    fun lianMaiAccept(roomId: String, lianmaiUserId: String): Observable<Any> {
        // All three connect calls parse the reply as Any, so none of them returns data to the
        // caller.
        return HolderInstance.apiReadCall.postObject("lianmai/accept/connect", hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId), Any::class.java)
    }

    /**
     * 观众下麦
     */
    fun lianMaiAudienceDown(roomId: String, lianmaiUserId: String, lianmaiMode: Int): Observable<Any> {
        // Adds lianmaiMode to the two keys the invite calls send; lianmaiMode is always included.
        return HolderInstance.apiReadCall.postObject("lianmai/audience/down/connect",
                hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId, "lianmaiMode" to lianmaiMode.toString()), Any::class.java)
    }

    /**
     * 停止连麦
     */
    fun lianMaiCancel(roomId: String, lianmaiUserId: String, lianmaiMode: Int): Observable<Any> {
        // Sends the same three keys as lianMaiAudienceDown but posts to the cancel path.
        return HolderInstance.apiReadCall.postObject("lianmai/cancel/connect",
                hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId, "lianmaiMode" to lianmaiMode.toString()), Any::class.java)
    }

    /**
     * 获取控麦信息
     */
    fun lianMaiManagerReq(roomId: String): Observable<LiveLianMaiManager> {
        return HolderInstance.apiReadCall.getObject("lianmai/get/seq", hashMapOf("roomId" to roomId), LiveLianMaiManager::class.java)
    }

    /**
     * 连麦时长翻倍
     */
    fun lianMaiTimeDouble(roomId: String, userId: Long): Observable<LiveLianMaiTimeDouble> {
        // userId is taken as a Long and turned into text. The reply is parsed into
        // LiveLianMaiTimeDouble, not discarded as Any.
        return HolderInstance.apiReadCall.postObject("lianmai/time/doubled",
                hashMapOf("roomId" to roomId, "userId" to userId.toString()), LiveLianMaiTimeDouble::class.java)
    }

    /**
     * 麦位管理
     */
    fun lianMaiMicro(roomId: String, userId: Long, mikeStatus: Int): Observable<LiveMicroSortList> {
        // Although this call posts a change, its reply is parsed as a LiveMicroSortList, the same
        // type lianMaiList and voiceShangMaiList return.
        return HolderInstance.apiReadCall.postObject("lianmai/operate/mike",
                hashMapOf("roomId" to roomId, "userId" to userId.toString(), "mikeStatus" to mikeStatus.toString()), LiveMicroSortList::class.java)
    }

    /*
    厅聊直播间连麦语音
     */
    fun voiceLianMaiList(roomId: String): Observable<MutableList<VoiceLianmaiBean>> {
        // The reply is a list, parsed through getList into VoiceLianmaiBean elements.
        return HolderInstance.apiReadCall.getList("lianmai/voice/connect/list", hashMapOf("roomId" to roomId), VoiceLianmaiBean::class.java)
    }

    /**
     * Adds seatNum only when it is positive. A seatNum of 3 sends seatNum=3; 0 or -1 leaves the
     * key out and sends only roomId and lianmaiUserId.
     */
    fun voiceLianMai(roomId: String, lianmaiUserId: String, seatNum: Int): Observable<Any> {
        val hashMap = hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId)
        if (seatNum > 0) {
            hashMap["seatNum"] = seatNum.toString()
        }
        return HolderInstance.apiReadCall.postObject("lianmai/voice/accept/connect", hashMap, Any::class.java)
    }

    fun voiceLianMaiDown(roomId: String, lianmaiUserId: String): Observable<Any> {
        // Sends the same two keys as voiceShangMaiCancel, on the down path.
        return HolderInstance.apiReadCall.postObject("lianmai/voice/down/connect",
                hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId), Any::class.java)
    }

    /*
    厅聊直播间上麦语音
     */
    fun voiceShangMaiList(roomId: String, page: Int, size: Int): Observable<LiveMicroSortList> {
        // Uses the same paging keys, page and size, as lianMaiList, on the voice list path.
        return HolderInstance.apiReadCall.getObject("lianmai/voice/list", hashMapOf("roomId" to roomId, "page" to page.toString(), "size" to size.toString()), LiveMicroSortList::class.java)
    }

    /**
     * Returns null without building or sending a request when isManager is 1 and seatNum is not
     * positive. The return type is nullable for that reason, so callers must handle a null
     * Observable.
     */
    fun voiceShangMaiApply(roomId: String, lianmaiUserId: String, seatNum: Int, isManager: Int): Observable<Any>? {
        if (isManager == 1 && seatNum <= 0) {
            return null
        }
        // From here on, either isManager is not 1 or seatNum is positive.
        val hashMap = hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId)
        // With isManager 0 and seatNum 0, the request carries roomId, lianmaiUserId and
        // isManager=0 but no seatNum. With isManager 1 and seatNum 2, it carries all four keys.
        if (seatNum > 0) {
            hashMap["seatNum"] = seatNum.toString()
        }
        // isManager is always sent once the early return has been passed, whatever its value.
        hashMap["isManager"] = isManager.toString()
        return HolderInstance.apiReadCall.postObject("lianmai/voice/apply", hashMap, Any::class.java)
    }

    fun voiceShangMaiCancel(roomId: String, lianmaiUserId: String): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("lianmai/voice/cancel",
                hashMapOf("roomId" to roomId, "lianmaiUserId" to lianmaiUserId), Any::class.java)
    }

    fun voiceShangMaiClear(roomId: String): Observable<Any> {
        // Only roomId is sent; the path alone selects the clearing action.
        return HolderInstance.apiReadCall.postObject("lianmai/voice/empty/seq", hashMapOf("roomId" to roomId), Any::class.java)
    }

    /**
     * 检查是否可以开通神秘人
     */
    fun checkOpenMysteryMan(roomId: Long): Observable<Any> {
        // The body is parsed as Any, so no typed field is exposed; callers act on the Observable's
        // emission or its error.
        return HolderInstance.apiReadCall.getObject("room/check/mysteryManAuthority", hashMapOf("roomId" to roomId.toString()), Any::class.java)
    }
    /**
     * 赠送礼物，roomId 为 -1 时以 scene=1 代替房间 ID
     */
    fun giftHandsel(receiveUserIds: String, giftId: Int, quantity: Int,
                    roomId: Long, batterNum: Int, baseNum: Int,
                    pkMark: Int, sameBatterId: String, wholeWheatMark: String, isSync: String,
                    mysteryFlag: Int = 1): Observable<HttpResult<String>> {
        // giveUserId is read from UserSession.userId when this line runs, so the sender comes from
        // the session and not from an argument.
        val hashMap = hashMapOf("giveUserId" to UserSession.userId.toString(),
                "receiveUserIds" to receiveUserIds,
                "giftId" to giftId.toString(),
                "quantity" to quantity.toString())
        // A roomId of -1 replaces roomId with scene. -1L sends scene=1 and no roomId key; 88L
        // sends roomId=88 and no scene key.
        if (roomId == -1L) {
            hashMap["scene"] = "1"
        } else {
            hashMap["roomId"] = roomId.toString()
        }
        // From here every value is always added, including empty strings for sameBatterId,
        // wholeWheatMark or isSync.
        hashMap["batterNum"] = batterNum.toString()
        hashMap["baseNum"] = baseNum.toString()
        hashMap["pkMark"] = pkMark.toString()
        hashMap["sameBatterId"] = sameBatterId
        hashMap["wholeWheatMark"] = wholeWheatMark
        hashMap["isSync"] = isSync
        // mysteryFlag defaults to 1 and is always sent.
        hashMap["mysteryFlag"] = mysteryFlag.toString()

        // postResult returns the declared HttpResult<String> wrapper, not a parsed bean.
        return HolderInstance.apiReadCall.postResult("gift/handsel", hashMap)
    }

    /**
     * Builds the same request as the longer giftHandsel on the same gift/handsel path, plus one
     * key, packageMark, which comes right after wholeWheatMark in the argument list.
     */
    fun giftHandsel2(receiveUserIds: String, giftId: Int, quantity: Int,
                     roomId: Long, batterNum: Int, baseNum: Int,
                     pkMark: Int, sameBatterId: String, wholeWheatMark: String, packageMark: String, isSync: String,
                     mysteryFlag: Int = 1): Observable<HttpResult<String>> {
        val hashMap = hashMapOf("giveUserId" to UserSession.userId.toString(),
                "receiveUserIds" to receiveUserIds,
                "giftId" to giftId.toString(),
                "quantity" to quantity.toString())
        // Follows the same -1 rule as giftHandsel: -1L sends scene=1 instead of a roomId key.
        if (roomId == -1L) {
            hashMap["scene"] = "1"
        } else {
            hashMap["roomId"] = roomId.toString()
        }
        hashMap["batterNum"] = batterNum.toString()
        hashMap["baseNum"] = baseNum.toString()
        hashMap["pkMark"] = pkMark.toString()
        hashMap["sameBatterId"] = sameBatterId
        hashMap["wholeWheatMark"] = wholeWheatMark
        // packageMark is always sent, even when it is an empty string.
        hashMap["packageMark"] = packageMark
        hashMap["isSync"] = isSync
        hashMap["mysteryFlag"] = mysteryFlag.toString()

        return HolderInstance.apiReadCall.postResult("gift/handsel", hashMap)
    }

    /**
     * Short overload. It sends roomId as given with no -1 check, so -1L goes out as roomId=-1. It
     * leaves out pkMark, sameBatterId, wholeWheatMark, isSync and mysteryFlag, and parses the
     * reply as SendGiftInfo.
     */
    fun giftHandsel(receiveUserIds: String, giftId: Int, quantity: Int, roomId: Long, batterNum: Int, baseNum: Int): Observable<SendGiftInfo> {
        val hashMap = hashMapOf("giveUserId" to UserSession.userId.toString(),
                "receiveUserIds" to receiveUserIds,
                "giftId" to giftId.toString(),
                "quantity" to quantity.toString(),
                "roomId" to roomId.toString(),
                "batterNum" to batterNum.toString(),
                "baseNum" to baseNum.toString())

        return HolderInstance.apiReadCall.postObject("gift/handsel", hashMap, SendGiftInfo::class.java)
    }

    /*
    获取礼物列表 gift/all
     */
    fun getGifts(roomType: Int): Observable<MutableList<GiftInfo>> {
        // validType is fixed to 1 here. Use the three-argument overload to send another validType
        // or a giftLableId.
        return HolderInstance.apiReadCall.getList("gift/all", hashMapOf("roomType" to roomType.toString(), "validType" to "1"), GiftInfo::class.java)
    }

    fun getGifts(roomType: Int, validType: Int, giftLableId: Int): Observable<MutableList<GiftInfo>> {
        // All three values are always sent, including giftLableId, with no filtering of zero or
        // negative ids.
        return HolderInstance.apiReadCall.getList("gift/all",
                hashMapOf("roomType" to roomType.toString(), "validType" to validType.toString(), "giftLableId" to giftLableId.toString()), GiftInfo::class.java)
    }


    /*
    获取房间开播时间
     */
    fun getOpenLiveTime(roomId: String): Observable<OpenLiveTimeVo> {
        // Reads room/simple/info and parses the reply into OpenLiveTimeVo.
        return HolderInstance.apiReadCall.getObject("room/simple/info", hashMapOf("roomId" to roomId), OpenLiveTimeVo::class.java)
    }

    /*
    获取拉流地址
     */
    fun roomPullStreamUrl(roomId: String): Observable<PullUrlResult> {
        // The reply is parsed into PullUrlResult, a bean, while the push-address call below reads
        // a bare String.
        return HolderInstance.apiReadCall.getObject("room/live/getpullUrl", hashMapOf("roomId" to roomId), PullUrlResult::class.java)
    }

    /*
    获取推流地址
     */
    fun roomPublishStreamUrl(roomId: String): Observable<String> {
        // The reply body is parsed directly as a String, not as a bean.
        return HolderInstance.apiReadCall.getObject("room/live/getpushUrl", hashMapOf("roomId" to roomId), String::class.java)
    }

    /*
    获取声网的token
     */
    fun getSwToken(roomId: String, userId: String? = null): Observable<AgoraToken> {
        // roomId is always sent; userId is optional.
        val hashMap = hashMapOf("roomId" to roomId)
        // A null userId leaves the key out, but an empty string is still sent as an empty userId
        // value.
        if (userId != null) {
            hashMap["userId"] = userId
        }
        // retry(2) resubscribes to the upstream up to two more times after an error. A failing
        // call is therefore tried at most three times before the error reaches the subscriber.
        return HolderInstance.apiReadCall.getObject("room/live/getswToken", hashMap, AgoraToken::class.java)
                .retry(2)
    }


    /*
    邀请免费用户
     */
    fun inviteFreeUser(userIds: String): Observable<Any> {
        // userIds is a single string passed unchanged; this method does no joining or splitting of
        // ids.
        return HolderInstance.apiReadCall.postObject("room/inviteFreeUser",
                hashMapOf("userIds" to userIds), Any::class.java)
    }

    /*
    直播间用户列表
     */
    fun livePresonList(roomId: Long, type: Int, page: Int, size: Int): Observable<LivePersonList> {
        // Paged with page and size; this overload sends no search term.
        return HolderInstance.apiReadCall.getObject("room/person/list",
                hashMapOf("roomId" to roomId.toString(), "type" to type.toString(), "page" to page.toString(), "size" to size.toString()), LivePersonList::class.java)
    }

    /**
     * Adds query only when it is neither null nor empty. A query of "" or null produces the same
     * request as the four-argument overload.
     */
    fun livePresonList(roomId: Long, type: Int, query: String?, page: Int, size: Int): Observable<LivePersonList> {
        val hashMap = hashMapOf("roomId" to roomId.toString(), "type" to type.toString(), "page" to page.toString(), "size" to size.toString())
        if (!query.isNullOrEmpty()) {
            // Kotlin smart-casts query to String here, because isNullOrEmpty has a contract that
            // marks the value non-null when it returns false.
            hashMap["query"] = query
        }
        return HolderInstance.apiReadCall.getObject("room/person/list", hashMap, LivePersonList::class.java)
    }

    /**
     * 直播间用户简要列表，可按关键字搜索
     */
    fun getLivePersonList(searchFuzzy: String?, roomId: Long, type: Int, pageNo: Int, pageSize: Int): Observable<LivePersonList> {
        // Starts empty so that searchFuzzy can be left out. This path uses searchFuzzy, pageNo and
        // pageSize, where livePresonList uses query, page and size.
        val hashMap = HashMap<String, String>()
        if (!searchFuzzy.isNullOrEmpty()) {
            hashMap["searchFuzzy"] = searchFuzzy
        }
        hashMap["roomId"] = roomId.toString()
        hashMap["type"] = type.toString()
        hashMap["pageNo"] = pageNo.toString()
        hashMap["pageSize"] = pageSize.toString()
        return HolderInstance.apiReadCall.getObject("room/person/simple/list", hashMap, LivePersonList::class.java)
    }

    /**
     * 请求房间列表
     */
    fun getLiveInfo(page: Int, size: Int): Observable<LiveRoomList> {
        // This overload always sends needOfflineRoom=0 and never sends roomType or roomTag.
        return HolderInstance.apiReadCall.getObject("room/live/list",
                hashMapOf("page" to page.toString(), "size" to size.toString(), "needOfflineRoom" to "0"), LiveRoomList::class.java)
    }

    /**
     * 按房间类型和标签请求房间列表，roomType、needOfflineRoom 小于 0 时不传
     */
    fun getLiveInfo(roomType: Int, roomTag: Int, page: Int, size: Int, needOfflineRoom: Int = 1): Observable<LiveRoomList> {
        // roomTag, page and size are always sent.
        val hashMap = hashMapOf("roomTag" to roomTag.toString(), "page" to page.toString(), "size" to size.toString())
        // A negative roomType leaves its key out. For example, getLiveInfo(-1, 3, 1, 20) sends
        // only roomTag=3, page=1, size=20 and needOfflineRoom=1.
        if (roomType >= 0) {
            hashMap["roomType"] = roomType.toString()
        }

        // needOfflineRoom defaults to 1. Pass a negative value to leave the key out entirely, or 0
        // to send 0.
        if (needOfflineRoom >= 0) {
            hashMap["needOfflineRoom"] = needOfflineRoom.toString()
        }
        return HolderInstance.apiReadCall.getObject("room/live/list", hashMap, LiveRoomList::class.java)
    }

    /**
     * A call with three Ints resolves here, because the other four-Int overload has four required
     * parameters. This one sends needOfflineRoom=1 and no roomTag.
     */
    fun getLiveInfo(roomType: Int, page: Int, size: Int): Observable<LiveRoomList> {
        return HolderInstance.apiReadCall.getObject("room/live/list",
                hashMapOf("roomType" to roomType.toString(), "page" to page.toString(), "size" to size.toString(), "needOfflineRoom" to "1"), LiveRoomList::class.java)
    }

    /**
     * 获取用户VIP信息
     */
    fun getMyVipInfo(): Observable<VipMyVo> {
        // Sends an empty map and parses the reply as VipMyVo.
        return HolderInstance.apiReadCall.getObject("person/vip/myvipInfo", hashMapOf(), VipMyVo::class.java)

    }

    /**
     * 直播间禁言列表
     */
    fun getShutUpList(roomId: Long, searchFuzzy: String = "", pageNo: Int, pageSize: Int): Observable<ShutUpVo> {
        // searchFuzzy has a default but comes before pageNo and pageSize, so callers that leave it
        // out must pass those two by name. The key is always sent, as an empty string when
        // omitted.
        return HolderInstance.apiReadCall.getObject("room/mute/list",
                hashMapOf("roomId" to roomId.toString(), "searchFuzzy" to searchFuzzy, "pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), ShutUpVo::class.java)
    }

    /**
     * 添加到禁言列表
     */
    fun shutUpAdd(roomId: Long, userId: Long): Observable<Any> {
        // This call and the five add or remove calls after it, for mute, manager and blacklist,
        // each send only roomId and userId as text and parse the reply as Any.
        return HolderInstance.apiReadCall.postObject("room/join/mute",
                hashMapOf("roomId" to roomId.toString(), "userId" to userId.toString()), Any::class.java)

    }

    /**
     * 从禁言列表中删除
     */
    fun shutUpRemove(roomId: Long, userId: Long): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("room/remove/mute",
                hashMapOf("roomId" to roomId.toString(), "userId" to userId.toString()), Any::class.java)

    }

    /**
     * 添加直播间管理员
     */
    fun controlAdd(roomId: Long, userId: Long): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("room/join/manager",
                hashMapOf("roomId" to roomId.toString(), "userId" to userId.toString()), Any::class.java)

    }

    /**
     * 从直播间管理员删除
     */
    fun controlRemove(roomId: Long, userId: Long): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("room/remove/manager",
                hashMapOf("roomId" to roomId.toString(), "userId" to userId.toString()), Any::class.java)

    }

    /**
     * 管理员列表
     */
    fun controlList(roomId: Long, searchFuzzy: String, pageNo: Int, pageSize: Int): Observable<BlackListList> {
        // The manager list is parsed into BlackListList, the same type blackListList returns.
        // searchFuzzy is required here and always sent.
        return HolderInstance.apiReadCall.getObject("room/manager/list",
                hashMapOf("roomId" to roomId.toString(), "searchFuzzy" to searchFuzzy, "pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), BlackListList::class.java)

    }

    /**
     * 黑名单列表
     */
    fun blackListList(roomId: Long, searchFuzzy: String, pageNo: Int, pageSize: Int): Observable<BlackListList> {
        return HolderInstance.apiReadCall.getObject("room/blacklist/list",
                hashMapOf("roomId" to roomId.toString(), "searchFuzzy" to searchFuzzy, "pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), BlackListList::class.java)

    }

    /**
     * 黑名单添加
     */
    fun blackListAdd(roomId: Long, userId: Long): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("room/join/blacklist", hashMapOf("roomId" to roomId.toString(), "userId" to userId.toString()), Any::class.java)

    }

    /**
     * 从黑名单删除
     */
    fun blackListRemove(roomId: Long, userId: Long): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("room/remove/blacklist", hashMapOf("roomId" to roomId.toString(), "userId" to userId.toString()), Any::class.java)
    }

    /**
     * 设置直播间密码(传入空字符串时不传密码)
     * @param roomId   直播间ID
     * @param password 房间密码
     */
    fun roomPassword(roomId: Long, password: String): Observable<Any> {
        // password is added only when non-empty. "" sends roomId alone; "abc" sends roomId and
        // password.
        val params = hashMapOf("roomId" to roomId.toString())
        if (password.isNotEmpty()) {
            params["password"] = password
        }
        return HolderInstance.apiReadCall.postObject("room/save/pwd", params, Any::class.java)
    }

    /**
     * 修改房间公告
     */
    fun roomUpdateAnnouncement(roomId: String, announcement: String): Observable<Any> {
        // roomId is a String in this method. announcement is sent unchanged, whether empty or not.
        return HolderInstance.apiReadCall.postObject("room/update/announcement", hashMapOf("roomId" to roomId, "announcement" to announcement), Any::class.java)
    }

    /**
     * 修改房间标题
     */
    fun roomUpdateTitle(roomId: String, roomName: String): Observable<Any> {
        // roomName is sent as given; this method does no length or emptiness check.
        return HolderInstance.apiReadCall.postObject("room/update/title", hashMapOf("roomId" to roomId, "roomName" to roomName), Any::class.java)
    }

    /**
     * 清空直播间心动值
     */
    fun cleanLiveHeart(roomId: Long): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("room/empty/heart",
                hashMapOf("roomId" to roomId.toString()), Any::class.java)
    }

    /**
     * 红包发送
     * @param roomId        房间 id
     * @param receiveUserId 领取红包的用户 id
     * @param type          红包类型
     * @param diamondTotal  发送钻石总数
     * @param details       红包详情
     */
    fun redPacket(roomId: String, receiveUserId: String, type: String, diamondTotal: String, details: String): Observable<PacketData> {
        // All five values are Strings passed through unchanged, so amounts and details arrive
        // already formatted by the caller. The reply is parsed into PacketData.
        return HolderInstance.apiReadCall.postObject("redPacket/handsel",
                hashMapOf("roomId" to roomId, "receiveUserId" to receiveUserId, "type" to type, "diamondTotal" to diamondTotal, "details" to details), PacketData::class.java)
    }

    /**
     * 修改欢迎语开关状态
     */
    fun modifyWelcomeStatus(roomId: Long, welcomeStatus: Int) = HolderInstance.apiReadCall.postObject("room/update/welcomeStatus",
            hashMapOf(
                    "roomId" to roomId.toString(),
                    "welcomeStatus" to welcomeStatus.toString()
            ), Any::class.java)

    /**
     * 修改欢迎语
     */
    fun modifyWelcomeWords(roomId: Long, welcomeWords: String) = HolderInstance.apiReadCall.postObject("room/update/welcomeWords",
            hashMapOf(
                    "roomId" to roomId.toString(),
                    "welcomeWords" to welcomeWords
            ), Any::class.java)


    /**
     * 用户点击开始直播，向平台发送开播请求
     *
     * @param roomName 房间名称
     * @param remind   开播通知标志
     */
    fun liveStart(roomType: Int, coverImg: String, latitude: Double, longitude: Double, addressName: String?, roomName: String,
                  vo: OpenRoomTypeVo? = null, remind: Int = 2): Observable<LiveRoomInfo> {
        // roomType, coverImg and roomName are always sent; every other key below is added only
        // when it passes its check.
        val parms1 = hashMapOf("roomType" to roomType.toString(), "coverImg" to coverImg, "roomName" to roomName)
        // A null or empty addressName leaves the key out.
        if (!addressName.isNullOrEmpty()) {
            parms1["addressName"] = addressName
        }
        // Only positive coordinates are sent. A latitude of 0.0 or -33.9 leaves the key out, and
        // 31.2 sends "31.2"; longitude follows the same rule on its own.
        if (latitude > 0) {
            parms1["latitude"] = latitude.toString()
        }

        if (longitude > 0) {
            parms1["longitude"] = longitude.toString()
        }
        // remind is always sent and defaults to 2.
        parms1["remind"] = remind.toString()
        // Without vo, none of the mode, payment, price, time, password or free-user keys are sent.
        if (vo != null) {
            // roomMode and paymentMode are sent whenever vo is present, even when they are 0.
            parms1["roomMode"] = vo.roomMode.toString()
            parms1["paymentMode"] = vo.paymentMode.toString()
            //门票价格
            if (vo.paymentMode != 0 && vo.ticketPrice > 0) {
                // paymentMode 1 with ticketPrice 50 sends ticketPrice=50; a paymentMode of 0 or a
                // ticketPrice of 0 sends no price key.
                parms1["ticketPrice"] = vo.ticketPrice.toString()
            }
            //定时收费时间
            if (vo.paymentMode == 2 && vo.deductTime > 0) {
                // Needs paymentMode to be exactly 2. paymentMode 1 with deductTime 60 still leaves
                // deductTime out.
                parms1["deductTime"] = vo.deductTime.toString()
            }
            //房间密码
            if (vo.password.isNotEmpty() && vo.roomMode == 2) {
                // The password is sent only with roomMode 2; with any other roomMode it is dropped
                // even when non-empty.
                parms1["password"] = vo.password
            }
            //免费进入用户
            if (vo.freeUserKey > 0 && vo.paymentMode != 0) {
                // freeUserKey needs both a positive value and a non-zero paymentMode.
                parms1["freeUserKey"] = vo.freeUserKey.toString()
            }

        }

        // Posts to the same room/start/live path as liveVoiceStart, but with a different set of
        // keys.
        return HolderInstance.apiReadCall.postObject("room/start/live", parms1, LiveRoomInfo::class.java)
    }

    /**
     * 用户点击开始直播，向平台发送开播请求
     *
     * @param roomTag      房间标签
     * @param subtitleName 房间介绍
     */
    fun liveVoiceStart(roomType: Int, coverImg: String?, roomName: String, roomTag: Int, subtitleName: String?, remind: Int = 2): Observable<LiveRoomInfo> {
        // This variant always sends roomTag and never sends coordinates, an address or any payment
        // settings.
        val hashMap = hashMapOf("roomType" to roomType.toString(), "roomName" to roomName, "roomTag" to roomTag.toString())
        // coverImg is nullable here and is left out when null or empty, whereas liveStart always
        // sends it.
        if (!coverImg.isNullOrEmpty()) {
            hashMap["coverImg"] = coverImg
        }
        if (!subtitleName.isNullOrEmpty()) {
            hashMap["subtitleName"] = subtitleName
        }
        hashMap["remind"] = remind.toString()

        return HolderInstance.apiReadCall.postObject("room/start/live", hashMap, LiveRoomInfo::class.java)

    }

    /**
     * 主播结束直播
     */
    fun anchorFinish(roomId: Long): Observable<Any> {
        return HolderInstance.apiReadCall.postObject("room/end/live", hashMapOf("roomId" to roomId.toString()), Any::class.java)
    }

    /**
     * 发送千里传音
     */
    fun sendThousandMsg(roomId: Long, giftId: Int, content: String): Observable<Any> {
        // content is sent unchanged; this method does no length or emptiness check.
        return HolderInstance.apiReadCall.postObject("gift/useQianLiChuanYin",
                hashMapOf("roomId" to roomId.toString(), "giftId" to giftId.toString(), "content" to content), Any::class.java)
    }

    /**
     * 使用贵族体验卡
     */
    fun useNobleCard(giftId: Long): Observable<String> {
        // giftId is a Long here, while most gift calls take an Int. The reply is parsed as a
        // String.
        return HolderInstance.apiReadCall.postObject("noble/useNobleExperienceCart", hashMapOf("giftId" to giftId.toString()), String::class.java)
    }

    /**
     * 增加免费礼物库存
     */
    fun addFreeGiftNum(quantity: Int = 1): Observable<Any> {
        // The stock increment is posted once per call; errors go straight to the caller.
        return HolderInstance.apiReadCall.postObject("gift/addFreeGiftStock",
                hashMapOf("quantity" to quantity.toString()), Any::class.java)
    }


    /**
     * 获取房间面板信息
     */
    fun guildRoomInfo(roomId: Long) = HolderInstance.apiReadCall.getObject("room/find/panel/info",
            hashMapOf("roomId" to roomId.toString()), VideoGuildRoomInfo::class.java)

    /**
     * 接受PK
     *
     * @param roomId       自己的直播间 ID
     * @param acceptRoomId 接受的直播间 ID
     */
    fun pkAcceptCombat(roomId: String, acceptRoomId: String) = HolderInstance.apiReadCall.postObject("pk/accept/combat",
            hashMapOf("roomId" to roomId,
                    "acceptRoomId" to acceptRoomId), PkAcceptResult::class.java)

    /**
     * 接受PK（新）
     */
    fun pkAcceptCombatNew(roomId: String, acceptRoomId: String) = HolderInstance.apiReadCall.postObject("pk/accept/combat/new",
            hashMapOf("roomId" to roomId,
                    "acceptRoomId" to acceptRoomId), PkBaseInfo::class.java)

    /**
     * 取消PK
     */
    fun pkCancelCombat(roomId: String) = HolderInstance.apiReadCall.postObject("pk/cancel/combat",
            hashMapOf("roomId" to roomId), Any::class.java)

    /**
     * 更新PK状态
     */
    fun pkUpdateStatus(roomId: String, pkStatus: Int) = HolderInstance.apiReadCall.postObject("pk/update/status",
            hashMapOf("roomId" to roomId, "pkStatus" to pkStatus.toString()), Any::class.java)

    /**
     * 拒绝PK
     *
     * @param roomId       自己的直播间 ID
     * @param refuseRoomId 被拒绝的直播间 ID
     */
    fun pkRefuseCombat(roomId: String, refuseRoomId: String) = HolderInstance.apiReadCall.postObject("pk/refuse/combat",
            hashMapOf("roomId" to roomId,
                    "refuseRoomId" to refuseRoomId), PkAcceptResult::class.java)

    /**
     * 检测是否还在pk中
     *
     * @param anchorUserId 主播 userId
     */
    fun pkCheck(anchorUserId: String) = HolderInstance.apiReadCall.getObject("pk/accept/result",
            hashMapOf("anchorUserId" to anchorUserId), PkBaseInfo::class.java)

    /**
     * 结束PK
     *
     * @param roomId         自己的直播间 ID
     * @param oppositeRoomId 对方的直播间 ID
     */
    fun pkFinish(roomId: String, oppositeRoomId: String) = HolderInstance.apiReadCall.postObject("pk/end/combat",
            hashMapOf("roomId" to roomId,
                    "oppositeRoomId" to oppositeRoomId), Any::class.java)

    /**
     * PK 随机配对
     */
    fun pkRandomMatch(roomId: String) = HolderInstance.apiReadCall.postObject("pk/random/match",
            hashMapOf("roomId" to roomId), PkMatchBean::class.java)

    /**
     * PK 记录
     */
    fun pkRecord(anchorUserId: String) = HolderInstance.apiReadCall.getObject("pk/record",
            hashMapOf("anchorUserId" to anchorUserId), PkRecord::class.java)

    /**
     * PK 结果数据
     */
    fun pkResult(roomId: String) = HolderInstance.apiReadCall.postObject("pk/time/end",
            hashMapOf("roomId" to roomId), PkResult::class.java)

    /**
     * 好友主播列表
     */
    fun pkBuddyAnchorList(pageNo: Int, pageSize: Int) = HolderInstance.apiReadCall.getObject("pk/buddy/anchor/list",
            hashMapOf("pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), PkBuddyAnchorListVo::class.java)

    /**
     * buddy pk 匹配
     */
    fun pkBuddyMatch(roomId: String, buddyUserId: String) = HolderInstance.apiReadCall.postObject("pk/buddy/match",
            hashMapOf("roomId" to roomId, "buddyUserId" to buddyUserId), PkBuddyMatchVo::class.java)

    /**
     * 获得 PK 贡献前三信息
     */
    fun getPkTop3Info(anchorUserId: String) = HolderInstance.apiReadCall.getObject("pk/expend/rank",
            hashMapOf("anchorUserId" to anchorUserId), PkTop3InfoVo::class.java)

    /**
     * 赠送整蛊礼物
     */
    fun prank_handsel(giveUserId: String, prankId: String, roomId: String, pkMark: String) = HolderInstance.apiReadCall.postObject("prank/handsel",
            hashMapOf("giveUserId" to giveUserId, "prankId" to prankId, "roomId" to roomId, "pkMark" to pkMark), SendJoke::class.java)

    /**
     * 整蛊解救送礼
     * @param giftId 礼物ID
     * @param quantity 数量
     * @param roomId 房间ID
     * @param pkMark pk标志
     *
     */
    fun prank_handsel_rescue(giftId: Int, quantity: Int, roomId: Long, pkMark: Int) = HolderInstance.apiReadCall.postObject("prank/handsel/rescue",
            hashMapOf("giveUserId" to UserSession.userId.toString(), "giftId" to giftId.toString(), "quantity" to quantity.toString(), "roomId" to roomId.toString(), "pkMark" to pkMark.toString()), Joke::class.java)

    /**
     * 获取房间内的整蛊列表
     * @param userId 用户id
     */
    fun prank_room_list(userId: String) = HolderInstance.apiReadCall.getList("prank/room/list",
            hashMapOf("userId" to userId), PrankMy::class.java)

    /**
     * 我的整蛊列表
     */
    fun prank_my() = HolderInstance.apiReadCall.getList("prank/my/list",
            hashMapOf(), PrankMy::class.java)

    /**
     * 更新整蛊礼物
     */
    fun prank_update(id: String, giftId: String, themeContent: String, giftQuantity: String) = HolderInstance.apiReadCall.postObject("prank/update",
            hashMapOf("id" to id, "giftId" to giftId, "themeContent" to themeContent, "giftQuantity" to giftQuantity), Any::class.java)

    /**
     *.	变更排序
     */
    fun prank_update_seq(prankId: String, lineSeq: String) = HolderInstance.apiReadCall.postObject("prank/update/seq",
            hashMapOf("prankId" to prankId, "lineSeq" to lineSeq), Any::class.java)

    /**
     *.	删除
     */
    fun prank_del(id: String) = HolderInstance.apiReadCall.postObject("prank/del",
            hashMapOf("id" to id), Any::class.java)

    /**
     *.	新增
     */
    fun prank_add(giftId: String, themeContent: String, giftQuantity: String) = HolderInstance.apiReadCall.postObject("prank/add",
            hashMapOf("giftId" to giftId, "themeContent" to themeContent, "giftQuantity" to giftQuantity), Any::class.java)

    /**
     * 获取守护价格列表
     */
    fun priceGuard() = HolderInstance.apiReadCall.getList("guardian/price/all",
            hashMapOf(), PriceGuard::class.java)

    /**
     * 获取房间守护列表
     */
    fun listGuard(roomId: Long, page: Int, size: Int) = HolderInstance.apiReadCall.getObject("guardian/room/list",
            hashMapOf("roomId" to roomId.toString(), "page" to page.toString(), "size" to size.toString()), ListGuard::class.java)


    /**
     * 获取我守护的列表
     */

    fun myListGuard(page: Int, size: Int) = HolderInstance.apiReadCall.getObject("guardian/my/list",
            hashMapOf("page" to page.toString(), "size" to size.toString()), MyListGuard::class.java)


    /**
     * 开启守护
     */
    fun joinGuard(roomId: Long, guardianPriceId: Int) = HolderInstance.apiReadCall.postResult("guardian/join",
            hashMapOf("roomId" to roomId.toString(), "guardianPriceId" to guardianPriceId.toString()))


    /**
     * 获取免费礼物活动信息
     */
    fun getFreeGiftInfo() = HolderInstance.apiReadCall.getObject("gift/getFreeActivityInfo",
            hashMapOf(), FreeGiftInfoVo::class.java)

    /**
     * 获取贵族房间列表
     */
    fun noble_room_list(roomId: Long, pageNo: Int, pageSize: Int) = HolderInstance.apiReadCall.getObject("noble/room/list",
            hashMapOf("roomId" to roomId.toString(), "pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()), Noble::class.java)

    /**
     * 心动连麦：连麦列表
     */
    fun marryAnchorPollingResult(roomId: Long): Observable<MutableList<MarryPollingResult>> {
        // Parsed through getList as a list of MarryPollingResult.
        return HolderInstance.apiReadCall.getList("lianmai/heartbeat/connect/list",
                hashMapOf("roomId" to roomId.toString()), MarryPollingResult::class.java)
    }

    /**
     * 心动连麦：更新流程
     */
    fun marryReplaceProcess(roomId: Long, processMark: Int): Observable<MarryProcessChangerNotice> {
        // Built as an explicit HashMap, which has the same effect as the hashMapOf calls used
        // elsewhere.
        val params: MutableMap<String, String> = HashMap()
        params["roomId"] = roomId.toString()
        params["processMark"] = processMark.toString()
        return HolderInstance.apiReadCall.postObject("lianmai/heartbeat/process/update", params, MarryProcessChangerNotice::class.java)
    }

    /**
     * 心动连麦：更换麦位
     */
    fun marryReplaceSeat(roomId: Long, upSeatNum: Int): Observable<MarrySeatChangerNotice> {
        val params: MutableMap<String, String> = HashMap()
        params["roomId"] = roomId.toString()
        params["upSeatNum"] = upSeatNum.toString()
        return HolderInstance.apiReadCall.postObject("lianmai/heartbeat/seat/replace", params, MarrySeatChangerNotice::class.java)
    }

    /**
     * 心动连麦：公布配对结果
     */
    fun marryPublishLove(roomId: Long, puUserId: Long, pairUserId: Long): Observable<MarryPairNotice> {
        // The three ids are Longs sent as decimal strings; the reply is parsed into
        // MarryPairNotice.
        val params: MutableMap<String, String> = HashMap()
        params["roomId"] = roomId.toString()
        params["puUserId"] = puUserId.toString()
        params["pairUserId"] = pairUserId.toString()
        return HolderInstance.apiReadCall.postObject("lianmai/heartbeat/result/publish", params, MarryPairNotice::class.java)
    }

    /**
     * 心动连麦：获取流程信息
     */
    fun marryGetInfo(roomId: Long): Observable<MarryPollingInfoNotice> {
        return HolderInstance.apiReadCall.getObject("lianmai/heartbeat/get/process/info",
                hashMapOf("roomId" to roomId.toString()), MarryPollingInfoNotice::class.java)
    }

    /**
     * 心动连麦：选择心动对象
     */
    fun marryChooseLove(roomId: Long, optUserId: Long): Observable<MarryChooseLoveNotice> {
        return HolderInstance.apiReadCall.postObject("lianmai/heartbeat/opt/user",
                hashMapOf("roomId" to roomId.toString(), "optUserId" to optUserId.toString()), MarryChooseLoveNotice::class.java)
    }

    /**
     * 更新进入房间的有效时长
     * @param roomId        房间 ID
     * @param enterRoomDuration      进入房间的时长
     */
    fun validDuration(roomId: Long, enterRoomDuration: Long): Observable<Any> {
        // Both values are always sent, including a duration of 0. userQuit, by contrast, drops a
        // duration that is not positive.
        val hashMap = HashMap<String, String>()
        hashMap["roomId"] = roomId.toString()
        hashMap["enterRoomDuration"] = enterRoomDuration.toString()

        return HolderInstance.apiReadCall.postObject("room/update/valid/duration", hashMap, Any::class.java)
    }

    /**
     * 用户进入房间
     *  password 房间密码，为空时不传
     *  agreeFlag 是否已同意进入房间付费
     */
    fun userEnter(roomId: Long, password: String?, agreeFlag: Int = 1): Observable<HttpResult<String>> {
        // roomId is always sent. password is added only when non-empty, and agreeFlag, default 1,
        // is always sent.
        val hashMap = hashMapOf("roomId" to roomId.toString())
        if (!password.isNullOrEmpty()) {
            hashMap["password"] = password
        }
        hashMap["agreeFlag"] = agreeFlag.toString()
        // Returns the HttpResult<String> wrapper from postResult, as giftHandsel does.
        return HolderInstance.apiReadCall.postResult("room/enter", hashMap)
    }

    /**
     * 用户退出房间
     */
    fun userQuit(roomId: Long, enterRoomDuration: Long): Observable<Any> {
        val hashMap = hashMapOf("roomId" to roomId.toString())
        // An enterRoomDuration of 120 is sent; 0 or -5 sends roomId alone.
        if (enterRoomDuration > 0) {
            hashMap["enterRoomDuration"] = enterRoomDuration.toString()
        }
        return HolderInstance.apiReadCall.postObject("room/quit", hashMap, Any::class.java)
    }

    /**
     * 转为付费房
     */
    fun convertPaidRoom(roomId: Long, vo: OpenRoomTypeVo?): Observable<Any> {
        // Handles vo like liveStart except that freeUserKey is never sent; a null vo sends roomId
        // alone.
        val hashMap = hashMapOf("roomId" to roomId.toString())
        if (vo != null) {
            hashMap["roomMode"] = vo.roomMode.toString()
            hashMap["paymentMode"] = vo.paymentMode.toString()
            //门票价格
            if (vo.paymentMode != 0 && vo.ticketPrice > 0) {
                // Same rule as liveStart: needs a paymentMode other than 0 and a positive price.
                hashMap["ticketPrice"] = vo.ticketPrice.toString()
            }
            //定时收费时间
            if (vo.paymentMode == 2 && vo.deductTime > 0) {
                // Only paymentMode 2 with a positive deductTime adds deductTime.
                hashMap["deductTime"] = vo.deductTime.toString()
            }
            //房间密码
            if (vo.password.isNotEmpty() && vo.roomMode == 2) {
                // The password is sent only with roomMode 2.
                hashMap["password"] = vo.password
            }
        }
        return HolderInstance.apiReadCall.postObject("room/convert/room", hashMap, Any::class.java)
    }

    /**
     * 变更付费房间计费标准
     */
    fun updatePaymentConfigPrice(roomId: Long, ticketPrice: Long): Observable<Any> {
        // ticketPrice is always sent; unlike liveStart and convertPaidRoom, there is no positive
        // check.
        val hashMap = hashMapOf("roomId" to roomId.toString())
        hashMap["ticketPrice"] = ticketPrice.toString()
        return HolderInstance.apiReadCall.postObject("room/updatePaymentConfigPrice", hashMap, Any::class.java)
    }

    /**
     * 查询付费房间配置数据
     */
    fun getPaymentConfigByRoomId(roomId: Long): Observable<OpenRoomTypeVo> {
        val hashMap = hashMapOf("roomId" to roomId.toString())
        // The reply is parsed as OpenRoomTypeVo, the type liveStart and convertPaidRoom take their
        // payment settings from.
        return HolderInstance.apiReadCall.getObject("room/getPaymentConfigByRoomId", hashMap, OpenRoomTypeVo::class.java)
    }

    /**
     * 房间扣费
     */
    fun deductionPrice(roomId: Long): Observable<String> {
        val hashMap = hashMapOf("roomId" to roomId.toString())
        // Only roomId is sent; the reply is parsed as a String.
        return HolderInstance.apiReadCall.postObject("room/paidRoom/deduction", hashMap, String::class.java)
    }

}
