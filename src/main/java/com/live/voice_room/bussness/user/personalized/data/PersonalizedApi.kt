/*
 * Wraps the dress-up endpoints in Observables from RxJava. Each method fills a LinkedHashMap, so
 * parameters keep their insertion order, and passes it with a path constant and a result class to
 * the one HttpClient held in HolderInstance. All the reads are GETs and save is a POST. Callers
 * reach the shared PersonalizedApi through the companion's instance or getInstance().
 */
package com.live.voice_room.bussness.user.personalized.data

import app.network.http.HttpClient
import com.live.voice_room.bussness.personalized.data.bean.PersonalizedMadel
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedPage
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedWear
import io.reactivex.Observable
import java.util.LinkedHashMap

/**
 * Thin wrappers over the decoration endpoints. Each one builds its query map and delegates to the
 * shared ApiCallManager, which returns its Observable.
 */
class PersonalizedApi {

    companion object {
        //        获取所有拥有和未拥有的勋章信息
        const val getAllMedalApi = "decoration/medal/all"
        //        查询所有穿戴的个性装扮
        const val getAllWearApi = "decoration/wear/info"
        //        查询拥有
        const val haveApi = "decoration/owner/list"
        //        查询未拥有
        const val notHaveApi = "decoration/notOwner/list"
        //        穿戴保存
        const val saveApi = "decoration/wear/save"
        /**
         * Reading this first touches HolderInstance, which creates the single PersonalizedApi and
         * the single HttpClient together under the JVM's one-time object initialisation.
         */
        val instance: PersonalizedApi
            get() = HolderInstance.instance

        /** Kotlin callers write getInstance(); Java callers reach the same object through Companion.getInstance(). */
        @JvmName("instanceOf")
        fun getInstance(): PersonalizedApi = instance
    }

    //        获取所有拥有和未拥有的勋章信息
    fun getAllMadel(): Observable<List<PersonalizedMadel>> {
        // The map stays empty, so the medal list is requested with no query parameters.
        val params: MutableMap<String, String> = LinkedHashMap()
        return HolderInstance.apiReadCall.reqGetList(
            getAllMedalApi, params, PersonalizedMadel::class.java
        )
    }

    //        查询所有穿戴的个性装扮
    fun getAllWear(userId: Long, roomId: Long = 0L): Observable<PersonalizedWear> {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["userId"] = userId.toString()
        // A roomId of 0 or below, the default included, leaves roomId out of the query, and only
        // userId is sent.
        if (roomId > 0) {
            params["roomId"] = roomId.toString()
        }
        return HolderInstance.apiReadCall.reqGet(
            getAllWearApi, params, PersonalizedWear::class.java
        )
    }

    //        查询拥有
    fun getHaveList(type: Int): Observable<List<PersonalizedBean>> {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["type"] = type.toString()
        return HolderInstance.apiReadCall.reqGetList(
            haveApi, params, PersonalizedBean::class.java
        )
    }

    //        查询未拥有
    fun getNotHaveList(
        type: Int,
        pageNo: Int,
        pageSize: Int
    ): Observable<PersonalizedPage> {
        // pageNo and pageSize are passed exactly as given, with no range check here.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["type"] = type.toString()
        params["pageNo"] = pageNo.toString()
        params["pageSize"] = pageSize.toString()
        return HolderInstance.apiReadCall.reqGet(
            notHaveApi, params, PersonalizedPage::class.java
        )
    }

    //        穿戴保存
    fun save(
        type: Int, ids: String?, updateStatus: Int
    ): Observable<Any> {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["type"] = type.toString()
        // Null or empty ids leave the ids key out entirely, while type and updateStatus are always
        // sent; save(1, "", 0) posts only type=1 and updateStatus=0.
        if (!ids.isNullOrEmpty()) {
            params["ids"] = ids
        }
        params["updateStatus"] = updateStatus.toString()
        return HolderInstance.apiReadCall.reqPost(
            saveApi, params, Any::class.java
        )
    }

    /**
     * Both fields are built once, on first access, and every request method in this class shares
     * apiReadCall.
     */
    object HolderInstance {
        val instance = PersonalizedApi()
        val apiReadCall = HttpClient()
    }
}
