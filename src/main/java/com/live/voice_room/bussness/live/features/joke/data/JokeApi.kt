/*
 * Builds request parameters for the prank feature's server calls and returns the RxJava Observable
 * produced by the shared LiveApi client. Each method puts its arguments into a HashMap of strings,
 * skipping optional ones that are null. It then passes that map, an endpoint path from
 * HolderInstance and the class to parse into. List endpoints go through reqGetList, jokeSendMenu
 * through reqGet, and the add, update, delete, shield and send calls through reqPost. Callers
 * reach the single shared object through JokeApi.instance.
 */
package com.live.voice_room.bussness.live.features.joke.data

import app.user.session.UserSession
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeGiftBean
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeItemBean
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeRoomBean
import io.reactivex.Observable

class JokeApi {

    companion object {
        /**
         * Reads the holder's field on every access, so reassigning HolderInstance.instance changes
         * what later callers get.
         */
        val instance: JokeApi
            get() {
                return HolderInstance.instance
            }
    }

    object HolderInstance {
        var instance = JokeApi()

        /**
         * Relative paths passed to LiveApi; each one is used by exactly one method below.
         */
        const val jokeGiftListApi = "prank/gift/list"       // 恶搞礼物列表
        const val jokeAddApi = "prank/add"               // 添加恶搞信息
        const val jokeUpdateApi = "prank/update"            // 更新恶搞信息
        const val jokeUpdateSeqApi = "prank/update/seq"            // 更新恶搞顺序
        const val jokeDelApi = "prank/del"         // 删除恶搞信息
        const val jokeListApi = "prank/my/list"         // 恶搞信息列表
        const val jokeShieldApi = "prank/shieldPrank"         // 屏蔽接收恶搞
        const val jokeRoomListApi = "prank/room/list"   // 房间恶搞信息列表
        const val jokeVoiceListApi = "prank/voiceRoomList"   // 语音房中的用户
        const val jokeSendMenuApi = "prank/sendPrank"   //  恶搞菜单
        const val sendJokeSaveApi = "prank/handsel/rescue"   //  恶搞维修
        /**
         * Declared var, unlike the other paths, so it can be reassigned at runtime; sendJoke reads
         * it on each call.
         */
        var sendJokeApi = "prank/handsel"   //  恶搞游戏中的
    }

    fun jokeGiftList(prankType: Int? = null): Observable<MutableList<JokeGiftBean>> {
        val r = HashMap<String, String>().apply {
            // With prankType null the map stays empty and no filter is sent; prankType 3 sends
            // prankType=3.
            prankType?.let { this.put("prankType", it.toString()) }
        }
        return LiveApi.HolderInstance.apiReadCall.reqGetList(HolderInstance.jokeGiftListApi, r, JokeGiftBean::class.java)
    }

    /**
     * All three values are already strings and are forwarded unchanged; the result is typed Any,
     * so nothing specific is read from the reply.
     */
    fun jokeAdd(giftId: String, themeContent: String, giftQuantity: String): Observable<Any> {
        val r = HashMap<String, String>().apply {
            this.put("giftId", giftId)
            this.put("themeContent", themeContent)
            this.put("giftQuantity", giftQuantity)
        }
        return LiveApi.HolderInstance.apiReadCall.reqPost(HolderInstance.jokeAddApi, r, Any::class.java)
    }

    fun jokeUpdate(id: String, giftId: String, themeContent: String, giftQuantity: String): Observable<Any> {
        val r = HashMap<String, String>().apply {
            this.put("id", id)
            this.put("giftId", giftId)
            this.put("themeContent", themeContent)
            this.put("giftQuantity", giftQuantity)
        }
        return LiveApi.HolderInstance.apiReadCall.reqPost(HolderInstance.jokeUpdateApi, r, Any::class.java)
    }

    /**
     * Sends one prank's new position, with lineSeq passed through as a string.
     */
    fun jokeUpdateSeq(prankId: String,lineSeq: String): Observable<Any> {
        val r = HashMap<String, String>().apply {
            this.put("prankId", prankId)
            this.put("lineSeq", lineSeq)
        }
        return LiveApi.HolderInstance.apiReadCall.reqPost(HolderInstance.jokeUpdateSeqApi, r, Any::class.java)
    }

    fun jokeDel(id: String): Observable<Any> {
        val r = HashMap<String, String>().apply {
            this.put("id", id)
        }
        return LiveApi.HolderInstance.apiReadCall.reqPost(HolderInstance.jokeDelApi, r, Any::class.java)
    }

    fun jokeList(): Observable<MutableList<JokeItemBean>> {
        // Sends no parameters at all.
        val r = HashMap<String, String>()
        return LiveApi.HolderInstance.apiReadCall.reqGetList(HolderInstance.jokeListApi, r, JokeItemBean::class.java)
    }

    fun jokeShield(id: Long, updateStatus: Int): Observable<Any> {
        val r = HashMap<String, String>().apply {
            // Numbers are sent as decimal strings; for example, id 42 and updateStatus 1 become
            // id=42 and updateStatus=1.
            this.put("id", id.toString())
            this.put("updateStatus", updateStatus.toString())
        }
        return LiveApi.HolderInstance.apiReadCall.reqPost(HolderInstance.jokeShieldApi, r, Any::class.java)
    }

    /**
     * Overload keyed by a String userId; it hits the room prank list path and parses JokeItemBean
     * items, unlike the Long overload below.
     */
    fun jokeRoomList(userId: String): Observable<MutableList<JokeItemBean>> {
        val r = HashMap<String, String>().apply {
            this.put("userId", userId)
        }
        return LiveApi.HolderInstance.apiReadCall.reqGetList(HolderInstance.jokeRoomListApi, r, JokeItemBean::class.java)
    }

    /**
     * userId is optional: for roomId 7 and no userId, the query holds only roomId=7.
     */
    fun jokeSendMenu(roomId: Long, userId: Long? = null): Observable<Any> {
        val r = HashMap<String, String>().apply {
            this.put("roomId", roomId.toString())
            userId?.let { this.put("userId", it.toString()) }
        }
        return LiveApi.HolderInstance.apiReadCall.reqGet(HolderInstance.jokeSendMenuApi, r, Any::class.java)
    }

    /**
     * Same name as the String overload but a different path and bean type; Kotlin picks this one
     * when a Long roomId is passed.
     */
    fun jokeRoomList(roomId: Long, userId: Long? = null): Observable<MutableList<JokeRoomBean>> {
        val r = HashMap<String, String>().apply {
            this.put("roomId", roomId.toString())
            userId?.let { this.put("userId", it.toString()) }
        }
        return LiveApi.HolderInstance.apiReadCall.reqGetList(HolderInstance.jokeVoiceListApi, r, JokeRoomBean::class.java)
    }

    /**
     * The caller supplies giveUserId, prankId, roomId and pkMark already as strings; only
     * receiveUserId is converted here.
     */
    fun sendJoke(
        receiveUserId: Long,
        giveUserId: String,
        prankId: String,
        roomId: String,
        pkMark: String
    ): Observable<SendJokeResult> {
        val r = HashMap<String, String>().apply {
            this.put("receiveUserId", receiveUserId.toString())
            this.put("giveUserId", giveUserId)
            this.put("prankId", prankId)
            this.put("roomId", roomId)
            this.put("pkMark", pkMark)
        }
        return LiveApi.HolderInstance.apiReadCall.reqPost(
            HolderInstance.sendJokeApi,
            r,
            SendJokeResult::class.java
        )
    }

    fun sendJokeSave(receiveUserId: Long, giftId: Int, quantity: Int, roomId: Long, pkMark: Int):
            Observable<SendJokeResult> {
        val r = HashMap<String, String>().apply {
            // Unlike sendJoke, the sender comes from the current UserSession rather than from a
            // parameter, and every numeric argument is converted with toString.
            this.put("giveUserId", UserSession.userId.toString())
            this.put("receiveUserId", receiveUserId.toString())
            this.put("giftId", giftId.toString())
            this.put("quantity", quantity.toString())
            this.put("roomId", roomId.toString())
            this.put("pkMark", pkMark.toString())
        }
        return LiveApi.HolderInstance.apiReadCall.reqPost(
            HolderInstance.sendJokeSaveApi,
            r,
            SendJokeResult::class.java
        )
    }


}
