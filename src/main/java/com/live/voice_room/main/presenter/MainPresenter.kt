package com.live.voice_room.main.presenter

import app.user.session.UserSession
import cn.net.shoot.sharetracesdk.AppData
import com.live.voice_room.main.presenter.control.`MainControl$IMainPresenter` as IMainPresenter

/**
 * Presenter of the main screen: keeps the live-center entry up to date and takes the invite code
 * from the install parameters.
 */
class MainPresenter : IMainPresenter() {

    /**
     * Called when the main screen comes back: the live-center entry follows the current room.
     */
    override fun refresh() {
        view?.reload()
    }

    /**
     * Called when the main screen is left; there is nothing to preload.
     */
    override fun loadData() {
    }

    /**
     * Install parameters are query-style pairs ("id=abc&ch=x"); a non-empty "id" is stored as the
     * invite code.
     */
    override fun handleAppData(data: AppData?) {
        val paramsData = data?.paramsData
        if (paramsData.isNullOrEmpty()) return
        val params = HashMap<String, String>()
        for (pair in paramsData.split("&")) {
            val keyValue = pair.split("=")
            if (keyValue.size > 1) {
                params[keyValue[0]] = keyValue[1]
            }
        }
        val id = params["id"]
        if (!id.isNullOrEmpty()) {
            UserSession.setInviteCode(id)
        }
    }
}
