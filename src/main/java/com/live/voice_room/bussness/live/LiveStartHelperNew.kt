/*
 * Decides how to enter, start or leave a live room, using the shared LiveRoomManager state to
 * choose between reusing the open room page, showing a tips or password dialog, or asking the
 * server to enter. enterLiveActivity is the gate: it checks visitor watch time, the current room,
 * the anchor flag and the linker state, then either calls getRoomInfo or shows a dialog whose
 * callbacks (onEnterLiveChoice, onFreeUserConfirm, onRetryEnterRoom) carry the flow on.
 * getRoomInfo sends userEnter and branches on the response subCode. Some branches call
 * enterLiveActivity again with the password flag set, and the charge-room branches call
 * getRoomInfo again with roomType 0. On success it joins the IM group, tears down the previous
 * room through quitRoom, stores the new room in LiveRoomManager and starts LiveNewActivity. The
 * object tracks one password dialog and one pending enter request at a time.
 */
package com.live.voice_room.bussness.live

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityStack as ActivityManager
import app.device.Logger
import app.device.ToastUtils
import app.device.TopActivityResources
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.network.chat.BooleanCallback
import app.chat.userid.ImManager
import app.live.control.LiveTipsDialogs
import app.live.room.LiveRoomState
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.http.basebean.HttpResult
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.OpenRoomTypeVo
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.manager.LiveAudienceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveStatisticsManager
import com.live.voice_room.bussness.live.manager.LiveSwitchManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.presenter.LivePresenter
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.live.view.dialog.PsdRoomDialog
import com.live.voice_room.bussness.live.view.dialog.charge_room.ChargeTicketsDialog
import com.live.voice_room.bussness.live.view.dialog.charge_room.ChargeTimeDialog
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 新的进入/退出直播间辅助类.
 */
object LiveStartHelperNew {

    /**
     * The password dialog most recently created. Before a new one is stored, the old one is
     * dismissed, and most response branches of getRoomInfo dismiss it too.
     */
    private var psdRoomDialog: PsdRoomDialog? = null

    /**
     * Subscription of the latest userEnter request. getRoomInfo disposes it before sending a new
     * one, so a slower earlier response cannot also open a room page.
     */
    private var disposable: Disposable? = null

    /** The helper itself, for the callers that reach it as a field. */
    @JvmField
    val instance: LiveStartHelperNew = this

    /** 进入直播间: the name most callers use for enterLiveActivity. */
    fun enterLiveRoom(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder) =
        enterLiveActivity(context, liveStartConfigBuilder)

    /** 以主播身份进入直播间: the name most callers use for startLive. */
    fun enterAsAnchor(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder) =
        startLive(context, liveStartConfigBuilder)

    /** 退出直播间: the name the callers use for leaveLiveRoom. */
    fun exitRoom() = leaveLiveRoom()

    /**
     * 进入直播间.
     */
    fun enterLiveActivity(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder) {
        //为登录用户超过设置时长 强制跳转登录页面
        if (!UserSession.isLoggedIn
                && UserSession.lookOneMinuteTime >= LiveStatisticsManager.getInstance().visitorTime) {
            // A visitor who is not logged in and whose watch time has reached the limit is sent to
            // login and nothing else happens. For example, lookOneMinuteTime 60 and visitorTime 60
            // already meet the >= check.
            UserSession.jumpToLogin()
            return
        }
        val roomId = liveStartConfigBuilder.roomId
        // 已经在直播间&&请求进入的是同一个直播间
        val roomInfo = LiveRoomManager.getInstance().roomInfo
        // A non-null roomInfo means a room is already held. Every branch inside returns, so the
        // code after this block runs only when no room is held.
        if (roomInfo != null) {
            // The held room's info is copied into the builder before any check, so the same-room
            // paths pass the existing info on to the page.
            liveStartConfigBuilder.roomInfo = (roomInfo)
            // When the same room is requested, no server call is made and the user is only brought
            // back to that room's page.
            if (LiveRoomManager.getInstance().roomId1 == roomId) {
                if (ActivityManager.getInstance().hasActivity(LiveNewActivity::class.java)) {
                    // 直播间栈内，回到当前类型的直播间页面
                    val liveActivity = ActivityManager.getInstance().topActivity
                    // The dialog appears only when the top activity is the live page and is also
                    // the caller's context, meaning the caller is already inside that room.
                    if (liveActivity is LiveNewActivity && liveActivity == context) {
                        TipsDialog.Builder().setContent(TopActivityResources.getString(R.string.is_live_room))
                                .addButton(TopActivityResources.getString(R.string.back_room))
                                .show((ActivityManager.getInstance().topActivity as AppCompatActivity).supportFragmentManager)
                        return
                    }
                    // Closing the activities stacked above the live page brings it to the front.
                    // The EventBus event then hands the builder's action to that page, together
                    // with true.
                    ActivityManager.getInstance().finishActivitiesAbove(LiveNewActivity::class.java)
                    EventBus.getDefault().post(LivePresenter.OpenActivityDialog(liveStartConfigBuilder.action, true))
                    return
                }
                LiveNewActivity.start(context, liveStartConfigBuilder) //直播间页面不在栈内，重新打开
                return
            }
            // 判断当前身份是否为主播,如果是主播，弹框禁止用户进入其它直播间
            if (LiveRoomManager.getInstance().isAnchor) {
                // The button callback goes to onEnterLiveChoice, which returns to the held room
                // rather than entering the requested one.
                TipsDialog.Builder()
                    .setContent(TopActivityResources.getString(R.string.live_cannot_enter_other_room))
                    .addButton(context.getString(R.string.timepicker_finish))
                    .show((ActivityManager.getInstance().topActivity as AppCompatActivity).supportFragmentManager)
                    .setOnButtonClickListener(TipsDialog.OnButtonClickListener { status: Int -> onEnterLiveChoice(liveStartConfigBuilder, context, status) })
                return
            }


            // 判断是否为当前身份是否为上麦用户
            if (LiveAudienceLinkerManager.getInstance().linkerState != 0
                || LiveVoiceLinkerManager.getInstance().linkerState != 0
            ) {
                // A non-zero linkerState on either linker manager blocks the switch. This dialog
                // has only a back button and no callback.
                TipsDialog.Builder().setContent(TopActivityResources.getString(R.string.curr_linker))
                    .addButton(TopActivityResources.getString(R.string.back_room))
                    .show((ActivityManager.getInstance().topActivity as AppCompatActivity).supportFragmentManager)
                return
            }

            // 询问是否离开当前房间进入新房间
            if (!liveStartConfigBuilder.isShowPasswordDialog) {
                // Without the password flag, the user must confirm leaving the current room.
                // onFreeUserConfirm continues only for status 1.
                TipsDialog.Builder().setContent(TopActivityResources.getString(R.string.whether_enter_current_room))
                    .addButton(TopActivityResources.getString(R.string.cannot_enter))
                    .addButton(TopActivityResources.getString(R.string.enter))
                    .show((ActivityManager.getInstance().topActivity as AppCompatActivity).supportFragmentManager)
                    .setOnButtonClickListener(TipsDialog.OnButtonClickListener { status: Int ->
                        onFreeUserConfirm(context, liveStartConfigBuilder, status)
                    }
                )
                return
            }

            // This point is reached when another room is held and a password is needed. Any older
            // dialog is dismissed before the new one replaces it.
            var psdDialog = psdRoomDialog
            if (psdDialog != null) {
                psdDialog.dismiss()
            }
            Logger.debug("psdDialog----", "enterLiveActivity 进入弹出的PsdRoomDialog")
            // An empty password does nothing. A non-empty one is saved on the builder and sent
            // through getRoomInfo, and the dialog stays open until a response branch dismisses it.
            psdRoomDialog = PsdRoomDialog.newInstance(ActivityManager.getInstance().topActivity) { passWord: String ->
                if (passWord.isNotEmpty()) {
                    liveStartConfigBuilder.password = passWord
                    getRoomInfo(context, liveStartConfigBuilder)
                }
            }
            return
        }
        // When no room is held, the request goes out directly or after a password is collected.
        // Unlike the branch above, there are no role, linker or confirmation checks.
        if (!liveStartConfigBuilder.isShowPasswordDialog) {
            // roomInfo=null
            getRoomInfo(context, liveStartConfigBuilder)
        } else {

            var psdDialog = psdRoomDialog
            if (psdDialog != null) {
                psdDialog.dismiss()
            }
            Logger.debug("psdDialog----", "enterLiveActivity currRoomInfo为null,进入弹出的PsdRoomDialog")
            psdRoomDialog = PsdRoomDialog.newInstance(ActivityManager.getInstance().topActivity) { passWord: String ->
                if (passWord.isNotEmpty()) {
                    liveStartConfigBuilder.password = passWord
                    getRoomInfo(context, liveStartConfigBuilder)
                }
            }
        }
    }

    /**
     * 以角色1直接打开直播间页面.
     */
    fun startLive(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder) {
        // The role is written to the shared LiveRoomManager before the page starts. No server
        // request is made on this path.
        LiveRoomManager.getInstance().role = 1
        LiveNewActivity.start(context, liveStartConfigBuilder)
    }

    /**
     * 退出直播间.
     */
    fun leaveLiveRoom() {
        // Both server calls are fire-and-forget: their observers ignore success and error, so the
        // local teardown below runs whatever the result.
        if (LiveRoomManager.getInstance().isAnchor) {
            LiveApi.getInstance().anchorFinish(LiveRoomManager.getInstance().roomId1)
                .subscribe(object : ResultObserver<Any>() {
                    override fun onError(e: HttpErrorException) {}
                    override fun onSuccess(o: Any) {}
                })
        } else {
            // sumTime is multiplied by 1000 before it is sent, so a sumTime of 90 goes out as
            // 90000.
            LiveApi.getInstance().userQuit(LiveRoomManager.getInstance().roomId1, LiveStatisticsManager.getInstance().sumTime * 1000)
                .subscribe(object : ResultObserver<Any>() {
                    override fun onError(e: HttpErrorException) {}
                    override fun onSuccess(o: Any) {}
                })
            ImManager.exitGroup(LiveRoomManager.getInstance().roomId.toString(), null)
        }
        // The RTC engine leaves the channel, stops the preview, is released and has its handlers
        // cleared. The room manager's state is reset last.
        val liveEngine = LiveEngine.getInstance()
        // rtc退房
        liveEngine.leaveChannel()
        liveEngine.rtcEngine?.stopPreview()
        liveEngine.release()
        liveEngine.clearEventHandlers()
        LiveRoomManager.getInstance().onDestroy()
    }

    /**
     * 进入房间请求
     *
     * @param context       上下文
     * @param liveStartConfigBuilder       直播间配置类
     * @param roomType      进入房间的类型
     */
    private fun getRoomInfo(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder, roomType: Int = 1) {
        //切换房间
        if (disposable != null && !disposable!!.isDisposed) {
            // Cancelling the previous request means only the newest enter attempt can act on its
            // response.
            disposable!!.dispose()
        }
        // When a room is already held, the switch time is recorded before the new enter request
        // goes out.
        if (LiveRoomManager.getInstance().isLiveRoom) { //在直播间切换需要统计 退出的时长
            LiveStatisticsManager.getInstance().asyncSwitchTime()
        }
        LiveApi.getInstance().userEnter(liveStartConfigBuilder.roomId, liveStartConfigBuilder.password, roomType)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<HttpResult<String>>(){
                // A failed request only logs and shows a toast. The password dialog and the room
                // state are left unchanged.
                override fun onError(e: HttpErrorException) {
                    Logger.error("进入房间失败 [code:" + e.code + ",msg:" + e.message + "]")
                    ToastUtils.show(e.message)
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is kept so the next getRoomInfo call can cancel this
                    // request.
                    disposable = d
                    super.onSubscribe(d)
                }

                override fun onSuccess(value: HttpResult<String>) {
                    // On subCode 1, obj is parsed as LiveRoomInfo JSON and stamped with the
                    // current time as its first-enter time.
                    if (value.subCode == 1) { //进入房间成功
                        run {
                            if (psdRoomDialog != null) {
                                psdRoomDialog!!.dismiss()
                            }
                            val liveRoomResp = LiveRoomInfo::class.java
                            val newInfo = com.alibaba.fastjson.JSON.parseObject(value.obj,
                                liveRoomResp)
                            newInfo.firstEnterRoomTime = System.currentTimeMillis()

                            //进入房间时更新会员余额
                            if (UserSession.isLoggedIn) {
                                // The balance is read from newInfo, the room info just returned
                                // for the room being entered. toLong throws on a non-numeric string.
                                var diamondAalance: String? = null
                                if (newInfo != null) {
                                    diamondAalance = newInfo.diamondAalance
                                }
                                // The stored balance is updated only for a logged-in user when the
                                // string is non-empty.
                                if (!diamondAalance.isNullOrEmpty()) {
                                    UserSession.setDiamondBalance(diamondAalance.toLong())
                                }
                            }

                            // 加入IM群组后再进入直播间
                            ImManager.joinGroup(newInfo.roomId.toString(), object : BooleanCallback{
                                override fun onError(code: Int, message: String?) {

                                }

                                override fun onSuccess(result: Any?) {

                                }

                                // The room page opens only from onResult. onError and onSuccess
                                // leave the flow to this method.
                                override fun onResult(success: Boolean) {
                                    // A visitor goes ahead even when the group join fails. A
                                    // logged-in user only sees a failure toast and stays where
                                    // they are.
                                    if (success || !UserSession.isLoggedIn) {
                                        LiveSwitchManager.getInstance().destroySwitchApi()
                                        // quitRoom gets the new roomId, so the previous room's
                                        // userQuit and IM group exit are skipped when the IDs
                                        // match. The manager is reset before the new roomId, info
                                        // and password are written to it.
                                        quitRoom(newInfo.roomId)
                                        LiveRoomManager.getInstance().roomId = newInfo.roomId
                                        LiveRoomManager.getInstance().roomInfo = newInfo
                                        LiveRoomManager.getInstance().password = liveStartConfigBuilder.password
                                        liveStartConfigBuilder.roomInfo = newInfo
                                        LiveNewActivity.start(context, liveStartConfigBuilder)
                                    } else {
                                        ToastUtils.show(context.getString(R.string.enter_the_room_failure))
                                    }
                                }
                            })
                        }
                    } else if (value.subCode == 2 || value.subCode == 6) {
                        // On subCodes 2 and 6, only the server message is shown, and any open
                        // password dialog stays open.
                        ToastUtils.show(value.msg)
                    } else if (value.subCode == 5) {
                        if (psdRoomDialog != null) {
                            psdRoomDialog!!.dismiss()
                        }
                        // On subCode 5, the page opens with role 1, using the builder as it is and
                        // without parsing any room info.
                        LiveRoomManager.getInstance().role = 1
                        LiveNewActivity.start(context, liveStartConfigBuilder)
                    } else if (value.subCode == 3 || value.subCode == 4) {
                        // 需要输入密码
                        if (value.subCode == 4) {
                            // On subCode 4, only the flag is set. If a password dialog is open, it
                            // shakes its input so the user can retry in place.
                            liveStartConfigBuilder.isShowPasswordDialog = (true)
                            if (psdRoomDialog == null) {
                                return
                            }
                            psdRoomDialog!!.shakeInput()
                            return
                        }
                        // On subCode 3, the dialog is closed and the server message is shown only
                        // if a password was already tried. enterLiveActivity then runs again with
                        // the flag set, so it opens a fresh password dialog after its usual
                        // checks.
                        if (psdRoomDialog != null) {
                            psdRoomDialog!!.dismiss()
                        }
                        if (!liveStartConfigBuilder.password.isNullOrEmpty()) {
                            ToastUtils.show(value.msg)
                        }
                        liveStartConfigBuilder.isShowPasswordDialog = (true)
                        enterLiveActivity(context, liveStartConfigBuilder)
                    } else if (value.subCode == 7) {
                        // 需要进入的房间是收费房
                        if (psdRoomDialog != null) {
                            psdRoomDialog!!.dismiss()
                        }
                        val openRoomTypeVo = com.alibaba.fastjson.JSON.parseObject(value.obj, OpenRoomTypeVo::class.java)
                        // paymentMode 1 shows the ticket dialog and 2 shows the time dialog with
                        // deductTime. Any other value shows nothing. After the user confirms and
                        // passes the login check, the request repeats with roomType 0.
                        when (openRoomTypeVo.paymentMode) {
                            1 -> ChargeTicketsDialog.show(ActivityManager.getInstance().topActivity, openRoomTypeVo.ticketPrice, false) { isOk: Boolean ->
                                if (isOk) {
                                    if (UserSession.ensureLoggedInWithDialog()) {
                                        getRoomInfo(context, liveStartConfigBuilder, 0)
                                    }
                                }
                            }

                            2 -> ChargeTimeDialog.show(ActivityManager.getInstance().topActivity, openRoomTypeVo.ticketPrice, openRoomTypeVo.deductTime, false) { isOk: Boolean ->
                                if (isOk) {
                                    if (UserSession.ensureLoggedInWithDialog()) {
                                        getRoomInfo(context, liveStartConfigBuilder, 0)
                                    }
                                }
                            }
                        }
                    } else if (value.subCode == 8) {
                        // On subCode 8, the dialog is closed and the server message is shown.
                        if (psdRoomDialog != null) {
                            psdRoomDialog!!.dismiss()
                        }
                        ToastUtils.show(value.msg)
                    } else if (value.subCode == 9) {
                        //临时拉黑期间
                        LiveSwitchManager.getInstance().destroySwitchApi()
                        // On subCode 9, quitRoom runs with its default 0, so the held room's
                        // userQuit runs unless its roomId is 0. A new builder flagged isBlackLive
                        // carries the parsed info into the page, and the caller's builder is not
                        // passed on.
                        quitRoom()
                        val blackInfo = com.alibaba.fastjson.JSON.parseObject(value.obj, LiveRoomInfo::class.java)
                        val liveStartConfigBuilder = LiveStartConfigBuilder()
                        liveStartConfigBuilder.isBlackLive = (true)
                        liveStartConfigBuilder.roomInfo = (blackInfo)
                        LiveNewActivity.start(context, liveStartConfigBuilder)
                    } else {
                        // Any other subCode closes the dialog and shows the server message.
                        if (psdRoomDialog != null) {
                            psdRoomDialog!!.dismiss()
                        }
                        ToastUtils.show(value.msg)
                    }
                }

            })

    }

    /**
     * 主播点击提示框后回到直播间
     *
     * @param liveStartConfigBuilder       直播间配置类
     * @param context       上下文
     */
    private fun onEnterLiveChoice(liveStartConfigBuilder: LiveStartConfigBuilder, context: Context, status: Int) {
        // This mirrors the same-room branch of enterLiveActivity: bring the existing page to the
        // front and post the event, or start the page if it is not in the stack.
        if (ActivityManager.getInstance().hasActivity(LiveNewActivity::class.java)) {
            ActivityManager.getInstance().finishActivitiesAbove(LiveNewActivity::class.java)
            EventBus.getDefault().post(LivePresenter.OpenActivityDialog(liveStartConfigBuilder.action, true))
        } else {
            LiveNewActivity.start(context, liveStartConfigBuilder) //直播间页面不在栈内，重新打开
        }
    }

    /**
     * 确认进入新房间的回调
     */
    private fun onFreeUserConfirm(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder, status: Int) {
        // Only status 1 continues. Any other status leaves the user in the current room.
        if (status == 1) {

            //当前是收费房，弹框确认离开
            if (LiveRoomState.SingletonHolder.instance.isPaidRoom) { //当前是收费房
                val roomInfo = LiveRoomManager.getInstance().roomInfo
                if (roomInfo != null) {
                    if (!roomInfo.isFreeUserFlag) {
                        // In a paid room, a user whose room info is not flagged free must confirm
                        // leaving a second time, and onRetryEnterRoom carries that choice on.
                        LiveTipsDialogs.instance.showLeaveChargeRoomDialog((ActivityManager.getInstance().topActivity as AppCompatActivity).supportFragmentManager) { status: Int ->
                            onRetryEnterRoom(context, liveStartConfigBuilder, status)
                        }
                        return
                    }
                }
            }
            // A free room, a free user or missing room info goes straight to the enter request.
            getRoomInfo(context, liveStartConfigBuilder)
        }
    }

    /**
     * 确认离开收费房后的回调
     */
    private fun onRetryEnterRoom(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder, status: Int) {
        // Only status 0 from the leave-charge-room dialog sends the enter request.
        if (status == 0) {
            getRoomInfo(context, liveStartConfigBuilder)
        }
    }

    /**
     * 进入房间(退出上个直播间网络请求)
     */
    fun quitRoom(roomId: Long = 0) {
        // When no room is held, nothing is torn down.
        if (!LiveRoomManager.getInstance().isLiveRoom) return
        val qttRoomid = roomId
        //IM离开群
        if (qttRoomid != LiveRoomManager.getInstance().roomId) {
            LiveApi.getInstance().userQuit(LiveRoomManager.getInstance().roomId,LiveStatisticsManager.getInstance().sumTime * 1000).subscribe(object : ResultObserver<Any?>() {
                override fun onError(e: HttpErrorException) {}
                override fun onSuccess(o: Any?) {}
            })
            ImManager.exitGroup(LiveRoomManager.getInstance().roomId.toString(), null)
        }
        // When a room is held, the channel leave, the statistics release and the manager reset
        // always run, even when the room IDs match.
        LiveEngine.getInstance().leaveChannel()
        LiveStatisticsManager.getInstance().release()
        LiveRoomManager.getInstance().onDestroy()
    }
}
