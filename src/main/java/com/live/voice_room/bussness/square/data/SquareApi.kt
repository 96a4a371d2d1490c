/*
 * Builds request parameters for square posts, labels, comments, rewards and coupons, then passes
 * each map to one shared HttpClient with an endpoint path and a response class, returning an
 * RxJava Observable. Callers reach the single SquareApi through getInstance, which returns
 * whatever HolderInstance.instance currently holds. Every request goes out through
 * HolderInstance.apiReadCall. Optional arguments are left out of the map when zero, non-positive
 * or empty, so the server receives only the fields that were set.
 */
package com.live.voice_room.bussness.square.data

import app.network.http.HttpClient
import com.live.voice_room.bussness.square.data.bean.Coupons
import com.live.voice_room.bussness.square.data.bean.LabelBean
import com.live.voice_room.bussness.square.data.bean.LabelBeanResult
import com.live.voice_room.bussness.square.data.bean.MyCoupon
import com.live.voice_room.bussness.square.data.bean.SquareDetail
import com.live.voice_room.bussness.square.data.bean.SquareList
import com.live.voice_room.bussness.square.data.bean.SquareUpdate
import com.live.voice_room.bussness.square.data.bean.Text
import com.live.voice_room.bussness.square.data.bean.Texts
import com.live.voice_room.bussness.user.userInfo.data.bean.RankRewardList
import io.reactivex.Observable

class SquareApi {

    /**
     * Relative endpoint paths. Each one is passed as the first argument to reqGet or reqPost by
     * the method of the matching name.
     */
    private var getLabels = "square/getLables"
    private var squareAdd = "square/add"
    private val my_coupon = "date/my/coupon"
    private val coupon_list = "date/coupon/list"
    private val square_list = "square/list"
    private val square_update = "square/update"
    private var squareCommentAdd = "square/addComment"
    private var squareCommentUpdate = "square/updateComment"
    private val square_common = "square/commentList"
    private val square_rewardList = "square/rewardList"
    private var squareCommentDetail = "square/commentInfo"
    private val square_getInfoById = "square/getInfoById"

    /**
     * Both vars are public and reassignable. Kotlin creates the object the first time it is
     * accessed, so the instance and the client exist only after the first getInstance or API call.
     */
    object HolderInstance {
        var instance = SquareApi()
        var apiReadCall = HttpClient()
    }

    companion object {
        fun getInstance(): SquareApi =
            HolderInstance.instance
    }


    /**
     * Both type and pageNo are always sent, as a GET request.
     */
    fun coupon_list(type: Int, pageNo: Int): Observable<Coupons> {
        val map: MutableMap<String, String> = HashMap()
        map["type"] = type.toString()
        map["pageNo"] = pageNo.toString()
        return HolderInstance.apiReadCall.reqGet(
            coupon_list, map,
            Coupons::class.java
        )
    }

    fun getLabels(
        type: Int, labelName: String?, pageNo: Int, pageSize: Int
    ): Observable<LabelBeanResult> {
        // LinkedHashMap keeps insertion order, so the parameters are built as type, labelName,
        // pageNo, pageSize. With type=0 and labelName=null, only pageNo and pageSize are posted.
        val map: MutableMap<String, String> = LinkedHashMap()
        if (type != 0) map["type"] = type.toString()
        if (!labelName.isNullOrEmpty()) map["labelName"] = labelName
        map["pageNo"] = pageNo.toString()
        map["pageSize"] = pageSize.toString()
        return HolderInstance.apiReadCall.reqPost(
            getLabels, map,
            LabelBeanResult::class.java
        )
    }

    fun my_coupon(type: Int): Observable<MyCoupon> {
        val map: MutableMap<String, String> = HashMap()
        map["type"] = type.toString()
        return HolderInstance.apiReadCall.reqGet(
            my_coupon, map,
            MyCoupon::class.java
        )
    }

    /**
     * The square id is sent unchanged under the key "id".
     */
    fun square_getInfoById(squareId: String): Observable<SquareDetail> {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = squareId
        return HolderInstance.apiReadCall.reqGet(
            square_getInfoById, map,
            SquareDetail::class.java
        )
    }

    /**
     * A label's id is forwarded only when bean.isSysLabel is true. In every other case 0 is
     * passed, which the full overload drops. For example, a bean with isSysLabel=false and id=5
     * sends only labelName. privateMessageMoney is fixed at 0, so this path never sends it.
     */
    fun squareAdd(
        type: Int,
        content: String,
        bean: LabelBean?,
        url: String,
        money: Int,
        videoTime: Int,
        ext: String?
    ): Observable<String> {
        return squareAdd(
            type,
            content,
            bean?.labelName,
            if (bean?.isSysLabel == true) bean.id else 0,
            url,
            money,
            0,
            videoTime,
            ext
        )
    }

    /**
     * content is always sent. type is dropped only when it is exactly 0. Every other optional
     * field is added only when positive or non-empty. The response body is read as a String.
     */
    fun squareAdd(
        type: Int,
        content: String,
        labelName: String?,
        labelId: Int,
        url: String?,
        money: Int,
        privateMessageMoney: Int,
        videoTime: Int,
        ext: String?
    ): Observable<String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        if (type != 0) map["type"] = type.toString()
        map["content"] = content
        if (!labelName.isNullOrEmpty()) {
            map["labelName"] = labelName
        }
        if (labelId > 0) {
            map["labelId"] = labelId.toString()
        }
        if (!url.isNullOrEmpty()) {
            map["url"] = url
        }
        if (money > 0) {
            map["money"] = money.toString()
        }
        if (privateMessageMoney > 0) {
            map["privateMessageMoney"] = privateMessageMoney.toString()
        }
        if (videoTime > 0) {
            map["videoTime"] = videoTime.toString()
        }
        if (!ext.isNullOrEmpty()) {
            map["ext"] = ext
        }
        return HolderInstance.apiReadCall.reqPost(
            squareAdd, map,
            String::class.java
        )
    }

    /**
     * The defaults let a caller pass only pageNo by name. For example, square_list(pageNo = 2)
     * posts dataType=0, pageNo=2 and pageSize=10. dataType is always sent, even at 0, while type,
     * sexType, labelId and userId are dropped unless positive. pageSize is fixed at 10.
     */
    fun square_list(
        type: Int = 0,
        dataType: Int = 0,
        sexType: Int = 0,
        pageNo: Int,
        labelId: Int = 0,
        userId: Long = 0,
    ): Observable<SquareList> {
        val map: MutableMap<String, String> = HashMap()
        if (type > 0) {
            map["type"] = type.toString()
        }
        map["dataType"] = dataType.toString()
        if (sexType > 0) {
            map["sexType"] = sexType.toString()
        }
        map["pageNo"] = pageNo.toString()
        map["pageSize"] = 10.toString()
        if (labelId > 0) {
            map["labelId"] = labelId.toString()
        }
        if (userId > 0) {
            map["userId"] = userId.toString()
        }
        return HolderInstance.apiReadCall.reqPost(
            square_list, map,
            SquareList::class.java
        )
    }

    /**
     * money is omitted only when it is exactly 0, so negative amounts are still sent. The response
     * is parsed as SquareUpdate.
     */
    fun square_update(
        id: String,
        updateType: Int,
        money: Int
    ): Observable<SquareUpdate> {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        map["updateType"] = updateType.toString()
        if (money != 0) {
            map["money"] = money.toString()
        }
        return HolderInstance.apiReadCall.reqPost(
            square_update, map,
            SquareUpdate::class.java
        )
    }

    /**
     * This overload posts to the same path but always sends money and content, even when they are
     * 0 or empty. It parses the response as SquareList rather than SquareUpdate.
     */
    fun square_update(
        id: String,
        updateType: Int,
        money: Int,
        content: String
    ): Observable<SquareList> {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        map["updateType"] = updateType.toString()
        map["money"] = money.toString()
        map["content"] = content
        return HolderInstance.apiReadCall.reqPost(
            square_update, map,
            SquareList::class.java
        )
    }

    /**
     * squareId, type, content, isPrivate and money are always sent. The parent ids go out only
     * when positive, so a top-level comment passes 0 for both. The response is left untyped as
     * Any.
     */
    fun squareCommentAdd(
        squareId: Int, type: Int, content: String, isPrivate: Int, money: Int, parentCommentId: Long,
        superParentCommentId: Long
    ): Observable<Any> {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["squareId"] = squareId.toString()
        map["type"] = type.toString()
        map["content"] = content
        map["isPrivate"] = isPrivate.toString()
        map["money"] = money.toString()
        if (parentCommentId > 0) {
            map["parentCommentId"] = parentCommentId.toString()
        }
        if (superParentCommentId > 0) {
            map["superParentCommentId"] = superParentCommentId.toString()
        }
        return HolderInstance.apiReadCall.reqPost(
            squareCommentAdd, map,
            Any::class.java
        )
    }

    /**
     * This is a GET request that sends no pageSize, unlike square_list and square_rewardList. type
     * and superParentCommentId are added only when positive.
     */
    fun square_common(
        squareId: Int,
        type: Int,
        superParentCommentId: Int,
        pageNo: Int
    ): Observable<Texts> {
        val map: MutableMap<String, String> = HashMap()
        map["squareId"] = squareId.toString()
        if (type > 0) {
            map["type"] = type.toString()
        }
        if (superParentCommentId > 0) {
            map["superParentCommentId"] = superParentCommentId.toString()
        }
        map["pageNo"] = pageNo.toString()
        return HolderInstance.apiReadCall.reqGet(
            square_common, map,
            Texts::class.java
        )
    }

    fun square_rewardList(
        squareId: Int, pageNo: Int,
    ): Observable<RankRewardList> {
        val map: MutableMap<String, String> = HashMap()
        map["squareId"] = squareId.toString()
        map["pageNo"] = pageNo.toString()
        // Reward lists are paged 20 at a time, while square_list uses 10.
        map["pageSize"] = 20.toString()
        return HolderInstance.apiReadCall.reqPost(
            square_rewardList, map,
            RankRewardList::class.java
        )
    }

    fun squareCommentDetail(
        squareId: Long, id: Long,
    ): Observable<Text?> {
        val map: MutableMap<String, String> = HashMap()
        map["squareId"] = squareId.toString()
        map["id"] = id.toString()
        // Both ids are sent as decimal strings in a GET request and parsed as Text.
        return HolderInstance.apiReadCall.reqGet(
            squareCommentDetail, map,
            Text::class.java
        )
    }

    fun squareCommentUpdate(
        id: Int,
        updateType: Int,
        content: String?
    ): Observable<Any> {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["id"] = id.toString()
        map["updateType"] = updateType.toString()
        // When content is null or empty, only id and updateType are posted.
        if (!content.isNullOrEmpty()) {
            map["content"] = content
        }
        return HolderInstance.apiReadCall.reqPost(
            squareCommentUpdate, map,
            Any::class.java
        )
    }
}
