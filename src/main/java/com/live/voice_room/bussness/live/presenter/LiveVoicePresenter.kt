package com.live.voice_room.bussness.live.presenter

import android.view.View
import androidx.fragment.app.DialogFragment
import app.activity.ActivityStack
import app.chat.userid.ImManager
import app.device.ToastUtils
import app.network.http.ResultObserver
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.presenter.control.`ILiveVoiceControl$ILiveVoicePresenter` as ILiveVoicePresenter
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.live.view.dialog.finish.LiveAnchorFinishDialog
import com.live.voice_room.bussness.live.view.dialog.PsdRoomDialog
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.http.basebean.HttpResult

/**
 * 语音直播间: re-enters the current room (password rooms ask for the password first), keeps the
 * heartbeat (交友) state and leaves the room.
 */
class LiveVoicePresenter : ILiveVoicePresenter() {

    private var psdRoomDialog: PsdRoomDialog? = null

    companion object {
        @JvmStatic
        fun enterRoomStatic(presenter: LiveVoicePresenter) {
            presenter.enterRoom()
        }
    }

    fun getPsdRoomDialog(): DialogFragment? = psdRoomDialog

    /**
     * userEnter with the stored password. subCode 1 joins the IM group and UserEnterCallback applies
     * the room; 3 and 4 ask for the password (an empty answer quits); anything else quits.
     */
    fun enterRoom() {
        val manager = LiveRoomManager.getInstance()
        LiveApi.getInstance().userEnter(manager.roomId, manager.password)
            .subscribe(object : ResultObserver<HttpResult<String>>() {
                override fun onSuccess(result: HttpResult<String>) {
                    when (result.subCode) {
                        1 -> ImManager.joinGroup2(manager.roomId.toString(),
                            UserEnterCallback(this@LiveVoicePresenter, result))
                        3, 4 -> {
                            psdRoomDialog?.dismiss()
                            psdRoomDialog = PsdRoomDialog.newInstance(view?.context, false,
                                UserEnterPasswordHandler(this@LiveVoicePresenter))
                        }
                        else -> {
                            ToastUtils.show(result.msg)
                            quitLive(true)
                        }
                    }
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.show(e.message)
                    quitLive(true)
                }
            })
    }

    override fun refreshRoomInfo() {
        enterRoom()
    }

    /** The room data is in place: the anchor and seat area is drawn again from it. */
    override fun stopLive() {
        view?.onHostLeft()
    }

    /** The title bar's close button leaves the room and closes the live screens. */
    override fun onViewClick(view: View) {
        finishLive(true, false)
    }

    /**
     * Leaves the room (server, IM, RTC). isClose also finishes the live screens; isAgain keeps
     * them for a new entry.
     */
    override fun finishLive(isClose: Boolean, isAgain: Boolean) {
        val endedRoom = if (LiveRoomManager.getInstance().isAnchor) LiveRoomManager.getInstance().roomId1 else 0L
        LiveStartHelperNew.leaveLiveRoom()
        if (isClose && !isAgain && endedRoom > 0) {
            // The anchor gets the ended live's counts; the finish screen's exit closes the live screens.
            LiveAnchorFinishDialog.Companion.show(ActivityStack.getInstance().topActivity!!, endedRoom)
        } else if (isClose && !isAgain) {
            ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity::class.java)
        }
    }

    fun quitLive(isClose: Boolean) {
        finishLive(isClose, false)
    }

    override fun handleHeartbeat(info: LiveRoomInfo.HeartbeatProcessInfo) {
        LiveVoiceMarryManager.getInstance().setCurrMvpInfo(info)
    }
}
