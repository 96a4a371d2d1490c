/*
 * Handles the result of marking the local user as entered into a room, given an HTTP result whose
 * obj holds the room info as JSON. On success, or when no user is logged in, the parsed room info
 * is stored in LiveRoomManager and the presenter's stopLive is called. Otherwise the presenter
 * quits through quitLive(true).
 */
package com.live.voice_room.bussness.live.presenter

import app.network.chat.BooleanCallback
import app.user.session.UserSession
import com.privador.library.util.http.basebean.HttpResult
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.alibaba.fastjson.JSON

/**
 * 标记本地用户加入房间
 */
class UserEnterCallback(private val presenter: LiveVoicePresenter, private val result: HttpResult<String>) : BooleanCallback {
    override fun onResult(success: Boolean) {
        if (success || !UserSession.isLoggedIn) {
            val roomInfo = JSON.parseObject(result.obj, LiveRoomInfo::class.java)
            if (roomInfo != null) {
                // Stamped here so that LivePresenter can tell how long ago the room was first
                // entered.
                roomInfo.firstEnterRoomTime = System.currentTimeMillis()
                val manager = LiveRoomManager.getInstance()
                manager.roomInfo = roomInfo
                // Ending before starting leaves a single guardian timer running.
                manager.endGuardianCountTime()
                manager.startGuardianCountTime()
                if (UserSession.isLoggedIn) {
                    val diamondBalance = manager.roomInfo?.diamondAalance
                    if (!diamondBalance.isNullOrEmpty()) {
                        UserSession.setDiamondBalance(manager.roomInfo?.diamondAalance?.toLong() ?: 0)
                    }
                }
            }
            // Runs even when the JSON gave no room info.
            presenter.stopLive()
        } else {
            presenter.quitLive(true)
        }
    }

    /**
     * Only onResult acts; these two callbacks ignore their input.
     */
    override fun onSuccess(o: Any?) {

    }

    override fun onError(i: Int, s: String?) {

    }
}
