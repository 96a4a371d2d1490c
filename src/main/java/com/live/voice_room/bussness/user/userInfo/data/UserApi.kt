/*
 * Wraps the user-related HTTP endpoints: profile lookup, token check, promoter codes, gift wall,
 * fans and follows, phone binding, reminders, reports, ban checks and the blacklist. Each method
 * turns its arguments into a string map and hands it to one shared HttpClient through reqGet or
 * reqPost, along with the endpoint path and the class the response is parsed into. It returns the
 * client's Observable unchanged and holds no state of its own. The UserApi and the HttpClient both
 * live in HolderInstance, so every caller goes through the same client.
 */
package com.live.voice_room.bussness.user.userInfo.data

import app.network.http.HttpClient
import com.live.voice_room.bussness.live.data.bean.BlackListList
import com.live.voice_room.bussness.user.userInfo.data.bean.AttentionListResult
import com.live.voice_room.bussness.user.userInfo.data.bean.CheckBannedVo
import com.live.voice_room.bussness.user.userInfo.data.bean.FansRankListResult
import com.live.voice_room.bussness.user.userInfo.data.bean.GiftWall
import com.live.voice_room.bussness.user.userInfo.data.bean.GiftWallRank
import com.live.voice_room.bussness.user.userInfo.data.bean.UserGiveGiftStatus
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import io.reactivex.Observable

class UserApi {
    companion object {
        @JvmStatic
        val instance: UserApi
            get() = HolderInstance.instance
    }
    /**
     * As a Kotlin object, this is created on first access. Both fields are public vars, and every
     * request method reads apiRealCall at call time.
     */
    object HolderInstance{
        var instance: UserApi = UserApi();
        var apiRealCall : HttpClient = HttpClient()
    }

    /**
     * 校验用户token
     */
    fun tokenVerify():Observable<UserInfo>{
        val params = HashMap<String?, String?>()
        // Sends no parameters and parses the reply as UserInfo.
        return HolderInstance.apiRealCall.reqGet( "login/token/verify", params, UserInfo::class.java)
    }

    fun getUserInfo(userId:Long, withOtherInfo:Boolean, needRoomInfo:Int):Observable<UserInfo>{
        val params = HashMap<String?, String?>()
        params[""] = userId.toString()
        // The Boolean is sent as the text "true" or "false" under the name isAttentionData.
        params["isAttentionData"] = withOtherInfo.toString();
        params["needRoomInfo"] = needRoomInfo.toString();
        return HolderInstance.apiRealCall.reqGet( "user/get", params, UserInfo::class.java)
    }

    /**
     * Calls the same endpoint as the three-argument overload and adds needBuddyInfo as a fourth
     * parameter.
     */
    fun getUserInfo(userId:Long, withOtherInfo:Boolean, needRoomInfo :Int, needBuddyInfo:Int):Observable<UserInfo>{
        val params = HashMap<String?, String?>()
        params[""] = userId.toString()
        params["isAttentionData"] = withOtherInfo.toString();
        params["needRoomInfo"] = needRoomInfo.toString();
        params["needBuddyInfo"] = needBuddyInfo.toString();
        return HolderInstance.apiRealCall.reqGet( "user/get", params, UserInfo::class.java)
    }

    fun isBindPromoterCode():Observable<String>{
        val params = HashMap<String?, String?>()
        // A POST with an empty map, whose reply is read as a plain String.
        return HolderInstance.apiRealCall.reqPost( "user/find/isBindPromoterCode", params, String::class.java)
    }

    fun myPromoterCode():Observable<String>{
        val params = HashMap<String?, String?>()
        return HolderInstance.apiRealCall.reqGet( "user/find/myPromoterCode", params, String::class.java)
    }

    fun bindPromoterCode(promoterCode:String):Observable<Any>{
        // An immutable map is enough here, since the client only reads the parameters.
        val params = mapOf(
            Pair("promoterCode",promoterCode),
        )
        return HolderInstance.apiRealCall.reqPost( "user/bind/promoterCode", params, Any::class.java)
    }

    fun getGift(userId:Long):Observable<GiftWall>{
        val params = HashMap<String?, String?>()
        params["userId"] = userId.toString()
        return HolderInstance.apiRealCall.reqGet( "user/getUserGiveGiftChampion", params, GiftWall::class.java)
    }

    /**
     * userId and giftId go through unchanged, and rankValue and page are sent as decimal text.
     */
    fun getGiftRank(userId:String,giftId:String,rankValue:Long,page:Int):Observable<GiftWallRank>{
        val params = HashMap<String?, String?>()
        params["userId"] = userId
        params["giftId"] = giftId
        params[""] = rankValue.toString()
        params["page"] = page.toString()
        return HolderInstance.apiRealCall.reqGet( "user/getUserGiveRank", params, GiftWallRank::class.java)
    }

    fun getUserStatus(userId:String,giftId:String):Observable<UserGiveGiftStatus>{
        val params = HashMap<String?, String?>()
        params["userId"] = userId
        params["giftId"] = giftId
        return HolderInstance.apiRealCall.reqGet( "user/getUserGiveGiftStatus", params, UserGiveGiftStatus::class.java)
    }

    /**
     * Fans and follows share the page/size parameters and the AttentionListResult type and differ
     * only in the path.
     */
    fun getUserFanList(page:Int,size:Int):Observable<AttentionListResult>{
        val params = HashMap<String?, String?>()
        params["page"] = page.toString()
        params["size"] = size.toString()
        return HolderInstance.apiRealCall.reqGet( "attention/my/fan", params, AttentionListResult::class.java)
    }

    fun getUserAttentionList(page:Int,size:Int):Observable<AttentionListResult>{
        val params = HashMap<String?, String?>()
        params["page"] = page.toString()
        params["size"] = size.toString()
        return HolderInstance.apiRealCall.reqGet( "attention/my/attention", params, AttentionListResult::class.java)
    }

    /**
     * The default roomId 0 becomes "0", which is non-empty, so the String overload still sends
     * roomId=0. addAttention(7) therefore posts followUserId=7 and roomId=0.
     */
    fun addAttention(followUserId:Long, roomId:Long = 0):Observable<Any>{
        return this.addAttention(followUserId, roomId.toString())
    }

    fun addAttention(followUserId:Long, roomId:String):Observable<Any>{
        val params = HashMap<String, String>()
        params["followUserId"] = followUserId.toString()
        // An empty roomId leaves the key out, so only followUserId is posted.
        if (roomId.isNotEmpty() && roomId != ""){
            params["roomId"] = roomId
        }
        return HolderInstance.apiRealCall.reqPost("attention/create", params, Any::class.java)
    }

    fun cancelAttention(followUserId:Long):Observable<Any>{
        val params = HashMap<String, String>()
        params["followUserId"] = followUserId.toString()
        return HolderInstance.apiRealCall.reqPost( "attention/cancel", params, Any::class.java)
    }

    fun verifyGuild():Observable<String>{
        val params = HashMap<String?, String?>()
        return HolderInstance.apiRealCall.reqGet( "guild/check/info", params, String::class.java)
    }

    fun verifyAttention(followUserId:Long):Observable<String>{
        val params = HashMap<String, String>()
        params["followUserId"] = followUserId.toString()
        // This is a GET whose reply is left as a String for the caller to interpret.
        return HolderInstance.apiRealCall.reqGet( "attention/verify", params, String::class.java)
    }

    fun getFansRankList(userId:Long, rankType:Int, pageNo:Int, pageSize:Int):Observable<FansRankListResult>{
        // All four values are sent as text. rankType is passed through as the caller's integer
        // code.
        val params = mapOf(
            Pair("userId",userId.toString()),
            Pair("rankType",rankType.toString()),
            Pair("pageNo",pageNo.toString()),
            Pair("pageSize",pageSize.toString()),
        )
        return HolderInstance.apiRealCall.reqGet("user/fans/list", params, FansRankListResult::class.java)
    }

    /**
     * Posts the phone number, isoNum and code exactly as given.
     */
    fun bingPhone(phone:String, isoNum:String, code:String):Observable<Any>{
        val params = mapOf(
            Pair("phone",phone),
            Pair("isoNum",isoNum),
            Pair("code",code),
        )
        return HolderInstance.apiRealCall.reqPost("login/bind/phone", params, Any::class.java)
    }

    fun getUserSetRemind(acceptReminder:Int = 0):Observable<Any>{
        // Only a positive acceptReminder is sent. getUserSetRemind() or any value of 0 or less
        // sends an empty map, while getUserSetRemind(2) sends acceptReminder=2.
        val params = if (acceptReminder > 0){
            mapOf(
                Pair("acceptReminder",acceptReminder.toString()),
            )
        }else{
            mutableMapOf<String, String>()
        }
        return HolderInstance.apiRealCall.reqGet("user/set/remind", params, Any::class.java)
    }

    /**
     * Both Int ids are converted to text for a GET to the test path.
     */
    fun test(userId:Int,roomId:Int):Observable<Any>{
        val params = HashMap<String, String>()
        params["userId"] = userId.toString()
        params["roomId"] = roomId.toString()
        return HolderInstance.apiRealCall.reqGet( "test/imTest", params, Any::class.java)
    }

    /**
     * Sends the reported userId and the reportType code as a GET.
     */
    fun userReport(userId:Long,reportType:Int):Observable<Any>{
        val params = HashMap<String, String>()
        params["userId"] = userId.toString()
        params["reportType"] = reportType.toString()
        return HolderInstance.apiRealCall.reqGet( "user/report", params, Any::class.java)
    }

    /**
     * 校验用户是否封禁
     */
    fun checkUserBanned(userId:String):Observable<CheckBannedVo>{
        // Takes userId already as a String, and the reply is parsed into CheckBannedVo.
        val params = HashMap<String, String>()
        params["userId"] = userId
        return HolderInstance.apiRealCall.reqGet( "user/check/info", params, CheckBannedVo::class.java)
    }

    /**
     * 我的全部黑名单列表
     */
    fun userAllBlacklist(searchFuzzy:String,pageNo:Int,pageSize:Int):Observable<BlackListList>{
        // searchFuzzy is sent as given alongside pageNo and pageSize.
        val params = mapOf(
            Pair("searchFuzzy",searchFuzzy),
            Pair("pageNo",pageNo.toString()),
            Pair("pageSize",pageSize.toString()),
        )
        return HolderInstance.apiRealCall.reqGet( "room/userBlacklist/list", params, BlackListList::class.java)
    }

    /**
     * 黑名单加入
     */
    fun userJoinBlacklist(userId:String):Observable<Any>{
        // Adding to and removing from the blacklist both post only userId and differ only in the
        // path.
        val params = mapOf(
            Pair("userId",userId),
        )
        return HolderInstance.apiRealCall.reqPost( "room/join/userBlacklist", params, Any::class.java)
    }

    /**
     * 黑名单移出一个
     */
    fun userRemoveBlacklist(userId:String):Observable<Any>{
        val params = mapOf(
            Pair("userId",userId),
        )
        return HolderInstance.apiRealCall.reqPost( "room/remove/userBlacklist", params, Any::class.java)
    }

    /**
     * 黑名单全部移出
     */
    fun userRemoveAllBlacklist():Observable<Any>{
        // Takes no arguments. It posts an empty map to the remove-all path.
        val params = HashMap<String, String>()
        return HolderInstance.apiRealCall.reqPost( "room/removeAll/userBlacklist", params, Any::class.java)
    }
}
