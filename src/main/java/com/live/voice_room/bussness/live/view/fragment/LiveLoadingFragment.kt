/*
 * Shows a loading animation over the room background while asking the server whether the user may
 * enter a live room, then acts on the returned subCode. The outcomes are a direct group join, a
 * guild-room lookup before the join, a ticket or time charge dialog, a recharge prompt, a hand-off
 * to anchor entry, or a failure. Every outcome that reaches the host goes through EnterCallback.
 * The host sets callback and calls requestEnterRoom; releaseDisposables clears the state that
 * joinRoom checks, so group-join results that arrive late are dropped.
 */
package com.live.voice_room.bussness.live.view.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityStack
import app.device.Logger
import app.gift.display.ResizedImageLoader
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.network.chat.BooleanCallback
import app.network.http.ResultObserver
import app.chat.userid.ImManager
import app.user.session.UserSession
import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.http.basebean.HttpResult
import com.privador.library.widget.refresh.VShowAnimImageView
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.OpenRoomTypeVo
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.data.bean.VideoGuildRoomInfo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveStatisticsManager
import com.live.voice_room.bussness.live.manager.LiveSwitchManager
import com.live.voice_room.bussness.live.view.dialog.charge_room.ChargeTicketsDialog
import com.live.voice_room.bussness.live.view.dialog.charge_room.ChargeTimeDialog
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.main.view.activity.MainActivity
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class LiveLoadingFragment : HFragment<HMvpPresenter<*>>() {

    /**
     * Every report is made with a safe call, so with no callback set the results are dropped
     * silently.
     */
    var callback: EnterCallback? = null
    /**
     * Read from the arguments both in initViews and in requestEnterRoom, and 0 when no arguments
     * exist; the guild lookup and the group join both use this field.
     */
    private var roomId: Long = 0
    /**
     * Set when the userEnter request subscribes; joinRoom's group callback returns early while it
     * is null, so clearing it cancels a pending join result as well as the request.
     */
    private var enterDisposable: Disposable? = null
    private var guildDisposable: Disposable? = null

    /**
     * onFailure gets the server subCode, the HTTP error code, 0 for a failed group join, or 6 when
     * the room type does not match.
     */
    interface EnterCallback {
        fun onSuccess(roomInfo: LiveRoomInfo)
        fun onFailure(code: Int, msg: String)
    }

    companion object {

        /**
         * The keys "roomId" and "roomBgImg" must match the ones read in initViews and
         * requestEnterRoom.
         */
        fun newInstance(roomId: Long, roomBgImg: String?): LiveLoadingFragment {
            val fragment = LiveLoadingFragment()
            val bundle = Bundle()
            bundle.putLong("roomId", roomId)
            bundle.putString("roomBgImg", roomBgImg)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_live_loading
    }

    override fun initViews(view: View) {
        // If arguments are absent the id falls back to 0, and that id is then sent to the server
        // as is.
        roomId = arguments?.getLong("roomId") ?: 0
        (this.view?.findViewById<View>(ViewIds.loadingView) as VShowAnimImageView).startAnim()

        val roomBgImg = arguments?.getString("roomBgImg")
        ResizedImageLoader.loadResizedImage(
            this.view?.findViewById<SimpleDraweeView>(ViewIds.roomBgView),
            roomBgImg, 4, 10
        )
    }

    override fun loadData() {

    }

    /**
     * The guild info is stored in LiveRoomManager before applyPaimaiAnchorInfo runs, because that
     * method reads it back from the manager; swapping these steps would apply stale or null guild
     * data.
     */
    private fun fetchGuildRoomInfo(roomInfo: LiveRoomInfo) {
        LiveApi.getInstance().guildRoomInfo(roomId)
            ?.`as`(RxLifecycleUtils.autoDisposeFor(this))
            ?.subscribe(object : ResultObserver<VideoGuildRoomInfo>() {
                override fun onSuccess(t: VideoGuildRoomInfo) {
                    LiveRoomManager.getInstance().guildRoomInfo = t
                    applyPaimaiAnchorInfo(roomInfo)
                    joinRoom(roomInfo)
                }

                override fun onError(e: HttpErrorException) {
                    Logger.log("user switch guildRoomInfo api error [code:" + e.code + ",msg:" + e.message + "]")
                    callback?.onFailure(e.code, hostContext.getString(R.string.enter_the_room_failure))
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    guildDisposable = d
                }
            })

    }

    /**
     * Stamps the first-enter time on the room info and, only for a logged-in user with a non-empty
     * balance string, copies the room's diamond balance into the session before joining the chat
     * group.
     */
    private fun joinRoom(roomInfo: LiveRoomInfo) {
        roomInfo.firstEnterRoomTime = System.currentTimeMillis()
        if (UserSession.isLoggedIn && roomInfo.diamondAalance.isNotEmpty()) {
            UserSession.setDiamondBalance(roomInfo.diamondAalance.toLong())
        }
        // The chat group id is the room id as a decimal string.
        ImManager.joinGroup(roomId.toString(), object : BooleanCallback {
            override fun onResult(success: Boolean) {
                // Null here means releaseDisposables ran or no enter request subscribed, so the
                // fragment ignores the result instead of reporting a room the host has left.
                if (enterDisposable == null) return

                // A failed group join is only reported for logged-in users; a logged-out user
                // still gets onSuccess and the watch timer starts.
                if (!success && UserSession.isLoggedIn) {
                    //切换房间失败
                    callback?.onFailure(0, hostContext.getString(R.string.enter_the_room_failure))
                } else {
                    callback?.onSuccess(roomInfo)
                    LiveStatisticsManager.getInstance()
                        .startValidWatch(LiveRoomManager.getInstance().roomId1)
                }
            }

            // Only onResult drives the outcome; this method and onSuccess below do nothing.
            override fun onError(p0: Int, p1: String?) {
            }

            override fun onSuccess(p0: Any?) {
            }
        })

    }

    /**
     * Besides cancelling the HTTP requests, nulling enterDisposable stops a group join that is
     * still in flight from calling the callback.
     */
    fun releaseDisposables() {
        enterDisposable?.dispose()
        enterDisposable = null

        guildDisposable?.dispose()
        guildDisposable = null
    }

    /**
     * The first call uses subCode 1; after the user confirms a ticket or time charge the method
     * calls itself again with 0.
     */
    fun requestEnterRoom(subCode: Int = 1) {
        // Closes any charge dialog still open from an earlier room before the new check starts.
        EventBus.getDefault().post(ChargeTimeDialog.DismissChargeDialog(true))
        roomId = arguments?.getLong("roomId") ?: 0
        // Stops watch timing for the previous room; joinRoom restarts it only after a successful
        // join.
        LiveStatisticsManager.getInstance().onStopWatchTime()
        //        先去判断能否观看
        LiveApi.getInstance()
            .userEnter(roomId, "", subCode)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<HttpResult<String>>() {
                override fun onSuccess(t: HttpResult<String>) {
                    // For case 7 the dismiss is skipped here because that branch posts its own
                    // dismiss just before it shows a new charge dialog.
                    if (t.subCode != 7) {
                        EventBus.getDefault().post(ChargeTimeDialog.DismissChargeDialog(true))
                    }
                    when (t.subCode) {
                        1 -> {
                            val info = JSON.parseObject(t.obj, LiveRoomInfo::class.java)
                            // A room whose type differs from the one LiveSwitchManager is
                            // switching through counts as offline and is reported with code 6.
                            if (info.roomType != LiveSwitchManager.getInstance().roomType) {
                                callback?.onFailure(
                                    6,
                                    hostContext.getString(R.string.anchor_offline)
                                )
                                return
                            }

                            // Rooms with attribution 2 need the guild info first, so the join
                            // happens inside fetchGuildRoomInfo's success path.
                            if (info.roomAttribution == 2) {
                                fetchGuildRoomInfo(info)
                            } else {
                                joinRoom(info)
                            }

                        }
                        // The user is sent to anchor entry with a default config, and no callback
                        // is called on this path.
                        5 -> {
                            LiveStartHelperNew.instance.enterAsAnchor(
                                hostContext,
                                LiveStartConfigBuilder()
                            )
                        }
                        7 -> {
                            val vo =
                                JSON.parseObject(t.obj, OpenRoomTypeVo::class.java)
                            when (vo.paymentMode) {
                                //门票模式
                                1 -> {
                                    EventBus.getDefault().post(
                                        ChargeTimeDialog.DismissChargeDialog(
                                            true
                                        )
                                    )
                                    // On confirm the entry check is retried with subCode 0; on
                                    // decline the host gets subCode 7 with the next-room tip.
                                    ChargeTicketsDialog.show(
                                        context,
                                        vo.ticketPrice,
                                        true
                                    ) {
                                        if (it) {
                                            requestEnterRoom(0)
                                        } else {
                                            callback?.onFailure(
                                                t.subCode,
                                                hostContext.getString(
                                                    R.string.next_room_tip
                                                )
                                            )
                                        }
                                    }
                                }
                                //时长
                                2 -> {
                                    EventBus.getDefault().post(
                                        ChargeTimeDialog.DismissChargeDialog(
                                            true
                                        )
                                    )
                                    // The time-based charge dialog gets the price and the deduct
                                    // time; its confirm and decline are handled the same way as
                                    // the ticket dialog's.
                                    ChargeTimeDialog.show(
                                        context, vo.ticketPrice, vo.deductTime,
                                        true
                                    ) {
                                        if (it) {
                                            requestEnterRoom(0)
                                        } else {
                                            callback?.onFailure(
                                                t.subCode,
                                                hostContext.getString(
                                                    R.string.next_room_tip
                                                )
                                            )
                                        }
                                    }
                                }
                                else -> {
                                }
                            }

                        }
                        // This dialog cannot be cancelled, so the user must pick a button; the
                        // index of the pressed button goes to onEnterChoice. The cast requires the
                        // context to be an AppCompatActivity.
                        8 -> {
                            TipsDialog.Builder()
                                .setTitle("")
                                .setContent(hostContext.getString(R.string.money_enough_not_watch))
                                .addButton(context?.getString(R.string.cancel))
                                .addButton(context?.getString(R.string.top_up))
                                .setCancelable(false)
                                .show((context as AppCompatActivity).supportFragmentManager)
                                .setOnButtonClickListener {
                                    onEnterChoice(t, it)
                                }
                        }
                        else -> {
                            callback?.onFailure(
                                t.subCode, when (t.subCode) {
                                    // Example: subCode 3 gives the anchor-offline text, 9 gives
                                    // the no-permission text, and an unlisted value such as 10
                                    // gives the generic failure text.
                                    2, 3, 4, 6 -> {
                                        hostContext.getString(R.string.anchor_offline)
                                    }
                                    9 -> {
                                        hostContext.getString(R.string.not_permission_watch_live)
                                    }
                                    else -> {
                                        hostContext.getString(R.string.enter_the_room_failure)
                                    }
                                }
                            )
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    enterDisposable = d
                }

                // A network or HTTP error is logged and reported with the error's own code and the
                // generic failure text.
                override fun onError(e: HttpErrorException) {
                    Logger.log("user switch userEnter api error [code:" + e.code + ",msg:" + e.message + "]")
                    callback?.onFailure(e.code, hostContext.getString(R.string.enter_the_room_failure))
                }
            })
    }

    /**
     * Index 0 is the first button added, Cancel, and passes the host the next-room tip; index 1,
     * Top up, closes the activities above MainActivity and opens recharge without calling the
     * callback.
     */
    private fun onEnterChoice(t: HttpResult<String>, it: Int) {
        when (it) {
            0 -> {
                // 继续看下一个
                callback?.onFailure(
                    t.subCode,
                    hostContext.getString(R.string.next_room_tip)
                )
            }
            1 -> {
                ActivityStack.getInstance()
                    .finishActivitiesAbove(MainActivity::class.java)
                RechargeMasonryNewActivity.start(hostContext)
            }
        }
    }

    /**
     * Overwrites the anchor's id, number id, nickname and avatar with the guild's paimai anchor.
     * When there is no guild info or no paimai anchor, roomInfo is left untouched, and the
     * fallback LiveAnchorInfo is never attached.
     */
    private fun applyPaimaiAnchorInfo(roomInfo: LiveRoomInfo) {
        val anchorInfo = roomInfo.liveUserInfo ?: LiveAnchorInfo()
        val guildRoomInfo = LiveRoomManager.getInstance().guildRoomInfo
        if (guildRoomInfo != null) {
            val paimaiAnchorUserInfo = guildRoomInfo.paimaiAnchorUserInfo
            if (paimaiAnchorUserInfo != null) {
                anchorInfo.userId = paimaiAnchorUserInfo.userId
                anchorInfo.numId = paimaiAnchorUserInfo.numId
                anchorInfo.nickname = paimaiAnchorUserInfo.nickname
                anchorInfo.headimgUrl = paimaiAnchorUserInfo.headimgUrl
                roomInfo.liveUserInfo = anchorInfo
            }
        }
    }

    /**
     * Stops the animation started in initViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (view?.findViewById<View>(ViewIds.loadingView) as VShowAnimImageView).stopAnim()
    }
}
