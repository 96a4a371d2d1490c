/*
 * Receives a refreshed UserInfo and, when it is non-null, broadcasts its diamond balance as text
 * over EventBus and stores it in UserSession; a null result or an error changes nothing.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.event.DiamondBus
import app.network.http.ResultObserver
import app.user.session.UserSession
import org.greenrobot.eventbus.EventBus

class GiftDiamondRefreshCallback : ResultObserver<UserInfo>() {

    override fun onSuccess(info: UserInfo?) {
        info?.let {
            EventBus.getDefault().post(DiamondBus(it.diamondBalance.toString()))
            UserSession.setDiamondBalance(it.diamondBalance)
        }

    }

    override fun onError(e: HttpErrorException) {}

}
